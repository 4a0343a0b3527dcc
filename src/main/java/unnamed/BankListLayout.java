/*
 * Sets up the two-pane bank list screen. The constructor sizes the left order panel to the screen
 * width and clears the right pane's background. bindOrderInfo later hides the goods amount view
 * and shows the order's details in the left panel.
 */
package unnamed;

import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import com.valnolor.wqb.R;
import com.valnolor.wqb.customview.LandCommLeft;
import com.valnolor.wqb.model.OrderInfo;
import com.valnolor.wqb.quickpay.BindingCardBankListActivity;

public class BankListLayout {
	private DisplayMetrics metrics;
	
	public BankListLayout(BindingCardBankListActivity activity) {
		initLayout(activity);
	}
	
	private void initLayout(BindingCardBankListActivity activity) {
		LandCommLeft left = (LandCommLeft) activity.findViewById(R.id.left);
		RelativeLayout right = (RelativeLayout) activity.findViewById(R.id.right);
		
		metrics = new DisplayMetrics();
		// Fills metrics from the default display; only widthPixels is used, and it is passed to
		// the left panel's changeSize.
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

		left.changeSize(metrics.widthPixels);
		
		right.setBackgroundColor(Color.TRANSPARENT);
	}
	
	public void bindOrderInfo(BindingCardBankListActivity activity, OrderInfo orderInfo) {
		activity.findViewById(R.id.goodsAmount).setVisibility(View.GONE);
		LandCommLeft left = (LandCommLeft) activity.findViewById(R.id.left);
		left.setOrderInfo(orderInfo.businessName, orderInfo.orderAmount, orderInfo.merchantName);
	}
}
