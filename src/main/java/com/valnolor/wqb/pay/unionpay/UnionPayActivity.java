/*
 * Runs a UnionPay payment through the plugin app instead of the JAR. On creation it reads the
 * order and requests a pay token, and passes a successful reply to UPPayWPIpn.Pay. The plugin's
 * result comes back to onActivityResult, which shows it in a dialog whose button closes the
 * activity. The order status is not queried afterwards.
 */
package com.valnolor.wqb.pay.unionpay;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.valnolor.wqb.comm.BaseActivity;
import com.valnolor.wqb.comm.BaseRes;
import com.valnolor.wqb.model.OrderInfo;

import unnamed.PayFunction;
import unnamed.ResultCode;

public class UnionPayActivity extends BaseActivity implements Runnable {

	private OrderInfo orderInfo;
	@Override
	public void run() {

	}
	Handler networkhandler = new Handler() {
		@Override
		public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
			return super.sendMessageAtTime(msg, uptimeMillis);
		}
	};

	@Override
	public void netFinishOk(String function, BaseRes res) {
		if (res.head.code == ResultCode.SUCCESS.getCode()) {
			if (function.equals(PayFunction.GET_UNION_PAY_TOKEN.getCode())) {
				UnionPayRes unionPayRes = (UnionPayRes) res;
				UPPlayWPPayment payment = new UPPlayWPPayment();
				payment.orderInfo = unionPayRes.body.getPayData();
				payment.spId = unionPayRes.body.getSpId();
				payment.sysprovider = unionPayRes.body.getSysProvide();
				// If the plugin is missing or outdated, UPPayWPIpn offers its download instead of
				// paying.
				new UPPayWPIpn(this).Pay(payment);
			}
		}else{
			// On a failed request only a toast is shown, and the activity stays open.
			Toast.makeText(this, res.head.msg, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (data == null) {
			return;
		}

		// msg stays empty when pay_result matches none of the three values, so the dialog then
		// shows no text.
		String msg = "";
		/**
		 * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
		 */
		String str = data.getExtras().getString("pay_result");
		if (str.equalsIgnoreCase("success")) {
			msg = "支付成功！";
		} else if (str.equalsIgnoreCase("fail")) {
			msg = "支付失败！";
		} else if (str.equalsIgnoreCase("cancel")) {
			msg = "用户取消了支付";
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("支付结果通知");
		builder.setMessage(msg);
		builder.setInverseBackgroundForced(true);

		builder.setNegativeButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
					}
				});
		builder.create().show();

	}

	@Override
	public void portLandViewCtr(int type, Bundle savedInstanceState) {
		setContentView(new LinearLayout(this));
			orderInfo = (OrderInfo) getIntent().getSerializableExtra(
					"orderInfo");
		// No wait dialog is shown while this request runs.
		UnionPayRes.getUnionPayToken(this);
	}

}
