/*
 * Receives a pay-query result for QuikPayCheckPhoneActivity, closes its wait dialog first, and
 * then passes the result body to goToPayResult.
 */
package unnamed;

import com.valnolor.wqb.comm.QueryPayResult.PayResult;
import com.valnolor.wqb.quickpay.QuikPayCheckPhoneActivity;
import com.valnolor.wqb.quickpay.model.PayComm;

public class QuikPayCheckPhonePayResultListener implements PayResult{
	final QuikPayCheckPhoneActivity activity;

	public QuikPayCheckPhonePayResultListener(QuikPayCheckPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void payResult(PayComm.Body result) {
		activity. hideWaitDialog();
		QuikPayCheckPhoneActivity.goToPayResult(activity,result);
	}
	
}
