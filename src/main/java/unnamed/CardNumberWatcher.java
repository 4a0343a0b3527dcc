/*
 * Formats the card number field into groups of four digits as the user types, and enables the
 * next-step button once at least 14 digits are present. beforeTextChanged stores the old text in
 * the activity. afterTextChanged compares against that text, rebuilds the grouped string, writes
 * it back and restores the caret.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.valnolor.wqb.R;
import com.valnolor.wqb.quickpay.BindingCardFristActivity;

import java.util.ArrayList;
import java.util.List;

public class CardNumberWatcher implements TextWatcher {
	final BindingCardFristActivity activity;
	
	public CardNumberWatcher(BindingCardFristActivity activity) {
		this.activity = activity;
	}
	
	public void afterTextChanged(Editable s) {
		if(BindingCardFristActivity.getCardNumber(activity).trim().equals(s.toString().trim())) {// nothing to reformat when the text did not change
			return;
		}
		String cardNo = s.toString().replace(" ", "");
		if(cardNo.length() >= 14) {
			activity.findViewById(R.id.nextStepBtn).setEnabled(true);
		} else {
			activity.findViewById(R.id.nextStepBtn).setEnabled(false);
		}
		// Example: "123456789" gives section 2 and rest 1, so the chunks are "1234", "5678", "9"
		// and the result is "1234 5678 9". Eight digits end with a full chunk and a trailing
		// space, "1234 5678 ". Under four digits no chunk is made and the text is left as typed.
		int section = cardNo.length() / 4;
		int rest = cardNo.length() % 4;
		int selectionIndex = BindingCardFristActivity.getCardNumEdit(activity).getSelectionStart();
		
		List<String> chunks = new ArrayList<String>();
		for (int i = 1; i<= section; i++) {
			if(i == section) {//last section
				chunks.add(cardNo.substring((i - 1) * 4, i * 4));
				if(rest > 0) {
					chunks.add(cardNo.substring(i * 4, i * 4 + rest));
				}
			} else {
				chunks.add(cardNo.substring((i - 1) * 4, i * 4));
			}
		}
		
		if(chunks.size() > 0) {
			String formatted = "";
			for (int i = 0; i < chunks.size(); i++) {
				if(i == chunks.size() - 1) {
					formatted = formatted + chunks.get(i).trim() + (chunks.get(i).length() >= 4 ? " " : "");
				} else {
					formatted = formatted + chunks.get(i).trim() + " ";
				}
			}
			// Only when the text grew: if the caret now sits just after an inserted space, it
			// moves past that space.
			if(s.toString().trim().length() > BindingCardFristActivity.getCardNumber(activity).trim().length()) {
				if(selectionIndex > 0 && formatted.charAt(selectionIndex - 1) == ' ') {
					selectionIndex ++;
				}
			} 
			BindingCardFristActivity.getCardNumEdit(activity).setText(formatted);
			BindingCardFristActivity.setCardNumber(activity, formatted);
			// Clamps the caret to the new length, since a deletion can leave it past the end.
			int safeSelection = (selectionIndex > formatted.length() ? formatted.length() : selectionIndex);
			BindingCardFristActivity.getCardNumEdit(activity).setSelection(safeSelection);
		}
	}
	
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		BindingCardFristActivity.setCardNumber(activity, s.toString());
	}
	
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
