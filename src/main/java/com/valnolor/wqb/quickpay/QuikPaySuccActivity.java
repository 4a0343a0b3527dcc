/*
 * Shows the payment success screen. initViews fills in the amount, business name, trade time and
 * pay mode from the intent's PayComm body and order. It also builds a note around the saved user
 * phone and writes it into two views, one of which the orientation branch hides. The back key is
 * swallowed. onOkBtn builds a ResultRes with head code 100000 plus the signature and signed
 * content from the reply, and hands it to exit. There are no network calls, so netFinishOk is
 * empty.
 */
package com.valnolor.wqb.quickpay;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.valnolor.wqb.R;
import com.valnolor.wqb.comm.BaseActivity;
import com.valnolor.wqb.comm.BaseRes;
import com.valnolor.wqb.comm.Head;
import com.valnolor.wqb.customview.CTitle;
import com.valnolor.wqb.model.OrderInfo;
import com.valnolor.wqb.model.ResultRes;
import com.valnolor.wqb.quickpay.model.PayComm;
import com.valnolor.wqb.umeng.GAMethod;

import unnamed.Orientation;
import unnamed.UserPrefs;

public class QuikPaySuccActivity extends BaseActivity {
	
	private CTitle titleBar;
	private PayComm.Body payComm;
	private OrderInfo orderInfo;
	
	private void initViews(){
		payComm = (PayComm.Body) getIntent().getSerializableExtra("payComm");
		orderInfo = (OrderInfo)getIntent().getExtras().getSerializable("orderInfo");
		titleBar = (CTitle) findViewById(R.id.titleL);
		titleBar.setButtonBackground();
		((TextView)findViewById(R.id.amountNote)).setText(getString(R.string.pay_succ_prefix)
				+payComm.payResult.amountPay+ getString(R.string.yuan));
		((TextView)findViewById(R.id.goodsName)).setText(orderInfo.businessName);
		((TextView)findViewById(R.id.tradeTime)).setText(payComm.payResult.tradeDate);
		((TextView)findViewById(R.id.payWay)).setText(payComm.payResult.payModeName);
		TextView tv = (TextView)findViewById(R.id.doohickeyNote);
		// The same text goes into both doohickeyNote and doohickeyRightNote. portLandViewCtr then
		// hides the container not used in the current orientation.
		String doohickeyText = getString(R.string.doohickey_prefix)+UserPrefs.create(this).getUserPhone()
					+getString(R.string.doohickey_suffix); 
		tv.setText(doohickeyText);
		((TextView)findViewById(R.id.doohickeyRightNote)).setText(doohickeyText);
	}
	
	
	@Override
	public void netFinishOk(String apiName, BaseRes res) {
	}
 
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Consuming back makes onOkBtn the only way off this screen, and that is where the
			// result is delivered.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public void onOkBtn(View v){
		GAMethod.gaEvent(this, "SDK_Successful payment results");
		ResultRes r = new ResultRes();
		r.head = new Head();
		r.head.code = 100000;
		// The signature and signed content come from signResBD unchanged, together with the fixed
		// head code set above.
		r.signature = payComm.signResBD.signature;
		r.signContent = payComm.signResBD.signContent;
		exit(r);
	}

	@Override
	public void portLandViewCtr(int orientation, Bundle savedInstanceState) {
		setContentView(R.layout.quik_pay_succ_activity);
		if (orientation == Orientation.LAND.getCode()) {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				initViews();
				// Landscape hides line and doohickeyL, while portrait hides doohickeyRightL, so
				// only one copy of the note shows.
				findViewById(R.id.line).setVisibility(View.GONE);
				findViewById(R.id.doohickeyL).setVisibility(View.GONE);
			}
		} else {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
				initViews();
				findViewById(R.id.doohickeyRightL).setVisibility(View.GONE);
			}
		}
	}
}
