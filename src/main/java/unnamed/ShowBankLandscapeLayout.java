/*
 * Sets up ShowBankActivity's landscape screen. The constructor gives the left LandCommLeft panel
 * the display width in pixels and makes the right area transparent. setOrderInfo hides goodsAmount
 * and moves the business name, amount and merchant name into the left panel. Unlike the other
 * screens, R.id.right here must be a RelativeLayout, or the cast fails.
 */
package unnamed;

import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import com.valnolor.wqb.R;
import com.valnolor.wqb.customview.LandCommLeft;
import com.valnolor.wqb.model.OrderInfo;
import com.valnolor.wqb.quickpay.ShowBankActivity;

public class ShowBankLandscapeLayout {
	private DisplayMetrics metrics;

	public ShowBankLandscapeLayout(ShowBankActivity activity) {
		this.initLayout(activity);
	}

	/**
	 * description:手机横屏,初始化界面
	 */
	private void initLayout(ShowBankActivity activity) {
		LandCommLeft left = (LandCommLeft) activity.findViewById(R.id.left);
		// This cast matches only a layout whose right view is a RelativeLayout; the other screens
		// expect a ScrollView.
		RelativeLayout right = (RelativeLayout) activity.findViewById(R.id.right);
		metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		left.changeSize(metrics.widthPixels);
		right.setBackgroundColor(Color.TRANSPARENT);
	}

	/**
	 * description:横屏，设置订单信息
	 */
	public void setOrderInfo(ShowBankActivity activity, OrderInfo entity) {
		// goodsAmount is removed along with its space because the left panel shows the amount.
		activity.findViewById(R.id.goodsAmount).setVisibility(View.GONE);
		LandCommLeft left = (LandCommLeft) activity.findViewById(R.id.left);
		left.setOrderInfo(entity.businessName, entity.orderAmount,
				entity.merchantName);
	}
}
