/*
 * Collects a mobile number and a six-digit SMS code for a phone recharge card or point/game card
 * payment, then sends the payment and routes the reply to the success or failure screen.
 * portLandViewCtr reads orderInfo, token and topUpCard from the intent, builds the orientation
 * helper and calls init, which wires the fields, watchers and buttons. onClick sends the SMS or
 * payment request through MobileRechargeCardPayRes. netFinishOk dispatches each reply by its url.
 * The countDown timer is shared by the SMS-send reply, the countdown callbacks and onDestroy, and
 * locks the send button between sends. A payment still in progress is polled through
 * QueryPayResult, and payResultDeal then picks the screen.
 */
package com.valnolor.wqb.pay.topupcard;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valnolor.wqb.R;
import com.valnolor.wqb.comm.BaseActivity;
import com.valnolor.wqb.comm.BaseRes;
import com.valnolor.wqb.comm.QueryPayResult;
import com.valnolor.wqb.creditpay.model.CreditPayRes;
import com.valnolor.wqb.creditpay.model.NeedSmsCodeRes;
import com.valnolor.wqb.customview.CEditText;
import com.valnolor.wqb.customview.CMyDialog;
import com.valnolor.wqb.model.OrderInfo;
import com.valnolor.wqb.quickpay.model.PayComm;
import com.valnolor.wqb.umeng.GAMethod;

import unnamed.CountDownListener;
import unnamed.CountDownTimer;
import unnamed.Orientation;
import unnamed.PayFunction;
import unnamed.ResultCode;
import unnamed.ValidateUtil;

public class TopUpTiedCardActivity extends BaseActivity implements View.OnClickListener, CountDownListener {

    /**
     * Holds at most one running timer: each successful SMS send cancels the previous one, and
     * onDestroy cancels the last.
     */
    private CountDownTimer countDown;
    /**
     * Only the helper matching the current orientation is created. The other stays null.
     */
    private TopUpTiedCardLand tiedCardLand;
    private TopUpTiedCardPort tiedCardPort;
    private OrderInfo orderInfo;
    private String token;

    CEditText mobileCEditText;
    private Context context;
    private CEditText smSCodeViewEditText;
    /**
     * Assigned late in init, after the mobile watcher that uses it is registered. This works
     * because the watcher runs only on later text changes.
     */
    Button sendSms;

    private TopUpCardBean topUpCard;
    private Button payButton;
    private TextView usableLimitAmount;

    /**
     * Parses the card amount as a float: "50" gives 50.0f. A non-numeric value throws
     * NumberFormatException.
     */
    private float getAmount() {
        return Float.parseFloat(topUpCard.amount_type_value);
    }

    @Override
    public void portLandViewCtr(int orientation, Bundle savedInstanceState) {

        setContentView(R.layout.top_up_tied_card_activity);
        orderInfo = (OrderInfo) getIntent().getSerializableExtra("orderInfo");

        // 获取token
        token = getIntent().getExtras().getString("token");
        this.topUpCard = (TopUpCardBean) getIntent().getSerializableExtra("topUpCard");
        this.context = this;
        // init runs only when the requested orientation matches the configuration. Otherwise no
        // listener is attached and sendSms, payButton and the edit texts stay null.
        if (orientation == Orientation.LAND.getCode()) {
            // 横屏

            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                tiedCardLand = new TopUpTiedCardLand(this, orderInfo);
                init();
            }
        } else {
            // 竖屏
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                tiedCardPort = new TopUpTiedCardPort(this, orderInfo);

                init();

            }
        }

    }


    private void init() {

        ((TextView) findViewById(R.id.top_up_tied_card_stripe_id)).setText(Html.fromHtml("<font color='#999999'>" + "验证手机加入微钱包，支付完成后卡内剩余金额会充入您的微钱包余额 " + "</font>"));
        ((TextView) findViewById(R.id.top_up_tied_card_stripe_id1)).setText(Html.fromHtml("<font color='#999999'>" + "登录微钱包客户端可将剩余金额提现至您的银行卡，更多精彩尽在微钱包，快来体验吧！" + "</font>"));


        mobileCEditText = (CEditText) findViewById(R.id.mobileNumberView);
        smSCodeViewEditText = (CEditText) findViewById(R.id.SmSCodeView);

        mobileCEditText.setOnClickListener(this);
        smSCodeViewEditText.setOnClickListener(this);
        usableLimitAmount = (TextView) findViewById(R.id.usableLimitAmount);

        // The pay button is enabled only at exactly six characters. For example, five or seven
        // characters disable it again.
        smSCodeViewEditText.addWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 6) {
                    findViewById(R.id.payButton).setEnabled(true);
                } else {
                    findViewById(R.id.payButton).setEnabled(false);
                }
            }
        });
        // Leaving the number field with an invalid number shows its error. Entering the field
        // hides both error views.
        mobileCEditText.setFocusChange(new CEditText.FocusChange() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {

                    if (ValidateUtil.isPhoneNumber(mobileCEditText.getText())) {

                    } else {
                        findViewById(R.id.mobileNumberError).setVisibility(View.VISIBLE);
                    }


                } else {
                    findViewById(R.id.mobileNumberError).setVisibility(View.GONE);
                    findViewById(R.id.smsCodeError).setVisibility(View.GONE);

                }
            }
        });
        mobileCEditText.addWatcher(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 11) {
                    findViewById(R.id.mobileNumberError).setVisibility(View.VISIBLE);
                }

                // Send is enabled only at exactly 11 characters. The number's format is checked
                // again when the button is clicked. The error stays up while the number is too long.
                if (s.length() == 11) {
                    sendSms.setEnabled(true);
                } else {
                    findViewById(R.id.mobileNumberError).setVisibility(s.length() > 11 ? View.VISIBLE : View.GONE);
                    findViewById(R.id.smsCodeError).setVisibility(View.GONE);
                    sendSms.setEnabled(false);
                }

            }
        });
        smSCodeViewEditText.setFocusChange(new CEditText.FocusChange() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {


                if (hasFocus) {

                    findViewById(R.id.smsCodeError).setVisibility(View.GONE);

                }

            }
        });


        // Both buttons start disabled. The text watchers enable them once 11 and 6 characters are
        // typed.
        sendSms = (Button) findViewById(R.id.sendSms);
        sendSms.setOnClickListener(this);
        sendSms.setEnabled(false);


        payButton = (Button) findViewById(R.id.payButton);
        payButton.setOnClickListener(this);
        payButton.setEnabled(false);
    }



    /**
     * Only payResult "1" counts as success; any other value, including null, opens the failure
     * screen. Both screens receive orderInfo and the body.
     */
    final void payResultDeal(PayComm.Body payCommBody) {
        if ("1".equals(payCommBody.payResult.payResult)) { // 充值成功
            Intent intent = new Intent();
            intent.putExtra("orderInfo", orderInfo);
            intent.putExtra("payComm", payCommBody);
            intent.setClass(this, TopUpPaySuccActivity.class);
            startActivity(intent);

        } else {//充值失败

            Intent intent = new Intent(this, TopUpPayFailActivity.class);
            intent.putExtra("orderInfo", orderInfo);
            intent.putExtra("payComm", payCommBody);
            startActivity(intent);
        }
    }

    /**
     * A top_up_type equal to "充值卡" takes the mobile recharge card call. Any other value takes the
     * game card call.
     */
    private void request() {


            if (topUpCard.top_up_type.equals("充值卡")) {
                GAMethod.gaEvent(context,"SDK_Mobile_Card_pay");
                MobileRechargeCardPayRes.mobileRechargeCardPay(this, this.topUpCard);
            } else {
                GAMethod.gaEvent(context,"SDK_Game_card_pay");
                MobileRechargeCardPayRes.gameCardPay(this, this.topUpCard);
            }
    }

    @Override
    public void netFinishOk(String url, BaseRes ret) {
        // A non-success head code skips every branch below and just shows the server message.
        if (ret.head.code == ResultCode.SUCCESS.getCode()) {
            hideWaitDialog();
            // An isNeedSmsCode of "0" hides the SMS layout, and the pay click then skips its
            // six-digit check. In every success case the remaining quota is shown and pay is
            // enabled.
            if (PayFunction.NEED_SMA_CODE.getCode().equals(url)) {//判断是否需要短信码
                NeedSmsCodeRes needSmsCodeRes = (NeedSmsCodeRes) ret;
                if (needSmsCodeRes.head.code == ResultCode.SUCCESS.getCode()) {
                    if ("0".equals(needSmsCodeRes.body.isNeedSmsCode)) {
                        findViewById(R.id.smsCodeLayout).setVisibility(View.GONE);
                    }
                    findViewById(R.id.usableLimit).setVisibility(View.VISIBLE);
                    usableLimitAmount.setText(needSmsCodeRes.body.quotaRemain);
                    payButton.setEnabled(true);
                } else {
                    showDialog(needSmsCodeRes.head.msg, null, CMyDialog.ONE_DIALOG);
                }
            } else if (PayFunction.SEND_POINT_CARD_SMSCAODE.getCode().equals(url) || PayFunction.SEND_MOBILE_RECHARGE_CARD_SMSCODE.getCode().equals(url)) {
                hideWaitDialog();
                if (ret.head.code == ResultCode.SUCCESS.getCode()) {// 发送短信码成功
                    sendSms.setEnabled(false);
                    findViewById(R.id.usableLimit).setVisibility(View.VISIBLE);
                    // The button stays disabled until onCountDownFinished runs. A new timer is
                    // created on every successful send, and the one before it is stopped.
                    if (countDown != null) {
                        countDown.cancel();
                    }
                    // Built with 60 and started with 1000. Each tick writes secondsLeft onto the
                    // send button until onCountDownFinished restores it.
                    countDown = new CountDownTimer(60);
                    countDown.start(1000);
                    countDown.setListener(this);
                } else {
                    showDialog(ret.head.msg, null, CMyDialog.ONE_DIALOG);
                }

            } else if (PayFunction.CREDIT_PAY.getCode().equals(url)) {
                hideWaitDialog();
                CreditPayRes creditPayRes = (CreditPayRes) ret;
                if (creditPayRes.head.code == ResultCode.SUCCESS.getCode()) {
                    if ("1".equals(creditPayRes.body.payResult)) {
                        Intent intent = new Intent(context, TopUpPaySuccActivity.class);
                        intent.putExtra("body", creditPayRes.body);
                        intent.putExtra("orderAmount",orderInfo.orderAmount);
                        startActivity(intent);
                    } else if ("2".equals(creditPayRes.body.payResult)) {
                    } else if ("3".equals(creditPayRes.body.payResult)) {
                    } else if ("4".equals(creditPayRes.body.payResult)) {
                    }
                } else {
                    showDialog(creditPayRes.head.msg, null, CMyDialog.ONE_DIALOG);
                }

            } else if (url.equals(PayFunction.GAME_CARD_PAY.getCode()) || url.equals(PayFunction.MOBILE_RECHARGE_CARD_PAY.getCode())) {
                hideWaitDialog();
                if (ret.head.code == ResultCode.SUCCESS.getCode()) {
                    PayComm payComm = (PayComm) ret;
                    String result = payComm.body.payResult.payResult;

                    //判断交易结果是否是处理中
                    if ("1".equals(payComm.body.payResult.isProcessing)) {
                        QueryPayResult queryPayResult = new QueryPayResult(null, this);
                        queryPayResult.setNote("正在确认付款结果，可能需要1-5分钟，您可以继续等待或返回商家");
                        queryPayResult.setpResult(new QueryPayResult.PayResult() {
                            @Override
                            public void payResult(PayComm.Body appPayComm) {
                                hideWaitDialog();
                                payResultDeal(appPayComm);
                            }
                        });
                        queryPayResult.startQuery(3);
                    } else {
                        // "1", "YES" and "yes" count as success. Anything else opens the failure
                        // screen, whose intent carries only payComm.
                        if (result.equals("1") || result.equals("YES") || result.equals("yes")) { // 充值成功


                            hideWaitDialog();
                            Intent intent = new Intent();
                            intent.putExtra("orderInfo", orderInfo);
                            intent.putExtra("payComm", payComm.body);
                            intent.setClass(this, TopUpPaySuccActivity.class);
                            startActivity(intent);

                        } else {//充值失败

                            hideWaitDialog();

                            Intent intent = new Intent();
                            intent.setClass(this, TopUpPayFailActivity.class);
                            intent.putExtra("payComm", payComm.body);
                            startActivity(intent);
                        }

                    }
                }

            } else {
                // Replies from an unrecognised url just show their message.
                hideWaitDialog();
                showDialog(ret.head.msg, null, CMyDialog.ONE_DIALOG);
            }
        } else {
            hideWaitDialog();
            showDialog(ret.head.msg, null, CMyDialog.ONE_DIALOG);
        }


    }

    @Override
    public void netErr(String url) {
        // Network errors only close the wait dialog; no message is shown.
        hideWaitDialog();
    }

    @Override
    public void onClick(View v) {
        // Tapping either edit text hides both error views.
        switch (v.getId()) {
            case R.id.mobileNumberView:
            case R.id.SmSCodeView:

                findViewById(R.id.mobileNumberError).setVisibility(View.GONE);
                findViewById(R.id.smsCodeError).setVisibility(View.GONE);

                break;
            case R.id.sendSms:
                // The number is validated again on click, stored on topUpCard, and used for the
                // SMS request chosen by the same card-type test as request.
                if (ValidateUtil.isPhoneNumber(mobileCEditText.getText())) {
                    showWaitDialog("");
                    this.topUpCard.mobile = mobileCEditText.getText();
                    if (topUpCard.top_up_type.equals("充值卡")) {
                        MobileRechargeCardPayRes.sendMobileRechargeCardSmsCode(this, mobileCEditText.getText());
                    } else {
                        MobileRechargeCardPayRes.sendPointCardSmsCode(this, mobileCEditText.getText());
                    }
                } else {
                    findViewById(R.id.mobileNumberError).setVisibility(View.VISIBLE);
                }
                break;
            case R.id.payButton:
                if (ValidateUtil.isPhoneNumber(mobileCEditText.getText())) {
                    // The six-digit check applies only while the SMS layout is visible.
                    if (findViewById(R.id.smsCodeLayout).getVisibility() == View.VISIBLE&&!ValidateUtil.isSixDigits(smSCodeViewEditText.getText())) {
                        findViewById(R.id.smsCodeError).setVisibility(View.VISIBLE);
                        return;
                    }
                    showWaitDialog("");
                    // Round-trips the amount through a float, so "30" is sent as "30.0". The SMS
                    // code is copied even when its layout is hidden.
                    this.topUpCard.amount_type_value = "" + getAmount();
                    this.topUpCard.smsCode = smSCodeViewEditText.getText();
                    request();

                } else {
                    findViewById(R.id.mobileNumberError).setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public void onCountDownFinished() {
        // Runs when the countdown ends. It re-enables sending and puts back the button label that
        // the ticks overwrote.
        sendSms.setEnabled(true);
        sendSms.setText(getString(R.string.send_sms_code));
    }

    @Override
    public void onCountDownRun(int count, int secondsLeft) {

        sendSms.setText("" + secondsLeft);
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops further ticks from updating sendSms after the activity is gone.
        if (countDown != null) {
            countDown.cancel();
        }
        super.onDestroy();
    }
}
