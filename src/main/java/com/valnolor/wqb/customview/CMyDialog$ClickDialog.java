package com.valnolor.wqb.customview;

/**
 * clickLeft also serves the single-button layout; both callbacks run before the dialog is
 * dismissed.
 */
public interface CMyDialog$ClickDialog {

		void clickLeft();

		void clickRight();

	}
