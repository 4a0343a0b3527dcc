/*
 * Holds one list row's name TextView and a reference to its list adapter.
 */
package unnamed;

import android.widget.TextView;

public class BankViewHolder {

    final ShowBankListAdapter adapter;
    public TextView nameView;

    public BankViewHolder(ShowBankListAdapter adapter) {
        this.adapter = adapter;
    }
}
