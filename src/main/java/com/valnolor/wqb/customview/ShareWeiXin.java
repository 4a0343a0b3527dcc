/*
 * A themed dialog with two share buttons that forward taps to a ClickShareWinxin listener and then
 * close. When the app type is landscape, onCreate sets the width of the dialog's relativeLayout to
 * the display height less 40 dp. It reads the display through the Activity given by setActivity.
 */
package com.valnolor.wqb.customview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.valnolor.wqb.R;
import com.valnolor.wqb.comm.App;

import unnamed.Orientation;

/***
 * 分享对话框
 */
public class ShareWeiXin extends Dialog implements android.view.View.OnClickListener {

	private Context context;
	private ClickShareWinxin clickShareWinxin;
	private DisplayMetrics metrics;
	private Activity activity;

	public ShareWeiXin(Context context) {
		super(context, R.style.dialog);
		this.context = context;
	}

	public ShareWeiXin(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shareWeixin:
			// With no listener set, the tap is ignored and the dialog stays open.
			if (clickShareWinxin != null) {
				clickShareWinxin.clickWeixin();
				dismiss();
			}
			break;
		case R.id.shareFriend:
			if (clickShareWinxin != null) {
				clickShareWinxin.clickFriend();
				dismiss();
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_wein_xin);
		findViewById(R.id.shareWeixin).setOnClickListener(this);
		findViewById(R.id.shareFriend).setOnClickListener(this);

		// In this branch, setActivity must have been called before the dialog is created, because
		// its window manager supplies the display metrics.
		if (App.instance().getType() == Orientation.LAND.getCode()) {
			RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout);
			ViewGroup.LayoutParams layoutParams = relativeLayout.getLayoutParams();

			metrics = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

			// The width comes from heightPixels: a 720-pixel height at density 2 gives 720 − 80 =
			// 640 pixels.
			layoutParams.width = metrics.heightPixels - App.instance().dip2px(40.0F);
			relativeLayout.setLayoutParams(layoutParams);
		}
	}

	public void setClickShareWinxin(ClickShareWinxin clickShareWinxin) {
		this.clickShareWinxin = clickShareWinxin;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	/**
	 * clickWeixin answers the shareWeixin button, and clickFriend answers the shareFriend button.
	 */
	public interface ClickShareWinxin {
		void clickWeixin();
		void clickFriend();
	}
}
