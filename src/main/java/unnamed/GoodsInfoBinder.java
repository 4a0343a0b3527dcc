/*
 * Writes an order's business name and amount into the goods views of the main activity.
 */
package unnamed;

import android.graphics.Color;
import android.widget.TextView;

import com.valnolor.wqb.MainActivity;
import com.valnolor.wqb.R;
import com.valnolor.wqb.customview.GoodsAmount;
import com.valnolor.wqb.model.PayMethodRes.Body;

public class GoodsInfoBinder {

	/**
	 * The activity argument is not kept; showGoodsInfo takes it again and looks the views up on
	 * each call.
	 */
	public GoodsInfoBinder(MainActivity activity) {
	}
	
	public void showGoodsInfo(MainActivity activity, Body orderInfo) {
		TextView goodsNameView = (TextView) activity
				.findViewById(R.id.goodsName);
		goodsNameView.setText(orderInfo.businessName);
		GoodsAmount goodsAmountView = (GoodsAmount) activity
				.findViewById(R.id.amount);
		goodsAmountView.setAmount(orderInfo.orderAmount);
		goodsAmountView.setBg(Color.TRANSPARENT);
	}
}
