/*
 * Vertical list of pre-credit items. showAdvanceCredite inflates one row per item, colors the tail
 * of its name through spannier, and adds either a done image or an action button. Each button's
 * view id is set to the item's numeric id, so onClick forwards that id to the AdvanceCrediteClick
 * listener.
 */
package com.valnolor.wqb.customview;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnolor.wqb.R;
import com.valnolor.wqb.creditpay.model.CreditPayRes;

import java.util.ArrayList;

/**
 * 预授信自定义视图
 * 
 */

public class AdvanceCrediteView extends LinearLayout implements View.OnClickListener {

	private Context context;
	private AdvanceCrediteClick advanceCrediteClick;
	private int lastIndex;

	@Override
	public void onClick(View v) {
		if(advanceCrediteClick!= null){
			advanceCrediteClick.advanceCrediteClick(v.getId());
		}
	}

	public AdvanceCrediteView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public AdvanceCrediteView(Context context) {
		super(context);
	}

	public void setAdvanceCrediteClick(AdvanceCrediteClick advanceCrediteClick) {
		this.advanceCrediteClick = advanceCrediteClick;
	}

	public void showAdvanceCredite(Context context, ArrayList<CreditPayRes.AnfinishedItemList> list, int type, boolean isAll) {

		setOrientation(VERTICAL);

		// With isAll false, the new rows are appended after the existing ones.
		if (isAll)
			this.removeAllViews();
		this.context = context;
		lastIndex = list.size() - 1;
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		for (int i = 0; i < list.size(); i++) {
			View v = inflater.inflate(R.layout.advance_credite_item, null);
			TextView textView = (TextView) v.findViewById(R.id.advanceNote);
			textView.setText(spannier(list.get(i).itemName));
			// Type 1 rows show only the image and no button; any other type gets a clickable
			// button.
			if (type == 1) {
				v.findViewById(R.id.button).setVisibility(GONE);
				v.findViewById(R.id.imageView).setVisibility(View.VISIBLE);
			} else {
				Button button = (Button) v.findViewById(R.id.button);
				button.setText(list.get(i).operationName);
				// itemId must parse as an int, or NumberFormatException is thrown; the new id
				// replaces the layout id, so R.id.button no longer finds this button.
				button.setId(Integer.parseInt(list.get(i).itemId));
				button.setOnClickListener(this);
				
			}
			this.addView(v);
		}
	}

	/**
	 * 对文字设置颜色
	 */
	public SpannableStringBuilder spannier(String content) {
		content = content.trim();
		String string = "";
		if (content != null && !"".equals(content)) {
			for (int j = 0; j < content.length(); j++) {
				// 48 to 57 are the codes of '0' to '9'. Digits anywhere in the text count, so
				// "a1bc2" has two, and its last three characters "bc2" are colored.
				if (content.charAt(j) >= 48 && content.charAt(j) <= 57)
					string += content.charAt(j);
			}
		}

		SpannableStringBuilder builder = new SpannableStringBuilder(content);
		// 0xffff8800 is an opaque ARGB color.
		ForegroundColorSpan fore = new ForegroundColorSpan(0xffff8800);
		// Colors as many trailing characters as there are digits, plus one, at most the whole text.
		// For "abc12": 5 - 2 - 1 = 2, so "c12" is colored.
		builder.setSpan(fore, Math.max(0, content.length() - string.length() - 1), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		return builder;
	}

	public interface AdvanceCrediteClick {

		void advanceCrediteClick(int id);
	}
}
