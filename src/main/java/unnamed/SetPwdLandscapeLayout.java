/*
 * Sets up SetPwdActivity's landscape screen. The constructor gives the left LandCommLeft panel the
 * display width in pixels and makes the right ScrollView transparent. setOrderInfo hides
 * goodsAmount and writes the business name, amount and merchant name into the left panel. The
 * layout must contain left, right and goodsAmount with these view types.
 */
package unnamed;

import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ScrollView;

import com.valnolor.wqb.R;
import com.valnolor.wqb.customview.LandCommLeft;
import com.valnolor.wqb.model.OrderInfo;
import com.valnolor.wqb.quickpay.SetPwdActivity;

public class SetPwdLandscapeLayout {
	private DisplayMetrics metrics;

	public SetPwdLandscapeLayout(SetPwdActivity activity) {
		this.initLayout(activity);
	}

	/**
	 * description:手机横屏,初始化界面
	 */
	private void initLayout(SetPwdActivity activity) {
		LandCommLeft left = (LandCommLeft) activity.findViewById(R.id.left);
		ScrollView right = (ScrollView) activity.findViewById(R.id.right);
		metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// The panel receives the whole display width, measured once when this object is created.
		left.changeSize(metrics.widthPixels);
		right.setBackgroundColor(Color.TRANSPARENT);
	}

	/**
	 * description:横屏，设置订单信息
	 */
	public void setOrderInfo(SetPwdActivity activity, OrderInfo entity) {
		// Removing goodsAmount together with its space leaves the left panel as the only place the
		// amount appears.
		activity.findViewById(R.id.goodsAmount).setVisibility(View.GONE);
		LandCommLeft left = (LandCommLeft) activity.findViewById(R.id.left);
		left.setOrderInfo(entity.businessName, entity.orderAmount,
				entity.merchantName);
	}
}
