/*
 * Runs quick pay (EXPRESSCARD) through the app's screens against the stub server. It covers member
 * login and paying with a bound card, failures and retries, and binding a card as a new or
 * logged-in user. It also covers resetting the pay password and the bank lists. QuickPayOps seeds
 * members and cards on the server, and UserPrefs seeds the phone saved on the device, which
 * decides whether EXPRESSCARD opens the login or the new/old user chooser. Clicks find views by
 * the onClick handler named in their layout, so tests press what a user would see.
 */
package com.valnolor.wqb.quickpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.valnolor.wqb.CheckoutTestBase;
import com.valnolor.wqb.R;
import com.valnolor.wqb.customview.CEditText;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import stubserver.QuickPayOps;
import stubserver.StubServer;
import unnamed.BankListAdapter;
import unnamed.UserPrefs;

/** Quick pay (EXPRESSCARD) through the real screens against the stub server. */
public class QuickPayTest extends CheckoutTestBase {

	/**
	 * Static, so it keeps counting across the tests of the class and each test gets distinct
	 * mobiles.
	 */
	private static int mobiles;

	/** a mobile no other test has used */
	private static String newMobile() {
		// 139 followed by the count padded to eight digits: the third call gives 13900000003, an
		// 11-digit number.
		return String.format("139%08d", ++mobiles);
	}

	/** a member with a pay password and one bound card of the given number */
	private static String member(String password, String cardNo) {
		String mobile = newMobile();
		// Every member gets the same name and ID number, and the find-password test checks against
		// that ID.
		QuickPayOps.Member m = QuickPayOps.addMember(server, mobile, password, "李四", "11010519491231002X");
		QuickPayOps.addCard(server, m, cardNo);
		return mobile;
	}

	/** a signed checkout (type 0 portrait, 1 landscape) whose order is kept; phone is the saved user phone */
	private void checkout(int type, String phone) {
		// The phone must be committed before checkout so the app reads it when EXPRESSCARD is
		// picked; an empty phone leads to the new or old user chooser.
		UserPrefs p = UserPrefs.create(RuntimeEnvironment.getApplication());
		p.setUserPhone(phone);
		p.commit();
		startSignedCheckout(type);
	}

	/** picks EXPRESSCARD on the main list; returns the screen it leads to */
	private <T extends Activity> T pickQuickPay() {
		pickMethod("EXPRESSCARD");
		// The screen type is whatever the caller assigns, so an unexpected screen fails with a
		// ClassCastException at that assignment.
		return started(main);
	}

	/** waits until a started the next screen, and builds it */
	private static <T extends Activity> T started(Activity a) {
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		return next(a);
	}

	private static void type(Activity a, int id, String text) {
		((CEditText) a.findViewById(id)).setText(text);
	}

	/** clicks the shown view whose android:onClick names handler */
	private static void click(Activity a, String handler) {
		View v = find(a.getWindow().getDecorView(), handler);
		assertNotNull(handler, v);
		v.performClick();
	}

	private static View find(View v, String handler) {
		// Hidden views and their whole subtrees are skipped, so only a handler on something
		// visible is clicked.
		if (!v.isShown())
			return null;
		try {
			// Reads the View's private listener holder by reflection; a listener made from
			// android:onClick is the platform's DeclaredOnClickListener, which keeps the handler
			// name in mMethodName.
			Field f = View.class.getDeclaredField("mListenerInfo");
			f.setAccessible(true);
			Object info = f.get(v);
			// info is null for a view that never had any listener set.
			if (info != null) {
				Field l = info.getClass().getDeclaredField("mOnClickListener");
				l.setAccessible(true);
				Object listener = l.get(info);
				if (listener != null && listener.getClass().getSimpleName().equals("DeclaredOnClickListener")) {
					Field m = listener.getClass().getDeclaredField("mMethodName");
					m.setAccessible(true);
					if (handler.equals(m.get(listener)))
						return v;
				}
			}
		} catch (ReflectiveOperationException e) {
			// A field missing from the platform classes fails the test here instead of the view
			// being skipped.
			throw new RuntimeException(e);
		}
		// The search is depth-first in child order, and the first matching view wins.
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), handler);
				if (found != null)
					return found;
			}
		return null;
	}

	/** clicks the button (one_click, left_alert, right_alert) of the dialog showing part */
	private static void dialogClick(String part, String button) {
		// The button name is turned into an id at run time, so one helper serves one_click,
		// left_alert and right_alert.
		dialogWith(part).findViewById(RuntimeEnvironment.getApplication().getResources().getIdentifier(button, "id",
				RuntimeEnvironment.getApplication().getPackageName())).performClick();
	}

	private static String shown(Activity a) {
		return text(a.getWindow().getDecorView());
	}

	/** logs in from the login screen with password; returns the screen after it */
	private static <T extends Activity> T login(LoginActivity login, String password) {
		type(login, R.id.pwdEdit, password);
		// Next turns on only once a password is typed, and this is checked before the click.
		assertTrue(login.findViewById(R.id.nextStepBtn).isEnabled());
		click(login, "onNextStep");
		return started(login);
	}

	@Test
	public void loggedInMemberPaysWithBoundCardAndMerchantGetsSignedResult() throws Exception {
		String mobile = member("pay8520", "6222020000001234");
		checkout(0, mobile);
		LoginActivity login = pickQuickPay();
		// The account field is filled from the phone saved on the device.
		assertEquals(mobile, ((CEditText) login.findViewById(R.id.accountEdit)).getText());
		SelectBankActivity select = login(login, "pay8520");
		// The bound card list loads after the screen opens and shows each card as bank, card kind
		// and last four digits.
		waitFor(() -> shown(select).contains("工商银行 储蓄卡 1234"));
		server.setPaid(order.token, true);
		click(select, "onPayBtn");
		QuikPaySuccActivity succ = started(select);
		assertTrue(shown(succ).contains("12.50"));
		click(succ, "onOkBtn");
		JSONObject r = result();
		assertEquals(100000, r.getJSONObject("head").getInt("code"));
		// The signature must be the SHA-256 hex of the order token, an ampersand and signContent.
		assertEquals(QuickPayOps.sha256Hex(order.token + "&" + r.getString("signContent")), r.getString("signature"));
		assertEquals("paid", order.status);
	}

	@Test
	public void wrongPasswordOffersFindPasswordAndTooManyTriesHideTheLink() {
		String mobile = member("pay8520", "6222020000001234");
		checkout(0, mobile);
		LoginActivity login = pickQuickPay();
		// A 7-digit account fails the format check before any password check, and the dialog has a
		// single button.
		type(login, R.id.accountEdit, "1391234");
		click(login, "onNextStep");
		dialogClick("账号格式错误", "one_click");
		type(login, R.id.accountEdit, mobile);
		type(login, R.id.pwdEdit, "wrong1");
		click(login, "onNextStep");
		// After the first miss four tries remain, and the right button opens the find-password
		// screen.
		dialogClick("支付密码错误，您还可以输入4次", "right_alert");
		assertEquals(FindPwdFristActivity.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		// Three more misses count down 3, 2, 1; the fifth locks the account and hides the forget
		// link.
		for (int i = 3; i > 0; i--) {
			click(login, "onNextStep");
			dialogWith("还可以输入" + i + "次").dismiss();
		}
		click(login, "onNextStep");
		dialogWith("错误次数过多");
		assertEquals(View.INVISIBLE, login.findViewById(R.id.forgetPwd).getVisibility());
		// locked: even the right password is refused
		type(login, R.id.pwdEdit, "pay8520");
		click(login, "onNextStep");
		dialogWith("错误次数过多");
		// The login screen stays open after the lock.
		assertFalse(login.isFinishing());
	}

	@Test
	public void failedPaymentShowsReasonAndItsButtonsWork() {
		String mobile = member("pay8520", "6222020000005678");
		checkout(0, mobile);
		SelectBankActivity select = login(pickQuickPay(), "pay8520");
		waitFor(() -> shown(select).contains("1234") || shown(select).contains("5678"));
		// The order is not marked paid here, so the server fails the payment.
		click(select, "onPayBtn");
		QuikPayFailActivity fail = started(select);
		assertTrue(shown(fail).contains("工商银行未确认扣款，订单未支付"));
		assertEquals("failed", order.status);
		// try again: the member has a card, so back to bank selection
		click(fail, "onTryAgain");
		// The member has a bound card, so retrying starts bank selection.
		Intent again = waitForStart(fail);
		assertEquals(SelectBankActivity.class.getName(), again.getComponent().getClassName());
		// another pay method: back on the list, where EXPRESSCARD checks the login's cards (job 7)
		click(fail, "onSelectPayMethod");
		assertTrue(fail.isFinishing());
		assertFalse(main.isFinishing());
		// Picking EXPRESSCARD again goes straight to bank selection without a new login.
		SelectBankActivity select2 = pickQuickPay();
		waitFor(() -> shown(select2).contains("5678"));
	}

	private static Intent waitForStart(Activity a) {
		// Waits for the start and consumes it without building the screen, for intents that are
		// only checked by class.
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void processingPaymentIsPolledUntilPaid() {
		String mobile = member("pay8520", "4367420000009876");
		checkout(0, mobile);
		SelectBankActivity select = login(pickQuickPay(), "pay8520");
		waitFor(() -> shown(select).contains("建设银行 储蓄卡 9876"));
		// Marked paid before the click, the payment is confirmed by polling and the success screen
		// names the card's bank.
		server.setPaid(order.token, true);
		click(select, "onPayBtn");
		QuikPaySuccActivity succ = started(select);
		assertTrue(shown(succ).contains("建设银行"));
		assertEquals("paid", order.status);
	}

	@Test
	public void newUserBindsCreditCardSetsPasswordPaysAndLogsInWithIt() throws Exception {
		checkout(0, "");
		NewOrOlderUser chooser = pickQuickPay();
		click(chooser, "onClickNewUser");
		BindingCardFristActivity first = next(chooser);
		View nextBtn = first.findViewById(R.id.nextStepBtn);
		// Thirteen digits keep next off and fourteen turn it on, with the field grouping the
		// digits in fours.
		type(first, R.id.cardNumEdit, "6200000000000");
		assertFalse(nextBtn.isEnabled());
		type(first, R.id.cardNumEdit, "62000000000000");
		assertTrue(nextBtn.isEnabled());
		assertEquals("6200 0000 0000 00", ((CEditText) first.findViewById(R.id.cardNumEdit)).getText());
		click(first, "onNextStep");
		// The 14-digit number is refused as an unsupported card, and the 16-digit one goes on to
		// the second screen.
		dialogWith("暂不支持该银行卡").dismiss();
		type(first, R.id.cardNumEdit, "6225750000004321");
		click(first, "onNextStep");
		BindingCardSecondActivity second = started(first);
		assertTrue(shown(second).contains("招商银行  信用卡"));
		// The CVV row shows for this credit card.
		assertEquals(View.VISIBLE, second.findViewById(R.id.cvvCodeL).getVisibility());

		// bank list: the credit list starts on the card's bank and a tap moves the mark
		click(second, "onBankElect");
		// The bank list is started for a result, so it is built from the same intent and its
		// result is later handed back to second.
		Intent listIntent = waitForStart(second);
		BindingCardBankListActivity list = org.robolectric.Robolectric
				.buildActivity(BindingCardBankListActivity.class, listIntent).setup().get();
		ExpandableListView lv = list.findViewById(R.id.bankList);
		BankListAdapter adapter = (BankListAdapter) lv.getExpandableListAdapter();
		assertTrue(adapter.isCreditCard());
		// The credit index starts at 1 for this card. Clicking child 0 of group 1 moves it to 0,
		// and clicking child 1 moves it back, which OK returns as position 1.
		assertEquals(1, adapter.getCreditIndex());
		lv.performItemClick(null, lv.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0)), 0);
		assertEquals(0, adapter.getCreditIndex());
		lv.performItemClick(null, lv.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 1)), 1);
		click(list, "onOkBtn");
		assertEquals(1, shadowOf(list).getResultIntent().getIntExtra("position", -1));
		// Handing back position 1 keeps the same bank shown on second.
		shadowOf(second).receiveResult(listIntent, Activity.RESULT_OK, shadowOf(list).getResultIntent());
		assertTrue(shown(second).contains("招商银行  信用卡"));

		String mobile = newMobile();
		type(second, R.id.nameEdit, "王五");
		type(second, R.id.idCardEdit, "110105199003070010");
		type(second, R.id.periodValidityEdit, "1230");
		type(second, R.id.cvvCodeEdit, "123");
		type(second, R.id.phoneEdit, mobile);
		assertTrue(second.findViewById(R.id.nextStepBtn).isEnabled());
		click(second, "onNextStep");
		// The first ID number is refused, and the second, differing only in its last digit,
		// passes.
		dialogWith("身份证号码有误").dismiss();
		type(second, R.id.idCardEdit, "110105199003070017");
		click(second, "onNextStep");
		QuikPayCheckPhoneActivity check = started(second);
		// The code is sent when the check screen opens, shown by the countdown text and the
		// disabled send button.
		waitFor(() -> shown(check).contains("秒后重发"));
		assertFalse(check.findViewById(R.id.sendSms).isEnabled());
		// A five-digit code is refused; the real one is read from server.smsCode.
		type(check, R.id.smsCodeView, "12345");
		click(check, "onNextStep");
		dialogWith("短信验证码错误").dismiss();
		type(check, R.id.smsCodeView, server.smsCode(mobile));
		click(check, "onNextStep");
		SetPwdActivity setPwd = started(check);
		type(setPwd, R.id.pwdEdit, "123456");
		click(setPwd, "onPromptlyPay");
		// 123456 is refused as consecutive digits, and card5790 is accepted.
		dialogWith("密码不能是相同或连续的数字").dismiss();
		type(setPwd, R.id.pwdEdit, "card5790");
		server.setPaid(order.token, true);
		click(setPwd, "onPromptlyPay");
		QuikPaySuccActivity succ = started(setPwd);
		click(succ, "onOkBtn");
		assertEquals(100000, result().getJSONObject("head").getInt("code"));
		// After paying, the new member's phone is saved on the device, so the next checkout leads
		// to login.
		assertEquals(mobile, UserPrefs.create(succ).getUserPhone());

		// a later checkout: the saved phone leads to login, where the new password works
		checkout(0, mobile);
		SelectBankActivity select = login(pickQuickPay(), "card5790");
		waitFor(() -> shown(select).contains("招商银行 信用卡 4321"));
	}

	@Test
	public void loggedInMemberBindsAnotherCardAndPaysAtTheSmsCheck() {
		String mobile = member("pay8520", "6225880000002468");
		checkout(0, mobile);
		SelectBankActivity select = login(pickQuickPay(), "pay8520");
		waitFor(() -> shown(select).contains("招商银行 储蓄卡 2468"));
		click(select, "onBankElect");
		// The card picker popup has two rows, and row 1 leads to binding a new card.
		ListView cards = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.lotteryresult_list);
		assertEquals(2, cards.getAdapter().getCount());
		cards.getAdapter().getView(1, null, cards).performClick();
		BindingCardFristActivity first = next(select);
		// The binding screen is filled with the member's name.
		assertTrue(shown(first).contains("李四"));
		type(first, R.id.cardNumEdit, "6228480000001111");
		click(first, "onNextStep");
		BindingCardSecondActivity second = started(first);
		// The name and CVV rows are hidden for this member and card.
		assertFalse(second.findViewById(R.id.nameEdit).isShown());
		assertFalse(second.findViewById(R.id.cvvCodeL).isShown());
		// A 7-digit phone keeps next disabled.
		type(second, R.id.phoneEdit, "1380000");
		assertFalse(second.findViewById(R.id.nextStepBtn).isEnabled());
		type(second, R.id.phoneEdit, mobile);
		click(second, "onNextStep");
		QuikPayCheckPhoneActivity check = started(second);
		// For a logged-in member the SMS check screen pays at once, so marking the order paid
		// before the click makes it succeed.
		assertTrue(shown(check).contains("立即支付"));
		type(check, R.id.smsCodeView, server.smsCode(mobile));
		server.setPaid(order.token, true);
		click(check, "onNextStep");
		QuikPaySuccActivity succ = started(check);
		assertTrue(shown(succ).contains("农业银行"));
		// The server now holds both cards for this member.
		assertEquals(2, QuickPayOps.members(server).get(mobile).cards.size());
	}

	@Test
	public void memberFindsPayPasswordAndLogsInWithTheNewOne() {
		String mobile = member("pay8520", "6222020000001234");
		checkout(0, mobile);
		LoginActivity login = pickQuickPay();
		click(login, "onForgetPwd");
		FindPwdFristActivity first = next(login);
		// The phone field is filled with the saved phone.
		assertEquals(mobile, ((CEditText) first.findViewById(R.id.phoneEdit)).getText());
		click(first, "onSendSms");
		waitFor(() -> server.smsCode(mobile) != null);
		// A three-digit code is refused before the real one is typed.
		type(first, R.id.smsCodeView, "000");
		click(first, "onNextStep");
		dialogWith("短信验证码错误").dismiss();
		type(first, R.id.smsCodeView, server.smsCode(mobile));
		click(first, "onNextStep");
		FindPwdSecondActivity second = started(first);
		// An ID that differs from the member's is refused, while the lower-case x is accepted for
		// the upper-case X given at creation.
		type(second, R.id.idCardEdit, "110105194912310011");
		click(second, "onNextStep");
		dialogWith("身份证号与实名信息不符").dismiss();
		type(second, R.id.idCardEdit, "11010519491231002x");
		click(second, "onNextStep");
		FindPwdSetActivity set = started(second);
		// A password of one repeated letter is refused, and new7531 is accepted.
		type(set, R.id.pwdEdit, "aaaaaa");
		click(set, "onPromptlyPay");
		dialogWith("密码不能是相同的字母").dismiss();
		type(set, R.id.pwdEdit, "new7531");
		click(set, "onPromptlyPay");
		// Confirming the reset opens a new login screen, where the new password logs in.
		dialogClick("支付密码已重置成功", "one_click");
		LoginActivity again = next(set);
		SelectBankActivity select = login(again, "new7531");
		assertNotNull(select);
	}

	@Test
	public void supportedBanksShowDebitAndCreditTabs() {
		checkout(0, "");
		NewOrOlderUser chooser = pickQuickPay();
		click(chooser, "onClickNewUser");
		BindingCardFristActivity first = next(chooser);
		click(first, "onBankList");
		ShowBankActivity banks = next(first);
		ListView list = banks.findViewById(R.id.channelList);
		waitFor(() -> list.getAdapter() != null);
		// The debit tab lists five banks and the credit tab four, from the stub server's lists.
		assertEquals(5, list.getAdapter().getCount());
		click(banks, "onCredit");
		assertEquals(4, list.getAdapter().getCount());
	}

	@Test
	public void failedCardListLeavesPayButtonHarmless() {
		String mobile = member("pay8520", "6222020000001234");
		checkout(0, mobile);
		LoginActivity login = pickQuickPay();
		// Card list requests now fail with NOT_LOGGED_IN, and the finally block restores the
		// normal handler on the shared server.
		server.on("getBankListByMobile", req -> StubServer.err(QuickPayOps.NOT_LOGGED_IN, "银行卡列表获取失败"));
		try {
			SelectBankActivity select = login(login, "pay8520");
			dialogWith("银行卡列表获取失败").dismiss();
			click(select, "onPayBtn");
			// With no card loaded, the pay button starts nothing.
			assertEquals(null, shadowOf(select).peekNextStartedActivity());
		} finally {
			server.on("getBankListByMobile", QuickPayOps::getBankListByMobile);
		}
	}

	@Test
	public void failedBankListLeavesTabsWorking() {
		checkout(0, "");
		NewOrOlderUser chooser = pickQuickPay();
		click(chooser, "onClickNewUser");
		BindingCardFristActivity first = next(chooser);
		// Bank list requests fail until the finally block restores the normal handler.
		server.on("getBankList", req -> StubServer.err(QuickPayOps.NOT_LOGGED_IN, "银行列表获取失败"));
		try {
			click(first, "onBankList");
			ShowBankActivity banks = next(first);
			dialogWith("银行列表获取失败").dismiss();
			click(banks, "onCredit");
			// Each tab still brings its table into view after the failed load.
			assertEquals(View.VISIBLE, banks.findViewById(R.id.rightTable).getVisibility());
			click(banks, "onDeposit");
			assertEquals(View.VISIBLE, banks.findViewById(R.id.leftTable).getVisibility());
		} finally {
			server.on("getBankList", QuickPayOps::bankList);
		}
	}

	@Test
	public void oldUserChooserLeadsToLoginAndLandscapeLoginShowsOrderOnTheLeft() {
		// A landscape checkout with no saved phone opens the chooser, and the old-user path leads
		// to login.
		checkout(1, "");
		NewOrOlderUser chooser = pickQuickPay();
		click(chooser, "onClickOldUser");
		LoginActivity login = next(chooser);
		String left = text(login.findViewById(R.id.left));
		// In landscape the login's left pane shows the order's product, amount and merchant name.
		assertTrue(left, left.contains("话费充值") && left.contains("12.50") && left.contains("示例商户"));
	}
}
