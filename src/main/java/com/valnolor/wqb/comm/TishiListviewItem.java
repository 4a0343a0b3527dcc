package com.valnolor.wqb.comm;

/**
 * Row type of TishiListAdapter. The adapter reads no fields, so it has none.
 */
public class TishiListviewItem {
}
