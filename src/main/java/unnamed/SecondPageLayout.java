/*
 * Lays out the second card-binding screen. The constructor sizes the left order panel to the
 * screen width in pixels and makes the scrolling right pane transparent. bindOrderInfo hides the
 * goods amount view and shows the business name, amount and merchant name in the left panel.
 */
package unnamed;

import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ScrollView;

import com.valnolor.wqb.R;
import com.valnolor.wqb.customview.LandCommLeft;
import com.valnolor.wqb.model.OrderInfo;
import com.valnolor.wqb.quickpay.BindingCardSecondActivity;

public class SecondPageLayout {
	private DisplayMetrics metrics;

	public SecondPageLayout(BindingCardSecondActivity activity) {
		initLayout(activity);
	}
	
	private void initLayout(BindingCardSecondActivity activity) {
		LandCommLeft left = (LandCommLeft) activity.findViewById(R.id.left);
		// The cast requires the right view in this screen's layout to be a ScrollView.
		ScrollView right = (ScrollView) activity.findViewById(R.id.right);
		
		metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

		left.changeSize(metrics.widthPixels);
		
		right.setBackgroundColor(Color.TRANSPARENT);
	}
	
	public void bindOrderInfo(BindingCardSecondActivity activity, OrderInfo orderInfo) {
		activity.findViewById(R.id.goodsAmount).setVisibility(View.GONE);
		LandCommLeft left = (LandCommLeft) activity.findViewById(R.id.left);
		left.setOrderInfo(orderInfo.businessName, orderInfo.orderAmount, orderInfo.merchantName);
	}
}
