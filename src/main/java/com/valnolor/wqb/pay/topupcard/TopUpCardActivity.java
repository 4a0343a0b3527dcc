/*
 * Lets the user choose a carrier and face value for a mobile top-up card, enter the card number
 * and password, and pay an order with that card. portLandViewCtr sets the layout and reads the
 * order and token from the launching intent. It then calls init, which wires the views and
 * requests the card list. netFinishOk fills topUpCard with the first carrier and its first price.
 * Every later edit or picker choice updates topUpCard and re-runs getAmountToFaceValue to enable
 * or disable the next button. Pressing next sends a server length check, and a successful reply
 * continues to TopUpTiedCardActivity when the card's rated value covers the order.
 */
package com.valnolor.wqb.pay.topupcard;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.valnolor.wqb.R;
import com.valnolor.wqb.comm.ArrayListAdapter;
import com.valnolor.wqb.comm.BaseActivity;
import com.valnolor.wqb.comm.BaseRes;
import com.valnolor.wqb.customview.CEditText;
import com.valnolor.wqb.customview.CMyDialog;
import com.valnolor.wqb.customview.GoodsAmount;
import com.valnolor.wqb.model.OrderInfo;
import com.valnolor.wqb.quickpay.model.PayComm;
import com.valnolor.wqb.pay.gamecard.GameCardLand;
import com.valnolor.wqb.umeng.GAMethod;

import java.util.ArrayList;
import java.util.List;

import unnamed.Orientation;
import unnamed.PayFunction;
import unnamed.ResultCode;

public class TopUpCardActivity extends BaseActivity implements View.OnClickListener {
	Button nextStepbtn;

	TextView card_type_value_id;
	TextView amount_type_value_id;

	/**
	 * Current selection and input. It is created in init, filled by the network reply and the
	 * pickers, and passed as an extra to the next activity.
	 */
	TopUpCardBean topUpCard;

	/**
	 * Price list of the selected carrier, which the face-value picker shows. It is set from the
	 * card-list reply and replaced whenever another carrier is picked.
	 */
	ArrayList<Price> prices;
	private String token;
	private OrderInfo orderInfo;
	private TopUpCardRes topUpCardRes;

	public static final String TOP_UP_TYPE = "充值卡";
	/**
	 * Rows preselected when the pickers open. Picking a carrier resets priceposition to 0 because
	 * the price list changes with it.
	 */
	int carrierpositions = 0;
	int priceposition = 0;

	/**
	 * Hides both format errors and shows the face-value error only while the rated face value is
	 * below the order amount. It runs after a carrier switch.
	 */
	void errorGONE() {
		findViewById(R.id.error_card_password).setVisibility(View.GONE);
		findViewById(R.id.error_card_name).setVisibility(View.GONE);
		if (getAmountToFaceValue() > 0) {
			findViewById(R.id.error_amount_type_value)
					.setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.error_amount_type_value).setVisibility(View.GONE);
		}

	}

	private void errorVISIBLE() {
		findViewById(R.id.error_card_password).setVisibility(View.VISIBLE);
		findViewById(R.id.error_card_name).setVisibility(View.VISIBLE);
	}

	/**
	 * Gives the same limits for every card type. The watchers compare input length with index 1,
	 * so 31 or more digits shows a format error.
	 */
	int[] getCardNameOrPasswordRule(String cardType) {
		return new int[] { 30, 30 };
	}

	private void init() {
		nextStepbtn = ((Button) findViewById(R.id.nextStepbtn));
		nextStepbtn.setOnClickListener(this);
		nextStepbtn.setText("下一步");
		((Button) findViewById(R.id.card_type_Click_id))
				.setOnClickListener(this);
		((Button) findViewById(R.id.amount_type_Click_id))
				.setOnClickListener(this);
		amount_type_value_id = (TextView) findViewById(R.id.amount_type_value_id);
		amount_type_value_id.setText("");
		((TextView) findViewById(R.id.amount_type_name_id)).setText("卡面值");

		card_type_value_id = (TextView) findViewById(R.id.card_type_value_id);
		card_type_value_id.setText("");
		((TextView) findViewById(R.id.card_type_name_id)).setText("卡类型");

		((TextView) findViewById(R.id.pay_rules_stripe2))
				.setText(getResources().getString(
						R.string.top_up_card_tishi_text2));

		((TextView) findViewById(R.id.pay_rules_stripe3))
				.setText(getResources().getString(
						R.string.top_up_card_tishi_text3));

		((TextView) findViewById(R.id.pay_rules_stripe4))
				.setText(getResources().getString(
						R.string.top_up_card_tishi_text4));

		final CEditText text = (CEditText) findViewById(R.id.card_name_id);
		text.setHit("请输入手机充值卡卡号");

		final TextView error_card_password = (TextView) findViewById(R.id.error_card_password);
		error_card_password.setText("卡号/密码格式错误，请检查并重新输入");
		error_card_password.setVisibility(View.GONE);

		final TextView error_card_name = (TextView) findViewById(R.id.error_card_name);
		error_card_name.setText("卡号/密码格式错误，请检查并重新输入");
		error_card_name.setVisibility(View.GONE);

		final TextView error_amount_type_value = (TextView) findViewById(R.id.error_amount_type_value);
		error_amount_type_value.setText("卡面值太小，请重新选择");
		error_amount_type_value.setVisibility(View.GONE);

		text.setMyInputType(InputType.TYPE_CLASS_NUMBER);
		// Each keystroke copies the field into topUpCard.card_name, so the bean always matches the
		// field, even when the input is too long.
		text.addWatcher(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > getCardNameOrPasswordRule(topUpCard.card_type_value)[1]) {
					error_card_name.setVisibility(View.VISIBLE);
					error_card_name.setText("卡号/密码格式错误，请检查并重新输入");
					topUpCard.card_name = s.toString();
					// Too-long input disables the button directly, bypassing setNextButtonText so
					// the face-value and non-empty checks cannot re-enable it.
					nextStepbtn.setEnabled(false);
				} else {
					error_card_name.setVisibility(View.GONE);
					topUpCard.card_name = s.toString();
					setNextButtonText();
				}

			}
		});
		final CEditText text2 = (CEditText) findViewById(R.id.card_password_id);

		text2.setMyInputType(InputType.TYPE_CLASS_NUMBER);
		text2.addWatcher(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > getCardNameOrPasswordRule(topUpCard.card_type_value)[1]) {
					error_card_password.setVisibility(View.VISIBLE);
					error_card_password.setText("卡号/密码格式错误，请检查并重新输入");
					topUpCard.card_password = s.toString();
					nextStepbtn.setEnabled(false);
				} else {
					error_card_password.setVisibility(View.GONE);
					topUpCard.card_password = s.toString();
					setNextButtonText();
				}

			}
		});

		// Losing focus re-evaluates the button, covering paths where no text change happened.
		text.setFocusChange(new CEditText.FocusChange() {

			@Override
			public void onFocusChange(View v, boolean HasFocus) {
				if (!HasFocus) {
					setNextButtonText();
				}
			}
		});

		text2.setFocusChange(new CEditText.FocusChange() {

			@Override
			public void onFocusChange(View v, boolean HasFocus) {
				if (!HasFocus) {
					setNextButtonText();
				}
			}
		});

		text2.setHit("请输入手机充值卡密码");
		// The bean is created after the watchers are registered. The watchers dereference it only
		// when the user types, which happens after init returns.
		topUpCard = new TopUpCardBean();
		topUpCard.top_up_type = TOP_UP_TYPE;
		// Sends the card-list request with this activity as the callback. The reply arrives in
		// netFinishOk under GET_TOP_UP_CARD_LIST, and the wait dialog stays up until then or
		// netErr.
		TopUpCardRes.getTop_up_Card_Method(this);
		showWaitDialog("");
	}

	@Override
	public void netErr(String functionID) {
		hideWaitDialog();
	}

	@Override
	public void netFinishOk(String function, BaseRes res) {
		hideWaitDialog();

		// Replies are dispatched by the function code they were requested under. A non-success
		// head code shows the server message in a one-button dialog.
		if (res.head.code == ResultCode.SUCCESS.getCode()) {
			if (function.equals(PayFunction.MOBILE_RECHARGE_CARD_PAY.getCode())) {
				if (res.head.code == ResultCode.SUCCESS.getCode()) {
					// A payResult of "1" opens the success screen with the order and reply body.
					// Any other value opens the failure screen with the body only.
					if (((PayComm) res).body.payResult.payResult
							.equals("1")) {
						Intent intent = new Intent();
						intent.putExtra("orderInfo", orderInfo);
						intent.putExtra("payComm", ((PayComm) res).body);
						intent.setClass(TopUpCardActivity.this,
								TopUpPaySuccActivity.class);
						startActivity(intent);
					} else {
						Intent failedIntent = new Intent();
						failedIntent.setClass(TopUpCardActivity.this,
								TopUpPayFailActivity.class);
						failedIntent.putExtra("payComm", ((PayComm) res).body);
						startActivity(failedIntent);
					}

				}
			} else if (function.equals(PayFunction.GET_TOP_UP_CARD_LIST
					.getCode())) {
				topUpCardRes = (TopUpCardRes) res;

				topUpCard.rate = topUpCardRes.body.rate;
				// Defaults to the first carrier and its first price, so an empty carrier or price
				// list in the reply throws here.
				prices = topUpCardRes.body.getCarriersList().get(0).getPrices();
				topUpCard.amount_type_value = topUpCardRes.body
						.getCarriersList().get(0).getPrices().get(0).getPrice(); // 充值卡面值
				topUpCard.carrierId = topUpCardRes.body.getCarriersList().get(0)
						.getCarrierId();
				topUpCard.card_type_value = topUpCardRes.body
						.getCarriersList().get(0).getCarrierName();
				amount_type_value_id
						.setText(topUpCardRes.body.getCarriersList().get(0)
								.getPrices().get(0).getPrice() + "元");
				card_type_value_id.setText(topUpCardRes.body
						.getCarriersList().get(0).getCarrierName());
				// The rate has just arrived, so the face-value error is re-evaluated against the
				// default price.
				if (getAmountToFaceValue() > 0) {
					findViewById(R.id.error_amount_type_value).setVisibility(
							View.VISIBLE);
				} else {
					findViewById(R.id.error_amount_type_value).setVisibility(
							View.GONE);
				}

			} else if (function
					.equals(PayFunction.CHECK_CARD_NO_AND_PWD_LENGTH.getCode())) {
				// The server accepted the lengths. orderAmountToCompareFaceValue decides the next
				// screen.
				GAMethod.gaEvent(TopUpCardActivity.this, "SDK_Mobile_card_Next");
				orderAmountToCompareFaceValue();
			} else {
				showDialog(res.head.msg, null, CMyDialog.ONE_DIALOG);
			}

		} else if (res.head.code == 9994) {
			showDialog(res.head.msg, null, CMyDialog.ONE_DIALOG);
		} else {
			showDialog(res.head.msg, null, CMyDialog.ONE_DIALOG);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.card_type_Click_id:

			// Before the card list arrives topUpCardRes is null, and the picker receives a null
			// list.
			if (topUpCardRes == null) {
				setLayout(null);
			} else {
				setLayout(topUpCardRes.body.getCarriersList());
			}

			break;
		case R.id.amount_type_Click_id:
			setLayout();
			break;

		case R.id.nextStepbtn:
			// The server length check is sent only when local validation returns true. Its reply
			// is handled in netFinishOk under CHECK_CARD_NO_AND_PWD_LENGTH.
			if (isHiddenNextButton()) {
				showWaitDialog("");
				MobileRechargeCardPayRes.checkCardNoAndPwdLength(this,
						topUpCard.carrierId, topUpCard.card_name,
						topUpCard.card_password);
			}
			break;
		default:
			;
		}
	}

	/**
	 * Returns false and disables the button when the rated face value falls short of the order.
	 * Otherwise it applies the length rule to the card number and password, then enables the
	 * button and returns true.
	 */
	private boolean isHiddenNextButton() {
		int[] rule = getCardNameOrPasswordRule(topUpCard.card_type_value);
		if (getAmountToFaceValue() > 0) {
			nextStepbtn.setEnabled(false);
			findViewById(R.id.error_amount_type_value).setVisibility(
					View.VISIBLE);
			return false;
		}

	
		if (rule[0] >= topUpCard.card_name.length()
				&& topUpCard.card_name.length() > rule[1]) {
			findViewById(R.id.error_card_name).setVisibility(View.VISIBLE);
			nextStepbtn.setEnabled(false);
			return false;
		}

		if (rule[0] >= topUpCard.card_password.length()
				&& topUpCard.card_password.length() > rule[1]) {
			findViewById(R.id.error_card_password).setVisibility(View.VISIBLE);
			nextStepbtn.setEnabled(false);
			return false;
		}
		nextStepbtn.setEnabled(true);
		return true;

	}
	private void orderAmountToCompareFaceValue(){

		// Zero or below means the card covers the order. For example, order 50, face 50 and rate
		// "1.00" give 0, so the order, card bean and token go to TopUpTiedCardActivity.
		if (getAmountToFaceValue() <= 0) {
			// 进入绑卡流程
			Intent intent = new Intent();
			intent.putExtra("orderInfo", orderInfo);
			intent.putExtra("topUpCard", topUpCard);
			intent.putExtra("token", token);
			intent.setClass(this, TopUpTiedCardActivity.class);
			startActivity(intent);
		} else if (getAmountToFaceValue() == 0) {
			// 支付
			showWaitDialog("");
			MobileRechargeCardPayRes.mobileRechargeCardPay(this, topUpCard);
		}
	
	}
	/**
	 * Order amount minus face value times rate. Example: order 90, face 100, rate "0.95" gives
	 * 90 - 100*0.95 = -5. Unparsable strings throw NumberFormatException.
	 */
	final float getAmountToFaceValue() {
		// Before the card list arrives the bean defaults are amount "0" and rate "0.00". For an
		// order of 30 the result is then 30, so the button stays disabled.
		return Float.parseFloat(orderInfo.orderAmount)-
				Float.parseFloat(topUpCard.amount_type_value)*
				Float.parseFloat(topUpCard.rate);
	}

	/**
	 * Enables the button only when the card covers the order and both the card number and password
	 * are non-empty. It always returns true.
	 */
	final boolean setNextButtonText() {
		//大于0不可点击
		if (getAmountToFaceValue() > 0) {
			nextStepbtn.setEnabled(false);
		} else {
			if (topUpCard.card_name.length() > 0
					&& topUpCard.card_password.length() > 0) {

				nextStepbtn.setEnabled(true);

			} else {
				nextStepbtn.setEnabled(false);
			}

		}

		if (getAmountToFaceValue() < 0) {
			nextStepbtn.setText("下一步");
		} else {
			nextStepbtn.setText("下一步");
		}
		return true;
	}


	/**
	 * Opens a single-choice carrier picker with the current carrier preselected.
	 */
	private void setLayout(ArrayList<Carrier> carrierList) {

		ArrayListAdapter<Carrier> adapter = new ArrayListAdapter<Carrier>(this) {
			@Override
			public void setView(int postion, View c, ViewGroup parent) {
				List<Carrier> list = getList();
				Carrier carrier = list.get(postion);
				setTypename(carrier.getCarrierName());

			}

			@Override
			public void updateview(Carrier e, int position) {

				carrierpositions = position;
				priceposition = 0;
				card_type_value_id.setText(e.getCarrierName() + "");
				topUpCard.card_type_value = e.getCarrierName();
				topUpCard.carrierId = e.getCarrierId();
				// A new carrier brings its own prices, so the face value falls back to that
				// carrier's first price.
				prices = e.getPrices();
				amount_type_value_id.setText(prices.get(0).getPrice() + "元");
				topUpCard.amount_type_value = prices.get(0).getPrice();
				setNextButtonText();
				// Clears format errors left from the previous carrier and re-evaluates the
				// face-value error for the new default price.
				errorGONE();

			}
		};
		adapter.setRadio_s(carrierpositions);
		adapter.setList(carrierList);
		adapter.init();
		adapter.setTitle("请选择运营商");
	}

	/**
	 * Opens the face-value picker over the current carrier's prices. A choice updates the bean,
	 * the button state and the face-value error.
	 */
	private void setLayout() {

		ArrayListAdapter<Price> adapter = new ArrayListAdapter<Price>(this) {
			@Override
			public void setView(int postion, View c, ViewGroup parent) {
				List<Price> list = getList();
				Price price = list.get(postion);
				setTypename(price.getPrice());

			}

			@Override
			public void updateview(Price e, int position) {
				priceposition = position;
				amount_type_value_id.setText(e.getPrice() + "元");
				topUpCard.amount_type_value = e.getPrice();
				setNextButtonText();
				if(getAmountToFaceValue() > 0){
					findViewById(R.id.error_amount_type_value).setVisibility(
							View.VISIBLE);
				}else{
					findViewById(R.id.error_amount_type_value).setVisibility(
							View.GONE);
				}

			}
		};
		adapter.setRadio_s(priceposition);
		adapter.setList(prices);
		adapter.init();
		adapter.setTitle("请选择面值");
	}

	/**
	 * init, and with it the card-list request, runs only when the device's current orientation
	 * matches the requested one.
	 */
	@Override
	public void portLandViewCtr(int orientation, Bundle savedInstanceState) {
		setContentView(R.layout.top_up_card);
		orderInfo = (OrderInfo) getIntent().getSerializableExtra("orderInfo");
		token = getIntent().getExtras().getString("token");

		if (orientation == Orientation.LAND.getCode()) {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				// 横屏
				new GameCardLand(this, orderInfo);
				init();
			}
		} else {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				// 竖屏
				((GoodsAmount) findViewById(R.id.orderInfo))
						.setAmount(orderInfo.orderAmount);
				init();
			}
		}

	}
}
