/*
 * Runs on the Timer's background thread once per tick, counting elapsed ticks and posting message
 * 0, or message 1 once the count reaches the total.
 */
package unnamed;

import java.util.TimerTask;

class CountDownTask extends TimerTask {

    final CountDownTimer timer;

    CountDownTask(CountDownTimer timer) {
        this.timer = timer;
    }

    @Override
    public void run() {
        timer.elapsed++;
        if (timer.total - timer.elapsed <= 0) {
            // Cancelling before posting the finish stops any further tick from being scheduled.
            timer.cancel();
            timer.handler.sendEmptyMessage(1);
        } else {
            timer.handler.sendEmptyMessage(0);
        }
    }
}
