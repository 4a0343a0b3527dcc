/*
 * Request starters for the credit-limit flow: one submits real-name data, the other reports a
 * finished raise-quota item. The second one's answer is parsed into this class, which carries the
 * updated RaiseQuota.
 */
package com.valnolor.wqb.creditpay.model;

import com.valnolor.wqb.comm.App;
import com.valnolor.wqb.comm.BaseRes;

import java.util.HashMap;

import unnamed.PayUrlProvider;
import unnamed.NetworkProxy;
import unnamed.MessageCallback;
import unnamed.PayFunction;

/**
 * 提额任务操作
 * 
 */

public class DoRaiseQuotaTask extends BaseRes {
	private static final long serialVersionUID = -2909168009011625883L;
	public CreditPayRes.RaiseQuota raiseQuota;

	public static void getCreditPayRealName(String trueName, String identification, MessageCallback callback) {

		NetworkProxy ws = new NetworkProxy(callback);
		HashMap<String, String> params = App.instance().getBaseHashMap();
		params.put("operationType", PayFunction.CREDIT_PAY_REAL_NAME.getCode());
		params.put("trueName", trueName);
		params.put("identification", identification);
		// The answer is parsed as a plain BaseRes, not as this class.
		ws.request(PayUrlProvider.getSafePayUrl(), PayFunction.CREDIT_PAY_REAL_NAME.getCode(), params, BaseRes.class);
	}

	/**
	 * 完成提额任务 itemId已完成任务的id
	 */
	public static void getDoRaiseQuotaTask(String itemId, MessageCallback callback) {

		NetworkProxy p = new NetworkProxy(callback);
		HashMap<String, String> params = App.instance().getBaseHashMap();
		params.put("operationType", PayFunction.DO_RAISE_QUOTA_TASK.getCode());
		// SuccessPageActivity sends "2" here once an install is reported.
		params.put("itemId", itemId);
		p.request(PayUrlProvider.getSafePayUrl(), PayFunction.DO_RAISE_QUOTA_TASK.getCode(), params,
				DoRaiseQuotaTask.class);
	}

}
