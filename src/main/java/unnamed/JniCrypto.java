/*
 * Static pass-throughs to the JniEncryptI singleton: encrypt forwards to its setPassword, and
 * hashWithSalt to its method of that name.
 */
package unnamed;

import com.raltator.android.app.encrypt.JniEncryptI;

public class JniCrypto {
    public static String encrypt(String password, String salt) {

        return JniEncryptI.getInstance().setPassword(password, salt);
    }

    public static String hashWithSalt(String password, String salt) {

        return JniEncryptI.getInstance().hashWithSalt(password, salt);
    }

}
