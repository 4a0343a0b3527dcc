/*
 * Runs the last step of payment-password recovery: it validates a new password, then makes two
 * network calls in order. The first fetches a salt; the second submits the password encrypted with
 * that salt. The password field carries state between the calls: onPromptlyPay stores the typed
 * text, and the salt reply replaces it with the JniCrypto.encrypt result before calling
 * FindPayPasswd3. The wait dialog opened in onPromptlyPay stays up across the salt reply. It is
 * closed either on salt failure or when the second reply arrives, which on success shows a dialog
 * handled by FindPwdSetDialogListener. initViews relabels the shared set_pwd_activity layout for
 * this use.
 */
package com.valnolor.wqb.quickpay;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valnolor.wqb.R;
import com.valnolor.wqb.comm.BaseActivity;
import com.valnolor.wqb.comm.BaseRes;
import com.valnolor.wqb.customview.CEditText;
import com.valnolor.wqb.customview.CMyDialog;
import com.valnolor.wqb.model.GetSaltRes;
import com.valnolor.wqb.model.OrderInfo;
import com.valnolor.wqb.quickpay.model.FindPayPasswd3;

import unnamed.FindPwdSetDialogListener;
import unnamed.FindPwdSetLandscapeLayout;
import unnamed.FindPwdSetTextWatcher;
import unnamed.JniCrypto;
import unnamed.Orientation;
import unnamed.PayFunction;
import unnamed.ResultCode;
import unnamed.ValidateUtil;

public class FindPwdSetActivity extends BaseActivity {
	private OrderInfo orderInfo;
	private CEditText pwdEdit;
	/**
	 * Holds the typed text until the salt arrives, then its encrypted form. onPromptlyPay reads
	 * the field again on each attempt.
	 */
	private String password;

	
	private FindPwdSetLandscapeLayout landViewHelper;
	
	public static OrderInfo getOrderInfo(FindPwdSetActivity activity){
		return activity.orderInfo;
	}
	
	private void initViews(){
		orderInfo = (OrderInfo)getIntent().getExtras().getSerializable("orderInfo");
		pwdEdit = (CEditText) findViewById(R.id.pwdEdit);
		pwdEdit.addWatcher(new FindPwdSetTextWatcher(this));
		
		// Adapts the shared layout: the note text is replaced, the goods amount is hidden, and the
		// pay button shows the "ensure" string.
		TextView setPwdNote = (TextView) findViewById(R.id.setPwdNote);
		setPwdNote.setText(R.string.find_pwd_set_note);
		findViewById(R.id.goodsAmount).setVisibility(View.GONE);
		((Button) findViewById(R.id.promptlyPayBtn)).setText(R.string.ensure);
	}
	
	public static CEditText getPwdEdit(FindPwdSetActivity activity){
		return activity.pwdEdit;
	}

	@Override
	public void netFinishOk(String apiName, BaseRes res){
		if (PayFunction.GET_SALT.getCode().equals(apiName)) {
			GetSaltRes getSalt = (GetSaltRes) res;
    		if (getSalt.head.code == ResultCode.SUCCESS.getCode()) {
    			// The encryption overwrites the plain text in place, so the second request sends
    			// only the salted, encrypted value.
    			password = JniCrypto.encrypt(password, getSalt.body.salt);
    			// The wait dialog is not hidden here. It stays open until the FIND_PAY_PASSWD3
    			// reply arrives.
    			FindPayPasswd3.findPayPasswd3(password,FindPwdSetActivity.this);
			} else {
				hideWaitDialog();
       			showDialog(getSalt.head.msg, null, CMyDialog.ONE_DIALOG);
			}
		} else if (PayFunction.FIND_PAY_PASSWD3.getCode().equals(apiName)) {
			hideWaitDialog();
			if (res.head.code == ResultCode.SUCCESS.getCode()) {
				CMyDialog dialog = new CMyDialog(FindPwdSetActivity.this);
				dialog.setType(CMyDialog.ONE_DIALOG);
				dialog.setBaseActivity(FindPwdSetActivity.this);
				dialog.setClickDialog(new FindPwdSetDialogListener(
						FindPwdSetActivity.this));
				dialog.setContent(getString(R.string.find_pwd_succ));
				// Outside taps cannot dismiss the success dialog, so the user leaves through its
				// single button, whose click goes to FindPwdSetDialogListener.
				dialog.setCanceledOnTouchOutside(false);
				dialog.setOneViewTxt(getString(R.string.back_pay));
				dialog.show();
			} else
				showDialog(res.head.msg, null, CMyDialog.ONE_DIALOG);
		} 
	}
	
	public void onPromptlyPay(View v){
		password = pwdEdit.getText();

		// checkPasswordMessage returns the literal string "true" when the password passes. Any
		// other return value is an error message, shown as-is in a dialog.
		final String checkPwd = ValidateUtil.checkPasswordMessage(password);
		if ("true".equals(checkPwd)) {
			showWaitDialog("");
			GetSaltRes.getSalt(FindPwdSetActivity.this);
		} else {
			showDialog(checkPwd,null,CMyDialog.ONE_DIALOG);
		}

	}

	@Override
	public void portLandViewCtr(int orientation, Bundle savedInstanceState) {
		setContentView(R.layout.set_pwd_activity);
		// Follows the same orientation rule as the other screens. The landscape helper needs
		// orderInfo, so setOrderInfo runs after initViews.
		if (orientation == Orientation.LAND.getCode()) {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				landViewHelper = new FindPwdSetLandscapeLayout(this);
				initViews();
				landViewHelper.setOrderInfo(this, orderInfo);
			}
		} else {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
				initViews();
		}
	}

}
