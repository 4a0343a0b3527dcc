/*
 * First step of binding a bank card: shows the order amount and, for a certified user, the real
 * name, then collects a card number and submits it. onNextStep strips spaces from the entered
 * number and sends the step-one request. netFinishOk handles the reply and, on success, opens
 * BindingCardSecondActivity with the order, the card object from the reply and the certified flag.
 * portLandViewCtr loads the layout and runs initViews only when the requested orientation matches
 * the current one.
 */
package com.valnolor.wqb.quickpay;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valnolor.wqb.R;
import com.valnolor.wqb.comm.BaseActivity;
import com.valnolor.wqb.comm.BaseRes;
import com.valnolor.wqb.customview.CEditText;
import com.valnolor.wqb.customview.CMyDialog;
import com.valnolor.wqb.customview.GoodsAmount;
import com.valnolor.wqb.model.OrderInfo;
import com.valnolor.wqb.quickpay.model.BindCardStepFristRes;

import unnamed.BindingCardLayout;
import unnamed.CardNumberWatcher;
import unnamed.Orientation;
import unnamed.PayFunction;
import unnamed.ResultCode;

/**
 * 绑定银行卡第一步。
 */
public class BindingCardFristActivity extends BaseActivity {
	private BindingCardLayout landController;

	private OrderInfo orderInfo;
	private String certified;
	private String trueName;
	/**
	 * Written only through setCardNumber and read only through getCardNumber.
	 */
	private String cardNumber;

	private CEditText cardNumEdit;

	private void initViews() {

		Bundle bundle = getIntent().getExtras();
		orderInfo = (OrderInfo) bundle.getSerializable("orderInfo");
		certified = getIntent().getExtras().getString("certified");
		trueName = getIntent().getExtras().getString("trueName");

		// The name row is filled only when certified is the string "1". Any other value, null
		// included, hides both the name row and the warning row.
		if ("1".equals(certified)) {
			TextView truenameTxt = (TextView) findViewById(R.id.trueName);
			truenameTxt.setText(trueName);
		} else {
			findViewById(R.id.trueNameL).setVisibility(View.GONE);
			findViewById(R.id.warnL).setVisibility(View.GONE);
		}

		cardNumEdit = (CEditText) findViewById(R.id.cardNumEdit);
		cardNumEdit.addWatcher(new CardNumberWatcher(this));

		GoodsAmount goods = (GoodsAmount) findViewById(R.id.goodsAmount);

		goods.setAmount(orderInfo.orderAmount);

	}

	@Override
	public void netFinishOk(String action, BaseRes res) {
		hideWaitDialog();

		// Replies for any other action are ignored. The wait dialog is hidden first, so it closes
		// on failure as well.
		if (PayFunction.BIND_CARD_STEP1.getCode().equals(action)) {
			BindCardStepFristRes stepRes = (BindCardStepFristRes) res;
			if (stepRes.head.code == ResultCode.SUCCESS.getCode()) {

				Intent intent = new Intent(this, BindingCardSecondActivity.class);
				intent.putExtra("orderInfo", orderInfo);
				intent.putExtra("card", stepRes.body.card);
				intent.putExtra("certified", certified);
				startActivity(intent);
			} else {
				showDialog(stepRes.head.msg, null, CMyDialog.ONE_DIALOG);
			}

		}
	}

	public void onBankList(View view) {
		Intent intent = new Intent(this, ShowBankActivity.class);
		intent.putExtra("orderInfo", orderInfo);
		startActivity(intent);
	}

	/**
	 * 下一步。
	 */
	public void onNextStep(View view) {
		// Spaces are removed before sending, so "1234 5678" is sent as "12345678".
		String cardNum = cardNumEdit.getText().replaceAll(" ", "");
		showWaitDialog("");
		BindCardStepFristRes.bindCardStep1(cardNum, this);

	}

	@Override
	public void portLandViewCtr(int ori, Bundle savedInstanceState) {
		setContentView(R.layout.binding_card_frist_activity);
		// In landscape, the controller binds orderInfo after initViews has loaded it.
		if (ori == Orientation.LAND.getCode()) {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				landController = new BindingCardLayout(this);
				initViews();
				landController.bindOrderInfo(this, orderInfo);
			}
		} else {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				initViews();
			}
		}

	}

	/**
	 * These static accessors expose the private fields to code outside this class that holds an
	 * instance.
	 */
	public static CEditText getCardNumEdit(BindingCardFristActivity instance) {
		return instance.cardNumEdit;
	}

	public static String getCardNumber(BindingCardFristActivity instance) {
		return instance.cardNumber;
	}

	/**
	 * Stores the number and returns the stored value.
	 */
	public static String setCardNumber(BindingCardFristActivity instance, String cardNumber) {

		instance.cardNumber = cardNumber;
		return instance.cardNumber;

	}

}
