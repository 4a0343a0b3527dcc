/*
 * Entry point for game card payment: takes the order and token from the given bundle and starts
 * GameCardActivity with them as extras under the same keys.
 */
package com.valnolor.wqb.pay.gamecard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.valnolor.wqb.model.OrderInfo;

import unnamed.PayEntryRegistry;

public class GameCardEntry extends PayEntryRegistry {
	@Override
	public void entry(Context context, Bundle b) {
		OrderInfo orderInfo = (OrderInfo)b.getSerializable("orderInfo");
		
		Intent intent = new Intent(context, GameCardActivity.class);
		intent.putExtra("orderInfo", orderInfo);
		intent.putExtra("token",b.getString("token"));
		context.startActivity(intent);
	}
}
