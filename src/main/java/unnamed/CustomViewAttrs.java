/*
 * Declares the attribute id array of a custom input view together with the index of each attribute
 * inside that array.
 */
package unnamed;

import com.valnolor.wqb.R;

public final class CustomViewAttrs {
	public static final int[] custom={
		R.attr.custom_lable,
		R.attr.custom_errNote,
		R.attr.custom_hit,
		R.attr.custom_input_typed,
		R.attr.custom_length,
		R.attr.custom_nomal_bg,
		R.attr.custom_select_bg,
		R.attr.custom_right_btn,
		R.attr.custom_right_btn_bg,
		R.attr.custom_clear,
	};
	/**
	 * Each index must equal the attribute's position in custom, so custom[custom_clear] is
	 * R.attr.custom_clear; reordering the array needs matching changes here.
	 */
	public static final int custom_lable=0;
	public static final int custom_errNote=1;
	public static final int custom_hit=2;
	public static final int custom_input_typed=3;
	public static final int custom_length=4;
	public static final int custom_nomal_bg=5;
	public static final int custom_select_bg=6;
	public static final int custom_right_btn=7;
	public static final int custom_right_btn_bg=8;
	public static final int custom_clear=9;
}
