package com.valnolor.wqb.comm;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * <p>
 * Description: listView的控件适配器
 * </p>
 * 
 */
public abstract class TishiListAdapter extends ArrayListAdapter<TishiListviewItem> {

    /**
     * Uses TishiListviewItem rows. setView does nothing here, so rows show only the inflated
     * layout.
     */
    public TishiListAdapter(Activity context) {
        super(context);
    }

    /**
     * 设置控件的属性
     * 
     * @param position
     *            项
     * @param convertView
     * @param parent
     */
    public void setView(int position, View convertView, ViewGroup parent) {
    }
}
