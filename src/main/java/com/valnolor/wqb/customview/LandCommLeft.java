/*
 * Inflates the com_left layout and fills its three TextViews with a goods name, a styled amount
 * and a merchant name. The amount is turned into a SpannableString whose digits are colored and
 * whose appended unit is recolored and shrunk. changeSize scales this view's width from a given
 * total width.
 */
package com.valnolor.wqb.customview;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.wqb.R;

public class LandCommLeft extends RelativeLayout {

	public LandCommLeft(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		LayoutInflater inflater = (LayoutInflater) this.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.com_left, this, true);
	}
	
	/***
	 * 修改金额颜色和大小
	 */
	private SpannableString moneyModify(String amount) {
		// Spans are indexed from amount.length(), so amount must be non-null. For "12.50" the
		// orange span covers 0–5 and the unit character sits at 5–6.
		SpannableString sp= new SpannableString(amount+"元");
		sp.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.yellow_ff8800)), 0, 
				amount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sp.setSpan(new ForegroundColorSpan(0xFF323232), amount.length(), amount.length()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Only the unit gets size 10, with dip true, so it scales with screen density.
		sp.setSpan(new AbsoluteSizeSpan(10,true), amount.length(), amount.length()+1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		return sp;
	}

	public void changeSize(int width){
		// Takes 320/800 of the given width, so 1280 gives 512. The multiply comes first, so
		// integer division doesn't truncate the ratio to zero.
		int w=width*320/800;
		// Layout params must already be present, as when the view sits in a parent.
		ViewGroup.LayoutParams params = this.getLayoutParams();
		params.width = w;
		setLayoutParams(params);
	}
	
	public void setOrderInfo(String goods, String amount, String merName) {
		((TextView) findViewById(R.id.coomLeftGoods)).setText(goods);
		((TextView) findViewById(R.id.coomLeftAmount)).setText(moneyModify(amount));
		((TextView) findViewById(R.id.coomLeftMerName)).setText(merName);
	}
}
