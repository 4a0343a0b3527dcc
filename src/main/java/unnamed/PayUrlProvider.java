package unnamed;

import com.valnolor.wqb.comm.App;

public class PayUrlProvider {
	

	/**
	 * The system property wqb.safepay.url wins when set. Otherwise modes 1 and 2 each have their
	 * own endpoint, and every other mode value uses the last URL.
	 */
	public static String getSafePayUrl() {
		// 设置 wqb.safepay.url 时指向该地址(如本机的测试服务器)
		String url = System.getProperty("wqb.safepay.url", "");
		if (!"".equals(url)) {
			return url;
		}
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
