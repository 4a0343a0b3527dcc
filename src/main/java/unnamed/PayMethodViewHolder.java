/*
 * Caches one payment row's child views; PayMethodAdapter creates it, sets each view field and
 * stores it as the row's tag.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class PayMethodViewHolder {
	
	final PayMethodAdapter adapter;
	public TextView nameView;
	public TextView detailView;
	public ImageView logoView;
	public RelativeLayout itemView;
	public View lineView;
	public ImageView freeFlagView;
	
	public PayMethodViewHolder(PayMethodAdapter adapter) {
		this.adapter = adapter;
	}
}
