/*
 * Opens TopUpCardActivity from a payment entry call, copying the order and token out of the given
 * bundle into the new intent's extras.
 */
package com.valnolor.wqb.pay.topupcard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.valnolor.wqb.model.OrderInfo;

import unnamed.PayEntryRegistry;

public class TopUpCardEntry extends PayEntryRegistry {
	
	public static final String payTypeFlag = "payTypeFlag";
	
	@Override
	public void entry(Context context, Bundle bundle) {
		OrderInfo orderInfo = (OrderInfo) bundle.getSerializable("orderInfo");
		Intent intent = new Intent(context, TopUpCardActivity.class);
		intent.putExtra("orderInfo", orderInfo);
		intent.putExtra("token", bundle.getString("token"));
		// Per Android rules, a context that is not an activity needs FLAG_ACTIVITY_NEW_TASK for
		// this call, and none is set here.
		context.startActivity(intent);
	}
	
	private int payType = 1;

}
