package com.valnolor.wqb.customview;

public interface AdvanceCrediteView$AdvanceCrediteClick {

	/**
	 * Receives the clicked button's id, which is the item's itemId.
	 */
	void advanceCrediteClick(int total);
}
