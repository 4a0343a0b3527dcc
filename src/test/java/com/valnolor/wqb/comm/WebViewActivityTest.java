/*
 * Follows CREDITPAY's service-terms link into WebViewActivity and checks the URL it loads and how
 * its WebViewClient treats later links.
 */
package com.valnolor.wqb.comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valnolor.wqb.CheckoutTestBase;
import com.valnolor.wqb.R;
import com.valnolor.wqb.creditpay.FristUserCrediteActivity;

import org.junit.Test;


/** The service terms page opened from a pay screen. */
public class WebViewActivityTest extends CheckoutTestBase {

	@Test
	public void creditPayTermsLinkOpensItsPage() {
		startSignedCheckout(0);
		pickMethod("CREDITPAY");
		FristUserCrediteActivity terms = next(main);
		terms.findViewById(R.id.userServer).performClick();
		WebViewActivity web = next(terms);
		WebView page = (WebView) web.findViewById(R.id.qaWeb);
		assertEquals(terms.getUserServerUrl(), shadowOf(page).getLastLoadedUrl());
		// links on the page open in the same screen; about:blank is not loaded
		WebViewClient client = shadowOf(page).getWebViewClient();
		// true means the WebView does not navigate by itself; the client loads the link into the
		// same page, so the last URL changes.
		assertTrue(client.shouldOverrideUrlLoading(page, "http://m.paywallet.example/sp/credit_pay_faq"));
		assertEquals("http://m.paywallet.example/sp/credit_pay_faq", shadowOf(page).getLastLoadedUrl());
		// about:blank is also claimed but never loaded, so the last URL stays the FAQ page.
		assertTrue(client.shouldOverrideUrlLoading(page, "about:blank"));
		assertEquals("http://m.paywallet.example/sp/credit_pay_faq", shadowOf(page).getLastLoadedUrl());
	}
}
