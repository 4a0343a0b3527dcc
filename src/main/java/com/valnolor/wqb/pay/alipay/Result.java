/*
 * Holds the raw SDK string and, once parseResult runs, the extracted status, memo and user-facing
 * text. parseResult must be called before getStatus; before it, every field but rawResult is null
 * and getStatus returns null.
 */
package com.valnolor.wqb.pay.alipay;

/**
 * Parses the string the Alipay SDK returns, of the form
 * resultStatus={9000};memo={...};result={...}. statusText is the text shown to the user.
 */
public class Result {

	private String rawResult;
	private String resultStatus;
	private String memo;
	String statusText;

	public Result(String rawResult) {
		this.rawResult = rawResult;
	}

	public void parseResult() {
		resultStatus = getValue(rawResult, "resultStatus");
		memo = getValue(rawResult, "memo");
		// Computed after memo is set, because an unknown status falls back to the memo text.
		statusText = getStatusText(resultStatus);
	}

	/**
	 * "success" only for status 9000, otherwise the text of the status.
	 */
	public String getStatus() {
		if ("9000".equals(resultStatus)) {
			return "success";
		}
		return statusText;
	}

	/**
	 * Example: key "memo" in "resultStatus={6001};memo={取消};result={}" gives "取消"; a missing
	 * key gives "".
	 */
	private String getValue(String content, String key) {
		String prefix = key + "={";
		int start = content.indexOf(prefix);
		if (start < 0) {
			return "";
		}
		start += prefix.length();
		// The value ends at the first '}' after its opening brace.
		int end = content.indexOf("}", start);
		if (end < 0) {
			return "";
		}
		return content.substring(start, end);
	}

	private String getStatusText(String status) {
		if ("9000".equals(status)) {
			return "支付成功";
		} else if ("8000".equals(status)) {
			return "正在处理中";
		} else if ("4000".equals(status)) {
			return "订单支付失败";
		} else if ("6001".equals(status)) {
			return "用户中途取消";
		} else if ("6002".equals(status)) {
			return "网络连接出错";
		}
		// Unknown codes, including an empty status, use memo when it is non-empty; e.g. status
		// 1234 with memo={} gives the generic failure text.
		return memo != null && memo.length() > 0 ? memo : "支付失败";
	}
}
