/*
 * Base for screens that receive network replies through MessageCallback. callBack takes the
 * function id and a BaseRes from the message. A session-timeout code goes to a one-button dialog,
 * other what 0 replies go to the subclass's netFinishOk, and what 1 or any exception goes to a
 * generic error dialog. onCreate sets the orientation from App's type, registers the activity on
 * ActivityStack and calls portLandViewCtr to build the layout; onDestroy unregisters it. exit
 * hands a JSON result to the bottom activity and closes the whole stack.
 */
package com.valnolor.wqb.comm;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Message;

import com.valnolor.wqb.MainActivity;
import com.valnolor.wqb.R;
import com.valnolor.wqb.customview.CMyDialog;
import com.valnolor.wqb.customview.CMyDialog.ClickDialog;
import com.valnolor.wqb.customview.WaitDialog;
import com.valnolor.wqb.model.ResultRes;
import com.umeng.analytics.MobclickAgent;

import unnamed.ActivityStack;
import unnamed.LogHelper;
import unnamed.MessageCallback;
import unnamed.ObjectDumper;
import unnamed.Orientation;
import unnamed.ResultCode;

public abstract class BaseActivity extends Activity implements MessageCallback {

	/**
	 * Created lazily by showWaitDialog and reused afterwards.
	 */
	private WaitDialog dialog;

	/**
	 * what 0 means success and 1 means error; any other value is ignored. For what 0, a null res
	 * or head throws, and callBack treats that as a network error.
	 */
	private void dispatchRes(int what, String funcId, BaseRes res) {
		if (what == 0) {// 网络请求成功
			if(res.head.code == ResultCode.SESSION_TIMEOUT.getCode()) {
				sessionTimeout();
			}else {
				netFinishOk(funcId, res);
			}
		} else if (what == 1) {// 网络请求错误
			netErr(funcId);
		}
	}

	/**
	 * Session过期
	 */
    private void sessionTimeout(){
    	
    	// Any open wait dialog closes before the timeout notice appears.
    	hideWaitDialog();
    	CMyDialog dg = new CMyDialog(this);
		dg.setType(CMyDialog.ONE_DIALOG);
		dg.setBaseActivity(this);
		
		//设置监听
		dg.setClickDialog(new ClickDialog() {
			
			@Override
			public void clickRight() {
			}
			
			@Override
			public void clickLeft() {
				// Confirming the notice ends the flow, returning code 200004 with the pay-fail
				// message.
				ResultRes r = new ResultRes();
				r.head = new Head();
				r.head.code = 200004;
				r.head.msg = getString(R.string.pay_fail);
				exit(r);
			}
		});
		
		dg.setContent(getString(R.string.out_time_note));
		dg.setCanceledOnTouchOutside(false);
		dg.show();
      
    }
	
	@Override
	public void callBack(Message msg) {
		String funcId = msg.getData().getString("funcid");
		try {
			// A failed cast or a null result lands in the catch block and is reported like a
			// network error.
			BaseRes res = (BaseRes) msg.getData().getSerializable("json_result");
			dispatchRes(msg.what, funcId, res);
		} catch (Exception e) {
			LogHelper.logInfo(this.getClass().getName(), e.getMessage());
			netErr(funcId);
		}
	}

	/**
	 * 退出程序，返回结果给调起程序
	 */
	public void exit(ResultRes r) {
		// The bottom of the stack must be a MainActivity, otherwise the cast throws.
		MainActivity fa = (MainActivity) ActivityStack.getInstance().removeBottom();

		Intent i = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("result", ObjectDumper.toJson(r));
		i.putExtras(bundle);
		// The result is set on the bottom activity before finishAll, so the caller receives it
		// when that activity finishes.
		fa.setResult(RESULT_OK, i);

		// 关闭所有Activity
		ActivityStack.getInstance().finishAll();
		
		//保存channelCode
		if(r.head.code == 100000) {
			// Only a result code of 100000 triggers this.
			fa.saveChannelCode();
		}
		
		fa.finish();
	}

	/**
	 * 隐藏等待框
	 */
	public void hideWaitDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public void netErr(String funcId) {
		// The message is always the generic system error, whatever funcId is.
		hideWaitDialog();
		String msg = this.getString(R.string.system_err);
		showDialog(msg, null, CMyDialog.ONE_DIALOG);
	}

	public abstract void netFinishOk(String funcId, BaseRes res);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Orientation is requested before portLandViewCtr so the subclass builds its layout for
		// the chosen mode.
		if (App.instance().getType() == Orientation.LAND.getCode()) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		// Pushing here and removing in onDestroy keeps ActivityStack matched to live activities,
		// which exit relies on.
		ActivityStack.getInstance().push(BaseActivity.this);
		portLandViewCtr(App.instance().getType(), savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.getInstance().remove(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the onResume call to bound the analytics session.
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

	}

	public abstract void portLandViewCtr(int type, Bundle savedInstanceState);

	/**
	 * click may be null, as netErr passes; the returned dialog lets callers adjust it after show.
	 */
	public CMyDialog showDialog(String msg, ClickDialog click, int type) {
		final CMyDialog dialog = new CMyDialog(this);
		dialog.setType(type);
		dialog.setBaseActivity(this);
		dialog.setClickDialog(click);
		dialog.setContent(msg);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		return dialog;
	}

	/**
	 * 显示等待框
	 * 
	 * @param msg
	 */
	public void showWaitDialog(String msg) {
		// Avoids opening a window for an activity that is closing.
		if (this.isFinishing()) {
			return;
		}
		if (dialog == null) {
			dialog = new WaitDialog(this);
		}
		// An already visible dialog keeps its earlier message.
		if (!dialog.isShowing()) {
			dialog.setMsg(msg);
			dialog.show();
		}
	}
}
