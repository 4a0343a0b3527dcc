/*
 * A quick-pay screen that pays an order with one of the user's bound bank cards. Layout setup
 * requests the cards bound to the stored phone number, reads the order from the intent and shows
 * its amount. The card-list reply adds an extra "other card" entry at the end and preselects the
 * first entry. Paying sends the selected card's bank code and card id. A reply still marked as
 * processing starts a result query, and a final reply opens the success or fail screen. Static
 * accessors give code outside the class read or write access to the private selection, order and
 * user fields.
 */
package com.valnolor.wqb.quickpay;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.valnolor.wqb.R;
import com.valnolor.wqb.comm.ArrayListAdapter;
import com.valnolor.wqb.comm.BaseActivity;
import com.valnolor.wqb.comm.BaseRes;
import com.valnolor.wqb.comm.QueryPayResult;
import com.valnolor.wqb.customview.CMyDialog;
import com.valnolor.wqb.customview.GoodsAmount;
import com.valnolor.wqb.model.OrderInfo;
import com.valnolor.wqb.quickpay.model.GetBankListByMobile;
import com.valnolor.wqb.quickpay.model.GetBankListByMobile.BindedCardList;
import com.valnolor.wqb.quickpay.model.PayByBindedCardRes;
import com.valnolor.wqb.quickpay.model.PayComm;
import com.valnolor.wqb.quickpay.model.PayComm.Body;

import java.util.ArrayList;

import unnamed.ActivityStack;
import unnamed.Orientation;
import unnamed.UserPrefs;
import unnamed.SelectBankAdapter;
import unnamed.SelectBankPayResultListener;
import unnamed.SelectBankLandscapeLayout;
import unnamed.ResultCode;
import unnamed.PayFunction;

/**
 * 快捷支付——选择银行卡页面
 */
public class SelectBankActivity extends BaseActivity {

	/** 选中银行卡选项 */
	private int selectedIndex;
	/** 已绑定的银行卡列表 */
	private ArrayList<BindedCardList> bindedCardList;
	/** 选中的对象 */
	private BindedCardList selectedCard;
	/** 订单信息对象 */
	private OrderInfo orderInfo;
	/** 用户证书 */
	private String certified;
	/** 真实用户名 */
	private String trueName;

	/**
	 * Shows the selected card; it is first filled when the card list arrives and is handed out
	 * through getBankText.
	 */
	private TextView bankText;

	/**
	 * Created only on the landscape path, so it stays null in portrait.
	 */
	private SelectBankLandscapeLayout landHelper;

	/**
	 * Views are set up only when the requested mode matches the device: the LAND code needs a
	 * landscape configuration, and any other code needs portrait. On a mismatch only the layout is
	 * inflated, and no card request is sent.
	 */
	@Override
	public void portLandViewCtr(int isLandscape, Bundle savedInstanceState) {
		setContentView(R.layout.select_bank_activity);
		if (isLandscape == Orientation.LAND.getCode()) { // 自动选择
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) { // 判断横竖屏
				landHelper = new SelectBankLandscapeLayout(this);
				initView();
				// Must follow initView, which is what assigns orderInfo.
				landHelper.setOrderInfo(this, orderInfo);
			}
		} else { // 竖屏
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				initView();
			}
		}
	}

	/**
	 * Needs an "orderInfo" extra in the intent, because its orderAmount is read straight away.
	 */
	private void initView() {
		// Stays up until netFinishOk hides it on its first line.
		showWaitDialog("");
		GetBankListByMobile.getBankListByMobile(UserPrefs.create(this).getUserPhone(), this);
		orderInfo = (OrderInfo) getIntent().getExtras().getSerializable("orderInfo");
		TextView accountTxt = (TextView) findViewById(R.id.accountTxt);
		accountTxt.setText(UserPrefs.create(this).getUserPhone());
		bankText = (TextView) findViewById(R.id.bankTxt);
		GoodsAmount goodsAmount = (GoodsAmount) findViewById(R.id.goodsAmount);
		goodsAmount.setAmount(orderInfo.orderAmount);
	}

	/**
	 * Dispatches on the action id and hides the wait dialog for every reply, including ids it
	 * ignores.
	 */
	@Override
	public void netFinishOk(String actionId, BaseRes baseModel) {
		hideWaitDialog();
		if (PayFunction.GET_BANK_LIST_BY_MOBILE.getCode().equals(actionId)) {
			GetBankListByMobile result = (GetBankListByMobile) baseModel;
			if (result.head.code == ResultCode.SUCCESS.getCode()) {
				// Kept so code outside the class can read them through getCertified and
				// getTrueName.
				certified = result.body.certified;
				trueName = result.body.trueName;
				// An entry with only its bank name set, added last so bound cards keep indexes
				// from 0; with two bound cards the list has three entries and "other" is at index
				// 2.
				BindedCardList other = new BindedCardList();
				other.bankName = getString(R.string.other_card_pay);
				bindedCardList = result.body.bindedCardList;
				bindedCardList.add(other);
				// Matches selectedIndex, which starts at 0; with no bound cards the "other" entry
				// is the one selected.
				selectedCard = bindedCardList.get(0);
				bankText.setText(selectedCard.getInfo());
			}
			else {
				showDialog(result.head.msg, null, CMyDialog.ONE_DIALOG);
			}
		}
		else if (PayFunction.PAY_BYBINDED_CARD.getCode().equals(actionId)) {
			PayComm result = (PayComm) baseModel;
			if (result.head.code == ResultCode.SUCCESS.getCode()) {
				// "1" means the result is not final yet, so the wait dialog is reopened and a
				// QueryPayResult is started with 3, its outcome going to the listener.
				if ("1".equals(result.body.payResult.isProcessing)) { // 正在处理中
					showWaitDialog("");
					QueryPayResult queryPayResult = new QueryPayResult(null, this);
					queryPayResult.setpResult(new SelectBankPayResultListener(this));
					queryPayResult.startQuery(3);
				}
				else {
					// Not processing, so this body already carries the final result.
					navigateToResult(result.body);
				}
			}
			else {
				showDialog(result.head.msg, null, CMyDialog.ONE_DIALOG);
			}
		}
	}

	/**
	 * payResult "1" opens the success screen; any other value, null included, opens the fail
	 * screen. Both get the same order and body extras, and this activity is not finished.
	 */
	private void navigateToResult(Body body) {
		if ("1".equals(body.payResult.payResult)) {
			Intent intent = new Intent(SelectBankActivity.this, QuikPaySuccActivity.class);
			intent.putExtra("orderInfo", orderInfo);
			intent.putExtra("payComm", body);
			startActivity(intent);
		}
		else {
			Intent intent = new Intent(SelectBankActivity.this, QuikPayFailActivity.class);
			intent.putExtra("orderInfo", orderInfo);
			intent.putExtra("payComm", body);
			startActivity(intent);
		}
	}

	/** 选择银行卡支付 */
	public void onPayBtn(View v) {
		// No card until the card list has arrived (a failed request leaves none).
		if (selectedCard == null) {
			return;
		}
		showWaitDialog("");
		PayByBindedCardRes.payByBindedCard(selectedCard.bankCode, selectedCard.cardId, this);
	}

	/** 选择其他银行卡支付 */
	public void onBankElect(View v) {
		final ArrayListAdapter<BindedCardList> bankAdapter = new SelectBankAdapter(this, this);
		// The radio mark starts at selectedIndex so the dialog shows the current choice; the list
		// includes the "other" entry.
		bankAdapter.setRadio_s(selectedIndex);
		bankAdapter.setList(bindedCardList);
		bankAdapter.init();
		bankAdapter.setTitle(getString(R.string.bank_card_select_title));
	}

	/**
	 * Back finishes every activity except the root and consumes the key; other keys get the
	 * default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ActivityStack.getInstance().finishAllButRoot();
			result = true;
		}
		else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * Returns the value it assigns; update it together with setSelectedCard so the radio mark in
	 * onBankElect matches the card onPayBtn pays with.
	 */
	public static int setSelectedIndex(SelectBankActivity selectBankActivity, int i) {
		return selectBankActivity.selectedIndex = i;
	}

	public static OrderInfo getOrderInfo(SelectBankActivity selectBankActivity) {
		return selectBankActivity.orderInfo;
	}

	public static BindedCardList setSelectedCard(SelectBankActivity selectBankActivity, BindedCardList card) {
		return selectBankActivity.selectedCard = card;
	}

	/**
	 * Exposes the private navigateToResult to code outside the class.
	 */
	public static void navigateToResult(SelectBankActivity selectBankActivity, Body body) {
		selectBankActivity.navigateToResult(body);
	}

	public static String getCertified(SelectBankActivity selectBankActivity) {
		return selectBankActivity.certified;
	}

	public static String getTrueName(SelectBankActivity selectBankActivity) {
		return selectBankActivity.trueName;
	}

	public static TextView getBankText(SelectBankActivity selectBankActivity) {
		return selectBankActivity.bankText;
	}

}
