/*
 * Builds a colored title bar in code with a back text button on the left and a title centered on
 * the bar. Clicking back does nothing itself and only forwards to a TitleBack callback that the
 * host sets with setBack; setButtonBackground blanks the button without removing it.
 */
package com.valnolor.wqb.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/***
 * 标题栏：左边返回按钮，中间标题。视图在代码里创建，标题取布局里的 android:text。
 */
public class CTitle extends RelativeLayout {

	private TextView backBtn;
	private TextView titleView;
	private TitleBack titleBack;

	public CTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	private void init(AttributeSet attrs) {
		Context context = getContext();
		float density = getResources().getDisplayMetrics().density;
		int pad = (int) (10 * density + 0.5f);
		setBackgroundColor(0xFF00A0E8);
		// 48 dp minimum height with the same rounding as pad; at density 3.0 that is 144.5,
		// truncated to 144.
		setMinimumHeight((int) (48 * density + 0.5f));

		backBtn = new TextView(context);
		backBtn.setText("返回");
		backBtn.setTextColor(Color.WHITE);
		backBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		backBtn.setGravity(Gravity.CENTER);
		backBtn.setPadding(pad, pad, pad, pad);
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 没有设置回调时点击不做任何事
				if (titleBack != null) {
					titleBack.back();
				}
			}
		});
		LayoutParams backParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		backParams.addRule(ALIGN_PARENT_LEFT);
		backParams.addRule(CENTER_VERTICAL);
		addView(backBtn, backParams);

		titleView = new TextView(context);
		titleView.setTextColor(Color.WHITE);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		// Index 0 refers to the only entry in the requested array; a missing attribute yields
		// null, which leaves the title empty.
		TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.text });
		titleView.setText(a.getText(0));
		a.recycle();
		LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// CENTER_IN_PARENT centers the title on the whole bar, independent of the back button's
		// width.
		titleParams.addRule(CENTER_IN_PARENT);
		addView(titleView, titleParams);
	}

	public void setBack(TitleBack titleBack) {
		this.titleBack = titleBack;
	}

	/**
	 * 结果页用：返回按钮去掉背景和文字，不再显示成返回按钮（位置保留，标题仍居中）
	 */
	public void setButtonBackground() {
		backBtn.setBackgroundColor(Color.TRANSPARENT);
		// Only text and background change, so the padding and click listener remain and the blank
		// area still calls back if TitleBack is set.
		backBtn.setText("");
	}

	/**
	 * 点击标题栏返回按钮时回调
	 */
	public interface TitleBack {
		void back();
	}
}
