/*
 * Runs a UnionPay payment through the plugin JAR. On creation it reads the order and token from
 * the launch intent and requests a pay token, then hands the returned pay data to the plugin. When
 * the plugin reports success, it polls the order status up to four times, counting queries in
 * flag, which netFinishOk and the wait-or-return dialog both read or reset. A confirmed payment
 * opens a success screen. Failure, cancel or a server error closes the activity. An unresolved
 * status lets the user poll again or return the last signed result through exit.
 */
package com.valnolor.wqb.pay.unionpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.valnolor.wqb.comm.BaseActivity;
import com.valnolor.wqb.comm.BaseRes;
import com.valnolor.wqb.comm.Head;
import com.valnolor.wqb.customview.CMyDialog;
import com.valnolor.wqb.customview.WaitDialog;
import com.valnolor.wqb.model.OrderInfo;
import com.valnolor.wqb.model.ResultRes;
import com.valnolor.wqb.pay.QueryOrderStatusRes;
import com.valnolor.wqb.pay.alipay.AlipaySuccActivity;
import com.valnolor.wqb.umeng.GAMethod;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import unnamed.PayFunction;
import unnamed.ResultCode;

public class JARActivity extends BaseActivity {
	public static final String LOG_TAG = "PayDemo";

	public static final int PLUGIN_NOT_INSTALLED = -1;
	public static final int PLUGIN_NEED_UPGRADE = 2;
	public static final int PLUGIN_VALID = 0;

	private static final String TN_URL_01 = "http://203.0.113.10:8080/sim/gettn";

	/**
	 * Environment mode passed as the last argument when the plugin is started.
	 */
	private String mMode = "00";

    private WaitDialog dialog;
    private OrderInfo orderInfo;
    /**
     * Read from the launch intent and sent with every order-status query.
     */
    private String token;

	/**
	 * 查询订单支付状态，并累计查询次数
	 */
	final void validationPay() {

		QueryOrderStatusRes.queryOrderStatus(this, token);
		// netFinishOk stops sending queries once this count reaches 4.
		flag++;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// When the plugin returns no result intent, nothing happens and the activity stays open.
		if (data == null) {
			return;
		}

		/**
		 * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
		 */
		String payResult = data.getExtras().getString("pay_result");
		// Any value other than the three checked below leaves the activity open with no message.
		if (payResult.equalsIgnoreCase("success")) {

            showWaitDialog("");
            // Resetting to 0 allows a full round of polling: the first query makes flag 1, and
            // unpaid replies lead to further queries at 2 and 3, up to a fourth query that makes
            // it 4.
            flag = 0;
			validationPay();

		} else if (payResult.equalsIgnoreCase("fail")) {
			Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
            finish();
		} else if (payResult.equalsIgnoreCase("cancel")) {
			Toast.makeText(this, "用户取消了支付", Toast.LENGTH_SHORT).show();
            finish();
		}

	}

	/**
	 * Starts at 4 so the token reply, which arrives before any query, passes the flag >= 3 check
	 * and hides the wait dialog.
	 */
	int flag = 4;
    /**
     * Hold the signature fields from the latest query reply that has a body; onOkBtn passes them
     * back in the result.
     */
    private String signContent = "";
    private String signature = "";

    @Override
    public void netFinishOk(String function, BaseRes res) {
        // The wait dialog is hidden for the token response and from the third query on. Earlier
        // responses keep it up when another query follows.
        if (flag >= 3){
            hideWaitDialog();
        }
        if (res.head.code == ResultCode.SUCCESS.getCode()) {
            if (function.equals(PayFunction.GET_UNION_PAY_TOKEN.getCode())) {
                UnionPayRes unionPayRes = (UnionPayRes) res;
                UPPlayWPPayment payment = new UPPlayWPPayment();
                payment.orderInfo = unionPayRes.body.getPayData();
                payment.spId = unionPayRes.body.getSpId();
                payment.sysprovider = unionPayRes.body.getSysProvide();
                // The token reply's pay data goes to the plugin as its transaction number, and the
                // plugin's result comes back through onActivityResult.
                doStartUnionPayPlugin(this, unionPayRes.body.getPayData(), mMode);
            }else if (function.equals(PayFunction.QUERY_ORDER_STATUS.getCode())){
                QueryOrderStatusRes queryRes = (QueryOrderStatusRes)res;

                // These are stored before any branch so the return path still has the latest
                // signature when polling ends unresolved.
                if (queryRes.body != null) {
                    signature = queryRes.body.signResBD.signature;
                    signContent = queryRes.body.signResBD.signContent;
                }

                // NO or 0 means unpaid. With flag at 1, 2 or 3 another query is sent, so a success
                // result leads to at most four queries per round.
                if (flag < 4 && queryRes.body != null && (queryRes.body.isSuccess.equals("NO") || queryRes.body.isSuccess.equals("0"))){
                    validationPay();
                }else if (queryRes.body != null && (queryRes.body.isSuccess.equals("YES") || queryRes.body.isSuccess.equals("1"))){

                    hideWaitDialog();

                    // The success screen receives both the order and the full query reply; finish
                    // then closes this screen.
                    Intent intent = new Intent(this, AlipaySuccActivity.class);
                    intent.putExtra("orderInfo", orderInfo);
                    intent.putExtra("alipayRes", queryRes);
                    startActivity(intent);
                    finish();
                }else{
                    // Reached when the status is neither paid nor unpaid, or all 4 queries are
                    // used, or when the reply has no body. The user chooses to keep waiting or go
                    // back.
                    hideWaitDialog();
                    showWaitOrReturnDialog("正在确认付款结果，您可以继续等待或返回商家", null, CMyDialog.TWO_DIALOG);
                }
            }
        }else{
            // A non-success code for either the token request or a query shows the server message
            // and closes the activity.
            hideWaitDialog();
            Toast.makeText(this, res.head.msg, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
	 * 启动插件接口
	 * 
	 * @param activity
	 *            主Activity
	 * @param tn
	 *            交易流水号
	 * @param mode
	 *            环境模式
	 */
	public void doStartUnionPayPlugin(Activity activity, String tn, String mode) {
		UPPayAssistEx.startPayByJAR(activity, PayActivity.class, null, null,
				tn, mode);
	}

    /**
     * netFinishOk hides this dialog when the token reply arrives, because flag is still at its
     * starting value of 4.
     */
    public void requestUnionPayToken() {
        showWaitDialog("");
		UnionPayRes.getUnionPayToken(this);
	}

    public void onOkBtn() {
        // Builds a result from the stored signature fields and passes it to exit from
        // BaseActivity.
        ResultRes result = new ResultRes();

        result.head = new Head();
        result.head.code = 200000;
        result.signature = signature;
        result.signContent = signContent;
        exit(result);
    }

	@Override
	public void portLandViewCtr(int type, Bundle savedInstanceState) {
		setContentView(new LinearLayout(this));

		// Both extras come from the intent that UnionPayEntry builds.
		orderInfo = (OrderInfo) getIntent().getExtras().getSerializable(
				"orderInfo");

        token = getIntent().getExtras().getString("token");
		// The token request starts as soon as the view is set, so payment begins with no user
		// action.
		requestUnionPayToken();
	}

	int startpay(Activity activity, String bussinessId, int serverIdentifier) {
		return 0;
	}

    public CMyDialog showWaitOrReturnDialog(String title, CMyDialog.ClickDialog clickDialog, int type) {

        final CMyDialog myDialog = new CMyDialog(this);
        myDialog.setType(type);
        myDialog.setBaseActivity(this);
        myDialog.setClickDialog(clickDialog);
        myDialog.setContent(title);
        // Neither touching outside nor the back key closes the dialog, so the user must pick a
        // button.
        myDialog.setCanceledOnTouchOutside(false);
        myDialog.setCancelable(false);
        myDialog.show();
        myDialog.showTitle();
        myDialog.setRight("返回商家");
        myDialog.setLeft("继续等待");
        // This listener replaces the clickDialog argument set above, so a caller's listener is not
        // kept.
        myDialog.setClickDialog(new CMyDialog.ClickDialog() {
            @Override
            public void clickLeft() {
                GAMethod.gaEvent(JARActivity.this, "SDK_Tunionpay_Refresh_Order");
                // Continue waiting resets flag to 0, which allows another round of up to four
                // queries.
                flag = 0;
                showWaitDialog("");
                validationPay();
            }

            @Override
            public void clickRight() {
                // Return to merchant sends back the latest signature fields through onOkBtn.
                hideWaitDialog();
                onOkBtn();
            }
        });

        return myDialog;
    }
}
