/*
 * Collects a game point card's number, password, card type and face value, and passes them on to
 * pay an order. portLandViewCtr loads the layout and reads the order and token from the launching
 * intent. init then wires the inputs and requests the card list. netFinishOk takes every network
 * reply, picks what to do by function name, and fills in defaults, moves on or shows the result.
 * All input goes into the shared topUpCard bean. The next button can only be enabled when the
 * order amount minus face value times rate is not positive. Pressing next first sends the number
 * and password for a server length check, and only a successful reply leads on to the card-binding
 * screen.
 */
package com.valnolor.wqb.pay.gamecard;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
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
import com.valnolor.wqb.pay.topupcard.Carrier;
import com.valnolor.wqb.pay.topupcard.MobileRechargeCardPayRes;
import com.valnolor.wqb.pay.topupcard.Price;
import com.valnolor.wqb.pay.topupcard.TopUpCardBean;
import com.valnolor.wqb.pay.topupcard.TopUpCardRes;
import com.valnolor.wqb.pay.topupcard.TopUpPayFailActivity;
import com.valnolor.wqb.pay.topupcard.TopUpPaySuccActivity;
import com.valnolor.wqb.pay.topupcard.TopUpTiedCardActivity;
import com.valnolor.wqb.umeng.GAMethod;

import java.util.ArrayList;

import unnamed.Orientation;
import unnamed.ResultCode;
import unnamed.PayFunction;

public class GameCardActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * 人工输入的点卡信息
	 */
	TopUpCardBean topUpCard;
	/**
	 * Last card-list reply. It stays null until GET_GAME_CARD_LIST succeeds, and the card type
	 * picker reads its carrier list.
	 */
	private TopUpCardRes topUpCardRes;
	Button nextStepbtn;
	private OrderInfo orderInfo;
	private String token;
	TextView amount_type_value_id;
	TextView card_type_value_id;
	/**
	 * Face values of the selected carrier. They are replaced when a carrier is picked and listed
	 * by the face value picker.
	 */
	ArrayList<Price> prices;

	@Override
	public void portLandViewCtr(int type, Bundle b) {
		setContentView(R.layout.top_up_card);
		orderInfo = (OrderInfo) getIntent().getSerializableExtra("orderInfo");
		// The game card entry point stores the order and token under these keys.
		token = getIntent().getExtras().getString("token");
		// The screen is built only when the requested orientation matches the device's current
		// one; otherwise init is not called and no card list is requested.
		if (type == Orientation.LAND.getCode()) {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				// In landscape the GoodsAmount header is hidden and the order is shown in the left
				// pane instead.
				new GameCardLand(this, orderInfo);
				init();
			}
		} else {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				GoodsAmount commheadview= (GoodsAmount)findViewById(R.id.orderInfo);
				commheadview.setAmount(orderInfo.orderAmount);
				init();
			}
		}
	}

	/**
	 * 初始化
	 */
	private void init() {
		nextStepbtn = (Button) findViewById(R.id.nextStepbtn);
		nextStepbtn.setOnClickListener(this);
		nextStepbtn.setText("下一步");
		((Button) findViewById(R.id.card_type_Click_id))
				.setOnClickListener(this);
		((Button) findViewById(R.id.amount_type_Click_id))
				.setOnClickListener(this);

		amount_type_value_id = ((TextView) findViewById(R.id.amount_type_value_id));
		((TextView) findViewById(R.id.amount_type_name_id)).setText("卡面额");

		card_type_value_id = ((TextView) findViewById(R.id.card_type_value_id));
		((TextView) findViewById(R.id.card_type_name_id)).setText("卡类型");

		((TextView) findViewById(R.id.pay_rules_stripe2))
				.setText("1、每笔收取面值的10%为运营商手续费");
		((TextView) findViewById(R.id.pay_rules_stripe3))
				.setText(getResources().getString(
						R.string.top_up_card_tishi_text3));
		((TextView) findViewById(R.id.pay_rules_stripe4))
				.setText(getResources().getString(
						R.string.top_up_card_tishi_text4));
		final CEditText card_name_id = ((CEditText) findViewById(R.id.card_name_id));
		card_name_id.setHit("请输入点卡卡号");
		final TextView errorPassword = ((TextView) findViewById(R.id.error_card_password));
		errorPassword.setText("卡号/密码格式错误，请检查并重新输入");
		// Every error label starts hidden; the watchers and checks below show them again.
		errorPassword.setVisibility(View.GONE);

		final TextView errorName = ((TextView) findViewById(R.id.error_card_name));
		errorName.setText("卡号/密码格式错误，请检查并重新输入");
		errorName.setVisibility(View.GONE);
		((TextView) findViewById(R.id.error_amount_type_value)).setText("面值太小，请重新选择");
		findViewById(R.id.error_amount_type_value).setVisibility(View.GONE);
		card_name_id.addWatcher(new TextWatcher() {
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}

			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}

			public void afterTextChanged(Editable arg0) {
				// While typing, only the upper bound is checked (index 1, which is 30). For
				// example, 31 characters show the error and disable next, while 30 or fewer hide
				// it and leave the decision to setNextButtonText. The text is stored in both
				// cases.
				if (arg0.length() > getCardNameOrPasswordRule(topUpCard.card_type_value)[1]) {
					errorName.setVisibility(View.VISIBLE);
					errorName.setText("卡号/密码格式错误，请检查并重新输入");
					topUpCard.card_name = arg0.toString();
					nextStepbtn.setEnabled(false);
				} else {
					errorName.setVisibility(View.GONE);
					topUpCard.card_name = arg0.toString();
					setNextButtonText();
				}
			}
		});
		// Losing focus re-evaluates the next button with the stored text.
		card_name_id.setFocusChange(new CEditText.FocusChange() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
					if(!hasFocus){
						
					setNextButtonText();
				}
			}
		});
		final CEditText card_password_id = ((CEditText) findViewById(R.id.card_password_id));
		card_password_id.setHit("请输入点卡密码");
		card_password_id.addWatcher(new TextWatcher() {
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}

			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}

			public void afterTextChanged(Editable arg0) {
				if (arg0.length() > getCardNameOrPasswordRule(topUpCard.card_type_value)[1]) {
					errorPassword.setVisibility(View.VISIBLE);
					errorPassword.setText("卡号/密码格式错误，请检查并重新输入");
					topUpCard.card_password = arg0.toString();
					nextStepbtn.setEnabled(false);
				} else {
					errorPassword.setVisibility(View.GONE);
					topUpCard.card_password = arg0.toString();
					setNextButtonText();
				}
			}
		});
		card_password_id.setFocusChange(new CEditText.FocusChange() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus){
					setNextButtonText();
				}
			}
		});
		card_password_id.setHit("请输入点卡密码");
		// The bean is created after the watchers are attached but before any input. The rule
		// lookup ignores the card type, so the watchers work before the list arrives.
		topUpCard = new TopUpCardBean();
		// The reply is handled in netFinishOk under GET_GAME_CARD_LIST. That callback hides this
		// wait dialog and sets rate and the default price. getAmountToFaceValue reads both.
		TopUpCardRes.getGameCardList(this);
		showWaitDialog("");
	}

	/**
	 * 检测是否合法可以下一步
	 * 
	 * @return 是否可以进行下一步
	 */
	private boolean isHiddenNextButton() {
		boolean isHiddenNextButton = false;
		int[] cardNameOrPassword = getCardNameOrPasswordRule(topUpCard.card_type_value);
		// The checks run in order and the first match disables next: face value shortfall first,
		// then number length, then password length. It returns true only in the branch that
		// enables the button, and onClick needs that before it sends the length check.
		if (getAmountToFaceValue() > 0) {
			nextStepbtn.setEnabled(false);
		} else if (cardNameOrPassword[0] >= topUpCard.card_name.length()
				&& topUpCard.card_name.length() > cardNameOrPassword[1]) {
			findViewById(R.id.error_card_name).setVisibility(View.VISIBLE);
			nextStepbtn.setEnabled(false);
		} else if (cardNameOrPassword[0] >= topUpCard.card_password.length()
				&& topUpCard.card_password.length() > cardNameOrPassword[1]) {
			findViewById(R.id.error_card_password).setVisibility(View.VISIBLE);
			nextStepbtn.setEnabled(false);
		} else {
			nextStepbtn.setEnabled(true);
			isHiddenNextButton = true;
		}
		return isHiddenNextButton;
	}

	/**
	 * 返回卡号与密码的长度规则（当前与卡类型无关）
	 * 
	 * @param card_type_value
	 *            此卡类型
	 * @return int[0]=最小值,int[1]=最大值
	 */
	final int[] getCardNameOrPasswordRule(String card_type_value) {
		// Index 0 is the minimum and index 1 the maximum. Both are 30 whatever card type is
		// passed.
		int[] rule = new int[4];
		rule[0] = 30;
		rule[1] = 30;
		return rule;
	}

	/**
	 * 订单金额减去按费率折算后的点卡面值
	 * 
	 * @return 如果返回的是大于0的数，则点卡面值不足
	 */
	final float getAmountToFaceValue() {
		// Float.parseFloat throws on non-numeric text. Until the card list reply sets them, the
		// face value "0" and rate "0.00" cover nothing. For example, orderAmount "85", face value
		// "100" and rate "0.9" give 85 − 100 × 0.9 = −5. A result ≤ 0 means the card covers the
		// order.
		return Float.parseFloat(orderInfo.orderAmount)
				- Float.parseFloat(topUpCard.amount_type_value)
				* Float.parseFloat(topUpCard.rate);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nextStepbtn:
			// The carrier, number and password go to the server; the reply comes back to
			// netFinishOk as CHECK_CARD_NO_AND_PWD_LENGTH.
			if (isHiddenNextButton()) {
				showWaitDialog("");
				MobileRechargeCardPayRes.checkCardNoAndPwdLength(this,
						topUpCard.carrierId, topUpCard.card_name,
						topUpCard.card_password);
			}
			break;
		case R.id.card_type_Click_id:
			// Before the card list reply arrives, the type picker opens with no list.
			if (topUpCardRes == null) {
				setLayout(null);
			} else {
				setLayout(topUpCardRes.body.getCarriersList());
			}
			break;
		case R.id.amount_type_Click_id:
			setLayout();
			break;
		}
	}

	/**
	 * Index of the chosen carrier, passed to the picker as the checked row.
	 */
	int carrierpositions = 0;
	/**
	 * 卡面额选择器
	 */
	private void setLayout() {
		ArrayListAdapter<Price> aa = new ArrayListAdapter<Price>(
				this) {

			public void setView(int position, View convertView, ViewGroup parent) {
				this.setTypename(getList().get(position).getPrice());
			};

			public void updateview(Price ei, int p) {
				// Remembering the row means the picker reopens with this price checked.
				priceposition=p;
				amount_type_value_id.setText(ei.getPrice() + "元");
				topUpCard.amount_type_value = ei.getPrice();
				setNextButtonText();
				// A positive result shows the face-value error. For example, order 85, price 50
				// and rate 0.9 give 85 − 45 = 40.
				float yiliu = getAmountToFaceValue();
				if (yiliu > 0) {
					findViewById(R.id.error_amount_type_value).setVisibility(View.VISIBLE);
				}else{

					findViewById(R.id.error_amount_type_value).setVisibility(View.GONE);
				}
			}

		};
		aa.setRadio_s(priceposition);
		aa.setList(prices);
		aa.init();
		aa.setTitle("请选择面值");

	}

	/**
	 * Index of the chosen face value. It is reset to 0 whenever a carrier is picked.
	 */
	int priceposition = 0;
	/**
	 * 点卡类型选择器
	 */
	private void setLayout(final ArrayList<Carrier> carriersList) {
		ArrayListAdapter<Carrier> aa = new ArrayListAdapter<Carrier>(
				this) {

			public void setView(int position, View convertView, ViewGroup parent) {
				this.setTypename(getList().get(position).getCarrierName());
			};

			public void updateview(Carrier ei, int i) {
				carrierpositions=i;
				// A new carrier swaps in its own price list and selects its first price, so that
				// list must not be empty. The error labels are refreshed afterwards because the
				// face value has changed.
				priceposition=0;
				card_type_value_id.setText("" + ei.getCarrierName());
				topUpCard.card_type_value = ei.getCarrierName();
				topUpCard.carrierId = ei.getCarrierId();
				prices = ei.getPrices();
				amount_type_value_id.setText(prices.get(0).getPrice() + "元");
				topUpCard.amount_type_value = prices.get(0).getPrice();
				setNextButtonText();
				errorGONE();
			}

		};

		aa.setRadio_s(carrierpositions);
		aa.setList(carriersList);
		aa.init();
		aa.setTitle("请选择卡类型");
	}

	/**
	 * 隐藏卡号和密码的错误提示，并根据面值刷新面值错误提示
	 */
	final void errorGONE() {
		// Card errors are cleared because a new carrier was picked, while the face-value error
		// follows the new default price.
		findViewById(R.id.error_card_password).setVisibility(View.GONE);
		findViewById(R.id.error_card_name).setVisibility(View.GONE);
		if (getAmountToFaceValue() > 0) {
			findViewById(R.id.error_amount_type_value).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.error_amount_type_value).setVisibility(View.GONE);

		}
	}

	/**
	 * 设置next按钮的状态
	 * 
	 * @return 总是返回 true
	 */
	final boolean setNextButtonText() {
		// Next is enabled only when the face value covers the order and neither the number nor the
		// password is empty.
		if (getAmountToFaceValue() > 0 || topUpCard.card_name.length() <= 0
				|| topUpCard.card_password.length() <= 0) {
			nextStepbtn.setEnabled(false);
		} else {
			nextStepbtn.setEnabled(true);
		}
		if (getAmountToFaceValue() < 0) {
			nextStepbtn.setText("下一步");
		} else {
			nextStepbtn.setText("下一步");
		}
		return true;
	}

	@Override
	public void netErr(String funcName) {
		hideWaitDialog();
	}

	@Override
	public void netFinishOk(String funcName, BaseRes res) {
		// This closes the wait dialog opened before whichever request this is the reply to.
		hideWaitDialog();
		// Only successful replies are handled by function name. Any other code shows the server
		// message in a one-button dialog.
		if (res.head.code == ResultCode.SUCCESS.getCode()) {
			if (funcName.equals(PayFunction.MOBILE_RECHARGE_CARD_PAY.getCode())) {
				if (res.head.code == ResultCode.SUCCESS.getCode()) {
					// payResult "1" opens the success screen with the order and payment body; any
					// other value opens the failure screen with the payment body only.
					if (((PayComm) res).body.payResult.payResult
							.equals("1")) {
						Intent intent = new Intent();
						intent.putExtra("orderInfo", orderInfo);
						intent.putExtra("payComm", ((PayComm) res).body);
						intent.setClass(this, TopUpPaySuccActivity.class);
						startActivity(intent);
					} else {
						Intent intent = new Intent();
						intent.setClass(this, TopUpPayFailActivity.class);
						intent.putExtra("payComm", ((PayComm) res).body);
						startActivity(intent);
					}
				}
			} else if (funcName.equals(PayFunction.GET_GAME_CARD_LIST.getCode())) {
				// The reply is kept for the type picker, and the rate becomes the factor
				// getAmountToFaceValue multiplies by.
				topUpCardRes = (TopUpCardRes) res;
				topUpCard.rate = topUpCardRes.body.rate;
				//“面值”的选择是根据“卡类型”联动的，默认选择第一个“卡类型”中的第一个面值。
				prices=topUpCardRes.body.getCarriersList().get(0).getPrices();
				Carrier c=topUpCardRes.body.getCarriersList().get(0);
				// The defaults read the first carrier and its first price, so the reply needs at
				// least one of each.
				topUpCard.carrierId=topUpCardRes.body.getCarriersList().get(0).getCarrierId();
				topUpCard.amount_type_value = topUpCardRes.body.getCarriersList().get(0).getPrices().get(0).getPrice();
				topUpCard.card_type_value = topUpCardRes.body.getCarriersList().get(0).getCarrierName();
				amount_type_value_id.setText(topUpCardRes.body.getCarriersList().get(0).getPrices().get(0).getPrice() + "元");
				card_type_value_id.setText(topUpCardRes.body.getCarriersList().get(0).getCarrierName());
				//判断金额是否加上一次折扣  还是小于商品总价格
				float yiliu = getAmountToFaceValue();
				if (yiliu > 0) {
					findViewById(R.id.error_amount_type_value).setVisibility(View.VISIBLE);
				}else{
					findViewById(R.id.error_amount_type_value).setVisibility(View.GONE);
				}
			} else if (funcName.equals(PayFunction.CHECK_CARD_NO_AND_PWD_LENGTH
					.getCode())) {
				// Once the server accepts the lengths, an analytics event is logged before the
				// face value is checked.
				GAMethod.gaEvent(this, "SDK_Game_card_Next");
				orderAmountToCompareFaceValue();
			} else {
				// A successful reply for any other function just shows its message.
				showDialog(res.head.msg, null, CMyDialog.ONE_DIALOG);
			}
		} else if (res.head.code == 9994) {
			showDialog(res.head.msg, null, CMyDialog.ONE_DIALOG);
		} else {
			showDialog(res.head.msg, null, CMyDialog.ONE_DIALOG);
		}

	}

	/**
	 * 点卡面值足够时跳转到绑卡页面
	 */
	private void orderAmountToCompareFaceValue() {
		// When the face value covers the order (result ≤ 0), the card-binding screen opens with
		// the order, card details and token.
		if (getAmountToFaceValue() <= 0) {
			Intent intent = new Intent();
			intent.putExtra("orderInfo", orderInfo);
			intent.putExtra("topUpCard", topUpCard);
			intent.putExtra("token", token);
			intent.setClass(this, TopUpTiedCardActivity.class);
			startActivity(intent);
		} else if (getAmountToFaceValue() == 0) {
			showWaitDialog("");
			MobileRechargeCardPayRes.mobileRechargeCardPay(this, topUpCard);
		}

	}

}
