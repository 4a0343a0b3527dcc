/*
 * Delivers countdown ticks to the timer's listener on the thread whose Looper this handler is
 * bound to. Message 0 reports the total and the remaining ticks, and message 1 reports completion.
 * Both are dropped while no listener is set.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class CountDownHandler extends Handler {

    final CountDownTimer timer;

    CountDownHandler(CountDownTimer timer) {
        this.timer = timer;
    }

    @Override
    public synchronized void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                if (timer.listener != null) {
                    // The remaining count is read when the message is handled, so it reflects
                    // elapsed at that moment and not at send time.
                    timer.listener.onCountDownRun(timer.total, timer.total - timer.elapsed);
                }
                break;
            case 1:
                if (timer.listener != null) {
                    timer.listener.onCountDownFinished();
                }
                break;
        }
    }
}
