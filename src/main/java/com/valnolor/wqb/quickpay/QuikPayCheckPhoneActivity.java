/*
 * Handles the SMS verification step of quick-pay card binding. It reads the order and phone from
 * the intent and starts a resend countdown as soon as the views are built. onNextStep sends a
 * six-digit code through BindCardStep2Valid. For a logged-in member, a successful reply leads to
 * the pay result screens, polling QueryPayResult first when payment is still processing. Otherwise
 * the reply opens SetPwdActivity. onSendSms requests a new code and, on success, restarts the
 * countdown. The countdown drives the resend button through the CountDownListener callbacks and is
 * cancelled in onDestroy.
 */
package com.valnolor.wqb.quickpay;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valnolor.wqb.R;
import com.valnolor.wqb.comm.App;
import com.valnolor.wqb.comm.BaseActivity;
import com.valnolor.wqb.comm.BaseRes;
import com.valnolor.wqb.comm.QueryPayResult;
import com.valnolor.wqb.customview.CEditText;
import com.valnolor.wqb.customview.CMyDialog;
import com.valnolor.wqb.customview.GoodsAmount;
import com.valnolor.wqb.model.OrderInfo;
import com.valnolor.wqb.quickpay.model.BindCardStep2Valid;
import com.valnolor.wqb.quickpay.model.PayComm;
import com.valnolor.wqb.quickpay.model.SendKuaijieBindCardSmsRes;

import unnamed.CountDownListener;
import unnamed.CountDownTimer;
import unnamed.Orientation;
import unnamed.PayFunction;
import unnamed.QuikPayCheckPhoneLandscapeLayout;
import unnamed.QuikPayCheckPhonePayResultListener;
import unnamed.QuikPayCheckPhoneTextWatcher;
import unnamed.ResultCode;
import unnamed.ValidateUtil;

public class QuikPayCheckPhoneActivity extends BaseActivity implements
		CountDownListener {

	/**
	 * A new timer replaces this one after each successful resend. onDestroy cancels the one held
	 * at that moment.
	 */
	private CountDownTimer countDown;
	private Button sendSmsBtn;
	private OrderInfo orderInfo;
	private CEditText smsCodeEdit;
	private String phone;
	
	private QuikPayCheckPhoneLandscapeLayout landViewHelper;
	
	public static CEditText getSmsCodeEdit(QuikPayCheckPhoneActivity activity){
		return activity.smsCodeEdit;
	}
	
	private void initViews(){
		orderInfo = (OrderInfo)getIntent().getExtras().getSerializable("orderInfo");
		phone = getIntent().getExtras().getString("phone");
		sendSmsBtn = (Button) findViewById(R.id.sendSms);
		smsCodeEdit = (CEditText) findViewById(R.id.smsCodeView);
		smsCodeEdit.addWatcher(new QuikPayCheckPhoneTextWatcher(this));
		Button b = (Button)findViewById(R.id.nextStepBtn);
		// For a logged-in member the button is relabelled with the promptly_pay string; otherwise
		// the layout's label stays.
		if(App.instance().isLogin) {
			b.setText(R.string.promptly_pay);
		}
		((TextView) findViewById(R.id.checkPhoneNote)).setText(getString(R.string.check_phone_note)+ phone);
		((GoodsAmount) findViewById(R.id.goodsAmount)).setAmount(orderInfo.orderAmount);
		// Starting here keeps the resend button disabled through onCountDownRun until
		// onCountDownFinished re-enables it.
		countDown = new CountDownTimer(60);
		countDown.start(1000);
		countDown.setListener(QuikPayCheckPhoneActivity.this);
	}
	
	/**
	 * Static bridge to the private showPayResult for callers outside the class that hold the
	 * activity.
	 */
	public static void goToPayResult(QuikPayCheckPhoneActivity activity, PayComm.Body body){
		activity.showPayResult(body);
	}
	
	private void showPayResult(PayComm.Body body){
		// A payResult of "1" opens QuikPaySuccActivity. Any other value, null included, opens
		// QuikPayFailActivity. Both screens get the order and the whole body.
		if ("1".equals(body.payResult.payResult)){
			Intent intent = new Intent(QuikPayCheckPhoneActivity.this,QuikPaySuccActivity.class);
			intent.putExtra("orderInfo", orderInfo);
			intent.putExtra("payComm", body);
			startActivity(intent);
		} else {
			Intent intent = new Intent(QuikPayCheckPhoneActivity.this,QuikPayFailActivity.class);
			intent.putExtra("orderInfo", orderInfo);
			intent.putExtra("payComm", body);
			startActivity(intent);
		}
	}

	@Override
	public void netFinishOk(String apiName, BaseRes res) {
		// Every reply closes the wait dialog. The processing branch below reopens it while
		// polling.
		hideWaitDialog();
		if (PayFunction.SEND_KUAIJIE_BIND_CARD_SMS_CODE.getCode().equals(
				apiName)) {
			if (res.head.code == ResultCode.SUCCESS.getCode()) {
				countDown = new CountDownTimer(60);
				countDown.start(1000);
				countDown.setListener(QuikPayCheckPhoneActivity.this);
			} else
				showDialog(res.head.msg, null, CMyDialog.ONE_DIALOG);
		} else if (PayFunction.BIND_CARD_STEP2_VALID.getCode()
				.equals(apiName)) {
			PayComm payCommRes = (PayComm) res;
			if (payCommRes.head.code == ResultCode.SUCCESS.getCode()) {
				if(App.instance().isLogin){
					// When isProcessing is "1", polling starts and the method returns early.
					// Handling of the final result is left to QuikPayCheckPhonePayResultListener.
					if("1".equals(payCommRes.body.payResult.isProcessing)){
						showWaitDialog("");
						QueryPayResult queryPayResult = new QueryPayResult(null,QuikPayCheckPhoneActivity.this);
						queryPayResult.setpResult(new QuikPayCheckPhonePayResultListener(
								QuikPayCheckPhoneActivity.this));
						queryPayResult.startQuery(3);
						return;
					} 
					showPayResult(payCommRes.body);
				} else {
					// When not logged in, no pay result is shown. SetPwdActivity gets the order
					// and phone instead.
					Intent i = new Intent(this,SetPwdActivity.class);
					i.putExtra("orderInfo", orderInfo);
					i.putExtra("phone", phone);
					startActivity(i);
				}
			} else
				showDialog(payCommRes.head.msg, null, CMyDialog.ONE_DIALOG);
		}
	}

	@Override
	public void onCountDownFinished() {
		sendSmsBtn.setEnabled(true);
		sendSmsBtn.setText(getString(R.string.send_sms_code));
	}

	@Override
	public void onCountDownRun(int tick, int secondsLeft) {
		sendSmsBtn.setEnabled(false);
		sendSmsBtn.setText(secondsLeft + getString(R.string.second));
	}

	@Override
	protected void onDestroy() {
		// countDown is null when portLandViewCtr skipped initViews because the orientations did
		// not match.
		if (countDown != null) {
			countDown.cancel();
		}
		super.onDestroy();
	}

	public void onNextStep(View v) {
		String smsCode = smsCodeEdit.getText();
		// The code must pass isSixDigits before any request is sent. The wait dialog is closed in
		// netFinishOk.
		if (ValidateUtil.isSixDigits(smsCode)) {
			showWaitDialog("");
			BindCardStep2Valid.bindCardStep2Valid(phone, smsCode,QuikPayCheckPhoneActivity.this);
		} else {
			showDialog(getString(R.string.sms_code_error), null,
					CMyDialog.ONE_DIALOG);
		}
	}

	public void onSendSms(View v) {
		showWaitDialog("");
		// The button is not disabled here. It is disabled only once the countdown restarted by a
		// successful reply begins ticking.
		SendKuaijieBindCardSmsRes.sendKuaijieBindCardSmsCode(phone, this);
	}

	@Override
	public void portLandViewCtr(int orientation, Bundle savedInstanceState) {
		setContentView(R.layout.quik_pay_check_phone_activity);
		if (orientation == Orientation.LAND.getCode()) {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				landViewHelper = new QuikPayCheckPhoneLandscapeLayout(this);
				initViews();
				landViewHelper.setOrderInfo(this, orderInfo);
			}
		} else {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
				initViews();
		}
	}

}
