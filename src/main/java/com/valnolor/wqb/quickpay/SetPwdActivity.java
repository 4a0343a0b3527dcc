/*
 * A quick-pay screen where the user sets a payment password and pays in the same step.
 * onPromptlyPay checks the typed password and requests a salt. The salt reply encrypts the
 * password with JniCrypto and sends it as the third bind-card step. A successful step-three reply
 * marks the app logged in and saves the phone from the intent. It then either starts polling for
 * the result or opens the success or fail screen.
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
import com.valnolor.wqb.comm.QueryPayResult;
import com.valnolor.wqb.customview.CEditText;
import com.valnolor.wqb.customview.CMyDialog;
import com.valnolor.wqb.customview.GoodsAmount;
import com.valnolor.wqb.model.GetSaltRes;
import com.valnolor.wqb.model.OrderInfo;
import com.valnolor.wqb.quickpay.model.BindCardStep3;
import com.valnolor.wqb.quickpay.model.PayComm;
import com.valnolor.wqb.quickpay.model.PayComm.Body;

import unnamed.Orientation;
import unnamed.UserPrefs;
import unnamed.SetPwdPayResultListener;
import unnamed.PwdWatcher;
import unnamed.SetPwdLandscapeLayout;
import unnamed.JniCrypto;
import unnamed.ResultCode;
import unnamed.PayFunction;
import unnamed.ValidateUtil;

/**
 * 快捷支付——用户设置新的支付密码页面
 */
public class SetPwdActivity extends BaseActivity {
	/** 订单信息对象 */
	private OrderInfo orderInfo;

	/**
	 * Watched by PwdWatcher; code outside the class reads it through getPwdEdit.
	 */
	private CEditText pwdEdit;

	/**
	 * Holds the plain password from onPromptlyPay until the salt reply overwrites it with the
	 * encrypted form, so onPromptlyPay must run before that reply.
	 */
	private String encryptedPwd;

	private SetPwdLandscapeLayout landHelper;

	/**
	 * Same orientation rule as the other quick-pay screens: views are set up only when the
	 * requested mode matches the device configuration.
	 */
	@Override
	public void portLandViewCtr(int isLandscape, Bundle savedInstanceState) {
		setContentView(R.layout.set_pwd_activity);
		if (isLandscape == Orientation.LAND.getCode()) { // 自动选择
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) { // 判断横竖屏
				landHelper = new SetPwdLandscapeLayout(this);
				initView();
				landHelper.setOrderInfo(this, orderInfo);
			}
		} else { // 竖屏
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				initView();
			}
		}
	}

	/**
	 * Needs an "orderInfo" extra in the intent.
	 */
	private void initView() {
		orderInfo = (OrderInfo) getIntent().getExtras().getSerializable("orderInfo");
		pwdEdit = (CEditText) findViewById(R.id.pwdEdit);
		pwdEdit.addWatcher(new PwdWatcher(this));
		GoodsAmount goodsAmount = (GoodsAmount) findViewById(R.id.goodsAmount);
		goodsAmount.setAmount(orderInfo.orderAmount);
	}

	@Override
	public void netFinishOk(String actionId, BaseRes baseModel) {
		if (PayFunction.GET_SALT.getCode().equals(actionId)) {
			GetSaltRes getSaltRes = (GetSaltRes) baseModel;
			// On success the wait dialog stays open because the step-three request follows; it is
			// hidden only on failure.
			if (getSaltRes.head.code == ResultCode.SUCCESS.getCode()) {
				encryptedPwd = JniCrypto.encrypt(encryptedPwd, getSaltRes.body.salt);
				BindCardStep3.bindCardStep3(encryptedPwd, this);
			}
			else {
				hideWaitDialog();
				showDialog(getSaltRes.head.msg, null, CMyDialog.ONE_DIALOG);
			}
		}
		else if (PayFunction.BIND_CARD_STEP3.getCode().equals(actionId)) {
			// Step three ends the request chain, so the dialog is hidden before the result is
			// checked.
			hideWaitDialog();
			PayComm comm = (PayComm) baseModel;
			if (comm.head.code == ResultCode.SUCCESS.getCode()) {
				// Login state and phone are saved before branching, so both the polling path and
				// the direct result path see a logged-in user.
				App.instance().isLogin = true;
				UserPrefs prefs = UserPrefs.create(this);
				prefs.setUserPhone(getIntent().getStringExtra("phone"));
				prefs.commit();
				// "1" means the payment is not final, so the result is polled with a query started
				// with 3.
				if ("1".equals(comm.body.payResult.isProcessing)) { // 正在处理中
					showWaitDialog("");
					QueryPayResult queryPayResult = new QueryPayResult(null, this);
					queryPayResult.setpResult(new SetPwdPayResultListener(this));
					queryPayResult.startQuery(3);
				}
				else {
					navigateToResult(comm.body);
				}
			}
			else {
				showDialog(comm.head.msg, null, CMyDialog.ONE_DIALOG);
			}
		}
	}

	/** 立即支付 */
	public void onPromptlyPay(View v) {
		// The validator returns the string "true" on a pass; any other return value is an error
		// message that is shown to the user.
		encryptedPwd = pwdEdit.getText();
		String validateRet = ValidateUtil.checkPasswordMessage(encryptedPwd);
		if ("true".equals(validateRet)) {
			showWaitDialog("");
			GetSaltRes.getSalt(this);
		}
		else {
			showDialog(validateRet, null, CMyDialog.ONE_DIALOG);
		}
	}

	private void navigateToResult(Body body) {
		// payResult "1" opens the success screen, and any other value opens the fail screen.
		if ("1".equals(body.payResult.payResult)) {
			Intent intent = new Intent(SetPwdActivity.this, QuikPaySuccActivity.class);
			intent.putExtra("orderInfo", orderInfo);
			intent.putExtra("payComm", body);
			startActivity(intent);
		}
		else {
			Intent intent = new Intent(SetPwdActivity.this, QuikPayFailActivity.class);
			intent.putExtra("orderInfo", orderInfo);
			intent.putExtra("payComm", body);
			startActivity(intent);
		}
	}

	public static CEditText getPwdEdit(SetPwdActivity setPwdActivity) {
		return setPwdActivity.pwdEdit;
	}

	/**
	 * Exposes the private navigateToResult to code outside the class.
	 */
	public static void navigateToResult(SetPwdActivity setPwdActivity, Body body) {
		setPwdActivity.navigateToResult(body);
	}

}
