package unnamed;

import android.widget.TextView;

/**
 * Caches the row's name view so a recycled row skips findViewById.
 */
public class BankViewHolder {

    final BankListAdapter2 adapter;
    public TextView nameView;

    public BankViewHolder(BankListAdapter2 adapter) {
        this.adapter = adapter;
    }
}
