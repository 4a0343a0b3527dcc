/*
 * Sets up the landscape payment screen: construction hands the display width to the left panel so
 * it can size itself and clears the right panel's background, and showOrderInfo moves the order
 * details into that left panel.
 */
package unnamed;

import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import com.valnolor.wqb.MainActivity;
import com.valnolor.wqb.R;
import com.valnolor.wqb.customview.LandCommLeft;
import com.valnolor.wqb.model.PayMethodRes.Body;

public class LandscapeLayoutHelper {

	private DisplayMetrics displayMetrics;

	public LandscapeLayoutHelper(MainActivity activity) {
		initLayout(activity);
	}

	private void initLayout(MainActivity activity) {
		LandCommLeft left = (LandCommLeft) activity.findViewById(R.id.left);
		RelativeLayout right = (RelativeLayout) activity.findViewById(R.id.right);
		
		displayMetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);
		left.changeSize(displayMetrics.widthPixels);
		right.setBackgroundColor(Color.TRANSPARENT);
	}

	public void showOrderInfo(MainActivity activity, Body orderInfo) {
		// The separate order info view is hidden because the left panel shows the business name,
		// amount and merchant name instead.
		activity.findViewById(R.id.orderInfo).setVisibility(View.GONE);
		LandCommLeft left = (LandCommLeft) activity.findViewById(R.id.left);
		left.setOrderInfo(orderInfo.businessName, orderInfo.orderAmount,
				orderInfo.merchantName);
	}
}
