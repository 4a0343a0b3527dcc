/*
 * Collects a name and ID number, checks them locally and submits them for real-name
 * identification. On success it shows a result dialog, waits two seconds with a CountDownTimer,
 * then finishes with RESULT_OK. AdvanceCrediteActivity turns that result into the code "3"
 * raise-quota report.
 */
package com.valnolor.wqb.creditpay;

import android.os.Bundle;
import android.view.View;

import com.valnolor.wqb.R;
import com.valnolor.wqb.comm.BaseActivity;
import com.valnolor.wqb.comm.BaseRes;
import com.valnolor.wqb.creditpay.model.DoRaiseQuotaTask;
import com.valnolor.wqb.customview.CEditText;
import com.valnolor.wqb.customview.CMyDialog;

import unnamed.NameFocusListener;
import unnamed.IdNumberFocusListener;
import unnamed.NameWatcher;
import unnamed.ResultCode;
import unnamed.PayFunction;
import unnamed.CountDownTimer;
import unnamed.CountDownListener;
import unnamed.ValidateUtil;

public class RealnameIdentificationActivity extends BaseActivity implements View.OnClickListener, CountDownListener {

	private CEditText nameView;
	private CEditText idNumberView;
	/**
	 * Held so the countdown can dismiss it.
	 */
	private CMyDialog resultDialog;

	@Override
	public void netErr(String control) {

	}

	@Override
	public void netFinishOk(String tag, BaseRes res) {
		hideWaitDialog();
		if (PayFunction.CREDIT_PAY_REAL_NAME.getCode().equals(tag)) {

			// Only the real-name reply is handled; on failure the server message is shown and the
			// screen stays open.
			if (res.head.code == ResultCode.SUCCESS.getCode()) {
				resultDialog = showDialog(getString(R.string.real_name_success), null, CMyDialog.ONE_DIALOG);
				CountDownTimer timer = new CountDownTimer(2);
				timer.start(1000);
				timer.setListener(this);
			} else {
				showDialog(res.head.msg, null, CMyDialog.ONE_DIALOG);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.realIdentification:
			String name = nameView.getText();
			String idNumber = idNumberView.getText();
			// The name must pass hasMinLength and the ID must pass isIdCard; the first failure
			// flags its field and nothing is sent.
			if (!ValidateUtil.hasMinLength(name)) {
				nameView.showErrNote();
				break;
			}
			if (!ValidateUtil.isIdCard(idNumber)) {
				idNumberView.showErrNote();
				break;
			}
			showWaitDialog("");
			DoRaiseQuotaTask.getCreditPayRealName(name, idNumber, this);
			break;
		}
	}

	@Override
	public void onCountDownFinished() {
		// Any exception from dismissing is swallowed, so the result is still set and the activity
		// still finishes.
		try {
			resultDialog.dismiss();
		} catch (Exception e) {

		}

		// No data is returned; the caller checks only the result code.
		setResult(RESULT_OK, null);
		finish();
	}

	@Override
	public void onCountDownRun(int totalSeconds, int remainSeconds) {

	}

	/**
	 * Static accessors give outside code access to the two input fields.
	 */
	public static CEditText getIdNumberView(RealnameIdentificationActivity inst) {
		return inst.idNumberView;
	}

	public static CEditText getNameView(RealnameIdentificationActivity inst) {
		return inst.nameView;
	}

	@Override
	public void portLandViewCtr(int layoutFlag, Bundle savedInstanceState) {
		setContentView(R.layout.realname_identification_activity);
		nameView = (CEditText) findViewById(R.id.nameView);
		idNumberView = (CEditText) findViewById(R.id.idNumberView);
		nameView.setLableW(getString(R.string.name));
		findViewById(R.id.realIdentification).setOnClickListener(this);

		idNumberView.setFocusChange(new IdNumberFocusListener(this));
		nameView.setFocusChange(new NameFocusListener(this));
		nameView.addWatcher(new NameWatcher(this));
	}
}
