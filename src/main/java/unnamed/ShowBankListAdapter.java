/*
 * List adapter that inflates show_bank_list_item rows and sets each row's bankName text from the
 * channel at the same position, recycling rows through a holder kept in the view tag.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valnolor.wqb.R;
import com.valnolor.wqb.quickpay.model.GetBankList;

import java.util.ArrayList;

/**
 * Shows one bank name per row from a list of channels; a null list shows as empty.
 */
public class ShowBankListAdapter extends BaseAdapter {

    private ArrayList<GetBankList.Channel> items;
    private LayoutInflater inflater;

    public ShowBankListAdapter(Context context, ArrayList<GetBankList.Channel> items) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
    }

    /**
     * Keeps the given list reference as-is and redraws the view.
     */
    public void setItems(ArrayList<GetBankList.Channel> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Returning 0 for a null list means getView is never asked for a row, so its items.get
        // cannot hit null.
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null list instead of throwing; a position past the end still throws
        // from ArrayList.get.
        return this.items != null ? this.items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so ids do not stay with an item when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already carries its holder as its tag, so inflation and findViewById run
        // only for new rows.
        if (convertView == null) {
            // Passing parent with attachToRoot false applies the row layout's own layout params
            // without adding the row to the list yet.
            View itemView = inflater.inflate(R.layout.show_bank_list_item, parent, false);
            // The holder is given the adapter instance; only its nameView is used here.
            BankViewHolder viewHolder = new BankViewHolder(this);
            viewHolder.nameView = (TextView) itemView.findViewById(R.id.bankName);
            itemView.setTag(viewHolder);
            convertView = itemView;
        }
        final BankViewHolder holder = (BankViewHolder) convertView.getTag();
        // The channel is looked up on every call, so a recycled row is rebound to the data of its
        // new position.
        final GetBankList.Channel channel = this.items.get(position);
        holder.nameView.setText(channel.bankName);
        return convertView;
    }

}
