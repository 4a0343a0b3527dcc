package unnamed;

import com.valnolor.wqb.comm.QueryPayResult.PayResult;
import com.valnolor.wqb.quickpay.SetPwdActivity;
import com.valnolor.wqb.quickpay.model.PayComm;

/**
 * On a pay-query result, closes SetPwdActivity's wait dialog and then navigates to the result with
 * the returned body.
 */
public class SetPwdPayResultListener implements PayResult{
	final SetPwdActivity activity;

	public SetPwdPayResultListener(SetPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void payResult(PayComm.Body result) {
		activity.hideWaitDialog();
		SetPwdActivity.navigateToResult(activity,result);
	}
	
}
