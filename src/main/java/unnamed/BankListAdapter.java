/*
 * Backs a two-group expandable list for choosing a card: group 0 always lists the two card types,
 * and group 1 lists the banks of whichever type is selected. The value stored by setCardType
 * decides whether group 1 reads the credit list or the debit list in getChildrenCount, getChild
 * and getChildView. None of the setters refreshes the list, so after changing the type or an index
 * the caller must notify the list itself before group 1 redraws. Each list tracks its own selected
 * index, and that row is drawn with the checked radio image.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnolor.wqb.R;
import com.valnolor.wqb.quickpay.model.GetKuaijieBankList.ExpressChannel;

import java.util.ArrayList;

public class BankListAdapter extends BaseExpandableListAdapter {
	private LayoutInflater inflater;
	private ArrayList<ExpressChannel> creditChannels;// 信用卡列表
	private ArrayList<ExpressChannel> debitChannels;// 储蓄卡列表
	/**
	 * 0 selects debit and 1 selects credit, matching the order of cardTypes; the default of 0
	 * means the debit list is shown until setCardType is called.
	 */
	private int cardType;// 卡类型
	/**
	 * Both indexes start at 0, so the first bank of each list is drawn as checked until a setter
	 * changes it; no setter checks the value against the list size.
	 */
	private int creditIndex;// 信用卡索引
	private int debitIndex;// 储蓄卡索引
	private String[] groupTitles = new String[] { "卡类型", "所属银行或卡组织" };
	/**
	 * The order is the contract: position 0 is debit and position 1 is credit, which is why
	 * isCreditCard tests cardType == 1.
	 */
	private String[] cardTypes = new String[] { "储蓄卡", "信用卡" };

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns a String for group 0 but an ExpressChannel for group 1, so callers must check
		// the group before casting.
		if (groupPosition == 0) {
			return cardTypes[childPosition];
		} else {
			if (isCreditCard()) {
				return creditChannels.get(childPosition);
			} else {
				return debitChannels.get(childPosition);
			}
		}
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		BankListViewHolder holder = null;
		// A recycled row already carries its holder in the tag, so views are looked up only when a
		// new row is inflated.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.bank_list_child_item, parent, false);
			holder = new BankListViewHolder(this);
			holder.radio = (ImageView) convertView.findViewById(R.id.radio);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.line = (ImageView) convertView.findViewById(R.id.line);
			convertView.setTag(holder);
		} else {
			holder = (BankListViewHolder) convertView.getTag();
		}
		// The radio is checked when the row's position equals cardType; with cardType 1, row 1
		// (credit) is checked and row 0 is not.
		if (groupPosition == 0) {
			holder.title.setText(cardTypes[childPosition]);
			setRadioImage(cardType == childPosition, holder.radio);
			// Only the first card-type row shows the separator line under it.
			if (childPosition == 0) {
				holder.line.setVisibility(View.VISIBLE);
			} else {
				holder.line.setVisibility(View.GONE);
			}
		} else {
			if (isCreditCard()) {
				holder.title.setText(creditChannels.get(childPosition).bankName);
				setRadioImage(creditIndex == childPosition, holder.radio);
			} else {
				holder.title.setText(debitChannels.get(childPosition).bankName);
				setRadioImage(debitIndex == childPosition, holder.radio);
			}
			// Bank rows show no line, also when recycled from a card-type row.
			holder.line.setVisibility(View.GONE);
		}
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		if (groupPosition == 0) {
			// Always two, one for each entry in cardTypes; group 1 follows the selected list's
			// size and can be 0.
			return 2;
		} else {
			if (isCreditCard()) {
				return creditChannels.size();
			} else {
				return debitChannels.size();
			}
		}
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupTitles[groupPosition];
	}

	@Override
	public int getGroupCount() {
		return 2;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		BankListViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.bank_list_parent_item, parent, false);
			holder = new BankListViewHolder(this);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			convertView.setTag(holder);
		} else {
			holder = (BankListViewHolder) convertView.getTag();
		}
		holder.title.setText(groupTitles[groupPosition]);
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * 
	 * description:设置选择按钮是否选中
	 */
	private void setRadioImage(boolean isChecked, ImageView img) {
		// Picks radio_s for the selected row and radio_n for every other row, so each redraw
		// resets recycled images.
		if (isChecked) {
			img.setImageResource(R.drawable.radio_s);
		} else {
			img.setImageResource(R.drawable.radio_n);
		}
	}

	/**
	 * Keeps the given lists by reference, so later changes to them appear after the list is
	 * refreshed. Both must be non-null, since the count and index getters call size on them.
	 */
	public BankListAdapter(Context ctx,
			ArrayList<ExpressChannel> creditChannels,
			ArrayList<ExpressChannel> debitChannels) {
		inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.creditChannels = creditChannels;
		this.debitChannels = debitChannels;
	}

	/**
	 * 
	 * description:设置当前卡类型
	 */
	public void setCardType(int cardType) {
		this.cardType = cardType;
	}

	public boolean isCreditCard() {
		return cardType == 1;
	}

	public int getCardType() {
		return cardType;
	}

	public void setCreditIndex(int creditIndex) {
		this.creditIndex = creditIndex;
	}

	/**
	 * Gives -1 when there are no credit channels; otherwise it returns the stored index as set,
	 * without a range check.
	 */
	public int getCreditIndex() {
		if (creditChannels.size() == 0) {
			return -1;
		} else {
			return creditIndex;
		}
	}

	public void setDebitIndex(int debitIndex) {
		this.debitIndex = debitIndex;
	}

	/**
	 * Gives -1 when the debit list is empty, the same rule as getCreditIndex.
	 */
	public int getDebitIndex() {
		if (debitChannels.size() == 0) {
			return -1;
		} else {
			return debitIndex;
		}
	}
}
