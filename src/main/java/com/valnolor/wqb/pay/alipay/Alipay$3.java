package com.valnolor.wqb.pay.alipay;

import com.valnolor.wqb.customview.CMyDialog$ClickDialog;
import com.valnolor.wqb.umeng.GAMethod;

/**
 * Buttons of the "keep waiting or return to merchant" dialog.
 */
class Alipay$3 implements CMyDialog$ClickDialog {

	final com.valnolor.wqb.pay.alipay.Alipay alipay;

	Alipay$3(com.valnolor.wqb.pay.alipay.Alipay owner) {
		alipay = owner;
	}

	@Override
	public void clickLeft() {
		GAMethod.gaEvent(alipay.context, "SDK_Alipay_Refresh_Order");
		// Resetting to 0 grants a fresh round of up to four status queries.
		alipay.flag=0;
		alipay.showWaitDialog("", alipay.context);
		alipay.validationPay();
	}

	@Override
	public void clickRight() {
		alipay.onOkBtn();
	}
}
