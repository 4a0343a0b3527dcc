/*
 * A dialog showing an image that runs the wait_rotate animation. onCreate loads the layout and the
 * animation, show attaches the animation, and dismiss clears it so the next show starts it again.
 */
package com.valnolor.wqb.customview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.valnolor.wqb.R;

public class WaitDialog extends Dialog {

	private Animation animation;
	private ImageView circleImg;
	/**
	 * Kept so onCreate can load the animation with it.
	 */
	private Context context;

	public WaitDialog(Context context) {
		super(context, R.style.wait_dialog);
		this.context = context;
	}

	public WaitDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	public void setMsg(String msg) {
	}

	/**
	 * 显示dialog的方法
	 * 
	 */
	@Override
	public void show() {
		// On first show, Dialog.show runs onCreate, so circleImg and animation exist before
		// showAnimation uses them.
		super.show();
		showAnimation();
	}

	/**
	 * 显示动画
	 */
	private void showAnimation() {
		circleImg.setAnimation(animation);
	}

	@Override
	public void dismiss() {
		super.dismiss();
		circleImg.clearAnimation();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置窗口的内容页面
		setContentView(R.layout.wait_dialog);
		circleImg = (ImageView) findViewById(R.id.circleImg);
		animation = AnimationUtils.loadAnimation(context, R.anim.wait_rotate);
		circleImg.setAnimation(animation);

	}
}
