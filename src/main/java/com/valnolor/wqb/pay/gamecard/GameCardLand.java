/*
 * Adjusts the landscape game-card layout. It sizes the left pane from the screen width in pixels
 * and makes the right pane's background transparent. It then hides the GoodsAmount header and
 * shows the order's business name, amount and merchant name in the left pane. All of this runs in
 * the constructor, so the object must be created after the activity's content view is set.
 */
package com.valnolor.wqb.pay.gamecard;

import android.app.Activity;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

import com.valnolor.wqb.R;
import com.valnolor.wqb.customview.LandCommLeft;
import com.valnolor.wqb.model.OrderInfo;

public class GameCardLand {
	private DisplayMetrics metrics;
	private OrderInfo body;

	public GameCardLand(Activity activity, OrderInfo body) {
		this.body = body;
		initSize(activity);
	}

	private void initSize(Activity activity) {
		LandCommLeft left = ((LandCommLeft) activity.findViewById(R.id.left));
		LinearLayout right = ((LinearLayout) activity.findViewById(R.id.right));

		metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		left.changeSize(metrics.widthPixels);
		right.setBackgroundColor(Color.TRANSPARENT);
		orderShow(activity, body);
	}
	public void orderShow(Activity activity,OrderInfo body){
		activity.findViewById(R.id.orderInfo).setVisibility(View.GONE);
		LandCommLeft left = ((LandCommLeft) activity.findViewById(R.id.left));
		left.setOrderInfo(body.businessName, body.orderAmount,
				body.merchantName);
	}
	
}
