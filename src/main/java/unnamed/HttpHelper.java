/*
 * Posts form data over HTTP and hands a JSON object reply to JsonBeanMapper.parseObject with a
 * given class, carrying a login session cookie between calls through UserPrefs. getInstance
 * returns one shared helper whose timeout settings every post reuses. Each post builds a fresh
 * client, sends the saved cookie, and stores the first Set-Cookie value it gets back. It returns
 * the mapped object only on a 200 reply whose body starts with "{". Every other outcome, including
 * any thrown exception, returns null.
 */
package unnamed;

import com.valnolor.wqb.comm.App;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;

public class HttpHelper {
	
	private DefaultHttpClient client;	
	/**
	 * Shared by every client this helper builds; the constructor sets both the connect and the
	 * read timeout to 30000 ms.
	 */
	private HttpParams params = new BasicHttpParams();

    private static HttpHelper instance;
    
    private HttpHelper() {
    	HttpConnectionParams.setConnectionTimeout(params, 30000);
    	HttpConnectionParams.setSoTimeout(params, 30000);
	}

	public static HttpHelper getInstance() {
    	if (instance == null)
            instance = new HttpHelper();
		return instance;
	}
	
	private String readResponse(HttpResponse response) throws IOException {
        char[] chs = new char[4096];
        int len = 0;
        StringBuilder result = new StringBuilder();
        // Decoded as UTF-8 whatever charset the response declares, read in 4096-char chunks until
        // read returns -1 at the end of the stream.
        InputStreamReader reader = new InputStreamReader(response.getEntity().getContent(),"UTF-8");
        while((len=reader.read(chs))>0)
        	result.append(chs,0,len);
        reader.close();
        return result.toString();
	}

	public Object post(String url, HashMap<String, String> params,
			Class<?> cls) {
		try {
			client = new DefaultHttpClient();
			client.setParams(this.params);
			HttpPost httpPost = new HttpPost(url);
			UserPrefs prefs = UserPrefs.create(App.instance());
			String session = prefs.getSession();
			// A null or empty saved session sends no Cookie header.
			if(session!=null && !"".equals(session))
				httpPost.addHeader("Cookie", session);
			// A null or empty map sends the request with no body.
			if (params != null && params.size() > 0) {
				List<NameValuePair> nvps = new ArrayList<NameValuePair>();
				// This follows HashMap order, so the order of fields in the body is unspecified.
				Iterator<String> keys = params.keySet().iterator();
				while(keys.hasNext())
				{
					String key = keys.next();
					nvps.add(new BasicNameValuePair(key, params.get(key)));
				}
				httpPost.setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8));
			}

			HttpResponse response = client.execute(httpPost);
			Header[] cookieHeaders = response.getHeaders("set-cookie");
			if (cookieHeaders != null && cookieHeaders.length > 0) {
				// Only the first Set-Cookie header is used, and it overwrites any saved session;
				// e.g. "sid=abc; Path=/" is stored as "sid=abc".
				String strSessionCookie = cookieHeaders[0].getValue();
				prefs = UserPrefs.create(App.instance());
				// keep only the name=value part of the cookie
				int end = strSessionCookie.indexOf(";");
				prefs.setSession(end >= 0 ? strSessionCookie.substring(0, end) : strSessionCookie);
				prefs.commit();
			}

			int status = response.getStatusLine().getStatusCode();
			System.out.println(status);
			// The cookie is saved before this check, so a non-200 reply still updates the session;
			// such replies return null without reading the body.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

				String data = readResponse(response);
				LogHelper.logError("result", data);
				try {
					// Bodies not starting with "{" (JSON arrays, leading whitespace, plain text)
					// fall through to null; parse or mapping errors are logged and also give null.
					if (data.startsWith("{"))
						return JsonBeanMapper.parseObject(new JSONObject(data),
								cls);
				} catch (Exception e) {
					LogHelper.logError("SNetWork", e.getMessage());
				}
			}
		} catch (Exception e) {
			LogHelper.logError("SNetWork", e.getMessage());
		}
		// null is the single failure signal; NetworkProxy turns it into a message with what set to
		// 1.
		return null;
	}
	
}
