/*
 * Prepares the credit payment screen for the two-pane layout. Construction sizes the left panel to
 * the screen width, makes the right pane transparent and at once binds the order passed in.
 * Binding hides the orderInfo view and moves the business name, amount and merchant name into the
 * left panel.
 */
package unnamed;

import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import com.valnolor.wqb.R;
import com.valnolor.wqb.creditpay.FristUserCrediteActivity;
import com.valnolor.wqb.customview.LandCommLeft;
import com.valnolor.wqb.model.OrderInfo;

public class CreditPayLayout {
	private OrderInfo orderInfo;
	
	private DisplayMetrics metrics;
	
	public CreditPayLayout(FristUserCrediteActivity activity, OrderInfo orderInfo) {
		this.orderInfo = orderInfo;
		initLayout(activity);
	}
	
	private void initLayout(FristUserCrediteActivity activity) {
		LandCommLeft left = (LandCommLeft) activity.findViewById(R.id.left);
		RelativeLayout right = (RelativeLayout) activity.findViewById(R.id.right);
		
		metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

		left.changeSize(metrics.widthPixels);
		
		right.setBackgroundColor(Color.TRANSPARENT);
		
		// Uses the order saved by the constructor, which is assigned before initLayout runs.
		bindOrderInfo(activity, orderInfo);
	}
	
	public void bindOrderInfo(FristUserCrediteActivity activity, OrderInfo orderInfo) {
		activity.findViewById(R.id.orderInfo).setVisibility(View.GONE);
		LandCommLeft left = (LandCommLeft) activity.findViewById(R.id.left);
		left.setOrderInfo(orderInfo.businessName, orderInfo.orderAmount, orderInfo.merchantName);
	}
}
