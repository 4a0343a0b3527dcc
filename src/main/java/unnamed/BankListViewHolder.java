/*
 * Holds the radio image, title and separator line of one row, so the adapter can reuse them
 * through the view tag.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

public class BankListViewHolder {
	public ImageView radio; // 选择按钮
	public TextView title; // 标题
	public ImageView line;// 底部的线
	final BankListAdapter owner;

	public BankListViewHolder(BankListAdapter bankListAdapter) {
		owner=bankListAdapter;
	}
}
