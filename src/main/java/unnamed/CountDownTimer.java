/*
 * Counts ticks from zero up to total on a daemon java.util.Timer, with CountDownTask advancing
 * elapsed and the shared handler carrying each tick to the listener. start restarts from scratch,
 * and cancel stops the task and the timer and can be called repeatedly. Example: total 3 and
 * interval 1000 give onCountDownRun(3,2) at 1 s, (3,1) at 2 s, then onCountDownFinished at 3 s.
 */
package unnamed;

import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

public class CountDownTimer {

    private Timer timer;
    private TimerTask timerTask;
    int elapsed;
    int total;
    CountDownListener listener;
    /**
     * Handler's no-argument constructor binds to the constructing thread's Looper, so the timer
     * must be built on a Looper thread, and listener calls run there.
     */
    Handler handler = new CountDownHandler(this);

    public CountDownTimer(int total) {
        this.total = total;
    }

    public void cancel() {
        if (timerTask != null) {
                timerTask.cancel();
                timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    public void start(int interval) {
        cancel();
        elapsed = 0;
        timer = new Timer(true);
        timerTask = new CountDownTask(this);
        // The first tick always comes after 1000 ms, whatever interval is given.
        timer.scheduleAtFixedRate(timerTask, 1000, interval);
    }

    public void setListener(CountDownListener listener) {
        this.listener = listener;
    }

}
