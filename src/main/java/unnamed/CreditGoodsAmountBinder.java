/*
 * Shows the order amount in the GoodsAmount view with id orderInfo, once at construction and again
 * on each bindOrderInfo call; the cast fails if that view is not a GoodsAmount.
 */
package unnamed;

import com.valnolor.wqb.R;
import com.valnolor.wqb.creditpay.FristUserCrediteActivity;
import com.valnolor.wqb.customview.GoodsAmount;
import com.valnolor.wqb.model.OrderInfo;

public class CreditGoodsAmountBinder {
	private OrderInfo orderInfo;
	
	private GoodsAmount goodsAmount;
	
	public CreditGoodsAmountBinder(FristUserCrediteActivity activity, OrderInfo orderInfo) {
		this.orderInfo = orderInfo;
		bindOrderInfo(activity, orderInfo);
	}
	
	public void bindOrderInfo(FristUserCrediteActivity activity, OrderInfo orderInfo) {
		goodsAmount = (GoodsAmount) activity.findViewById(R.id.orderInfo);
		goodsAmount.setAmount(orderInfo.orderAmount);
	}
}
