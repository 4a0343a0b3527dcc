package unnamed;

import com.valnolor.wqb.comm.App;

public class PayUrlProvider {
	

	/**
	 * Modes 1 and 2 each have their own endpoint. Every other mode value uses the last URL.
	 */
	public static String getSafePayUrl() {
		String url = "";
		if (App.instance().getMode() == 1) {
			 url = "https://test.paysdk.example/aggre-sdk/safepay";
		}else if(App.instance().getMode() == 2){
			url = "http://10.65.209.21:8084/aggre-sdk/safepay";
		}else {
			url = "https://m.paysdk.example/aggre-sdk/safepay";
		}
		return url;
	}
	
}
