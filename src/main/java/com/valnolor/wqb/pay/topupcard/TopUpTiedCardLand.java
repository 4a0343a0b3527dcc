/*
 * Adapts the landscape layout of TopUpTiedCardActivity. It sizes the left panel from the screen
 * width, makes the right panel transparent, and moves the order details into the left panel. All
 * work happens in the constructor, so the activity's content view must already be set.
 */
package com.valnolor.wqb.pay.topupcard;

import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import com.valnolor.wqb.R;
import com.valnolor.wqb.customview.LandCommLeft;
import com.valnolor.wqb.model.OrderInfo;

public class TopUpTiedCardLand {

    private DisplayMetrics metrics;
    private OrderInfo orderInfo;

    public TopUpTiedCardLand(TopUpTiedCardActivity context,
                             OrderInfo orderInfo) {
        this.orderInfo = orderInfo;
        initSize(context);
    }

    private void initSize(TopUpTiedCardActivity context) {

        LandCommLeft left = (LandCommLeft) context.findViewById(R.id.left);
        RelativeLayout right = (RelativeLayout) context.findViewById(R.id.right);

        // Filled from the default display. Its widthPixels is what the left panel sizes itself
        // from.
        metrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay()
                .getMetrics(metrics);

        left.changeSize(metrics.widthPixels);
        right.setBackgroundColor(Color.TRANSPARENT);

        orderShow(context, orderInfo);

    }


    public void orderShow(TopUpTiedCardActivity context,
                          OrderInfo orderInfo) {

        // The separate order view is hidden because the left panel shows the business name, amount
        // and merchant instead.
        View v = context.findViewById(R.id.orderInfo);
        v.setVisibility(View.GONE);
        LandCommLeft l = (LandCommLeft) context.findViewById(R.id.left);
        l.setOrderInfo(orderInfo.businessName,
                orderInfo.orderAmount,orderInfo.merchantName);

    }

}
