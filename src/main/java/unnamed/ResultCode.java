/*
 * Enum pairing each numeric server code with a label; only the number is readable, through
 * getCode.
 */
package unnamed;

/**
 * Codes the server puts in head.code: SUCCESS 100, SESSION_TIMEOUT 9999.
 */
public enum ResultCode {

	SUCCESS(100, "成功"), SESSION_TIMEOUT(9999, "Session过期");

	private int code;
	private String label;

	private ResultCode(int code, String label) {
		this.code = code;
		this.label = label;
	}

	public int getCode() {
		return code;
	}
}
