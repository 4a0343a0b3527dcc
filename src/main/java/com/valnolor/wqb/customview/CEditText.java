/*
 * Builds a labeled single-line input entirely in code, with optional clear and right buttons in
 * the row and an error line below it. Attributes read once in init set text, hint, input type,
 * length limit, backgrounds and which buttons show. The inner field's focus listener swaps the row
 * background and then forwards to an optional FocusChange callback, which is how form validators
 * attach. Most public methods pass straight through to the inner EditText.
 */
package com.valnolor.wqb.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import unnamed.CustomViewAttrs;

/***
 * 带标签的输入框：左侧标签、输入框，下方是默认隐藏的错误提示。
 * 视图在代码里创建，属性取自 custom_*（见 unnamed.CustomViewAttrs）。
 */
public class CEditText extends LinearLayout {

	private TextView lableView;
	private EditText editText;
	private TextView errNoteView;
	private TextView rightBtn;
	private TextView clearBtn;
	private LinearLayout inputLayout;
	/**
	 * Notified after the background swap on every focus change of the inner field; null means no
	 * callback.
	 */
	private FocusChange focusChange;
	/**
	 * 普通背景和获得焦点时的背景，0 表示不设置
	 */
	private int nomalBg;
	private int selectBg;

	public CEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		// This is the only constructor, so creating the view from code also needs an AttributeSet
		// for init to read.
		init(attrs);
	}

	private void init(AttributeSet attrs) {
		setOrientation(VERTICAL);
		Context context = getContext();
		int pad = dip(10);

		inputLayout = new LinearLayout(context);
		inputLayout.setOrientation(HORIZONTAL);
		inputLayout.setGravity(Gravity.CENTER_VERTICAL);
		addView(inputLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		lableView = new TextView(context);
		lableView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		lableView.setTextColor(0xFF323232);
		lableView.setPadding(pad, 0, pad, 0);
		inputLayout.addView(lableView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		editText = new EditText(context);
		editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		editText.setSingleLine(true);
		// Width 0 with weight 1 gives the field all row space left after the label and the
		// buttons.
		inputLayout.addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

		clearBtn = new TextView(context);
		clearBtn.setText("×");
		clearBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		clearBtn.setPadding(pad, 0, pad, 0);
		// Stays hidden unless custom_clear is true; tapping it empties the field, which also runs
		// any added TextWatchers.
		clearBtn.setVisibility(GONE);
		clearBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				editText.setText("");
			}
		});
		inputLayout.addView(clearBtn, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		rightBtn = new TextView(context);
		rightBtn.setGravity(Gravity.CENTER);
		rightBtn.setPadding(pad, pad / 2, pad, pad / 2);
		rightBtn.setVisibility(GONE);
		inputLayout.addView(rightBtn, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		errNoteView = new TextView(context);
		errNoteView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		errNoteView.setTextColor(Color.RED);
		errNoteView.setPadding(pad, 0, pad, 0);
		errNoteView.setVisibility(GONE);
		addView(errNoteView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		// Attributes are read after every child view exists, because each value is applied
		// straight to one of them.
		TypedArray a = context.obtainStyledAttributes(attrs, CustomViewAttrs.custom);
		lableView.setText(a.getString(CustomViewAttrs.custom_lable));
		errNoteView.setText(a.getString(CustomViewAttrs.custom_errNote));
		editText.setHint(a.getString(CustomViewAttrs.custom_hit));
		// hasValue keeps the EditText's own default input type when the attribute is absent,
		// instead of forcing 0.
		if (a.hasValue(CustomViewAttrs.custom_input_typed)) {
			editText.setInputType(a.getInt(CustomViewAttrs.custom_input_typed, 0));
		}
		int length = a.getInt(CustomViewAttrs.custom_length, 0);
		// A length of 0 or less, including a missing attribute, leaves input unlimited; the new
		// filter array replaces any existing filters.
		if (length > 0) {
			editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(length) });
		}
		nomalBg = a.getResourceId(CustomViewAttrs.custom_nomal_bg, 0);
		selectBg = a.getResourceId(CustomViewAttrs.custom_select_bg, 0);
		String right = a.getString(CustomViewAttrs.custom_right_btn);
		if (right != null) {
			rightBtn.setText(right);
			rightBtn.setVisibility(VISIBLE);
		}
		int rightBg = a.getResourceId(CustomViewAttrs.custom_right_btn_bg, 0);
		if (rightBg != 0) {
			rightBtn.setBackgroundResource(rightBg);
		}
		if (a.getBoolean(CustomViewAttrs.custom_clear, false)) {
			clearBtn.setVisibility(VISIBLE);
		}
		// Every value is copied out before recycle, since the array must not be read afterwards.
		a.recycle();
		// Applies the unfocused background up front; otherwise the row would show none until the
		// first focus change.
		if (nomalBg != 0) {
			inputLayout.setBackgroundResource(nomalBg);
		}

		editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// 有焦点时用 select_bg，失去焦点换回 nomal_bg
				int bg = hasFocus ? selectBg : nomalBg;
				// A zero resource leaves the current background unchanged; for example, with only
				// select_bg set, the row keeps that background after focus is lost.
				if (bg != 0) {
					inputLayout.setBackgroundResource(bg);
				}
				if (focusChange != null) {
					focusChange.onFocusChange(v, hasFocus);
				}
			}
		});
	}

	private int dip(float value) {
		// Converts dp to pixels with rounding; 10 dp at density 1.5 gives 15.5, truncated to 15.
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * 输入的内容，不会返回 null
	 */
	public String getText() {
		return editText.getText().toString();
	}

	public void setText(String text) {
		editText.setText(text);
	}

	public void addWatcher(TextWatcher watcher) {
		// Watchers accumulate: each call adds one more rather than replacing the previous one.
		editText.addTextChangedListener(watcher);
	}

	public void setFocusChange(FocusChange focusChange) {
		this.focusChange = focusChange;
	}

	public void showErrNote() {
		errNoteView.setVisibility(VISIBLE);
	}

	public void hideErrNote() {
		errNoteView.setVisibility(GONE);
	}

	public void setHit(String hit) {
		editText.setHint(hit);
	}

	public void setMyInputType(int type) {
		editText.setInputType(type);
	}

	public void setLableW(String lable) {
		lableView.setText(lable);
	}

	public void setActionListener(OnEditorActionListener listener) {
		editText.setOnEditorActionListener(listener);
	}

	public int getSelectionStart() {
		return editText.getSelectionStart();
	}

	public void setSelection(int index) {
		editText.setSelection(index);
	}

	/**
	 * 焦点交给里面的输入框
	 */
	@Override
	public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
		return editText.requestFocus(direction, previouslyFocusedRect);
	}

	/**
	 * 输入框焦点变化时回调
	 */
	public interface FocusChange {
		void onFocusChange(View v, boolean hasFocus);
	}
}
