package unnamed;

import com.valnolor.wqb.comm.QueryPayResult.PayResult;
import com.valnolor.wqb.quickpay.SelectBankActivity;
import com.valnolor.wqb.quickpay.model.PayComm;

/**
 * Closes SelectBankActivity's wait dialog when a pay-query result arrives, then passes the body to
 * navigateToResult.
 */
public class SelectBankPayResultListener implements PayResult{
	final SelectBankActivity activity;

	public SelectBankPayResultListener(SelectBankActivity activity) {
		this.activity = activity;
	}

	@Override
	public void payResult(PayComm.Body result) {
		// The dialog is hidden before navigation, so it is not left open over the next screen.
		activity.hideWaitDialog();
		SelectBankActivity.navigateToResult(activity,result);
	}
	
}
