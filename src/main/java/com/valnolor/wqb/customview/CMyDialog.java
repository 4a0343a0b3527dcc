/*
 * Dialog with a content text and either one button or a left/right pair. Setters store text in
 * fields; onCreate inflates the layout, picks the button set from type, and calls showValue to
 * apply the stored values. Most setters also push the value straight to a view that already
 * exists. Button taps report to ClickDialog and then dismiss, except that isNotMiss keeps the
 * dialog open after the left button. In landscape the width is set from the display of the
 * activity given to setBaseActivity.
 */
package com.valnolor.wqb.customview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.wqb.R;
import com.valnolor.wqb.comm.App;

import unnamed.Orientation;

public class CMyDialog extends Dialog implements View.OnClickListener {

	private Context context;
	public TextView contentView;
	private ClickDialog clickDialog;
	/**
	 * Read only in onCreate, so setType must be called before show; the default 0 equals
	 * TWO_DIALOG.
	 */
	private int type;
	public static final int ONE_DIALOG = 1;
	public static final int TWO_DIALOG = 0;
	private String content;
	private SpannableStringBuilder builder;
	private Spanned htmlContent = null;
	private TextView leftView;
	private TextView rightView;
	private TextView oneView;
	private String left;
	private String right;
	private String oneValue;
	private boolean isNotMiss = false;
	private String oneViewTxt ;
	private String noteText;
	private TextView  noteTextView;
	public CMyDialog(final Context context) {
		super(context, R.style.dialog);

		this.context = context;
	}

	/**
	 * The int goes to Dialog as its theme, not into the type field.
	 */
	public CMyDialog(final Context context, final int type) {
		super(context, type);

		this.context = context;
	}

	private void showValue() {

		// Precedence is plain content, then htmlContent, then builder further down, so the last
		// non-null one wins.
		if (this.content != null) {
			this.contentView.setText(this.content);
		}
		if (this.htmlContent != null) {
			this.contentView.setText(this.htmlContent);
		}
		// Content shorter than 8 characters is centered; a 5-character message is centered, while
		// one of 8 or more keeps the layout's gravity.
		if (this.content != null && this.content.length() < 8) {
			this.contentView.setGravity(Gravity.CENTER);
		}
		// The views are looked up here, so setters called before onCreate only stored their
		// values.
		this.noteTextView = (TextView) this.findViewById(R.id.noteText);
		this.oneView = (TextView) this.findViewById(R.id.oneView);
		this.leftView = (TextView) this.findViewById(R.id.leftView);
		this.rightView = (TextView) this.findViewById(R.id.rightView);
		this.findViewById(R.id.one_click).setOnClickListener(this);
		this.findViewById(R.id.left_alert).setOnClickListener(this);
		this.findViewById(R.id.right_alert).setOnClickListener(this);
		if(this.oneViewTxt != null && !"".equals(this.oneViewTxt)){
			this.oneView.setText(this.getOneViewTxt());
		}
		if (this.left != null && !"".equals(this.left)) {
			this.leftView.setText(this.left);
		}
		if (this.right != null && !"".equals(this.right)) {
			this.rightView.setText(this.right);
		}
		// Runs after oneViewTxt, so oneValue wins when both are set.
		if (this.oneValue != null && !"".equals(this.oneValue)) {
			this.oneView.setText(this.oneValue);
		}
		if (this.builder != null && !"".equals(this.builder)) {
			this.contentView.setText(this.builder);
		}
		if (this.noteText != null && !"".equals(this.noteText)) {
			this.noteTextView.setText(this.noteText);
		}
	}


	public String getOneViewTxt() {
		return this.oneViewTxt;
	}

	@Override
	public void onClick(final View v) {

		switch (v.getId()) {
			
			case R.id.left_alert:
				if (this.clickDialog != null) {
					this.clickDialog.clickLeft();
				}
				// isNotMiss only affects the left button; the right and the single button always
				// dismiss.
				if (!this.isNotMiss) {
					this.dismiss();
				}
				break;
			case R.id.right_alert:
				if (this.clickDialog != null) {
					this.clickDialog.clickRight();
				}
				this.dismiss();
				break;
			case R.id.one_click:
				if (this.clickDialog != null) {
					// The single button reports through clickLeft.
					this.clickDialog.clickLeft();
				}
				this.dismiss();
				break;
		}

	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.c_my_dialog);

		this.contentView = (TextView) this.findViewById(R.id.contentView);

		// Any type other than ONE_DIALOG keeps the two-button layout.
		if (this.type == CMyDialog.ONE_DIALOG) {
			this.findViewById(R.id.two_click).setVisibility(View.GONE);
			this.findViewById(R.id.one_click).setVisibility(View.VISIBLE);
		}

		this.showValue();
		
		if(App.instance().getType() == Orientation.LAND.getCode()){
			RelativeLayout layout  = (RelativeLayout) findViewById(R.id.relativeLayout);
			ViewGroup.LayoutParams layoutParam = layout.getLayoutParams();
			metrics = new DisplayMetrics();
			// In landscape mode, activity must have been set through setBaseActivity before show,
			// or this line throws.
			this.activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
			// In landscape, heightPixels is the shorter side, so the dialog is as wide as that
			// side less 40dp; for example, 1080 pixels with dip2px(40) giving 120 yields 960.
			layoutParam.width = metrics.heightPixels - App.instance().dip2px(40.0F);
			layout.setLayoutParams(layoutParam);
		}
	}

	public void setBaseActivity(Activity activity){
		this.activity = activity;
			
		}
	private Activity activity;
	private DisplayMetrics metrics;
	
	public void setClickDialog(final ClickDialog clickDialog) {

		this.clickDialog = clickDialog;

	}

	public void setContent(final SpannableStringBuilder content) {

		this.builder = content;
		// Unlike the String overload, this one also updates a view that already exists.
		if (content != null && !"".equals(content) && this.contentView != null) {

			this.contentView.setText(content);
		}
	}

	public void setContent(final String content) {

		// Only stored; it takes effect in showValue, so it must be set before show.
		this.content = content;
	}

	public void setIsNotMiss(final boolean isNotMiss) {

		this.isNotMiss = isNotMiss;
	}

	public void setLeft(final String left) {

		this.left = left;
		if (left != null && !"".equals(left) &&this.leftView != null) {

			this.leftView.setText(left);
		}
	}

	public void setNoteText(final String noteText) {
		this.noteText = noteText;
		if (noteText != null && !"".equals(noteText) && this.noteTextView != null) {
			this.noteTextView.setText(noteText);
		}
	}

	public void setOneValue(final String oneValue) {

		this.oneValue = oneValue;
		if (oneValue != null && !"".equals(oneValue) && this.oneView != null) {
			this.oneView.setText(oneValue);
		}
	}

	public void setOneViewTxt(final String oneViewTxt) {
  this.oneViewTxt = oneViewTxt;
	}

	public void setRight(final String right) {

		this.right = right;
		if (right != null && !"".equals(right) && this.rightView != null) {
			this.rightView.setText(right);
		}
	}

	public void setHtmlContent(final StringBuilder html) {

		// html must be non-null; the parsed text is applied only in showValue.
		this.htmlContent = Html.fromHtml(html.toString());
	}

	/**
	 * @param type
	 *            the type to set
	 */
	public void setType(final int type) {

		this.type = type;
	}

	public void setisCancelable(final boolean flag) {

		this.setCancelable(flag);
	}

	public void showTitle() {
		// Only works once onCreate has set the layout; before that the title view does not exist.
		this.findViewById(R.id.title).setVisibility(View.VISIBLE);
	}

	public interface ClickDialog {

		void clickLeft();

		void clickRight();

	}
}
