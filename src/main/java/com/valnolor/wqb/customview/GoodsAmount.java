/*
 * Inflates the comm_goods_amount layout into this LinearLayout and keeps its num TextView. Callers
 * can then set the amount text and recolor the layout's content view at any time after
 * construction.
 */
package com.valnolor.wqb.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnolor.wqb.R;

/***
 * 商品数量，价格
 */
public class GoodsAmount extends LinearLayout {

	private TextView goodsAmount;

	public GoodsAmount(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		LayoutInflater inflater = (LayoutInflater) this.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.comm_goods_amount, this, true);
		// Looked up once after inflation; setAmount reuses it.
		goodsAmount = (TextView) findViewById(R.id.num);
	}

	public void setAmount(String amount) {
		// A null amount resolves to String.valueOf(Object) and shows the text "null".
		goodsAmount.setText(String.valueOf(amount));
	}

	public void setBg(int color) {
		findViewById(R.id.content).setBackgroundColor(color);
	}
}
