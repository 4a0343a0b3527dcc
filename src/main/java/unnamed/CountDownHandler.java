package unnamed;

import android.os.Handler;
import android.os.Message;

class CountDownHandler extends Handler {

    final CountDownTimer outer;

    CountDownHandler(CountDownTimer outer) {
        this.outer = outer;
    }

    @Override
    public synchronized void handleMessage(Message msg) {
        // Remaining ticks are computed when the message is handled, so queued messages can report
        // a lower count than at send time.
        switch (msg.what) {
            case 0:
                if (outer.listener != null) {
                    outer.listener.onCountDownRun(outer.total, outer.total - outer.elapsed);
                }
                break;
            case 1:
                if (outer.listener != null) {
                    outer.listener.onCountDownFinished();
                }
                break;
        }
    }
}
