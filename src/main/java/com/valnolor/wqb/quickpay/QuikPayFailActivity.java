/*
 * Shows the payment failure screen, with the reason taken from the PayComm body passed in the
 * intent. It swallows the back key and offers two ways on. onSelectPayMethod finishes every
 * activity except the root through ActivityStack. onTryAgain asks the server whether the member
 * has a bound card. That reply stores the member info in App and opens SelectBankActivity when a
 * card is bound, or BindingCardFristActivity otherwise, passing the intent's order along. The
 * layout holds reason rows for both orientations, and portLandViewCtr hides the one that is not
 * used.
 */
package com.valnolor.wqb.quickpay;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.valnolor.wqb.R;
import com.valnolor.wqb.comm.App;
import com.valnolor.wqb.comm.BaseActivity;
import com.valnolor.wqb.comm.BaseRes;
import com.valnolor.wqb.customview.CMyDialog;
import com.valnolor.wqb.customview.CTitle;
import com.valnolor.wqb.quickpay.model.CheckMemberBindedCard;
import com.valnolor.wqb.quickpay.model.MemberMobileLoginRes;
import com.valnolor.wqb.quickpay.model.PayComm;
import com.valnolor.wqb.umeng.GAMethod;

import unnamed.ActivityStack;
import unnamed.Orientation;
import unnamed.PayFunction;
import unnamed.ResultCode;

public class QuikPayFailActivity extends BaseActivity {

	
	private CTitle titleBar;
	private PayComm.Body payComm;

	private void initViews() {
		titleBar = (CTitle) findViewById(R.id.titleL);
		titleBar.setButtonBackground();
		// The "payComm" extra must be present; initViews dereferences it at once.
		payComm = (PayComm.Body) getIntent().getSerializableExtra("payComm");
		// A non-empty failReason replaces the generic reasons: it is shown in reason1, the label
		// changes, and the second reason rows are hidden. A null failReason keeps the generic
		// reasons too.
		if (payComm.payResult.failReason != null && !"".equals(payComm.payResult.failReason)) {
			((TextView) findViewById(R.id.reason1))
					.setText(payComm.payResult.failReason);
			((TextView) findViewById(R.id.failReasonLable))
					.setText(getString(R.string.pay_fail_reason_known));
			findViewById(R.id.reason2).setVisibility(View.GONE);
			findViewById(R.id.reasonRight2).setVisibility(View.GONE);
		}
	}

	@Override
	public void netFinishOk(String apiName, BaseRes res) {
		hideWaitDialog();
		if (PayFunction.CHECK_MEMBER_BINDED_CARD.getCode().equals(apiName)) {
			MemberMobileLoginRes loginRes = (MemberMobileLoginRes) res;
			if (loginRes.head.code == ResultCode.SUCCESS.getCode()) {
				// memberInfo is stored before branching, and the bind-card branch reads certified
				// and trueName back from it.
				App.instance().memberInfo = loginRes.body;
				if ("1".equals(loginRes.body.cardBinded)) {
					Intent intent = new Intent(
							QuikPayFailActivity.this,
							SelectBankActivity.class);
					// With CLEAR_TOP, an existing SelectBankActivity in the task is brought
					// forward and the activities above it, this one included, are closed.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// The order is read straight from this activity's intent, because no field
					// keeps it.
					intent.putExtra("orderInfo", getIntent().getSerializableExtra("orderInfo"));
					startActivity(intent);
				} else {
					Intent i = new Intent(QuikPayFailActivity.this,
							BindingCardFristActivity.class);
					i.putExtra("orderInfo", getIntent().getSerializableExtra("orderInfo"));
					i.putExtra("certified", App.instance().memberInfo.certified);
					i.putExtra("trueName", App.instance().memberInfo.trueName);
					startActivity(i);
				}
			} else
				showDialog(loginRes.head.msg, null, CMyDialog.ONE_DIALOG);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Returning true consumes the back key, so the user must leave through one of the two
			// buttons.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void onSelectPayMethod(View v) {
		ActivityStack.getInstance().finishAllButRoot();
		GAMethod.gaEvent(this, "SDK_failed payment results_Pay list");
	}

	public void onTryAgain(View v) {
		showWaitDialog("");
		CheckMemberBindedCard.checkMemberBindedCard(QuikPayFailActivity.this);
		GAMethod.gaEvent(this, "SDK_failed payment results_Try again");
	}

	@Override
	public void portLandViewCtr(int orientation, Bundle savedInstanceState) {
		setContentView(R.layout.quik_pay_fail_activity);
		if (orientation == Orientation.LAND.getCode()) {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				initViews();
				// Landscape hides reason2 and portrait hides reasonRight2. With a known
				// failReason, initViews has already hidden both.
				findViewById(R.id.reason2).setVisibility(View.GONE);
			}
		} else {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				initViews();
				findViewById(R.id.reasonRight2).setVisibility(View.GONE);
			}
		}
	}
}
