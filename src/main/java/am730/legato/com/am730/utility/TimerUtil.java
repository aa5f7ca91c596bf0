/*
 * Runs a repeating java.util.Timer through a lazily created shared instance and reports elapsed
 * whole seconds to one onCountDown listener. startTimer saves the period and listener, cancels any
 * running timer and schedules a new one that resets count to zero. resetTimer restarts the timer
 * with the saved values.
 */
package am730.legato.com.am730.utility;

import java.util.Timer;
import java.util.TimerTask;

public class TimerUtil {
    Timer timer;
    onCountDown onCountDown;
    public static TimerUtil timerUtil;
    int count, period;

    public static TimerUtil getTimerUtil() {
        if (timerUtil == null)
            timerUtil = new TimerUtil();
        return timerUtil;
    }

    public void startTimer(int period, final onCountDown onCountDown) {
        this.period = period;
        this.onCountDown = onCountDown;
        stopTimer();
        timer = createTimer(period);
    }

    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
    }

    public void resetTimer() {
        stopTimer();
        startTimer(period, onCountDown);
    }

    public void setListener(onCountDown onCountDown){
        this.onCountDown = onCountDown;
    }

    public int getTimerTime(){
        return count;
    }

    private Timer createTimer(final int period) {
        count = 0;
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // This runs on the Timer's own thread. Integer division means a 1500 ms period
                // adds 1 per tick and a period under 1000 ms adds 0; the first tick fires at once
                // with delay 0.
                count += period / 1000;
                onCountDown.countDown(count);
            }
        }, 0, period);
        return timer;
    }

    public interface onCountDown {
        /**
         * @param count : Unit in Second
         */
        void countDown(int count);
    }
}
