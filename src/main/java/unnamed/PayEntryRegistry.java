/*
 * Base for payment entry points plus two lazily built lookup tables keyed by payment method code:
 * one maps a code to the implementing class's name, the other to the logo drawable for that
 * method.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.valnolor.wqb.R;
import com.valnolor.wqb.creditpay.CreditPayEntry;
import com.valnolor.wqb.pay.alipay.Alipay;
import com.valnolor.wqb.pay.caifutong.CaiFuTong;
import com.valnolor.wqb.pay.gamecard.GameCardEntry;
import com.valnolor.wqb.pay.topupcard.TopUpCardEntry;
import com.valnolor.wqb.pay.unionpay.UnionPayEntry;

import java.util.HashMap;

public abstract class PayEntryRegistry {

	private static HashMap<String, String> entryMap;
	
	public abstract void entry(Context context, Bundle bundle);
	
	public static HashMap<String, String> entryMap() {
		if (null == entryMap) {
			entryMap = new HashMap<String, String>();
			// Keys are the method codes exactly as spelled here, including AILIPAY; the map itself
			// is returned, so changes a caller makes stay in it.
			entryMap.put("EXPRESSCARD", QuickPayEntry.class.getName());
			entryMap.put("CREDITPAY", CreditPayEntry.class.getName());
			entryMap.put("AILIPAY", Alipay.class.getName());
			entryMap.put("TENPAY", CaiFuTong.class.getName());
			entryMap.put("CELLPHONECARD", TopUpCardEntry.class.getName());
			entryMap.put("POINTCARD", GameCardEntry.class.getName());
			entryMap.put("UNIONPAY", UnionPayEntry.class.getName());
		}
		return entryMap;
	}
	
	private static HashMap<String, Integer> logoMap;
	
	/**
	 * Returns -1 for a code with no logo: e.g. logoId("UNIONPAY") gives R.drawable.logo_union, an
	 * unknown code gives -1, and PayMethodAdapter shows no image for -1.
	 */
	public static int logoId(String paymethodCode) {
		int res = -1;
		if (logoMap().containsKey(paymethodCode)) {
			res = logoMap().get(paymethodCode);
		}
		return res;
	}
	
	private static HashMap<String, Integer> logoMap() {
		if (null == logoMap) {
			logoMap = new HashMap<String, Integer>();
			logoMap.put("CREDITPAY", R.drawable.logo_credit);
			logoMap.put("EXPRESSCARD", R.drawable.logo_quick_pay);
			logoMap.put("AILIPAY", R.drawable.logo_alipay);
			logoMap.put("CELLPHONECARD", R.drawable.logo_phone_card);
			logoMap.put("UNIONPAY", R.drawable.logo_union);
			// CELLPHONECARD is put a second time, so this later value replaces logo_phone_card.
			logoMap.put("CELLPHONECARD", R.drawable.logo_phone_charge);
			logoMap.put("TENPAY", R.drawable.logo_tenpay);
			logoMap.put("POINTCARD", R.drawable.logo_game_card);
		}
		return logoMap;
	}
}
