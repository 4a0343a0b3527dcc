/*
 * Shows the failure screen after a top-up card payment, filling its text views from the
 * PayComm.Body passed in the intent extra "payComm". portLandViewCtr does all of this in one pass.
 * It sets the layout, hides the reason view that does not fit the current orientation, then shows
 * the warning, the bulb view and the failure reason taken from payResult. The two button handlers
 * either close the stack down to its root or just finish this screen. Every key press is
 * swallowed.
 */
package com.valnolor.wqb.pay.topupcard;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.valnolor.wqb.R;
import com.valnolor.wqb.comm.BaseActivity;
import com.valnolor.wqb.comm.BaseRes;
import com.valnolor.wqb.customview.CTitle;
import com.valnolor.wqb.quickpay.model.PayComm;
import com.valnolor.wqb.umeng.GAMethod;

import unnamed.ActivityStack;
import unnamed.Orientation;

/**
 * 手机充值卡，支付失败页面
 */

public class TopUpPayFailActivity extends BaseActivity {

    /**
     * Stays null when the intent has no "payComm" extra. That is why each read of it below sits
     * behind a check of that extra or of null.
     */
    private PayComm.Body payComm;
    /**
     * Separates two failure reasons inside one failReason string. Its length of 3 is the +3 used
     * when cutting out the second part.
     */
    private final static String flag = "#@#";


    @Override
    public void portLandViewCtr(int orientation, Bundle savedInstanceState) {

        setContentView(R.layout.top_up_pay_fail_activity);

        ((CTitle) this.findViewById(R.id.titleL)).setButtonBackground();

        //接收PayComm实例
        if (getIntent().getSerializableExtra("payComm") != null)
            payComm = (PayComm.Body) getIntent().getSerializableExtra("payComm");


        // The reason2 or reasonRight2 view is hidden only when the requested orientation agrees
        // with the real configuration. A mismatch leaves both views as the layout declares them.
        if (orientation == Orientation.LAND.getCode()) {
            // 横屏

            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                findViewById(R.id.reason2).setVisibility(View.GONE);
            }
        } else {

            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                findViewById(R.id.reasonRight2).setVisibility(View.GONE);

            }
        }


        TextView dohickey = (TextView) findViewById(R.id.otherid);

        if (getIntent().getSerializableExtra("payComm") != null) {
            // A null or empty warn leaves otherid and the line divider untouched. Otherwise the
            // text is rendered as HTML and the divider is shown.
            if (payComm.payResult.warn != null && !payComm.payResult.warn.equals("")) {
                dohickey.setText(Html.fromHtml(payComm.payResult.warn+""));
                findViewById(R.id.line).setVisibility(View.VISIBLE);
            }
        }


        // The bulb view appears only when hashBulb is exactly "1".
        if (payComm != null && payComm.payResult.hashBulb.equals("1")) {
            findViewById(R.id.doohickey).setVisibility(View.VISIBLE);

        }

        TextView reason1 = (TextView) findViewById(R.id.reason1);


        final String status = "失败原因：";

        if (getIntent().getSerializableExtra("payComm") != null) {
            if (payComm.payResult.failReason != null && !payComm.payResult.failReason.equals("")) {
                reason1.setVisibility(View.VISIBLE);
                // The split uses the first separator. For "A#@#B#@#C", reason1 gets "A" and
                // reason2 gets "B#@#C", both rendered as HTML.
                if (payComm.payResult.failReason.contains(flag)) {
                    TextView reason2 = (TextView) findViewById(R.id.reason2);
                    reason2.setVisibility(View.VISIBLE);

                    String failReason1 = payComm.payResult.failReason.substring(0, payComm.payResult.failReason.indexOf(flag));
                    String failReason2 = payComm.payResult.failReason.substring(payComm.payResult.failReason.indexOf(flag) + 3, payComm.payResult.failReason.length());

                    reason1.setText(Html.fromHtml(failReason1+""));
                    reason2.setText(Html.fromHtml(failReason2+""));
                } else {
                    // With no separator, the whole reason goes to reason1 and the label is
                    // replaced with the status prefix.
                    reason1.setText(Html.fromHtml(payComm.payResult.failReason+""));
                    ((TextView) findViewById(R.id.failReasonLable)).setText(status);
                }
            } else {
                // An empty or null reason still reveals reason2, showing whatever text the layout
                // gives it.
                findViewById(R.id.reason2).setVisibility(View.VISIBLE);
            }
        }
    }


    // 页面展现网络打完回调
    @Override
    public void netFinishOk(String url, BaseRes ret) {

    }

    /**
     * Logs the analytics event, then finishes every activity above the root, so the user lands
     * back on the root screen.
     */
    public void onSelectPayMethod(View v) {
        GAMethod.gaEvent(this,"SDK_failed payment results_Pay list");
        ActivityStack.getInstance().finishAllButRoot();
    }

    /**
     * Finishing returns to whichever activity started this one.
     */
    public void onTryAgain(View v) {
        this.finish();
    }



    // 物理按钮返回
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The repeat check has an empty body, and the method returns true for every key. Back and
        // all other keys are consumed, so only the two buttons leave this screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {

        }

        return true;
    }
}
