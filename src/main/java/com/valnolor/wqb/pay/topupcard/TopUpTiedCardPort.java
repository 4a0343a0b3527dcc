/*
 * Shows the order amount in the portrait layout's GoodsAmount view. The constructor does this at
 * once, so the activity's content view must be set first.
 */
package com.valnolor.wqb.pay.topupcard;

import com.valnolor.wqb.R;
import com.valnolor.wqb.customview.GoodsAmount;
import com.valnolor.wqb.model.OrderInfo;
import com.valnolor.wqb.model.PayMethodRes;

/**
 *  订单信息 竖屏外观控件
 */
public class TopUpTiedCardPort {


	private OrderInfo orderInfo;

	private GoodsAmount goodsAmount;
	private PayMethodRes.Body body;

	public TopUpTiedCardPort(TopUpTiedCardActivity context, OrderInfo orderInfo){
		this.orderInfo = orderInfo;
		this.orderShow(context, orderInfo);
	}
	
	/**
	 * @Title: orderShow 
	 * 展示当前订单信息
	 */
	public void orderShow(TopUpTiedCardActivity context,
			OrderInfo orderInfo) {
		// Only orderAmount is displayed, and orderInfo must not be null.
		goodsAmount = (GoodsAmount) context.findViewById(R.id.orderInfo);
		goodsAmount.setAmount(orderInfo.orderAmount);

	}
}
