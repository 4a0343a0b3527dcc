/*
 * Shows the outcome of a credit payment. portLandViewCtr reads the CreditPayRes, the amount and
 * the flags from the launching intent, fills in the amount, remaining-quota and password-free
 * texts, and builds the ResultRes that the success button returns through exit. The two note texts
 * end in tappable spans. checkSdCardAndDownload registers an install receiver once and then starts
 * the download. When the receiver reports an install, onAppInstalled sends the raise-quota task,
 * and netFinishOk hides the download note if the server answers with success. onDestroy
 * unregisters the receiver.
 */
package com.valnolor.wqb.creditpay;

import android.content.IntentFilter;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnolor.comm.tools.AppInstallReceiver;
import com.valnolor.wqb.R;
import com.valnolor.wqb.comm.BaseActivity;
import com.valnolor.wqb.comm.BaseRes;
import com.valnolor.wqb.comm.Head;
import com.valnolor.wqb.creditpay.model.CreditPayRes;
import com.valnolor.wqb.creditpay.model.DoRaiseQuotaTask;
import com.valnolor.wqb.customview.CLoadDialog;
import com.valnolor.wqb.customview.CMyDialog;
import com.valnolor.wqb.customview.CTitle;
import com.valnolor.wqb.model.ResultRes;

import unnamed.WebLinkSpan;
import unnamed.ActionLinkSpan;
import unnamed.PayFunction;
import unnamed.RaiseQuotaListener;
import unnamed.ResultCode;

/**
 * * 掌上先锋-付款结果页面
 * 
 */
public class SuccessPageActivity extends BaseActivity implements View.OnClickListener, CTitle.TitleBack, RaiseQuotaListener {

	private TextView successPayView;
	private TextView canPayView;
	private TextView saveSaftyView;
	private TextView downWqbNoteView;
	private TextView attentsWeixinView;
	private ImageView freeIconView;
	/**
	 * Handed back through exit when the success button is tapped; portLandViewCtr fills in its
	 * head, signature and signed content.
	 */
	private ResultRes result = new ResultRes();
	private CTitle titleView;
	private CreditPayRes.Body creditBody;
	private String orderAmount;

	private String creditPayActiv;
	private CreditPayRes creditPayRes;
	/**
	 * Intent extra "isFree"; "0" hides the whole password-free block, independently of
	 * creditBody.isFree.
	 */
	private String isFree;
	/** The download's install receiver, registered once however often the link is tapped. */
	private AppInstallReceiver installReceiver;
	/**
	 * 提额好友下载
	 */
	public static void showDownloadDialog(SuccessPageActivity activity) {

		// Static entry into the private download step; creditBody must already be set by
		// portLandViewCtr, because the download URL is read from it.
		activity.checkSdCardAndDownload();
	}

	/**
	 * @return the creditBody
	 */
	public static CreditPayRes.Body getCreditBody(SuccessPageActivity activity) {

		return activity.creditBody;
	}

	/**
	 * 检查SD卡剩余空间,空间足够则下载,否则提示
	 * */
	private void checkSdCardAndDownload() {
		// 装好钱包客户端后完成提额任务 2
		if (installReceiver == null) {
			// The receiver gets PACKAGE_ADDED broadcasts for the package scheme and reports back
			// to this activity, which setListener registers as its listener.
			installReceiver = new AppInstallReceiver();
			IntentFilter filter = new IntentFilter("android.intent.action.PACKAGE_ADDED");
			filter.addDataScheme("package");
			registerReceiver(installReceiver, filter);
			installReceiver.setListener(this);
		}

		CLoadDialog loader = new CLoadDialog(this);

		// creditBody.raiseQuota must be non-null here, or this line throws.
		loader.setLoaderValue(this, this.creditBody.raiseQuota.downloadURL);
		loader.setCanceledOnTouchOutside(false);
		loader.show();
		if (loader.getSDSize() > 10 * 1024 * 1024) {// 如果sd卡空间大于10M，则开始下载

			loader.startDownload();
		} else
			showDialog(getString(R.string.not_enough_sdk), null, CMyDialog.ONE_DIALOG);
	}

	@Override
	public void back() {

	}

	@Override
	public void netErr(final String taskId) {

	}

	@Override
	public void netFinishOk(final String taskId, final BaseRes taskRes) {

		// Closes the wait dialog opened in onAppInstalled.
		this.hideWaitDialog();
		// The task id is the same PayFunction code that getDoRaiseQuotaTask passes to the request,
		// and that request names DoRaiseQuotaTask.class as its response type, which the cast below
		// relies on.
		if (PayFunction.DO_RAISE_QUOTA_TASK.getCode().equals(taskId)) {
			DoRaiseQuotaTask credit = (DoRaiseQuotaTask) taskRes;
			if (credit.head.code == ResultCode.SUCCESS.getCode()) {
				downWqbNoteView.setVisibility(View.GONE);
			} else {
				showDialog(credit.head.msg, null, CMyDialog.ONE_DIALOG);
			}

		}
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
			case R.id.success:
				this.exit(result);
				break;
		}

	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {

		// The back key is consumed, so the page can only be left through the success button, which
		// returns result.
		return keyCode == KeyEvent.KEYCODE_BACK ? true : super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {

		super.onResume();
	}

	@Override
	protected void onDestroy() {
		if (installReceiver != null) {
			// Only a receiver that was actually registered is unregistered, which avoids the
			// IllegalArgumentException Android throws for an unknown receiver.
			unregisterReceiver(installReceiver);
		}
		super.onDestroy();
	}

	// 申请提额
	@Override
	public void onAppInstalled() {

		// Shows the wait dialog before the request so the user sees progress; netFinishOk hides it
		// when the answer arrives.
		this.showWaitDialog("");
		DoRaiseQuotaTask.getDoRaiseQuotaTask("2", this);
	}

	@Override
	public void portLandViewCtr(final int orientation, final Bundle savedInstanceState) {

		/**
		 * 支付页UI	
		 */
		setContentView(R.layout.success_page_activity);

		// The "body" extra must hold a CreditPayRes whose body and signResBD are non-null, or the
		// lines below throw.
		creditPayRes = (CreditPayRes) this.getIntent().getSerializableExtra("body");
		isFree = this.getIntent().getStringExtra("isFree");
		titleView = (CTitle) this.findViewById(R.id.TitleL);
		titleView.setButtonBackground();
		creditBody = creditPayRes.body;
		result.head = new Head();
		// The result code is fixed to 100000 with the success message, whatever body.payResult
		// holds.
		result.head.code = 100000;
		result.head.msg = this.getString(R.string.success_pay);
		result.signature = creditPayRes.body.signResBD.signature;
		result.signContent = creditPayRes.body.signResBD.signContent;
		this.orderAmount = this.getIntent().getStringExtra("orderAmount");
		this.creditPayActiv = this.getIntent().getStringExtra("creditPayActiv");
		this.successPayView = (TextView) this.findViewById(R.id.success_pay);
		this.canPayView = (TextView) this.findViewById(R.id.can_pay);
		this.successPayView.setText(this.getString(R.string.success_pay) + this.orderAmount + this.getString(R.string.yuan));

		/**
		 * 可用余额
		 */
		this.canPayView.setText(this.getString(R.string.can_pay) + creditBody.quotaRemain + this.getString(R.string.yuan));

		/**已免密ICON*/
		this.freeIconView = (ImageView) this.findViewById(R.id.free_icon);
		this.saveSaftyView = (TextView) this.findViewById(R.id.save_safty);
		// If the intent's isFree is "0", the block is hidden outright. Otherwise a body isFree of
		// "1" together with creditPayActiv "1" hides it too. For example, intent isFree "1" with
		// body isFree "0" keeps it visible with the not-free icon. The note text is set in every
		// case, even when the block is hidden.
		if("0".equals(isFree)){
			findViewById(R.id.freeLayout).setVisibility(View.GONE);
		}
		
		if (!"1".equals(creditBody.isFree)) {
			this.freeIconView.setBackgroundResource(R.drawable.free_icon_not);
			this.saveSaftyView.setText(this.getString(R.string.free_not_note) + this.orderAmount + this.getString(R.string.yuan)
					+ this.getString(R.string.free_not_note1));
		} else {
			if("1".equals(creditPayActiv)){
				findViewById(R.id.freeLayout).setVisibility(View.GONE);
			}
			this.saveSaftyView.setText(this.getString(R.string.free_note) + this.orderAmount + this.getString(R.string.yuan)
					+ this.getString(R.string.free_note1));
		}

		this.findViewById(R.id.success).setOnClickListener(this);
		/**
		 * 下载提示文字
		 */
		this.downWqbNoteView = (TextView) this.findViewById(R.id.down_wqb_note);
		/**
		 * 关注微信提示文字
		 */
		this.attentsWeixinView = (TextView) this.findViewById(R.id.attents_weixin);
		((CTitle) findViewById(R.id.TitleL)).setBack(this);
		// Must run after both note views are looked up above, because it writes to them.
		this.setupNoteSpans();
	}

	/**
	 * 为提示文字末尾设置可点击的文字
	 */
	public void setupNoteSpans() {

		// Clearing before appending keeps repeated calls from stacking copies of the text.
		this.attentsWeixinView.setText("");
		SpannableString joinPartnerSps = new SpannableString(this.getString(R.string.success_pay_note2));

		String join = this.getString(R.string.success_pay_note2);
		// Only the last two characters are clickable; the string needs at least two characters, or
		// the negative start makes setSpan throw.
		joinPartnerSps.setSpan(new WebLinkSpan(this, join), join.length() - 2, join.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

		this.attentsWeixinView.append(joinPartnerSps);
		// LinkMovementMethod is what passes taps on the TextView on to its clickable spans.
		this.attentsWeixinView.setMovementMethod(LinkMovementMethod.getInstance());
		this.downWqbNoteView.setText("");
		SpannableString vipSps = new SpannableString(this.getString(R.string.success_pay_note1));

		String vip = this.getString(R.string.success_pay_note1);
		// Same two-character tail rule as the note above.
		vipSps.setSpan(new ActionLinkSpan(this, vip), vip.length() - 2, vip.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

		this.downWqbNoteView.append(vipSps);
		this.downWqbNoteView.setMovementMethod(LinkMovementMethod.getInstance());
	}
}
