/*
 * Shows mList in a centred popup where each row carries a radio image. init inflates the popup
 * layout, binds this adapter to its list, opens the popup over the activity's decor view and looks
 * up the title view, so setTitle works only after init. Tapping a row or its radio image passes
 * that item to the subclass's updateview, marks the radio and dismisses the popup 150 ms later
 * through mHandler. Subclasses fill each row in setView.
 */
package com.valnolor.wqb.comm;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valnolor.wqb.R;

import java.util.ArrayList;

/**
 * <p>
 * Description:List的数组适配器
 * </p>
 * 
 *
 */
public abstract class ArrayListAdapter<T> extends BaseAdapter {

	/**
	 * Null until setPopWindow runs; mHandler dismisses it.
	 */
	protected PopupWindow pw;
	protected ArrayList<T> mList;
	/**
	 * 显示类别
	 */
	protected TextView typename;
	
	/**
	 * Title view found in the popup layout during init and written by setTitle.
	 */
	protected TextView tishinameid;

	/**
	 * Position whose radio image starts selected; -1 matches no row.
	 */
	private int radio_s=-1;
	 
	/**
	 * Any message dismisses the popup; arg1 is not read.
	 */
	Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {

			pw.dismiss();
			
		};
	};

	protected Activity mContext;

	public ArrayListAdapter(Activity context) {
		mContext = context;
	}

	public int getCount() {
		return mList != null ? mList.size() : 0;
	}

	public Object getItem(int position) {
		return mList == null ? null : mList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public ArrayList<T> getList() {
		return mList;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is not reused, so typename always
		// points at the row just built, which setTypename then writes to from setView.
		convertView = LayoutInflater.from(mContext).inflate(
				R.layout.tishikuang_item_comm, null);
		typename = (TextView) convertView.findViewById(R.id.name);
		final ImageView radiobutton = (ImageView) convertView
				.findViewById(R.id.radiobutton);
		// Only the preselected row gets the selected image; the others keep the layout's default.
		if (radio_s == position) {
			radiobutton.setImageResource(R.drawable.radio_s);
		}
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Row and radio clicks run the same steps; the 150 ms delay lets the selected
				// image appear before the popup closes.
				updateview(getList().get(position), position);
				radiobutton.setImageResource(R.drawable.radio_s);
				Message m = new Message();
				m.arg1 = 0;
				mHandler.sendMessageDelayed(m, 150);

			}
		});
		radiobutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				updateview(getList().get(position), position);
				radiobutton.setImageResource(R.drawable.radio_s);
				Message m = new Message();
				m.arg1 = 0;
				mHandler.sendMessageDelayed(m, 150);

			}
		});
		setView(position, convertView, parent);
		return convertView;
	}

	public void init() {
		View contentView = LayoutInflater.from(mContext).inflate(
				R.layout.tishikuang_comm, null);
		ListView navList = (ListView) contentView
				.findViewById(R.id.lotteryresult_list);

		navList.setAdapter(this);
		// Setting the current list again notifies the ListView that was just attached.
		setList(getList());
		// The popup opens at once, centred over the activity window.
		setPopWindow(mContext.getWindow().getDecorView(), contentView);
		tishinameid=(TextView) contentView.findViewById(R.id.tishinameid);
	}

	public void setList(ArrayList<T> list) {
		mList = list;
		notifyDataSetChanged();
	}

	public void setList(T[] list) {
		// The local list shadows the field until setList stores it; a null array throws here.
		ArrayList<T> mList = new ArrayList<T>(list.length);
		for (T t : list) {
			mList.add(t);
		}
		setList(mList);
	}

	public void setPopWindow(View parentView, View contentView) {
		pw = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		pw.setBackgroundDrawable(new ColorDrawable(0));
		pw.setFocusable(true);
		pw.showAtLocation(parentView, Gravity.CENTER, 0, 0);
		pw.update();
	}

	public void setRadio_s(int radio_s) {
		this.radio_s = radio_s;
	}

	public abstract void setView(int position, View convertView, ViewGroup parent);

	
	public void setTitle(String title){
		// Needs init first, because tishinameid is only looked up there.
		tishinameid.setText(title);
	}

	public void setTypename(Object text) {

		// Spannable text is converted to a string and parsed as HTML; anything else uses toString,
		// so a null argument throws.
		if (text instanceof Spannable) {
			typename.setText(Html.fromHtml(text.toString()));
		} else {
			typename.setText(text.toString());
		}

	}

	public abstract void updateview( T p, int position);

}
