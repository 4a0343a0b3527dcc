/*
 * Shows a chooser asking whether the user is new or returning. Each button logs an analytics event
 * and passes every extra of this activity's intent to the next screen: BindingCardFristActivity
 * for new users, LoginActivity for returning ones. It then finishes, so the chooser does not
 * remain behind them. There are no network calls, so netFinishOk is empty. In landscape the
 * content panel is narrowed.
 */
package com.valnolor.wqb.quickpay;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.valnolor.wqb.R;
import com.valnolor.wqb.comm.App;
import com.valnolor.wqb.comm.BaseActivity;
import com.valnolor.wqb.comm.BaseRes;
import com.valnolor.wqb.umeng.GAMethod;

import unnamed.Orientation;

public class NewOrOlderUser extends BaseActivity {
	private RelativeLayout contentLayout;
	private DisplayMetrics displayMetrics;
	
	public void onClickNewUser(View v){
		GAMethod.gaEvent(NewOrOlderUser.this, "SDK_new user");
		Intent i = new Intent(NewOrOlderUser.this,BindingCardFristActivity.class);
		// Copying all extras means the next screen finds "orderInfo" under the same key without
		// this screen reading it.
		i.putExtras(getIntent().getExtras());
		startActivity(i);
		finish();
	}
	public void onClickOldUser(View v){
		GAMethod.gaEvent(NewOrOlderUser.this, "SDK_Old user");
		Intent i = new Intent(NewOrOlderUser.this,LoginActivity.class);
		i.putExtras(getIntent().getExtras());
		startActivity(i);
		finish();
	}
	
	@Override
	public void netFinishOk(String apiName, BaseRes res) {}

	@Override
	public void portLandViewCtr(int orientation, Bundle savedInstanceState) {
		setContentView(R.layout.new_or_old_user);
		contentLayout = (RelativeLayout) findViewById(R.id.contentL);
		
		if (orientation == Orientation.LAND.getCode()) {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				ViewGroup.LayoutParams params = contentLayout.getLayoutParams();
				displayMetrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
				// The panel width is the display's heightPixels minus 40dp converted by dip2px.
				// For example, a 720 px display height and a 40dp value of 80 px gives 640 px.
				params.width = displayMetrics.heightPixels - App.instance().dip2px(40.0F);
				contentLayout.setLayoutParams(params);
			}
		} 
	}
}
