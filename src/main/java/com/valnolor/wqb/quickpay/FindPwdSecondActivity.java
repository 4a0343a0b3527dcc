/*
 * Runs the second step of payment-password recovery: it checks an ID card number the user types
 * and sends it for a real-name check. On success it opens FindPwdSetActivity with the same order.
 * onNextStep validates the input locally and starts the request. netFinishOk receives the reply by
 * API name, closes the wait dialog, and then either moves on or shows the server message.
 * portLandViewCtr inflates the layout and builds the views only when the requested orientation
 * matches the current configuration.
 */
package com.valnolor.wqb.quickpay;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.valnolor.wqb.R;
import com.valnolor.wqb.comm.BaseActivity;
import com.valnolor.wqb.comm.BaseRes;
import com.valnolor.wqb.customview.CEditText;
import com.valnolor.wqb.customview.CMyDialog;
import com.valnolor.wqb.model.OrderInfo;
import com.valnolor.wqb.quickpay.model.CheckRealName;

import unnamed.FindPwdSecondLandscapeLayout;
import unnamed.FindPwdSecondTextWatcher;
import unnamed.Orientation;
import unnamed.PayFunction;
import unnamed.ResultCode;
import unnamed.ValidateUtil;

public class FindPwdSecondActivity extends BaseActivity {
	private OrderInfo orderInfo;
	private CEditText idCardEdit;

	
	private FindPwdSecondLandscapeLayout landViewHelper;
	
	/**
	 * Static accessor that gives code holding the activity reference access to the private ID card
	 * field.
	 */
	public static CEditText getIdCardEdit(FindPwdSecondActivity activity){
		return activity.idCardEdit;
	}
	
	private void initViews(){
		// The intent extras must carry a Serializable under "orderInfo". It is forwarded unchanged
		// to FindPwdSetActivity.
		orderInfo = (OrderInfo)getIntent().getExtras().getSerializable("orderInfo");
		idCardEdit = (CEditText) findViewById(R.id.idCardEdit);
		idCardEdit.addWatcher(new FindPwdSecondTextWatcher(this));
	}

	@Override
	public void netFinishOk(String apiName, BaseRes res){
		hideWaitDialog();
		// Replies for other API names are ignored, though the wait dialog has already been hidden.
		if (PayFunction.CHECK_REAL_NAME.getCode().equals(apiName)){
			if (res.head.code == ResultCode.SUCCESS.getCode()) {
				Intent i = new Intent(FindPwdSecondActivity.this,FindPwdSetActivity.class);
				i.putExtra("orderInfo", orderInfo);
				startActivity(i);
			} else
				showDialog(res.head.msg, null, CMyDialog.ONE_DIALOG);
		}
	}
	
	public void onNextStep(View v){
		String cardId = idCardEdit.getText();
		// Only input accepted by ValidateUtil.isIdCard reaches the server. The wait dialog opened
		// here is closed in netFinishOk.
		if(ValidateUtil.isIdCard(cardId)) {
			showWaitDialog("");
			CheckRealName.checkRealName(cardId, FindPwdSecondActivity.this);
		} else 
			showDialog(getString(R.string.id_card_err),null,CMyDialog.ONE_DIALOG);
	}

	@Override
	public void portLandViewCtr(int orientation, Bundle savedInstanceState) {
		setContentView(R.layout.find_pwd_second_activity);
		// The landscape helper is created before initViews, but setOrderInfo must run after it,
		// because orderInfo is loaded there. When neither orientation check matches, initViews
		// does not run and the view fields stay unset.
		if (orientation==Orientation.LAND.getCode()) {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				landViewHelper = new FindPwdSecondLandscapeLayout(this);
				initViews();
				landViewHelper.setOrderInfo(this, orderInfo);
			}
		} else {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) 
				initViews();
		}
	}
}
