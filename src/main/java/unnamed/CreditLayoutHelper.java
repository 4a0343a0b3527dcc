/*
 * Splits the credit screen horizontally when constructed: the left panel gets 320/800 of the
 * display width, the right panel gets the remainder, and the right panel's background is cleared.
 */
package unnamed;

import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.valnolor.wqb.R;
import com.valnolor.wqb.creditpay.AdvanceCrediteActivity;

public class CreditLayoutHelper {

	private DisplayMetrics displayMetrics;
	
	public CreditLayoutHelper(AdvanceCrediteActivity activity) {
		initLayout(activity);
	}

	private void initLayout(AdvanceCrediteActivity activity) {
		RelativeLayout left = (RelativeLayout) activity.findViewById(R.id.left);
		RelativeLayout right = (RelativeLayout) activity.findViewById(R.id.right);
		
		displayMetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);
		
		// Multiplying before dividing keeps integer precision, since 320 / 800 alone would be 0;
		// e.g. a 1080 px wide display gives 1080 * 320 / 800 = 432 px on the left and 648 px on
		// the right.
		int newLeftLayoutWidth = displayMetrics.widthPixels * 320 / 800;
		ViewGroup.LayoutParams leftParams = left.getLayoutParams();
		leftParams.width = newLeftLayoutWidth;
		left.setLayoutParams(leftParams);
		
		ViewGroup.LayoutParams rightParams = right.getLayoutParams();
		rightParams.width = displayMetrics.widthPixels - newLeftLayoutWidth;
		right.setLayoutParams(rightParams);
		
		right.setBackgroundColor(Color.TRANSPARENT);
	}

}
