/*
 * Short-lived activity that hands its launch intent to the WeChat SDK, which reports back through
 * onReq or onResp, and then finishes immediately.
 */
package com.valnolor.wqb.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信回调：分享结果由微信送到这里，成功时发 com.share.success 广播（提额页的 ShareSuccessReceiver 收到后完成分享任务）
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	/** 微信开放平台的 AppID */
	public static final String APP_ID = "wxvalnolorwqb";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WXAPIFactory.createWXAPI(this, APP_ID, false).handleIntent(getIntent(), this);
		finish();
	}

	/**
	 * Requests that WeChat starts are ignored.
	 */
	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
			// setPackage limits the broadcast to receivers in this app; any non-OK result, such as
			// a cancelled share, sends nothing.
			sendBroadcast(new Intent("com.share.success").setPackage(getPackageName()));
		}
	}
}
