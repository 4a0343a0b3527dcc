/*
 * Gets each request's funcId together with its result, which is null on failure.
 */
package unnamed;

public interface NetworkCallback {
	void onResult(String funcId, Object result);
}
