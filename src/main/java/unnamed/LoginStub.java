/*
 * The constructor takes a LoginActivity but keeps no reference to it and has no other members.
 */
package unnamed;

import com.valnolor.wqb.quickpay.LoginActivity;

public class LoginStub {

	public LoginStub(LoginActivity loginActivity) {
	}

}
