/*
 * Fills SelectBankActivity's list of bound cards. setView labels each row, and updateview sends
 * the tapped card to selectBank. selectBank records the position in the activity and then either
 * opens card binding or stores the card as the selection and shows its info in the activity's bank
 * text.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.valnolor.wqb.R;
import com.valnolor.wqb.comm.ArrayListAdapter;
import com.valnolor.wqb.quickpay.BindingCardFristActivity;
import com.valnolor.wqb.quickpay.SelectBankActivity;
import com.valnolor.wqb.quickpay.model.GetBankListByMobile;

public class SelectBankAdapter extends ArrayListAdapter {
	final SelectBankActivity activity;

	public SelectBankAdapter(SelectBankActivity activity, Activity ctx) {
		super(ctx);
		this.activity = activity;
	}

	@Override
	public void setView(int position, View view, ViewGroup parent) {
		// The last row shows only bankName, and every other row shows getInfo(). With three cards,
		// position 2 takes the bankName branch.
		if (position == getList().size() - 1) {
			setTypename(((GetBankListByMobile.BindedCardList) getList().get(position)).bankName);
		} else {
			setTypename(((GetBankListByMobile.BindedCardList) getList().get(position)).getInfo());
		}
	}

	@Override
	public void updateview(Object obj, int pos) {
		selectBank((GetBankListByMobile.BindedCardList) obj, pos);
	}

	public void selectBank(GetBankListByMobile.BindedCardList card, int position) {
		// The index is stored before branching, so it changes even when the user leaves for card
		// binding.
		SelectBankActivity.setSelectedIndex(activity, position);
		// A card is matched by its display text against other_card_pay; equals is called on
		// bankName, so bankName must not be null.
		if (card.bankName
				.equals(activity.getString(R.string.other_card_pay))) {
			Intent intent = new Intent(activity, BindingCardFristActivity.class);
			intent.putExtra("orderInfo", SelectBankActivity.getOrderInfo(activity));
			intent.putExtra("certified", SelectBankActivity.getCertified(activity));
			intent.putExtra("trueName", SelectBankActivity.getTrueName(activity));
			activity.startActivity(intent);
		} else {
			// The tapped card becomes the selection, and the bank text shows the same getInfo()
			// string as its row.
			SelectBankActivity.setSelectedCard(activity, card);
			SelectBankActivity.getBankText(activity).setText(card.getInfo());
		}
	}
}
