/*
 * Opens JARActivity for a UnionPay payment, copying the order and token from the given bundle into
 * the intent extras that JARActivity reads on creation.
 */
package com.valnolor.wqb.pay.unionpay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.valnolor.wqb.model.OrderInfo;

import unnamed.PayEntryRegistry;

public class UnionPayEntry extends PayEntryRegistry {

	@Override
	public void entry(Context context, Bundle payInfo) {
		 OrderInfo orderInfo = (OrderInfo) payInfo.getSerializable("orderInfo");
	     String token = payInfo.getString("token");
		 
		 Intent intent = new Intent(context, JARActivity.class);
		 intent.putExtra("orderInfo", orderInfo);
		 intent.putExtra("token", token);
		 context.startActivity(intent);
	}

}
