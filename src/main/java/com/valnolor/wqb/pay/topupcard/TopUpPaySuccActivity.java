/*
 * Shows the success screen for a top-up card payment, built from the "payComm" and "orderInfo"
 * intent extras. portLandViewCtr sets the layout and, only when the requested orientation matches
 * the real one, calls init. init fills in the amount, goods name, trade time and pay mode, and
 * sets the bulb and warning views. It then hides the views that belong to the other orientation.
 * The OK button hands a result with head code 100000 to exit, and all key presses are swallowed.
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
import com.valnolor.wqb.comm.Head;
import com.valnolor.wqb.customview.CTitle;
import com.valnolor.wqb.model.OrderInfo;
import com.valnolor.wqb.model.ResultRes;
import com.valnolor.wqb.quickpay.model.PayComm;
import com.valnolor.wqb.umeng.GAMethod;

import unnamed.Orientation;

public class TopUpPaySuccActivity extends BaseActivity {


    private OrderInfo orderInfo;
    private PayComm.Body payComm;


    @Override
    public void portLandViewCtr(int orientation, Bundle savedInstanceState) {

        setContentView(R.layout.top_up_pay_succ_activity);
        ((CTitle) this.findViewById(R.id.titleL)).setButtonBackground();


        // Read without a null check, and init dereferences it directly. Opening this screen
        // without a "payComm" extra fails once init runs.
        payComm = (PayComm.Body) getIntent().getSerializableExtra("payComm");


        // When the requested orientation and the configuration disagree, init is skipped. The
        // layout then shows only its default texts.
        if (orientation == Orientation.LAND.getCode()) {
            // 横屏

            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

                init();
                findViewById(R.id.line).setVisibility(View.GONE);
                findViewById(R.id.doohickeyL).setVisibility(View.GONE);
            }
        } else {
            // 竖屏
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

                init();
                findViewById(R.id.doohickeyRightL).setVisibility(View.GONE);
            }
        }


    }


    private void init() {

        // Like payComm, orderInfo is required. The amount line joins the prefix string,
        // orderAmount and the currency string; for an amount of "10.00" that gives prefix +
        // "10.00" + yuan.
        orderInfo = (OrderInfo) getIntent().getExtras().getSerializable("orderInfo");

        ((TextView) findViewById(R.id.amountNote)).setText(getString(R.string.pay_succ_prefix) + orderInfo.orderAmount + getString(R.string.yuan));
        ((TextView) findViewById(R.id.goodsName)).setText(orderInfo.businessName);
        ((TextView) findViewById(R.id.tradeTime)).setText(payComm.payResult.tradeDate);
        ((TextView) findViewById(R.id.payWay)).setText(payComm.payResult.payModeName);

        TextView doohickeyNote = (TextView)findViewById(R.id.doohickeyNote);

        // The bulb view is shown only for hashBulb equal to "1".
        if (payComm.payResult.hashBulb.equals("1")) {
            findViewById(R.id.doohickey).setVisibility(View.VISIBLE);

        }

        // A null or empty warn leaves doohickeyNote with its layout text. Otherwise the warning is
        // rendered as HTML.
        if (payComm.payResult.warn != null && !payComm.payResult.warn.equals("")) {
            doohickeyNote.setText(Html.fromHtml(payComm.payResult.warn+""));
        }
    }


    @Override
    public void netErr(String url) {

    }

    @Override
    public void netFinishOk(String url, BaseRes ret) {

    }
    /**
     * Returns true for every key, so the back key does nothing and the OK button is the way out.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {

        }

        return true;
    }
    /**
     * Logs the analytics event, then passes a ResultRes whose head code is 100000 to the base
     * class exit.
     */
    public void onOkBtn(View view) {
        GAMethod.gaEvent(this,"SDK_Successful payment results");
        ResultRes res = new ResultRes();
        res.head = new Head();
        res.head.code = 100000;
        this.exit(res);

    }


    /**
     * Appends str wrapped in a font tag. For str "5" and colorStr "#ff0000", the text "<font
     * color='#ff0000'>5</font>" is added to builder.
     */
    public void setStringBuilder(String str, String colorStr, StringBuilder builder) {
        builder.append("<font color='" + colorStr + "'>");
        builder.append(str);
        builder.append("</font>");


    }


}
