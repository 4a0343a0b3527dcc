package unnamed;

import java.util.TimerTask;

class CountDownTask extends TimerTask {

    final CountDownTimer outer;

    CountDownTask(CountDownTimer outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        outer.elapsed++;
        // The total-th tick cancels the timer and sends only finish; total 3 gives two run
        // messages, then finish, and total 1 or less finishes on the first tick.
        if (outer.total - outer.elapsed <= 0) {
            outer.cancel();
            outer.handler.sendEmptyMessage(1);
        } else {
            outer.handler.sendEmptyMessage(0);
        }
    }
}
