/*
 * Lets the user pick a card type and a bank from the credit and debit channel lists the caller
 * passes in, then returns the choice as an activity result. portLandViewCtr loads the layout and
 * runs initViews only when the requested orientation matches the current one. initViews reads the
 * extras, sets the adapter's starting card type and index, and expands every group. Child clicks
 * change the adapter's selection in place. onOkBtn calls returnResult, which sends isCredit and
 * the index from whichever list is active, then finishes.
 */
package com.valnolor.wqb.quickpay;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;

import com.valnolor.wqb.R;
import com.valnolor.wqb.comm.BaseActivity;
import com.valnolor.wqb.comm.BaseRes;
import com.valnolor.wqb.customview.GoodsAmount;
import com.valnolor.wqb.model.OrderInfo;
import com.valnolor.wqb.quickpay.model.GetKuaijieBankList.ExpressChannel;

import java.util.ArrayList;

import unnamed.BankListAdapter;
import unnamed.BankListLayout;
import unnamed.Orientation;

public class BindingCardBankListActivity extends BaseActivity implements ExpandableListView.OnChildClickListener,
		ExpandableListView.OnGroupClickListener, ExpandableListView.OnGroupExpandListener {
	private BankListLayout landController;

	private OrderInfo orderInfo;
	private ExpandableListView bankListView;
	/**
	 * Starting index from the caller; initViews turns -1 (nothing chosen) into 0.
	 */
	private int position = -1;

	private ArrayList<ExpressChannel> creditList;
	private ArrayList<ExpressChannel> depositList;

	private boolean isCredit;
	private BankListAdapter adapter;

	@Override
	public void netFinishOk(String action, BaseRes res) {

	}

	/**
	 * The adapter's current card type decides which index is returned, so a credit pick and a
	 * debit pick never mix: with credit selected at index 2, the result holds isCredit=true and
	 * position=2.
	 */
	private void returnResult() {
		Intent intent = new Intent();
		intent.putExtra("isCredit", adapter.isCreditCard());
		intent.putExtra("position", (adapter.isCreditCard() ? adapter.getCreditIndex() : adapter.getDebitIndex()));
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

		// Group 0 holds the card-type rows, and its child position is stored as the card type,
		// using the same values initViews writes: 1 for credit, 0 for debit. A click in any other
		// group picks a bank in the list of the current type. Clicking the current choice again
		// returns early without a redraw.
		if (0 == groupPosition) {

			if (childPosition == adapter.getCardType()) {
				return false;
			}

			adapter.setCardType(childPosition);

			adapter.notifyDataSetChanged();

		} else {

			if (adapter.isCreditCard()) {
				if (adapter.getCreditIndex() == childPosition) {
					return false;
				}
				adapter.setCreditIndex(childPosition);
				adapter.notifyDataSetChanged();

			} else {

				if (adapter.getDebitIndex() == childPosition) {
					return false;
				}

				adapter.setDebitIndex(childPosition);
				adapter.notifyDataSetChanged();
			}

		}
		return false;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		// Returning true consumes group clicks, so the groups expanded in initViews cannot be
		// collapsed by tapping.
		return true;
	}

	@Override
	public void onGroupExpand(int groupPosition) {

	}

	private void initViews() {
		Bundle bundle = getIntent().getExtras();
		orderInfo = (OrderInfo) bundle.getSerializable("orderInfo");
		bankListView = (ExpandableListView) findViewById(R.id.bankList);

		bankListView.setOnChildClickListener(this);
		bankListView.setOnGroupClickListener(this);
		bankListView.setOnGroupExpandListener(this);
		bankListView.setGroupIndicator(null);

		bundle = getIntent().getExtras();
		creditList = (ArrayList<ExpressChannel>) bundle.getSerializable("creditList");
		depositList = (ArrayList<ExpressChannel>) bundle.getSerializable("depositList");
		isCredit = bundle.getBoolean("isCredit");
		position = bundle.getInt("position");
		// A caller with no selection passes -1, which becomes 0 here so the first bank of the
		// chosen list starts selected.
		position = (-1 == position ? 0 : position);
		adapter = new BankListAdapter(this, creditList, depositList);
		adapter.setCardType(isCredit ? 1 : 0);
		if (isCredit) {
			adapter.setCreditIndex(position);
		} else {
			adapter.setDebitIndex(position);
		}
		bankListView.setAdapter(adapter);

		// Every group is expanded up front, because onGroupClick stops the user from opening or
		// closing them.
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			bankListView.expandGroup(i);
		}

		GoodsAmount goods = (GoodsAmount) findViewById(R.id.goodsAmount);

		goods.setAmount(orderInfo.orderAmount);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back presses are consumed, so this screen does not close on the back key; onOkBtn is the
		// exit this class provides.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	public void onOkBtn(View view) {
		returnResult();
	}

	@Override
	public void portLandViewCtr(int ori, Bundle savedInstanceState) {

		setContentView(R.layout.bank_list_activity);

		// Views are built only when the requested and actual orientations agree. In landscape the
		// controller is bound after initViews because orderInfo is read there.
		if (ori == Orientation.LAND.getCode()) {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				landController = new BankListLayout(this);
				initViews();
				landController.bindOrderInfo(this, orderInfo);
			}
		} else {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				initViews();
			}
		}

	}
}
