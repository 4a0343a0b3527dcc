/*
 * Check box built from an inflated layout whose ImageView shows one of two drawables. isChecked is
 * the only state, and the image follows it. A tap on the whole view or on the image toggles it and
 * then tells the OnCheckListener; setChecked changes it without telling the listener.
 */
package com.valnolor.wqb.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valnolor.wqb.R;

public class CCheckBox extends RelativeLayout {
	OnCheckListener checkListener;
	/**
	 * Starts false; init sets no image, so the layout's own background shows until the first
	 * toggle or setChecked.
	 */
	boolean isChecked;
	ImageView checkBtn;
	/**
	 * 是否被选中的图片
	 */
	int check_box_checked = R.drawable.check_box_checked;
	/**
	 * 未选中的图片
	 */
	int check_box = R.drawable.check_box;

	public CCheckBox(Context context) {

		super(context);
		this.init();
	}

	public CCheckBox(Context context, AttributeSet attrs, int defStyle) {

		super(context, attrs, defStyle);
		this.init();
	}

	public CCheckBox(Context context, AttributeSet attrs) {

		super(context, attrs);
		this.init();
	}

	private void init() {

		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.c_check_box, CCheckBox.this, true);
		this.checkBtn = (ImageView) this.findViewById(R.id.checkBtn);
		// Must follow the inflate and the lookup, because it attaches a listener to checkBtn.
		this.setClick();
	}

	private void setClick() {

		this.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {

				CCheckBox.this.isChecked = !CCheckBox.this.isChecked;
				if (CCheckBox.this.isChecked) {
					CCheckBox.this.checkBtn.setBackgroundResource(CCheckBox.this.check_box_checked);
				} else {
					CCheckBox.this.checkBtn.setBackgroundResource(CCheckBox.this.check_box);
				}
				if (CCheckBox.this.checkListener != null) {
					CCheckBox.this.checkListener.checkListener(CCheckBox.this.isChecked);
				}
			}
		});
		// The image has its own click listener, so it consumes taps on itself and the parent's
		// handler does not fire for them; each tap therefore toggles exactly once.
		this.checkBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {

				CCheckBox.this.isChecked = !CCheckBox.this.isChecked;
				if (CCheckBox.this.isChecked) {
					CCheckBox.this.checkBtn.setBackgroundResource(CCheckBox.this.check_box_checked);
				} else {
					CCheckBox.this.checkBtn.setBackgroundResource(CCheckBox.this.check_box);
				}
				if (CCheckBox.this.checkListener != null) {
					CCheckBox.this.checkListener.checkListener(CCheckBox.this.isChecked);
				}
			}
		});
	}

	public OnCheckListener getCheckListener() {

		return this.checkListener;
	}

	public int getCheck_box() {

		return this.check_box;
	}

	public int getCheck_box_checked() {

		return this.check_box_checked;
	}

	public boolean isChecked() {

		return this.isChecked;
	}

	public void setCheckListener(final OnCheckListener checkListener) {

		this.checkListener = checkListener;
	}

	public void setCheck_box(final int checkBox) {

		this.check_box = checkBox;
		// Applies the unchecked drawable right away, whatever the current state.
		this.checkBtn.setBackgroundResource(checkBox);
	}

	public void setCheck_box_checked(final int checkBoxChecked) {

		// Only stored; it shows on the next toggle to checked or on setChecked(true).
		this.check_box_checked = checkBoxChecked;
	}

	public void setChecked(final boolean isChecked) {

		// No listener call here, unlike a tap.
		this.isChecked = isChecked;
		if (this.isChecked) {
			this.checkBtn.setBackgroundResource(this.check_box_checked);
		} else {
			this.checkBtn.setBackgroundResource(this.check_box);
		}
	}

	public interface OnCheckListener {

		void checkListener(boolean isChecked);
	}
}
