/*
 * First step of recovering the payment password: the user confirms a phone number, requests an SMS
 * code and submits both. onSendSms validates the phone and sends the SMS request. On success,
 * netFinishOk starts a countdown whose callbacks keep the send button disabled and show the
 * remaining seconds until it ends. onNextStep validates the phone and a six-digit code and submits
 * them, and the reply's certified flag picks the next screen, which receives the order. onDestroy
 * cancels any countdown that was started.
 */
package com.valnolor.wqb.quickpay;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.valnolor.wqb.R;
import com.valnolor.wqb.comm.BaseActivity;
import com.valnolor.wqb.comm.BaseRes;
import com.valnolor.wqb.customview.CEditText;
import com.valnolor.wqb.customview.CMyDialog;
import com.valnolor.wqb.model.OrderInfo;
import com.valnolor.wqb.quickpay.model.FindPayPasswd2;
import com.valnolor.wqb.quickpay.model.SendFindPwdSmsCode;

import unnamed.CountDownListener;
import unnamed.CountDownTimer;
import unnamed.FindPwdPhoneFocusListener;
import unnamed.FindPwdFristLandscapeLayout;
import unnamed.FindPwdSmsCodeFocusListener;
import unnamed.FindPwdTextWatcher;
import unnamed.Orientation;
import unnamed.PayFunction;
import unnamed.ResultCode;
import unnamed.UserPrefs;
import unnamed.ValidateUtil;

public class FindPwdFristActivity extends BaseActivity implements CountDownListener {

	private Button sendSmsButton;
	private CEditText smsCodeEdit;
	private CEditText phoneEdit;

	private OrderInfo orderInfo;

	/**
	 * Created on each successful SMS send and null until then, which onDestroy checks.
	 */
	private CountDownTimer countDownTimer;
	private FindPwdFristLandscapeLayout landController;

	private void initViews() {
		Bundle bundle = getIntent().getExtras();
		orderInfo = (OrderInfo) bundle.getSerializable("orderInfo");
		sendSmsButton = (Button) findViewById(R.id.sendSms);
		smsCodeEdit = (CEditText) findViewById(R.id.smsCodeView);
		phoneEdit = (CEditText) findViewById(R.id.phoneEdit);

		// The phone field is pre-filled with the number stored in UserPrefs.
		phoneEdit.setText(UserPrefs.create(this).getUserPhone());

		smsCodeEdit.addWatcher(new FindPwdTextWatcher(this));
		phoneEdit.addWatcher(new FindPwdTextWatcher(this));

		smsCodeEdit.setFocusChange(new FindPwdSmsCodeFocusListener(this));
		phoneEdit.setFocusChange(new FindPwdPhoneFocusListener(this));

	}

	@Override
	public void netFinishOk(String action, BaseRes res) {
		// Hidden before dispatch, so the wait dialog closes on every reply.
		hideWaitDialog();

		if (PayFunction.SEND_FIND_PWD_SMS_CODE.getCode().equals(action)) {
			// head is read from the base response; only the FIND_PAY_PASSWD2 branch casts, because
			// it needs body.
			if (res.head.code == ResultCode.SUCCESS.getCode()) {
				// Counts down from 60. onCountDownRun keeps the send button disabled until
				// onCountDownFinished enables it again, which blocks repeat sends.
				countDownTimer = new CountDownTimer(60);
				countDownTimer.start(1000);
				countDownTimer.setListener(this);
			} else {
				showDialog(res.head.msg, null, CMyDialog.ONE_DIALOG);
			}
		} else if (PayFunction.FIND_PAY_PASSWD2.getCode().equals(action)) {
			if (res.head.code == ResultCode.SUCCESS.getCode()) {
				FindPayPasswd2 passwdRes = (FindPayPasswd2) res;
				Intent intent;
				// "1" routes to FindPwdSecondActivity; any other value, null included, goes to
				// FindPwdSetActivity.
				if ("1".equals(passwdRes.body.certified)) {
					intent = new Intent(this, FindPwdSecondActivity.class);
				} else {
					intent = new Intent(this, FindPwdSetActivity.class);
				}
				intent.putExtra("orderInfo", orderInfo);
				startActivity(intent);

			} else {
				showDialog(res.head.msg, null, CMyDialog.ONE_DIALOG);
			}
		}

	}

	@Override
	public void onCountDownFinished() {
		sendSmsButton.setEnabled(true);
		sendSmsButton.setText(getString(R.string.send_sms_code));
	}

	@Override
	public void onCountDownRun(int totalSeconds, int remainSeconds) {
		sendSmsButton.setEnabled(false);
		// The button shows the remaining count followed by the unit string, for example 42 and
		// then that string.
		sendSmsButton.setText(remainSeconds + getString(R.string.second));
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown before the activity is destroyed. The field is null when no code was
		// ever sent.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		super.onDestroy();
	}

	public void onNextStep(View view) {
		String phone = phoneEdit.getText();
		String smsCode = smsCodeEdit.getText();
		// The phone is checked before the code, so a bad phone shows only the phone error. The
		// request is sent only when both checks pass.
		if (!ValidateUtil.isPhoneNumber(phone)) {
			showDialog(getString(R.string.phone_err), null, CMyDialog.ONE_DIALOG);
		} else if (!ValidateUtil.isSixDigits(smsCode)) {
			showDialog(getString(R.string.sms_code_error), null, CMyDialog.ONE_DIALOG);
		} else {
			showWaitDialog("");
			FindPayPasswd2.findPayPasswd2(phone, smsCode, this);
		}
	}

	public void onSendSms(View view) {
		String phone = phoneEdit.getText();
		if (ValidateUtil.isPhoneNumber(phone)) {
			showWaitDialog("");
			SendFindPwdSmsCode.sendFindPwdSmsCode(phone, this);
		} else {
			showDialog(getString(R.string.phone_err), null, CMyDialog.ONE_DIALOG);
		}
	}

	@Override
	public void portLandViewCtr(int ori, Bundle savedInstanceState) {

		setContentView(R.layout.find_pwd_frist_activity);

		// Views are set up only when the requested and actual orientations agree. In landscape,
		// the controller gets orderInfo after initViews has read it.
		if (ori == Orientation.LAND.getCode()) {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				landController = new FindPwdFristLandscapeLayout(this);
				initViews();
				landController.setOrderInfo(this, orderInfo);
			}
		} else {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				initViews();
			}
		}

	}

	/**
	 * These static accessors expose the private edit fields to code outside this class that holds
	 * an instance.
	 */
	public static CEditText getSmsCodeEdit(FindPwdFristActivity instance) {
		return instance.smsCodeEdit;
	}

	public static CEditText getPhoneEdit(FindPwdFristActivity instance) {
		return instance.phoneEdit;
	}

}
