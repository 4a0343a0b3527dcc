/*
 * Clickable span on the success page. When tapped, it calls setupNoteSpans on the activity and
 * then opens WebViewActivity with the "url" extra set to the share URL from the credit body's
 * raiseQuota. It is drawn in the same fixed color as ActionLinkSpan, with no underline.
 */
package unnamed;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.valnolor.wqb.comm.WebViewActivity;
import com.valnolor.wqb.creditpay.SuccessPageActivity;

public class WebLinkSpan extends ClickableSpan {
	final SuccessPageActivity activity;
	
	String label;
	public WebLinkSpan(SuccessPageActivity activity, String label) {
		this.activity = activity;
		this.label = label;
	}
	
	public void onClick(View widget) {
		activity.setupNoteSpans();
		Intent intent = new Intent(activity, WebViewActivity.class);
		intent.putExtra("url", SuccessPageActivity.getCreditBody(activity).raiseQuota.shareURL);
		activity.startActivity(intent);
	}
	
	public void updateDrawState(TextPaint ds) {
		ds.setColor(0Xff00a0e8);
		ds.setUnderlineText(false);
	}
}
