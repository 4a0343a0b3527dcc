package com.valnolor.wqb.customview;

/**
 * Called with the new state after each user toggle, not after setChecked.
 */
public interface CCheckBox$OnCheckListener {

		void checkListener(boolean isChecked);
	}
