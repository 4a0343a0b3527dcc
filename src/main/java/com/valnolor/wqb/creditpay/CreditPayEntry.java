/*
 * Records an analytics event and starts FristUserCrediteActivity with the order and free flag
 * taken from the caller's bundle.
 */
package com.valnolor.wqb.creditpay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.valnolor.wqb.model.OrderInfo;
import com.valnolor.wqb.umeng.GAMethod;

import unnamed.PayEntryRegistry;

/**
 * 挂靠点入口
 */
public class CreditPayEntry extends PayEntryRegistry {

    @Override
    public void entry(Context context, Bundle param) {
        GAMethod.gaEvent(context, "SDK_Credit payment");
        // Both values are copied under the same keys that FristUserCrediteActivity reads in
        // portLandViewCtr.
        OrderInfo orderInfo = (OrderInfo) param.getSerializable("orderInfo");
        String isFree = param.getString("isFree");
        Intent intent = new Intent(context, FristUserCrediteActivity.class);
        intent.putExtra("orderInfo", orderInfo);
        intent.putExtra("isFree", isFree);
        context.startActivity(intent);
    }

}
