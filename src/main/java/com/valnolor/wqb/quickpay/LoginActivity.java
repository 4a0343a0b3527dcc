/*
 * Provides the quick-pay login screen for an existing member. onNextStep checks that the account
 * is a phone number and requests a salt. The GET_SALT reply hashes the typed password with that
 * salt and sends the login request. A successful MEMBER_MOBILE_LOGIN reply saves the phone in
 * UserPrefs, sets App's isLogin flag, routes to card binding or bank selection, and finishes. Head
 * codes 1029 and 1030 get their own handling, and other failures show the server message. The
 * order from the intent travels with every next screen, including the recovery flow started by
 * onForgetPwd.
 */
package com.valnolor.wqb.quickpay;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.valnolor.wqb.R;
import com.valnolor.wqb.comm.App;
import com.valnolor.wqb.comm.BaseActivity;
import com.valnolor.wqb.comm.BaseRes;
import com.valnolor.wqb.customview.CEditText;
import com.valnolor.wqb.customview.CMyDialog;
import com.valnolor.wqb.customview.GoodsAmount;
import com.valnolor.wqb.model.GetSaltRes;
import com.valnolor.wqb.model.OrderInfo;
import com.valnolor.wqb.quickpay.model.MemberMobileLoginRes;

import unnamed.JniCrypto;
import unnamed.LoginDialogListener;
import unnamed.LoginFocusChangeListener;
import unnamed.LoginLandscapeLayout;
import unnamed.LoginStub;
import unnamed.LoginTextWatcher;
import unnamed.Orientation;
import unnamed.PayFunction;
import unnamed.ResultCode;
import unnamed.UserPrefs;
import unnamed.ValidateUtil;

public class LoginActivity extends BaseActivity {
	/**
	 * Only the helper matching the current orientation is created in portLandViewCtr; the other
	 * stays null.
	 */
	private LoginStub portraitHelper;
	private LoginLandscapeLayout landscapeHelper;
	
	private CEditText accountEdit;
	private CEditText pwdEdit;
	private OrderInfo orderInfo;
	
	public static CEditText getAccountEdit(LoginActivity activity){
		return activity.accountEdit;
	}
	
	private void initViews(){
		// The saved phone prefills the account field. When it is non-empty, focus moves straight
		// to the password field.
		String account = UserPrefs.create(this).getUserPhone();
		orderInfo = (OrderInfo)getIntent().getExtras().getSerializable("orderInfo");
		accountEdit = (CEditText) findViewById(R.id.accountEdit);
		accountEdit.setText(account);
		accountEdit.addWatcher(new LoginTextWatcher(this));
		
		pwdEdit = (CEditText) findViewById(R.id.pwdEdit);
		pwdEdit.setLableW(getString(R.string.account_lable));
		pwdEdit.addWatcher(new LoginTextWatcher(this));
		
		if(!"".equals(account)){
			pwdEdit.requestFocus();
		}
		((GoodsAmount) findViewById(R.id.goodsAmount)).setAmount(orderInfo.orderAmount);
		accountEdit.setFocusChange(new LoginFocusChangeListener(this));
	}
	
	/**
	 * Used for head code 1029 with the server text. Outside taps cannot close it, so one of its
	 * two buttons must be chosen, and LoginDialogListener receives the click.
	 */
	private void showForgetPwdDialog(String info){
		CMyDialog dialog = new CMyDialog(this);
		dialog.setType(CMyDialog.TWO_DIALOG);
		dialog.setBaseActivity(this);
		dialog.setClickDialog(new LoginDialogListener(this));
		dialog.setContent(info);
		dialog.setLeft(getString(R.string.cancel));
		dialog.setRight(getString(R.string.forget_pwd_btn));
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
	
	public static OrderInfo getOrderInfo(LoginActivity activity){
		return activity.orderInfo;
	}
	
	public static CEditText getPwdEdit(LoginActivity activity){
		return activity.pwdEdit;
	}

	@Override
	public void netFinishOk(String apiName, BaseRes res){
		if (PayFunction.MEMBER_MOBILE_LOGIN.getCode().equals(apiName)) {
			// Every login reply closes the wait dialog. On the salt reply it stays open unless the
			// salt request fails.
			hideWaitDialog();
			MemberMobileLoginRes loginRes = (MemberMobileLoginRes) res;
			if (loginRes.head.code == ResultCode.SUCCESS.getCode()) {
				UserPrefs up = UserPrefs.create(this);
				// Saves the account that just logged in, so initViews prefills it next time.
				up.setUserPhone(accountEdit.getText());
				up.commit();
				App.instance().isLogin = true;
				// When cardBinded is "0", the user goes to card binding with certified and
				// trueName from the reply. Any other value, null included, goes to
				// SelectBankActivity.
				if("0".equals(loginRes.body.cardBinded)){
					Intent i = new Intent(LoginActivity.this,BindingCardFristActivity.class);
					i.putExtra("orderInfo", orderInfo);
					i.putExtra("certified", loginRes.body.certified);
					i.putExtra("trueName", loginRes.body.trueName);
					startActivity(i);
				} else {
					Intent i = new Intent(LoginActivity.this,SelectBankActivity.class);
					i.putExtra("orderInfo", orderInfo);
					startActivity(i);		
				}
				// Finishing removes the login screen, so going back from the next screen does not
				// land here.
				finish();
			} else if(loginRes.head.code == 1029){
				showForgetPwdDialog(loginRes.head.msg);
			} else if(loginRes.head.code == 1030){
				showDialog(loginRes.head.msg, null, CMyDialog.ONE_DIALOG);
				// For head code 1030 the message is shown and the forget-password link is hidden.
				// INVISIBLE keeps the link's space in the layout.
				findViewById(R.id.forgetPwd).setVisibility(View.INVISIBLE);
			} else
				showDialog(loginRes.head.msg, null, CMyDialog.ONE_DIALOG);
		} else if (PayFunction.GET_SALT.getCode().equals(apiName)) {
			GetSaltRes getSalt = (GetSaltRes) res;
			if (getSalt.head.code == ResultCode.SUCCESS.getCode()) {
				// The login call receives the field text run through JniCrypto.hashWithSalt with the
				// salt, not the text as typed.
				String password = JniCrypto.hashWithSalt(pwdEdit.getText(),getSalt.body.salt);
				MemberMobileLoginRes.memberMobileLogin(accountEdit.getText(), 
						password, this);
			} else {
				hideWaitDialog();
				showDialog(getSalt.head.msg, null, CMyDialog.ONE_DIALOG);
			}
		} 
	}
	
	public void onForgetPwd(View v){
		Intent i = new Intent(this,FindPwdFristActivity.class);
		i.putExtra("orderInfo", orderInfo);
		startActivity(i);
	}
	
	public void onNextStep(View v) {
		String account = accountEdit.getText();
		// Only the account is validated before the salt request. The password is read only when
		// the salt reply arrives.
		if (ValidateUtil.isPhoneNumber(account)) {
			showWaitDialog("");
			GetSaltRes.getSalt(LoginActivity.this);
		} else
			showDialog(getString(R.string.account_format_err), null,
					CMyDialog.ONE_DIALOG);
	}

	@Override
	public void portLandViewCtr(int orientation, Bundle savedInstanceState) {
		setContentView(R.layout.login_activity);
		// Views are built only when the requested orientation matches the actual configuration.
		// The landscape helper receives the order after initViews has loaded it.
		if (orientation == Orientation.LAND.getCode()) {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				landscapeHelper = new LoginLandscapeLayout(this);
				initViews();
				landscapeHelper.setOrderInfo(this, orderInfo);
			}
		} else {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				portraitHelper = new LoginStub(this);
				initViews();
			}
		}
	}
	
}
