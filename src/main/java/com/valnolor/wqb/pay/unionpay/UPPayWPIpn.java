/*
 * Starts a UnionPay payment through the installed plugin app and, when the plugin reports it is
 * missing or outdated, offers to download it. Pay passes the provider id, system provider and
 * order data to the plugin, and Download shows a loading dialog for the installer.
 */
package com.valnolor.wqb.pay.unionpay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.valnolor.wqb.customview.CLoadDialog;
import com.unionpay.UPPayAssistEx;

public class UPPayWPIpn {

	private static final int PLUGIN_NEED_UPGRADE = 2;
	private static final int PLUGIN_NOT_INSTALLED = -1;
	/**
	 * Set by the constructor; Pay uses it to start the plugin and to build the prompt.
	 */
	Activity activity = null;

	public UPPayWPIpn(Activity activity) {
		this.activity = activity;
	}

	final void Download(final Activity activity) {
		CLoadDialog cDialog = new CLoadDialog(activity) {

			@Override
			public boolean isFinishActivity() {
				// Whenever CLoadDialog asks this, the host activity is finished.
				activity.finish();
				return false;
			}
		};
		cDialog.setLoaderValue(activity,
				"https://download.payments.example/mobile/plugin/android_UPPayPluginEx_2.0.6.apk");
		cDialog.setCanceledOnTouchOutside(false);
		cDialog.show();

		// startDownload() runs only when getSDSize() exceeds 10,485,760 (10 × 1024 × 1024).
		if (cDialog.getSDSize() > 1024 * 1024 * 10) {
			cDialog.startDownload();
		}
	}

	public void Pay(WPPayment payment) {
		// The payment must be a UPPlayWPPayment, or this cast throws.
		UPPlayWPPayment unPayment = (UPPlayWPPayment) payment;

		int p = UPPayAssistEx.startPay(activity, unPayment.spId,
				unPayment.sysprovider, unPayment.orderInfo, "00");
		// For any other status code Pay returns without a prompt.
		if (p == PLUGIN_NEED_UPGRADE || p == PLUGIN_NOT_INSTALLED) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle("提示");
			builder.setMessage("是否安装银联手机支付？");

			builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});

			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Confirming starts the download flow, then dismisses the prompt.
							Download(activity);
							dialog.dismiss();
						}
					});

			builder.create().show();
		}
	}

}
