/*
 * Second step of binding a bank card: collects name, ID number, card validity, CVV and phone,
 * works out which bank and card type to use, and submits them. setupForm reads the order and an
 * optional already-bound card from the intent, builds the form and wires the listeners. The bank
 * comes either from the bound card or from BindingCardBankListActivity: onBankElect fetches the
 * channel list once, netFinishOk splits it into credit and debit lists, and the picker's result
 * returns through onActivityResult as a card type and an index. onNextStep sends the chosen bank
 * code and card type with the form values, and a successful reply leads to
 * QuikPayCheckPhoneActivity.
 */
package com.valnolor.wqb.quickpay;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.wqb.R;
import com.valnolor.wqb.comm.App;
import com.valnolor.wqb.comm.BaseActivity;
import com.valnolor.wqb.comm.BaseRes;
import com.valnolor.wqb.comm.WebViewActivity;
import com.valnolor.wqb.customview.CCheckBox;
import com.valnolor.wqb.customview.CEditText;
import com.valnolor.wqb.customview.CMyDialog;
import com.valnolor.wqb.customview.GoodsAmount;
import com.valnolor.wqb.model.OrderInfo;
import com.valnolor.wqb.quickpay.model.BindCardStepSecRes;
import com.valnolor.wqb.quickpay.model.GetBankListByMobile.BindedCardList;
import com.valnolor.wqb.quickpay.model.GetKuaijieBankList;
import com.valnolor.wqb.quickpay.model.GetKuaijieBankList.ExpressChannel;

import java.util.ArrayList;

import unnamed.AgreementCheckListener;
import unnamed.BindingCardNameFocusListener;
import unnamed.CvvFocusListener;
import unnamed.BindingCardPhoneFocusListener;
import unnamed.FormTextWatcher;
import unnamed.NextFocusEditorActionListener;
import unnamed.Orientation;
import unnamed.PayFunction;
import unnamed.PeriodEditorActionListener;
import unnamed.PeriodFocusListener;
import unnamed.ResultCode;
import unnamed.IdCardFocusListener;
import unnamed.SecondPageLayout;
import unnamed.ValidateUtil;

public class BindingCardSecondActivity extends BaseActivity {

	/**
	 * Built by splitChannels. A channel flagged for both credit and debit appears in both lists.
	 */
	private ArrayList<ExpressChannel> creditChannels;
	private ArrayList<ExpressChannel> debitChannels;

	private TextView bankText;
	private CEditText nameEdit;
	private CEditText idCardEdit;
	private CEditText periodValidityEdit;
	private CEditText cvvCodeEdit;
	private CEditText phoneEdit;
	private CCheckBox agreementCheck;
	private SecondPageLayout landController;

	private OrderInfo orderInfo;
	private DisplayMetrics dm;
	private boolean isCredit;
	/**
	 * Stays null until the bank list arrives. onBankElect uses this to decide whether to fetch the
	 * list or open the picker directly.
	 */
	private ArrayList<ExpressChannel> channelList;
	/**
	 * Index into creditChannels when isCredit is true, otherwise into debitChannels; -1 means no
	 * bank has been chosen.
	 */
	private int selectedIndex = -1;
	/**
	 * Card passed in by the previous step. When present, onNextStep sends its bank code and card
	 * type in place of any list selection.
	 */
	private BindedCardList bindedCard;

	/**
	 * The first span colors characters [0, agree.length) and the second colors the rest. With "同意"
	 * and "《用户协议》", that is 0–2 and 2–8.
	 */
	private SpannableString getAgreementText(String agree, String agreeName) {
		String string = agree + agreeName;
		SpannableString spannableString = new SpannableString(string);
		ForegroundColorSpan blackSpan = new ForegroundColorSpan(0xff333333);
		spannableString.setSpan(blackSpan, 0, agree.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ForegroundColorSpan blueSpan = new ForegroundColorSpan(0xff00a0e8);
		spannableString
				.setSpan(blueSpan, agree.length(), agree.length() + agreeName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannableString;
	}

	private void initViews() {

		bankText = (TextView) findViewById(R.id.bankTxt);

		nameEdit = (CEditText) findViewById(R.id.nameEdit);
		idCardEdit = (CEditText) findViewById(R.id.idCardEdit);

		periodValidityEdit = (CEditText) findViewById(R.id.periodValidityEdit);
		cvvCodeEdit = (CEditText) findViewById(R.id.cvvCodeEdit);
		phoneEdit = (CEditText) findViewById(R.id.phoneEdit);
		agreementCheck = (CCheckBox) findViewById(R.id.agreementCheck);
		agreementCheck.setChecked(true);

	}

	public static CEditText getCvvCodeEdit(BindingCardSecondActivity instance) {
		return instance.cvvCodeEdit;
	}

	public static CEditText getIdCardEdit(BindingCardSecondActivity instance) {
		return instance.idCardEdit;
	}

	public static CCheckBox getAgreementCheck(BindingCardSecondActivity instance) {
		return instance.agreementCheck;
	}

	/**
	 * These static accessors expose private fields and the validation result to code outside the
	 * class that holds an instance.
	 */
	public static boolean checkInput(BindingCardSecondActivity instance) {
		return instance.isInputValid();
	}

	public static CEditText getNameEdit(BindingCardSecondActivity instance) {
		return instance.nameEdit;
	}

	public static CEditText getPeriodValidityEdit(BindingCardSecondActivity instance) {
		return instance.periodValidityEdit;
	}

	public static CEditText getPhoneEdit(BindingCardSecondActivity instance) {
		return instance.phoneEdit;
	}

	@Override
	public void netFinishOk(String action, BaseRes res) {
		// Hidden first, so the wait dialog closes whatever the reply.
		hideWaitDialog();

		if (PayFunction.BIND_CARD_STEP2.getCode().equals(action)) {
			BindCardStepSecRes stepRes = (BindCardStepSecRes) res;
			if (stepRes.head.code == ResultCode.SUCCESS.getCode()) {
				// A successful reply can still carry a real-name message. The flow moves on only
				// when that message is empty; otherwise it is shown and the user stays on this
				// screen.
				if (stepRes.body.realNameMsg.equals("")) {
					Intent intent = new Intent(this, QuikPayCheckPhoneActivity.class);
					intent.putExtra("phone", phoneEdit.getText());
					intent.putExtra("orderInfo", orderInfo);
					startActivity(intent);
				} else {
					showDialog(stepRes.body.realNameMsg, null, CMyDialog.ONE_DIALOG);
				}
			} else {
				showDialog(stepRes.head.msg, null, CMyDialog.ONE_DIALOG);
			}
		} else if (PayFunction.GET_KUAIJIE_BANK_LIST.getCode().equals(action)) {

			GetKuaijieBankList bankListRes = (GetKuaijieBankList) res;
			if (bankListRes.head.code == ResultCode.SUCCESS.getCode()) {

				// Keeping the list lets later onBankElect calls open the picker without another
				// request.
				channelList = bankListRes.body.channelList;

				// The split runs first, so refreshBankName indexes into the new lists before the
				// picker opens with them.
				splitChannels(channelList);
				refreshBankName();

				openBankList();
			} else {
				showDialog(bankListRes.head.msg, null, CMyDialog.ONE_DIALOG);
			}
		}
	}

	private void splitChannels(ArrayList<ExpressChannel> channelList) {
		creditChannels = new ArrayList<ExpressChannel>();
		debitChannels = new ArrayList<ExpressChannel>();

		// Flags are compared against the string "1", so a null flag leaves the channel out of that
		// list.
		for (int i = 0; i < channelList.size(); ++i) {
			if ("1".equals(channelList.get(i).credit)) {
				creditChannels.add(channelList.get(i));
			}

			if ("1".equals(channelList.get(i).debit)) {
				debitChannels.add(channelList.get(i));
			}
		}
		// With a bound card, the matching bank becomes the selection: "DC" means debit, any other
		// type means credit, and the first channel with the same bankCode wins. If no channel
		// matches, selectedIndex keeps its previous value.
		if (null != bindedCard) {
			if ("DC".equals(bindedCard.cardType)) {
				isCredit = false;
				for (int i = 0; i < debitChannels.size(); i++) {
					if (debitChannels.get(i).bankCode.equals(bindedCard.bankCode)) {
						selectedIndex = i;
						break;
					}
				}
			} else {
				isCredit = true;
				for (int i = 0; i < creditChannels.size(); i++) {
					if (creditChannels.get(i).bankCode.equals(bindedCard.bankCode)) {
						selectedIndex = i;
						break;
					}
				}
			}
		}

	}

	/**
	 * Each field gets its own FormTextWatcher and a field-specific focus listener, and each
	 * listener is given this activity.
	 */
	private void addListeners() {
		nameEdit.addWatcher(new FormTextWatcher(this));
		idCardEdit.addWatcher(new FormTextWatcher(this));
		periodValidityEdit.addWatcher(new FormTextWatcher(this));
		cvvCodeEdit.addWatcher(new FormTextWatcher(this));
		phoneEdit.addWatcher(new FormTextWatcher(this));

		nameEdit.setFocusChange(new BindingCardNameFocusListener(this));
		idCardEdit.setFocusChange(new IdCardFocusListener(this));
		periodValidityEdit.setFocusChange(new PeriodFocusListener(this));
		cvvCodeEdit.setFocusChange(new CvvFocusListener(this));
		phoneEdit.setFocusChange(new BindingCardPhoneFocusListener(this));
		agreementCheck.setCheckListener(new AgreementCheckListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 银行列表界面返回的结果
		if (requestCode == 9001 && null != data) {
			// Only results carrying data for the picker's request code are handled. The returned
			// type and index then replace the current selection; a missing position reads as -1,
			// which refreshBankName shows as the prompt.
			isCredit = data.getBooleanExtra("isCredit", false);
			selectedIndex = data.getIntExtra("position", -1);
			refreshBankName();
		}

	}

	private void adjustFieldWidths(int widthScreen) {
		// Half of the width left after a 20 dp margin: if dip2px(20) gives 60, a width of 1080 px
		// yields (1080 - 60) / 2 = 510 px for each of the two rows.
		int widthFrame = (widthScreen - App.instance().dip2px(20)) / 2;
		RelativeLayout cvvCodeL = (RelativeLayout) findViewById(R.id.cvvCodeL);
		RelativeLayout periodValidity = (RelativeLayout) findViewById(R.id.periodValidityL);

		ViewGroup.LayoutParams lp1 = cvvCodeL.getLayoutParams();
		lp1.width = widthFrame;
		cvvCodeL.setLayoutParams(lp1);

		lp1 = periodValidity.getLayoutParams();
		lp1.width = widthFrame;
		periodValidity.setLayoutParams(lp1);

		// 按身份证标签文字调整姓名标签width
		TextView nameLable = (TextView) findViewById(R.id.nameLable);
		TextPaint paint = nameLable.getPaint();

		// Measures the first three characters of the ID label, so that string needs at least three
		// characters. The name label is given this width so the two line up.
		int midWidth = (int) Layout.getDesiredWidth(getString(R.string.id_card_lable), 0, 3, paint);

		lp1 = nameLable.getLayoutParams();
		lp1.width = midWidth;
		nameLable.setLayoutParams(lp1);

		TextView agreement = (TextView) findViewById(R.id.agreementTxt);
		SpannableString msp = getAgreementText("同意", "《用户协议》");
		agreement.setText(msp);
	}

	private void refreshBankName() {

		// With no selection, the prompt is shown and the card fields are left as they are.
		if (-1 == selectedIndex) {
			bankText.setText(getString(R.string.bank_type_note));
			return;
		}

		int i = selectedIndex;

		if (isCredit) {
			// Two spaces separate the bank name from the card-type label.
			bankText.setText(creditChannels.get(i).bankName + "  " + getString(R.string.credit_card));
		} else {
			bankText.setText(debitChannels.get(i).bankName + "  " + getString(R.string.deposit_card));
		}

		toggleCardFields();

	}

	private void toggleCardFields() {
		// The validity and CVV rows are shown only for credit cards, and isInputValid also checks
		// them only when isCredit is true.
		if (isCredit) {
			findViewById(R.id.periodValidityL).setVisibility(View.VISIBLE);
			findViewById(R.id.cvvCodeL).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.periodValidityL).setVisibility(View.GONE);
			findViewById(R.id.cvvCodeL).setVisibility(View.GONE);
		}
	}

	public void onBankElect(View view) {

		// The first tap fetches the list; netFinishOk then opens the picker once the list arrives.
		if (channelList == null) {
			showWaitDialog("");
			GetKuaijieBankList.getKuaijieBankList(this);
		} else {
			openBankList();
		}
	}

	private void openBankList() {
		Intent intent = new Intent(this, BindingCardBankListActivity.class);
		intent.putExtra("creditList", creditChannels);
		intent.putExtra("depositList", debitChannels);
		intent.putExtra("orderInfo", orderInfo);
		intent.putExtra("isCredit", isCredit);
		intent.putExtra("position", selectedIndex);
		// This request code must match the one onActivityResult checks.
		startActivityForResult(intent, 9001);

	}

	public void onClickAgreement(View view) {
		Intent intent = new Intent(this, WebViewActivity.class);
		intent.putExtra("url", "http://m.paywallet.example/sp/key_payment");
		startActivity(intent);
	}

	/**
	 * 验证参数
	 * 
	 * @return 是否验证通过
	 */
	private boolean isInputValid() {
		// Returns false as soon as any required field fails. Name and ID count only while visible
		// (they are hidden for certified users), validity and CVV only for credit, and phone
		// always; the result is true only when none fails.
		return (nameEdit.getVisibility() == View.VISIBLE && !ValidateUtil.hasMinLength(nameEdit.getText()))
				|| (idCardEdit.getVisibility() == View.VISIBLE && !ValidateUtil.isIdCard(idCardEdit.getText()))
				|| (isCredit && !ValidateUtil.isFourDigits(periodValidityEdit.getText()))
				|| (isCredit && !ValidateUtil.isThreeDigits(cvvCodeEdit.getText()))
				|| !ValidateUtil.isPhoneNumber(phoneEdit.getText()) ? false : true;
	}

	/**
	 * 下一步。
	 */
	public void onNextStep(View view) {

		// Either a list selection or a bound card is required; otherwise a prompt is shown and
		// nothing is sent.
		if (selectedIndex == -1 && bindedCard == null) {
			showDialog(getString(R.string.card_type_empty), null, CMyDialog.ONE_DIALOG);
			return;
		}
		String trueName = nameEdit.getText();
		String idNo = idCardEdit.getText();
		String phoneNo = phoneEdit.getText();
		// Validity and CVV are read even for debit cards, whose rows are hidden, and are sent as
		// they stand.
		String validDate = periodValidityEdit.getText();
		String cvv = cvvCodeEdit.getText();
		String bankCode;
		String cardType;

		// Without a bound card, isCredit picks the list and sets the type to "CC" or "DC". With a
		// bound card, its own bank code and type are sent.
		if (null == bindedCard) {
			if (isCredit) {
				bankCode = creditChannels.get(selectedIndex).bankCode;
				cardType = "CC";
			} else {
				bankCode = debitChannels.get(selectedIndex).bankCode;
				cardType = "DC";
			}

		} else {
			bankCode = bindedCard.bankCode;
			cardType = bindedCard.cardType;
		}

		showWaitDialog("");
		BindCardStepSecRes.bindCardStep2(trueName, idNo, phoneNo, validDate, cvv, bankCode, cardType, this);

	}

	@Override
	public void portLandViewCtr(int ori, Bundle savedInstanceState) {

		setContentView(R.layout.binding_card_second_activity);

		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// Landscape passes heightPixels and portrait passes widthPixels to setupForm. Setup runs
		// only when the requested and actual orientations agree, and the landscape controller is
		// bound after setupForm has read orderInfo.
		if (ori == Orientation.LAND.getCode()) {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				landController = new SecondPageLayout(this);
				setupForm(dm.heightPixels);
				landController.bindOrderInfo(this, orderInfo);
			}
		} else {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				setupForm(dm.widthPixels);
			}
		}
	}

	private void setupForm(int width) {
		// The card extra may be absent; null means the user has to pick a bank.
		orderInfo = (OrderInfo) getIntent().getExtras().getSerializable("orderInfo");
		bindedCard = (BindedCardList) getIntent().getExtras().getSerializable("card");

		initViews();

		if (null == bindedCard) {
			bankText.setText(getString(R.string.bank_type_note));
		} else {
			String bankName = bindedCard.bankName;
			String cardType = "";

			// Same rule as splitChannels: "DC" is debit, anything else is credit.
			if ("DC".equals(bindedCard.cardType)) {
				isCredit = false;
				cardType = getString(R.string.deposit_card);
			} else {
				isCredit = true;
				cardType = getString(R.string.credit_card);
			}
			bankText.setText(bankName + "  " + cardType);
		}

		// Must come after the isCredit assignment above, so the credit-only rows match the bound
		// card.
		toggleCardFields();

		adjustFieldWidths(width);

		addListeners();

		// Certified users skip name and ID. Hiding these edits also drops them from isInputValid.
		if ("1".equals(getIntent().getExtras().getString("certified"))) {
			nameEdit.setVisibility(View.GONE);
			idCardEdit.setVisibility(View.GONE);
			findViewById(R.id.nameLable).setVisibility(View.GONE);
			findViewById(R.id.idCardLable).setVisibility(View.GONE);
		}

		GoodsAmount goods = (GoodsAmount) findViewById(R.id.goodsAmount);

		goods.setAmount(orderInfo.orderAmount);

		idCardEdit.setActionListener(new PeriodEditorActionListener(this));
		periodValidityEdit.setActionListener(new NextFocusEditorActionListener(this));

	}
}
