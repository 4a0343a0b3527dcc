/*
 * Polls the server for a payment's order status and reports the outcome to the screen that started
 * the poll. startQuery sets the attempt limit and calls query, which posts a status-check request
 * with the base parameters and token; each reply arrives in callBack. A reply that is not a
 * success, is still processing or fails to parse schedules another query with a growing delay
 * until count reaches time. At that point a wait-or-back dialog appears, or, after six startQuery
 * calls, a dialog offering a support call. A finished reply goes to the PayResult listener.
 */
package com.valnolor.wqb.comm;

import android.os.Handler;
import android.os.Message;

import com.valnolor.wqb.R;
import com.valnolor.wqb.customview.CMyDialog;
import com.valnolor.wqb.customview.CMyDialog.ClickDialog;
import com.valnolor.wqb.model.ResultRes;
import com.valnolor.wqb.quickpay.model.PayComm;

import java.util.HashMap;

import unnamed.MessageCallback;
import unnamed.NetworkProxy;
import unnamed.PayFunction;
import unnamed.PayUrlProvider;
import unnamed.PhoneUtil;
import unnamed.ResultCode;

public class QueryPayResult implements MessageCallback{

	private PayResult pResult;
	private String token;
	/**
	 * Attempt limit set by startQuery; polling stops once count reaches it.
	 */
	private int time;
	
	private String note;
	
	/**
	 * Counts startQuery calls; from 6 on, the support dialog replaces the wait dialog.
	 */
	private int queryNum ;

	/**
	 * Any message runs query again.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			query();
		};
	};

	/**
	 * Counts failed replies across all rounds; startQuery does not reset it.
	 */
	private int count = 0 ;

	BaseActivity activity ;

	public QueryPayResult(String token, BaseActivity activity){
		this.token = token;
		this.activity = activity;
	}

	/**
	 * 支付结果查询
	 */
	final void query(){

		NetworkProxy np = new NetworkProxy(this);
		HashMap<String, String> map = App.instance().getBaseHashMap();
		map.put("operationType", PayFunction.CHECK_ORDER_STATUS.getCode());		
		// The token is sent only when non-empty.
		if(token != null && !"".equals(token)) {
			map.put("token",token);	
		}
		// NetworkProxy is given this object as its MessageCallback, so the reply comes back
		// through callBack.
		np.request(PayUrlProvider.getSafePayUrl(),
				PayFunction.CHECK_ORDER_STATUS.getCode(), map, PayComm.class);
	}
	
	private void queryLastNote() {
		
		activity.hideWaitDialog();
		CMyDialog dialog = new CMyDialog(activity);
		dialog.setIsNotMiss(!PhoneUtil.isSimReady(activity));
		dialog.setType(CMyDialog.TWO_DIALOG);
		dialog.setBaseActivity(activity);
		dialog.setContent(activity.getString(R.string.query_last_note));
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();

		// 显示标题
		dialog.showTitle();

		// 设置按钮
		dialog.setRight(activity.getString(R.string.back_btn));
		dialog.setLeft(activity.getString(R.string.call_service));

		dialog.setClickDialog(new ClickDialog() {

			@Override
			public void clickRight() {
				ResultRes r = new ResultRes();
				r.head = new Head();
				// Back ends the flow with code 200000.
				r.head.code = 200000;

				activity.exit(r);
			}

			@Override
			public void clickLeft() {

				// Dials only when a SIM is ready; otherwise a toast is shown.
				if (PhoneUtil.isSimReady(activity)) {
					PhoneUtil.dial("4000000000", activity);
				} else {
					PhoneUtil.showDialFailedToast(activity);
				}

			}
		});
		dialog.show();
	
	}

	private void queryNote() {
		
		activity.hideWaitDialog();
		CMyDialog dialog = new CMyDialog(activity);
		dialog.setType(CMyDialog.TWO_DIALOG);
		dialog.setBaseActivity(activity);
		dialog.setContent(activity.getString(R.string.affirm_pay_note));
		// A note given through setNote replaces the default text.
		if(note != null) {
			dialog.setContent(note);
		}
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();

		// 显示标题
		dialog.showTitle();

		// 设置按钮
		dialog.setRight(activity.getString(R.string.back_btn));
		dialog.setLeft(activity.getString(R.string.wait_btn));

		dialog.setClickDialog(new ClickDialog() {

			@Override
			public void clickRight() {

				ResultRes r = new ResultRes();
				r.head = new Head();
				r.head.code = 200000;
				activity.exit(r);
			}

			@Override
			public void clickLeft() {
				// Waiting starts another round with a limit of one and moves queryNum one step
				// closer to the support dialog.
				activity.showWaitDialog("");
				startQuery(1);
			}
		});
		dialog.show();
	}

	@Override
	public void callBack(Message msg) {

		try {

			PayComm result = (PayComm) msg.getData().getSerializable(
					"json_result");

			// Retries when the code is not SUCCESS or isProcessing is anything but "0"; a null
			// body or payResult throws and reaches the catch block, which retries the same way.
			if (result.head.code != ResultCode.SUCCESS.getCode()
					|| !"0".equals(result.body.payResult.isProcessing)) {// 查询未成功
				count++;
				if (count < time) {

					// The delay grows by one second per failure. For example, with time 3 the
					// first failure waits 1 s, the second 2 s, and the third shows a dialog.
					handler.sendEmptyMessageDelayed(0, count * 1000);
				} else {
					activity.hideWaitDialog();

					// Six or more rounds switch to the support-call dialog.
					if(queryNum >= 6) {
						queryLastNote();
					}else {
						queryNote();
					}

				}
				return;
			}

			if (pResult != null) {
				// Without a listener the finished result is dropped.
				pResult.payResult(result.body);
			}

		} catch (Exception e) {
			
			count++;
			if (count < time) {
				handler.sendEmptyMessageDelayed(0, count * 1000);
			} else {
				activity.hideWaitDialog();
				if(queryNum >= 6) {
					queryLastNote();
				}else {
					queryNote();
				}
			}
		}

	}
	
	public void setNote(String note) {
		this.note = note;
	}

	public interface PayResult {

		void payResult(PayComm.Body body);
	}

	public void setpResult(PayResult pResult) {
		this.pResult = pResult;
	}

	public void startQuery(int time) {
		this.time = time;
		queryNum++;
		query();
	}

}
