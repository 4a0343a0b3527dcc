/*
 * Picks the first quick-pay screen and starts it with the caller's bundle. Logged-in members with
 * a bound card go to bank selection, and other logged-in members go to card binding. Logged-out
 * users go to login when a phone number is saved, and otherwise to the new-or-existing-user
 * screen.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.valnolor.wqb.comm.App;
import com.valnolor.wqb.quickpay.BindingCardFristActivity;
import com.valnolor.wqb.quickpay.LoginActivity;
import com.valnolor.wqb.quickpay.NewOrOlderUser;
import com.valnolor.wqb.quickpay.SelectBankActivity;
import com.valnolor.wqb.umeng.GAMethod;

public class QuickPayEntry extends PayEntryRegistry {

	@Override
	public void entry(Context ctx, Bundle bundle) {

		// 友盟统计
		GAMethod.gaEvent(ctx, "SDK_Fast_payment");

		if (App.instance().isLogin) {
			// Only the exact string "1" counts as a bound card; any other value, including null,
			// takes the binding branch.
			if ("1".equals(App.instance().memberInfo.cardBinded)) {
				Intent intent = new Intent(ctx, SelectBankActivity.class);
				intent.putExtras(bundle);
				ctx.startActivity(intent);
			} else {
				Intent intent = new Intent(ctx, BindingCardFristActivity.class);
				// Writes certified and trueName into the caller's bundle itself before it is
				// copied into the intent.
				bundle.putString("certified", App.instance().memberInfo.certified);
				bundle.putString("trueName", App.instance().memberInfo.trueName);
				intent.putExtras(bundle);
				ctx.startActivity(intent);
			}
		} else {
			// Only an empty saved phone counts as no user; "".equals returns false for null, so a
			// null phone goes to LoginActivity.
			if ("".equals(UserPrefs.create(ctx).getUserPhone())) {
				Intent intent = new Intent(ctx, NewOrOlderUser.class);
				intent.putExtras(bundle);
				ctx.startActivity(intent);
			} else {
				Intent intent = new Intent(ctx, LoginActivity.class);
				intent.putExtras(bundle);
				ctx.startActivity(intent);
			}
		}
	}
}
