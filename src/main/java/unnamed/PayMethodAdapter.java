/*
 * List adapter that shows payment methods and recycles row views through a view holder; each row
 * gets the method's name and description, a logo looked up by method code, a divider, a background
 * and a free badge.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.wqb.R;
import com.valnolor.wqb.model.PayMethodRes.PayMethod;

import java.util.ArrayList;

public class PayMethodAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	private ArrayList<PayMethod> payMethods;

	/**
	 * When true, the row at position 1 gets the same highlighted background as the first row.
	 */
	private boolean secondItemHighlighted;

	public PayMethodAdapter(Context context, ArrayList<PayMethod> payMethods,
			boolean secondItemHighlighted) {
		this.secondItemHighlighted = secondItemHighlighted;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.payMethods = payMethods;
	}

	public PayMethod getPayMethod(int index) {
		// Throws IndexOutOfBoundsException for an index outside the list.
		return payMethods != null ? payMethods.get(index) : null;
	}

	public int getCount() {
		return payMethods != null ? payMethods.size() : 0;
	}

	public Object getItem(int position) {
		return getPayMethod(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View cView, ViewGroup parent) {
		// Only a fresh row inflates the layout and finds its child views; a recycled row reuses
		// the holder stored in its tag.
		if (null == cView) {
			cView = inflater.inflate(R.layout.pay_method_list_item, parent, false);
			PayMethodViewHolder holder = new PayMethodViewHolder(this);
			holder.nameView = (TextView) cView.findViewById(R.id.name);
			holder.detailView = (TextView) cView.findViewById(R.id.detail);
			holder.logoView = (ImageView) cView.findViewById(R.id.payMethodLogo);
			holder.itemView = (RelativeLayout) cView.findViewById(R.id.item);
			holder.lineView = cView.findViewById(R.id.line);
			holder.freeFlagView = (ImageView) cView.findViewById(R.id.freeFlg);
			cView.setTag(holder);
		}
		
		PayMethodViewHolder holder = (PayMethodViewHolder) cView.getTag();
		holder.detailView.setText(payMethods.get(position).payModeDesc);
		holder.nameView.setText(payMethods.get(position).payModeName);
		
		int logoId = PayEntryRegistry.logoId(payMethods.get(position).payModeCode);
		// The image is cleared explicitly so a recycled row does not keep the previous method's
		// logo.
		if (logoId == -1) {
			holder.logoView.setImageBitmap(null);
		}else {
			holder.logoView.setImageResource(logoId);
		}
		
		// Each property is set in both branches because recycled rows carry the state of whatever
		// row they showed before; the last row hides its divider.
		if (position == payMethods.size() - 1) {
			holder.lineView.setVisibility(View.INVISIBLE);
		}else {
			holder.lineView.setVisibility(View.VISIBLE);
		}
		
		if (position == 0) {
			holder.itemView.setBackgroundResource(R.drawable.pay_method_item_f_bg);
		}else if (position == 1 && secondItemHighlighted) {
			holder.itemView.setBackgroundResource(R.drawable.pay_method_item_f_bg);
		}else {
			holder.itemView.setBackgroundResource(R.drawable.pay_method_item_bg);
		}
		
		// Comparing from the literal also handles a null isFree, which leaves the badge hidden.
		if ("1".equals(payMethods.get(position).isFree)) {
			holder.freeFlagView.setVisibility(View.VISIBLE);
		}else {
			holder.freeFlagView.setVisibility(View.INVISIBLE);
		}

		return cView;
	}
}
