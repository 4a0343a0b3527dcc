/*
 * Receives countdown updates: the handler passes the total first and the remaining tick count
 * second, then signals the finish.
 */
package unnamed;

public interface CountDownListener {
	void onCountDownRun(int timeout,int currentTime);
	void onCountDownFinished();
}
