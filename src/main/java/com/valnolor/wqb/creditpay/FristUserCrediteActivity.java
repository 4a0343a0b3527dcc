/*
 * Runs the credit-payment form: a phone number, an SMS code when the server asks for one, and a
 * pay button. portLandViewCtr reads the order and free flag, and if the orientation matches the
 * requested layout, initViews wires the views. For a saved mobile, initViews also asks the server
 * whether an SMS code is needed. Every server reply arrives in netFinishOk, keyed by tag: the
 * SMS-need check, the SMS send (which starts a 60-second countdown) and the payment. A payment
 * reply opens the success page, asks for the code again, warns of overdue debt, or on low balance
 * opens AdvanceCrediteActivity, whose returned quota updates the usable limit.
 */
package com.valnolor.wqb.creditpay;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valnolor.wqb.R;
import com.valnolor.wqb.comm.BaseActivity;
import com.valnolor.wqb.comm.BaseRes;
import com.valnolor.wqb.comm.WebViewActivity;
import com.valnolor.wqb.creditpay.model.CreditPayRes;
import com.valnolor.wqb.creditpay.model.NeedSmsCodeRes;
import com.valnolor.wqb.customview.CEditText;
import com.valnolor.wqb.customview.CMyDialog;
import com.valnolor.wqb.model.OrderInfo;

import unnamed.Orientation;
import unnamed.MobileNumberFocusListener;
import unnamed.SmsCodeFocusListener;
import unnamed.PayButtonWatcher;
import unnamed.MobileNumberWatcher;
import unnamed.ExitDialogListener;
import unnamed.CreditPayLayout;
import unnamed.CreditGoodsAmountBinder;
import unnamed.UserPrefs;
import unnamed.ResultCode;
import unnamed.PayFunction;
import unnamed.CountDownTimer;
import unnamed.CountDownListener;
import unnamed.ValidateUtil;

public class FristUserCrediteActivity extends BaseActivity implements View.OnClickListener, CountDownListener {

    private Context context;
    private OrderInfo orderInfo;

    private CreditPayLayout landscapeLayoutHelper;
    private CreditGoodsAmountBinder portraitLayoutHelper;
    private Button sendSmsButton;
    private Button payButton;
    private CEditText mobileNumberView;
    private CEditText smsCodeView;
    private TextView usableLimitView;
    /**
     * Activation flag from the SMS-need check, forwarded to the success page.
     */
    private String creditPayActiv;
    private String isFree;
    public final int payType = 1;
    /**
     * Non-null only while a countdown runs; cleared in onCountDownFinished and cancelled in
     * onDestroy.
     */
    private CountDownTimer countDownTimer;
    private UserPrefs userInfoStore;
    /**
     * Filled from a successful payment reply and passed to AdvanceCrediteActivity on low balance.
     */
    private CreditPayRes.RaiseQuota raiseQuota;

    private void initViews() {
        // An isFree of "0" hides the free note; a later creditPayActiv of "1" hides it too.
        if ("0".equals(isFree)) {
            findViewById(R.id.freeNoteLayout).setVisibility(View.GONE);
        }
        mobileNumberView = (CEditText) findViewById(R.id.mobileNumberView);
        smsCodeView = (CEditText) findViewById(R.id.SmSCodeView);
        mobileNumberView.setOnClickListener(this);
        smsCodeView.setOnClickListener(this);
        sendSmsButton = (Button) findViewById(R.id.sendSms);
        sendSmsButton.setOnClickListener(this);
        payButton = (Button) findViewById(R.id.payButton);
        payButton.setOnClickListener(this);
        // Pay stays disabled until a successful SMS-need reply enables it.
        payButton.setEnabled(false);
        userInfoStore = UserPrefs.create(context);
        // With a saved mobile, the SMS-need check runs at once against the order amount and the
        // field is prefilled; without one, the send button starts disabled.
        if (!"".equals(userInfoStore.getSaveMobile())) {
            showWaitDialog("");
            NeedSmsCodeRes.getNeedSmsCode(userInfoStore.getSaveMobile(), orderInfo.orderAmount, this);
            mobileNumberView.setText(userInfoStore.getSaveMobile());
        } else {
            sendSmsButton.setEnabled(false);
        }
        usableLimitView = (TextView) findViewById(R.id.usableLimitAmount);
        mobileNumberView.setFocusChange(new MobileNumberFocusListener(this));
        smsCodeView.setFocusChange(new SmsCodeFocusListener(this));
        findViewById(R.id.userServer).setOnClickListener(this);

        smsCodeView.addWatcher(new PayButtonWatcher(this));
        mobileNumberView.addWatcher(new MobileNumberWatcher(this));

    }

    @Override
    public void netErr(String control) {

    }

    /**
     * Highlights part of a built string. Type 3 uses before as the whole text and colours its last
     * toHighLight.length()+1 characters: for a 12-character text and amount "10", the span is 9 to
     * 12, the amount plus one trailing character. Type 4 joins before, the amount, the yuan string
     * and behind, then colours from the end of before over the amount plus one character: a
     * 5-character before and amount "200" give 5 to 9.
     */
    public SpannableStringBuilder buildHighlightedText(String before, String toHighLight, int type, String behind) {

        int start = 0;
        int end;
        String totalStr = null;
        switch (type) {
            case 3:
                totalStr = before;
                start = totalStr.length() - toHighLight.length() - 1;
                end = totalStr.length();
                break;

            case 4:
                totalStr = before + toHighLight + getString(R.string.yuan) + behind;
                start = before.length();
                end = before.length() + toHighLight.length() + 1;
                break;

            default:
                end = 0;
                break;
        }

        SpannableStringBuilder style = new SpannableStringBuilder(totalStr);
        // Exclusive-exclusive keeps the colour from spreading to text inserted at either edge of
        // the span.
        style.setSpan(new ForegroundColorSpan(0xffff8800), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return style;
    }

    /**
     * Opened in WebViewActivity when the userServer view is tapped.
     */
    public String getUserServerUrl() {
        return "http://m.paywallet.example/sp/credit_pay";
    }

    @Override
    public void netFinishOk(String tag, BaseRes res) {
        hideWaitDialog();
        if (PayFunction.NEED_SMA_CODE.getCode().equals(tag)) {
            NeedSmsCodeRes codeRes = (NeedSmsCodeRes) res;
            // Read before the result code is checked, so it is kept even when the check fails.
            creditPayActiv = codeRes.body.creditPayActiv;
            if ("1".equals(creditPayActiv)) {
                findViewById(R.id.freeNoteLayout).setVisibility(View.GONE);
            }
            // Success shows the remaining quota. When no SMS code is needed, the code row is
            // hidden and pay stays enabled; hiding the row also removes the six-digit check in
            // onClick. Otherwise pay is disabled again.
            if (codeRes.head.code == ResultCode.SUCCESS.getCode()) {
                usableLimitView.setText(codeRes.body.quotaRemain);
                payButton.setEnabled(true);
                if ("0".equals(codeRes.body.isNeedSmsCode)) {
                    findViewById(R.id.smsCodeLayout).setVisibility(View.GONE);
                    findViewById(R.id.usableLimit).setVisibility(View.VISIBLE);
                    payButton.setEnabled(true);
                } else {
                    payButton.setEnabled(false);
                }
            } else {
                showDialog(codeRes.head.msg, null, CMyDialog.ONE_DIALOG);
            }
        } else if (PayFunction.SEND_CREDIT_SMS_CODE.getCode().equals(tag)) {
            NeedSmsCodeRes codeRes = (NeedSmsCodeRes) res;
            if (codeRes.head.code == ResultCode.SUCCESS.getCode()) {
                // The send button stays disabled during a 60-second countdown ticking every 1000
                // ms, while onCountDownRun shows the seconds left.
                sendSmsButton.setEnabled(false);
                countDownTimer = new CountDownTimer(60);
                countDownTimer.start(1000);
                countDownTimer.setListener(this);
            } else {
                showDialog(codeRes.head.msg, null, CMyDialog.ONE_DIALOG);
            }
        } else if (PayFunction.CREDIT_PAY.getCode().equals(tag)) {

            CreditPayRes payRes = (CreditPayRes) res;
            if (payRes.head.code == ResultCode.SUCCESS.getCode()) {
                // The mobile is saved and committed for every successful reply, whatever payResult
                // is, so initViews can prefill it next time.
                raiseQuota = payRes.body.raiseQuota;
                userInfoStore.setSaveMobile(mobileNumberView.getText());
                userInfoStore.commit();
                // payResult 1 opens the success page with the reply, amount and both flags, and 2
                // means a wrong SMS code. Results 3 and 4 show dialogs with ExitDialogListener and
                // a button relabelled with other_pay. Any other value only saves the mobile.
                if ("1".equals(payRes.body.payResult)) {
                    Intent intent = new Intent(context, SuccessPageActivity.class);
                    intent.putExtra("body", payRes);
                    intent.putExtra("orderAmount", orderInfo.orderAmount);
                    intent.putExtra("creditPayActiv", creditPayActiv);
                    intent.putExtra("isFree", isFree);
                    startActivity(intent);
                } else if ("2".equals(payRes.body.payResult)) {
                    showDialog(getString(R.string.sms_code_error), null, CMyDialog.ONE_DIALOG).setOneValue(getString(R.string.sms_again_input));
                } else if ("3".equals(payRes.body.payResult)) {
                    ExitDialogListener exitDialogListener = new ExitDialogListener(this);
                    CMyDialog dialog = showDialog(payRes.head.msg, exitDialogListener, CMyDialog.ONE_DIALOG);
                    // Type 3 highlights the remaining quota at the end of the combined text.
                    dialog.setContent(
                            buildHighlightedText(getString(R.string.credit_pay_blance_not_enough) + payRes.body.quotaRemain + getString(R.string.yuan), payRes.body.quotaRemain,
                                    3, "")
                            );
                    dialog.setOneValue(getString(R.string.other_pay));
                    // Opened for request code 1 while the dialog is still up; onActivityResult
                    // applies the returned quota.
                    startActivityForResult(new Intent(context, AdvanceCrediteActivity.class).putExtra("raiseQuota", raiseQuota), 1);
                } else if ("4".equals(payRes.body.payResult)) {
                    ExitDialogListener exitDialogListener = new ExitDialogListener(this);
                    CMyDialog dialog = showDialog(payRes.head.msg, exitDialogListener, CMyDialog.ONE_DIALOG);
                    // Type 4 highlights the overdraft amount between the two message parts.
                    dialog.setContent(
                            buildHighlightedText(getString(R.string.bad_debt_not), payRes.body.overdraft,
                                    4, getString(R.string.bad_debt_not1))
                            );
                    dialog.setOneValue(getString(R.string.other_pay));
                }
            } else {
                showDialog(payRes.head.msg, null, CMyDialog.ONE_DIALOG);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode && 1 == requestCode) {
            // AdvanceCrediteActivity always returns RESULT_OK with a currentQuota extra, so the
            // usable limit shows its latest value.
            usableLimitView.setText(data.getStringExtra("currentQuota"));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.sendSms:
                if (!ValidateUtil.isPhoneNumber(mobileNumberView.getText())) {
                    mobileNumberView.showErrNote();
                    break;
                }
                showWaitDialog("");
                NeedSmsCodeRes.getSendCreditSmsCode(mobileNumberView.getText(), this);
                break;

            case R.id.payButton:
                if (!ValidateUtil.isPhoneNumber(mobileNumberView.getText())) {
                    mobileNumberView.showErrNote();
                    break;
                }

                // The six-digit check applies only while the SMS row is visible, that is, unless
                // the server said no code is needed.
                if (findViewById(R.id.smsCodeLayout).getVisibility() == View.VISIBLE
                        && !ValidateUtil.isSixDigits(smsCodeView.getText())) {
                    smsCodeView.showErrNote();
                    break;
                }
                showWaitDialog("");
                CreditPayRes.getCreditPay(mobileNumberView.getText(), smsCodeView.getText(), this);

                break;

            case R.id.userServer:
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("url", getUserServerUrl());
                startActivity(intent);
                break;
        }

    }

    @Override
    public void onCountDownFinished() {
        // Cleared so onDestroy does not cancel a timer that has already ended.
        countDownTimer = null;
        sendSmsButton.setEnabled(true);
        sendSmsButton.setText(getString(R.string.send_sms_code));
    }

    @Override
    public void onCountDownRun(int totalSeconds, int remainSeconds) {
        sendSmsButton.setText("" + remainSeconds);
    }

    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Static accessors give code outside this class access to its private views, timer and stored
     * preferences.
     */
    public static CEditText getMobileNumberView(FristUserCrediteActivity inst) {
        return inst.mobileNumberView;
    }

    public static CEditText getSmsCodeView(FristUserCrediteActivity inst) {
        return inst.smsCodeView;
    }

    public static CountDownTimer getCountDownTimer(FristUserCrediteActivity inst) {
        return inst.countDownTimer;
    }

    public static UserPrefs getUserInfoStore(FristUserCrediteActivity inst) {
        return inst.userInfoStore;
    }

    public static Button getPayButton(FristUserCrediteActivity inst) {
        return inst.payButton;
    }

    @Override
    public void portLandViewCtr(int layoutFlag, Bundle savedInstanceState) {
        setContentView(R.layout.frist_user_crefite_activity);
        this.orderInfo = (OrderInfo) getIntent().getSerializableExtra("orderInfo");
        this.isFree = getIntent().getStringExtra("isFree");
        context = this;
        if (layoutFlag == Orientation.LAND.getCode()) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                landscapeLayoutHelper = new CreditPayLayout(this, orderInfo);
                initViews();
            }
        } else {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                portraitLayoutHelper = new CreditGoodsAmountBinder(this, orderInfo);
                initViews();
            }
        }
    }
}
