/*
 * Shows the user's quota-raising tasks with a circular progress view of the current quota, and
 * lets the user complete tasks to raise it. portLandViewCtr builds the screen from the RaiseQuota
 * passed in the intent. Each finished task reports back through DoRaiseQuotaTask with its own
 * code: "2" after the offered app is installed, "3" after real-name identification returns OK, and
 * "4" from requestShareQuota for sharing. netFinishOk then swaps in the new RaiseQuota and redraws
 * everything. Both back paths leave through finishWithQuota, so the caller always receives the
 * latest quota.
 */
package com.valnolor.wqb.creditpay;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.valnolor.comm.tools.AppInstallReceiver;
import com.valnolor.wqb.R;
import com.valnolor.wqb.comm.BaseActivity;
import com.valnolor.wqb.comm.BaseRes;
import com.valnolor.wqb.creditpay.model.CreditPayRes;
import com.valnolor.wqb.creditpay.model.DoRaiseQuotaTask;
import com.valnolor.wqb.customview.AdvanceCrediteView;
import com.valnolor.wqb.customview.CLoadDialog;
import com.valnolor.wqb.customview.CMyDialog;
import com.valnolor.wqb.customview.CTitle;
import com.valnolor.wqb.customview.RoundCircle;
import com.valnolor.wqb.customview.ShareWeiXin;
import com.valnolor.wqb.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import unnamed.Orientation;
import unnamed.ShareSuccessReceiver;
import unnamed.QuotaProgressTask;
import unnamed.CreditLayoutHelper;
import unnamed.ResultCode;
import unnamed.PayFunction;
import unnamed.RaiseQuotaListener;

public class AdvanceCrediteActivity extends BaseActivity implements AdvanceCrediteView.AdvanceCrediteClick,
		CTitle.TitleBack, ShareWeiXin.ClickShareWinxin, RaiseQuotaListener {

	/**
	 * Latest quota data: read from the launching intent, replaced on each successful raise-quota
	 * reply, and read by sharing, downloading and finishWithQuota.
	 */
	private CreditPayRes.RaiseQuota raiseQuota;

	private AdvanceCrediteView unfinishedView;
	private AdvanceCrediteView finishedView;
	private TextView unfinishedCountView;
	private TextView finishedCountView;
	private RoundCircle progressCircle;
	private TextView advanceCreditView;

	private int quotaOffset = 0;
	private CreditLayoutHelper landscapeHelper;
	/**
	 * Built with this activity, registered for com.share.success in portLandViewCtr and
	 * unregistered unconditionally in onDestroy.
	 */
	public BroadcastReceiver shareReceiver = new ShareSuccessReceiver(this);
	/** The install task's receiver, registered once however often the task is tapped. */
	private AppInstallReceiver installReceiver;



	/**
	 * Resets the ring to 0 and starts QuotaProgressTask on a new background thread on every call.
	 * The max is clamped to at least 1, so a current quota of 0 gives a max of 1 rather than an
	 * empty range.
	 */
	private void loadQuotaProgress(final int maxQuota) {
		progressCircle.setMax(maxQuota > 0 ? maxQuota : 1);
		progressCircle.setProgress(0, advanceCreditView);
		QuotaProgressTask task = new QuotaProgressTask(this);
		Thread newThread = new Thread(task);
		newThread.start();
	}

	@Override
	public void back() {
		finishWithQuota();
	}

	/**
	 * Reports the share task as code "4"; netFinishOk or netErr closes the wait dialog.
	 */
	private void requestShareQuota() {
		showWaitDialog("");
		DoRaiseQuotaTask.getDoRaiseQuotaTask("4", this);
	}

	@Override
	public void clickWeixin() {
		onAdvanceTypeSelected(2);
	}

	@Override
	public void clickFriend() {
		onAdvanceTypeSelected(1);
	}

	/**
	 * checkedId 1 selects the timeline scene and any other value selects the session scene;
	 * clickFriend passes 1 and clickWeixin passes 2. The page URL and text come from the current
	 * raiseQuota.
	 */
	public void onAdvanceTypeSelected(int checkedId) {
		// 1 朋友圈，2 微信好友；微信的回答由 WXEntryActivity 转成 com.share.success 广播
		WXMediaMessage message = new WXMediaMessage(new WXWebpageObject(raiseQuota.shareURL));
		message.title = raiseQuota.shareContent;
		message.description = raiseQuota.shareContent;
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = "share" + System.currentTimeMillis();
		req.message = message;
		req.scene = checkedId == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		IWXAPI api = WXAPIFactory.createWXAPI(this, WXEntryActivity.APP_ID, false);
		api.registerApp(WXEntryActivity.APP_ID);
		api.sendReq(req);
	}

	@Override
	public void onAppInstalled() {
		showWaitDialog("");
		DoRaiseQuotaTask.getDoRaiseQuotaTask("2", this);
	}
	@Override
	public void advanceCrediteClick(int id) {
		if (2 == id) {
			if (installReceiver == null) {
				installReceiver = new AppInstallReceiver();
				// 注册更新广播
				IntentFilter filter = new IntentFilter();
				// Package-added broadcasts carry a package data URI, so the filter needs the
				// package scheme as well as the action to match them.
				filter.addAction("android.intent.action.PACKAGE_ADDED");
				filter.addDataScheme("package");
				registerReceiver(installReceiver, filter);
				installReceiver.setListener(this);
			}
			// The loader dialog is shown before the space check. Download starts only when
			// getSDSize exceeds 10 × 1024 × 1024 = 10,485,760; otherwise a one-button dialog is
			// shown.
			CLoadDialog loadDialog = new CLoadDialog(this);
			loadDialog.setLoaderValue(this, raiseQuota.downloadURL);
			loadDialog.setCanceledOnTouchOutside(false);
			loadDialog.show();
			if (loadDialog.getSDSize() > 1024 * 1024 * 10) {
				loadDialog.startDownload();
			} else {
				showDialog(getString(R.string.not_enough_sdk), null, CMyDialog.ONE_DIALOG);
			}
		} else if (3 == id) {
			Intent intent = new Intent(getApplicationContext(), RealnameIdentificationActivity.class);
			startActivityForResult(intent, 1);
		} else if (4 == id) {
			ShareWeiXin weiXin = new ShareWeiXin(this);
			weiXin.setActivity(this);
			weiXin.setClickShareWinxin(this);
			weiXin.show();
		}

	}

	@Override
	public void netErr(String control) {
		hideWaitDialog();
	}

	@Override
	public void netFinishOk(String tag, BaseRes res) {
		hideWaitDialog();
		if (PayFunction.DO_RAISE_QUOTA_TASK.getCode().equals(tag)) {
			DoRaiseQuotaTask task = (DoRaiseQuotaTask) res;
			if (task.head.code == ResultCode.SUCCESS.getCode()) {
				raiseQuota = task.raiseQuota;
				loadQuotaProgress(Integer.parseInt(task.raiseQuota.currentQuota));
				unfinishedCountView.setText(task.raiseQuota.unfinishedItemCount);
				finishedCountView.setText(task.raiseQuota.finishedItemCount);
				unfinishedView.showAdvanceCredite(getApplicationContext(), task.raiseQuota.unfinishedItemList,
						0, true);
				finishedView.showAdvanceCredite(getApplicationContext(), task.raiseQuota.finishedItemList,
						1, true);
			} else {
				showDialog(task.head.msg, null, CMyDialog.ONE_DIALOG);
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// RealnameIdentificationActivity returns RESULT_OK only after identification succeeds, so
		// a cancelled return reports nothing.
		if (RESULT_OK == resultCode && 1 == requestCode) {
			showWaitDialog("");
			DoRaiseQuotaTask.getDoRaiseQuotaTask("3", this);
		}
	}


	@Override
	protected void onDestroy() {
		unregisterReceiver(shareReceiver);
		if (installReceiver != null) {
			unregisterReceiver(installReceiver);
		}
		super.onDestroy();
	}

	/**
	 * Returns currentQuota under the "currentQuota" extra with RESULT_OK; FristUserCrediteActivity
	 * shows it as the usable limit.
	 */
	public void finishWithQuota() {
		Intent intent = new Intent();
		intent.putExtra("currentQuota", raiseQuota.currentQuota);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishWithQuota();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;

	}

	/**
	 * Static accessors let code outside this class read and change its private fields and trigger
	 * the share report.
	 */
	public static int setQuotaOffset(AdvanceCrediteActivity inst,int val){inst.quotaOffset=val;return val;}

	public static void refreshQuota(AdvanceCrediteActivity inst){inst.requestShareQuota();}
	public static int getQuotaOffset(AdvanceCrediteActivity inst){return inst.quotaOffset;}
	public static int addQuotaOffset(AdvanceCrediteActivity inst,int val){inst.quotaOffset+=val;return inst.quotaOffset;}
	public static CreditPayRes.RaiseQuota getRaiseQuota(AdvanceCrediteActivity inst){return inst.raiseQuota;}
	public static TextView getAdvanceCreditView(AdvanceCrediteActivity inst){return inst.advanceCreditView;}
	public static RoundCircle getProgressCircle(AdvanceCrediteActivity inst){return inst.progressCircle;}

	@Override
	public void portLandViewCtr(int layoutFlag, Bundle savedInstanceState) {
		setContentView(R.layout.advance_credite_activity);
		this.raiseQuota = (CreditPayRes.RaiseQuota)getIntent().getSerializableExtra("raiseQuota");

		unfinishedView = (AdvanceCrediteView) findViewById(R.id.canAnvance);
		finishedView = (AdvanceCrediteView) findViewById(R.id.fininshAdvance);
		unfinishedView.showAdvanceCredite(getApplicationContext(), raiseQuota.unfinishedItemList,
				0, false);
		finishedView.showAdvanceCredite(getApplicationContext(), raiseQuota.finishedItemList,
				1, false);
		unfinishedView.setAdvanceCrediteClick(this);

		unfinishedCountView = (TextView) findViewById(R.id.canAdvanceView);
		finishedCountView = (TextView) findViewById(R.id.fininshAdvanceView);
		unfinishedCountView.setText(raiseQuota.unfinishedItemCount);
		finishedCountView.setText(raiseQuota.finishedItemCount);

		progressCircle = (RoundCircle) findViewById(R.id.roundProgressBar);
		advanceCreditView = (TextView) findViewById(R.id.advance_credite);
		CTitle title = (CTitle) findViewById(R.id.TitleL);
		title.setBack(this);
		loadQuotaProgress(Integer.parseInt(raiseQuota.currentQuota));
		registerReceiver(shareReceiver, new IntentFilter("com.share.success"));
		// The landscape helper is created only when a landscape layout is requested and the device
		// is actually in landscape.
		if (layoutFlag == Orientation.LAND.getCode()
				&& getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			landscapeHelper = new CreditLayoutHelper(this);
		}
	}

}
