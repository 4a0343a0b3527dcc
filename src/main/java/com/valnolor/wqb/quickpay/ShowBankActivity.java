/*
 * Lists the bank channels supported for an order under a debit tab and a credit tab. Layout setup
 * requests the bank list, gives both tab labels and the leftTable and rightTable views the same
 * width, and shows the order amount. When the list arrives, each channel is sorted into the credit
 * list, the debit list, both or neither. A single adapter is then filled with the channels of the
 * tab currently shown. onCredit and onDeposit swap the tab styles and visibility and replace the
 * adapter's items.
 */
package com.valnolor.wqb.quickpay;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.valnolor.wqb.R;
import com.valnolor.wqb.comm.App;
import com.valnolor.wqb.comm.BaseActivity;
import com.valnolor.wqb.comm.BaseRes;
import com.valnolor.wqb.customview.CMyDialog;
import com.valnolor.wqb.customview.GoodsAmount;
import com.valnolor.wqb.model.OrderInfo;
import com.valnolor.wqb.quickpay.model.GetBankList;
import com.valnolor.wqb.quickpay.model.GetBankList.Channel;

import java.util.ArrayList;

import unnamed.Orientation;
import unnamed.ShowBankLandscapeLayout;
import unnamed.ShowBankListAdapter;
import unnamed.ResultCode;
import unnamed.PayFunction;

/**
 * 银行列表页面
 */
public class ShowBankActivity extends BaseActivity {

	/**
	 * Null until a successful bank-list reply arrives, which is why the tab handlers check it.
	 */
	private ShowBankListAdapter bankListAdapter;

	/** 储蓄卡 */
	private ArrayList<Channel> debitChannels;
	/** 信用卡 */
	private ArrayList<Channel> creditChannels;

	/** 订单信息对象 */
	private OrderInfo orderInfo;

	private DisplayMetrics displayMetrics;

	private ShowBankLandscapeLayout landHelper;

	@Override
	public void portLandViewCtr(int isLandscape, Bundle savedInstanceState) {
		setContentView(R.layout.show_bank_activity);
		displayMetrics = new DisplayMetrics(); // 横竖屏宽高分别是 heightPixels 和 widthPixels
		this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics); // 横竖屏宽高分别是 heightPixels 和 widthPixels
		if (isLandscape == Orientation.LAND.getCode()) { // 自动选择
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) { // 判断横竖屏
				landHelper = new ShowBankLandscapeLayout(this);
				initLayout(displayMetrics.heightPixels);
				// Must follow initLayout, which is what assigns orderInfo.
				landHelper.setOrderInfo(this, orderInfo);
			}
		} else { // 竖屏
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				initLayout(displayMetrics.widthPixels);
			}
		}
	}

	/**
	 * Each width is half of what is left after subtracting 50dp; if dip2px(50) returns 150, a
	 * width of 1080 gives (1080-150)/2 = 465 px. Integer division drops an odd pixel.
	 */
	private void initLayout(int width) {
		showWaitDialog("");
		GetBankList.getBankList(this);
		final int itemWidth = (width - App.instance().dip2px(50.0F)) / 2;
		// All four views get the same itemWidth.
		final View deposit = findViewById(R.id.deposit);
		final ViewGroup.LayoutParams layoutParams = deposit.getLayoutParams();
		layoutParams.width = itemWidth;
		deposit.setLayoutParams(layoutParams);
		final View credit = findViewById(R.id.credit);
		final ViewGroup.LayoutParams layoutParams2 = credit.getLayoutParams();
		layoutParams2.width = itemWidth;
		credit.setLayoutParams(layoutParams2);
		final View leftTable = findViewById(R.id.leftTable);
		final ViewGroup.LayoutParams layoutParams3 = leftTable.getLayoutParams();
		layoutParams3.width = itemWidth;
		leftTable.setLayoutParams(layoutParams3);
		final View rightTable = findViewById(R.id.rightTable);
		final ViewGroup.LayoutParams layoutParams4 = rightTable.getLayoutParams();
		layoutParams4.width = itemWidth;
		rightTable.setLayoutParams(layoutParams4);
		// Needs an "orderInfo" extra in the intent.
		orderInfo = (OrderInfo) getIntent().getExtras().getSerializable("orderInfo");
		GoodsAmount goodsAmount = (GoodsAmount) findViewById(R.id.goodsAmount);
		goodsAmount.setAmount(orderInfo.orderAmount);
	}

	@Override
	public void netFinishOk(String actionId, BaseRes baseModel) {
		// Hides the dialog for any reply, including action ids that are not handled.
		hideWaitDialog();
		if (PayFunction.GET_BANK_LIST.getCode().equals(actionId)) {
			GetBankList res = (GetBankList) baseModel;
			if (res.head.code == ResultCode.SUCCESS.getCode()) {
				final ArrayList<Channel> channelList = res.body.channelList;
				// Must run before the adapter is built, because it fills both lists.
				splitChannels(channelList);
				final ListView channelListView = (ListView) findViewById(R.id.channelList);
				// The list starts with the shown tab's channels (the user may have switched tabs
				// before the reply); onCredit and onDeposit swap the items on this same adapter.
				bankListAdapter = new ShowBankListAdapter(this,
						findViewById(R.id.rightTable).getVisibility() == View.VISIBLE ? creditChannels : debitChannels);
				channelListView.setAdapter(bankListAdapter);
			}
			else {
				showDialog(res.head.msg, null, CMyDialog.ONE_DIALOG);
			}
		}
	}

	/**
	 * Builds fresh lists on every reply. A channel flagged "1" for both goes into both lists, and
	 * one flagged for neither is dropped. For example, A (credit and debit) and B (debit only)
	 * give credit [A] and debit [A, B].
	 */
	private void splitChannels(ArrayList<Channel> channelList) {
		creditChannels = new ArrayList<Channel>();
		debitChannels = new ArrayList<Channel>();
		for (int i = 0; i < channelList.size(); i++) {
			if ("1".equals(channelList.get(i).credit)) {
				creditChannels.add(channelList.get(i));
			}
			if ("1".equals(channelList.get(i).debit)) {
				debitChannels.add(channelList.get(i));
			}
		}
	}

	/**
	 * INVISIBLE keeps leftTable's space in the layout. The visibility of rightTable is also what
	 * netFinishOk reads to choose the first list.
	 */
	public void onCredit(View v) {
		findViewById(R.id.leftTable).setVisibility(View.INVISIBLE);
		findViewById(R.id.rightTable).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.deposit)).setTextAppearance(this, R.style.font_gray_3);
		((TextView) findViewById(R.id.credit)).setTextAppearance(this, R.style.bule_1abc9c_16);
		if (bankListAdapter != null) { // none until the bank list has arrived
			bankListAdapter.setItems(creditChannels);
		}
	}

	/**
	 * Mirror of onCredit: shows leftTable, restyles the labels and switches the adapter to the
	 * debit channels.
	 */
	public void onDeposit(View v) {
		findViewById(R.id.leftTable).setVisibility(View.VISIBLE);
		findViewById(R.id.rightTable).setVisibility(View.INVISIBLE);
		((TextView) findViewById(R.id.deposit)).setTextAppearance(this, R.style.bule_1abc9c_16);
		((TextView) findViewById(R.id.credit)).setTextAppearance(this, R.style.font_gray_3);
		if (bankListAdapter != null) {
			bankListAdapter.setItems(debitChannels);
		}
	}

}
