/*
 * Drives one Alipay payment from token to confirmation. entry shows a wait dialog and requests a
 * payment token, and callBack passes the token's info string to PayThread, which runs the wallet
 * and posts its result to PayHandler. On a wallet success PayHandler resets flag and starts
 * polling the order status. callBack keeps polling while the server reports not paid and opens
 * AlipaySuccActivity once it reports paid; otherwise it offers a dialog to keep waiting or return
 * to the merchant. flag counts queries in the current round and is shared with all three inner
 * classes.
 */
package com.valnolor.wqb.pay.alipay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.alipay.android.app.sdk.AliPay;
import com.valnolor.wqb.comm.BaseActivity;
import com.valnolor.wqb.comm.BaseRes;
import com.valnolor.wqb.comm.Head;
import com.valnolor.wqb.customview.CMyDialog;
import com.valnolor.wqb.customview.WaitDialog;
import com.valnolor.wqb.model.OrderInfo;
import com.valnolor.wqb.model.ResultRes;
import com.valnolor.wqb.pay.QueryOrderStatusRes;
import com.valnolor.wqb.umeng.GAMethod;

import unnamed.MessageCallback;
import unnamed.PayEntryRegistry;
import unnamed.PayFunction;
import unnamed.ResultCode;

public class Alipay extends PayEntryRegistry implements MessageCallback{
	public final static String TAG = "alipay-sdk";
	private static final int RQF_PAY = 1;
	private static final int RQF_LOGIN = 2;
	Context context;
	private OrderInfo orderInfo;
	private String token;
	/**
	 * 
	 * 产品数组
	 */
	public static Product[] sProducts;
	/**
	 * Starts at 4 for two reasons: a status reply that comes before any reset does not trigger
	 * another query, and the token reply hides the wait dialog.
	 */
	int flag=4;
	/**
	 * Holds the latest signature pair copied from a status reply body; onOkBtn forwards it.
	 */
	private String signContent="",signature="";
	private void pay(String Info) {
		try {
			new PayThread(this, Info).start();
		} catch (Exception e) {
			Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Uses the no-argument Handler constructor, so messages are handled on the looper of the
	 * thread that builds this object.
	 */
	Handler mHandler = new PayHandler(this);
	private WaitDialog dialog;
	/**
	 * Each call sends one query and counts it. From flag 0 at most four queries go out: replies at
	 * flag 1, 2 and 3 re-query while unpaid, and the reply at flag 4 falls through to the dialog.
	 */
	final void validationPay(){
		QueryOrderStatusRes.queryOrderStatus(Alipay.this,token);
		flag++;
	}
	
	@Override
	public void callBack(Message msg) {
		BaseRes res = null;
		try{
			// After a reset to 0 the wait dialog stays up for the first two replies and is hidden
			// from the third on, or as soon as a reply ends the round.
			if(flag>=3)
			hideWaitDialog();
		
			res = (BaseRes) msg.getData().getSerializable(
					"json_result");
			String id = msg.getData().getString("funcid");
			
			// 反馈信息
			if (msg.what == 0) {
				if (res.head.code == ResultCode.SUCCESS.getCode()) {
					// 调用钱包
					if (id.equals(PayFunction.GET_ALIPAY_TOKEN.getCode())) {
						// The token reply's body info is the order string handed to the wallet.
						pay(((AlipayRes) res).body.getInfo());
					}else if(id.equals(PayFunction.QUERY_ORDER_STATUS.getCode())){
						QueryOrderStatusRes alipayRes =(QueryOrderStatusRes)res;
						if(alipayRes.body!=null){
							signature=alipayRes.body.signResBD.signature;
							signContent=alipayRes.body.signResBD.signContent;
						}
						// Re-queries only while the round has sent fewer than four queries and the
						// server still reports not paid.
						if(flag<4&&alipayRes.body!=null&&(alipayRes.body.isSuccess.equals("NO")||alipayRes.body.isSuccess.equals("0"))){
							validationPay();
						}else if(alipayRes.body!=null&&(alipayRes.body.isSuccess.equals("YES")||alipayRes.body.isSuccess.equals("1"))){
							hideWaitDialog();
							Intent intent=new Intent(context,AlipaySuccActivity.class);
							intent.putExtra("orderInfo", orderInfo);
							intent.putExtra("alipayRes", alipayRes);
							context.startActivity(intent);
						}else{
								hideWaitDialog();
								// No callback is passed; showDialog attaches WaitOrReturnClick itself.
								showDialog("正在确认付款结果，您可以继续等待或返回商家",null,CMyDialog.TWO_DIALOG);
						}
					}
				} else {
					hideWaitDialog();
					Toast.makeText(context, res.head.msg, Toast.LENGTH_SHORT)
							.show();
				}
			} else if (msg.what == 1) {

				// Only the server message is shown here; the wait dialog stays up unless flag was
				// at least 3 above.
				Toast.makeText(context, res.head.msg, Toast.LENGTH_SHORT)
				.show();
			}
				
		}catch(Exception e){
			// Any exception while handling a reply ends here. The wait dialog is hidden, then the
			// server's message is shown if the reply was read, or a generic server-error text if
			// it was not.
			hideWaitDialog();
			if(res!=null){
				Toast.makeText(context, res.head.msg, Toast.LENGTH_SHORT)
				.show();
			}else{
				Toast.makeText(context, "服务端异常", Toast.LENGTH_SHORT)
				.show();
			}
		}
	}
	
	@Override
	public void entry(Context activity, Bundle bundle) {
		// context is later cast to Activity and to BaseActivity, so it must be both.
		this.context=activity;
		 orderInfo= (OrderInfo)bundle.getSerializable("orderInfo");
		 token=bundle.getString("token");
		showWaitDialog("",context);
		AlipayRes.getAlipayToken(Alipay.this);
	}
	 public void hideWaitDialog() {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		}
		
		/**
		 * Returns to the caller with head code 200000, unlike the 100000 the success screen sends.
		 * It carries whatever signature pair the last status reply held.
		 */
		public void onOkBtn(){
			ResultRes resultRes=new ResultRes();
			resultRes.head=new Head();
			resultRes.head.code=200000;
			resultRes.signature=this.signature;
			resultRes.signContent=this.signContent;
			((BaseActivity) context).exit(resultRes);
		}

		public CMyDialog showDialog(String title, CMyDialog.ClickDialog clickDialog, int type) {
			CMyDialog dialog = new CMyDialog(this.context);
			dialog.setType(type);
			dialog.setBaseActivity((Activity) context);
			dialog.setClickDialog(clickDialog);
			dialog.setContent(title);
			// With back and outside touches disabled, the user must pick one of the two buttons.
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
			dialog.show();
			dialog.showTitle();
			dialog.setRight("返回商家");
			dialog.setLeft("继续等待");
			dialog.setClickDialog(new WaitOrReturnClick(this));
			return dialog;
		}
		public void showWaitDialog(String msg, Context context) {
			// Does nothing for a finishing activity. A single WaitDialog is reused and is not
			// shown again while it is already up.
			if(!((Activity) context).isFinishing()){
				if (dialog == null) {
					dialog = new WaitDialog(context);
				}
				if(!dialog.isShowing()){
					dialog.setMsg(msg);
					dialog.show();
				}
				
			}
		}
		

	public static class Product {
		public String subject;
		public String body;
		public String price;
	}

	static class PayThread extends Thread {
		final Alipay alipay;
		final String info;

		PayThread(Alipay owner, String info) {
			alipay = owner;
			this.info = info;
		}

		@Override
		public void run() {
			// aliPay.pay returns only when the wallet is done, so it runs on this thread. The
			// result string is posted back through mHandler as RQF_PAY.
			AliPay aliPay = new AliPay((Activity) alipay.context, alipay.mHandler);
			String result = aliPay.pay(info);
			Log.i(TAG, "result = " + result);
			Message msg = new Message();
			msg.what = RQF_PAY;
			msg.obj = result;
			alipay.mHandler.sendMessage(msg);
		}
	}

	static class PayHandler extends Handler {

		final Alipay alipay;

		PayHandler(Alipay owner) {
			alipay = owner;
		}

		@Override
		public void handleMessage(Message msg) {
			// The result is parsed before the switch, so every message here must carry a result
			// string in obj.
			Result result = new Result((String) msg.obj);
			result.parseResult();
			switch (msg.what) {
			case RQF_PAY:
				if (result.getStatus().equals("success")) {
					alipay.showWaitDialog("", alipay.context);
					// A wallet success starts a fresh polling round. The wait dialog is shown
					// again because the token reply hid it.
					alipay.flag=0;
					alipay.validationPay();
					break;
				}
				// an unsuccessful payment shows its status like case 2
			case RQF_LOGIN:
				Toast.makeText(alipay.context, result.statusText, Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	}

	static class WaitOrReturnClick implements CMyDialog.ClickDialog {

		final Alipay alipay;

		WaitOrReturnClick(Alipay owner) {
			alipay = owner;
		}

		@Override
		public void clickLeft() {
			// Keep waiting: logs the event, shows the wait dialog and starts a new round of up to
			// four queries.
			GAMethod.gaEvent(alipay.context, "SDK_Alipay_Refresh_Order");
			alipay.flag=0;
			alipay.showWaitDialog("", alipay.context);
			alipay.validationPay();
		}

		@Override
		public void clickRight() {
			// Return to merchant: exits with code 200000 and the stored signature pair.
			alipay.onOkBtn();
		}
	}
}
