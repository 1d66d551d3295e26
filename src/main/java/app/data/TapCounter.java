/*
 * Counts taps and returns true on the tenth tap when each gap is under 2 seconds. Every tap
 * cancels and re-posts the reset task, so a gap of 2 seconds or more restarts the count at zero.
 */
package app.data;

import android.os.Handler;

public final class TapCounter {
    public static TapCounter instance = new TapCounter();
    public Handler handler = new Handler();
    public int tapCount = 0;
    public ResetTapRunnable resetTask = new ResetTapRunnable();

    public final boolean registerTap() {
        this.tapCount++;
        this.handler.removeCallbacks(this.resetTask);
        // Reaching 10 clears the count without re-posting the reset task.
        if (this.tapCount >= 10) {
            this.tapCount = 0;
            return true;
        }
        this.handler.postDelayed(this.resetTask, 2000);
        return false;
    }

    public final class ResetTapRunnable implements Runnable {
        @Override
        public final void run() {
            TapCounter.this.tapCount = 0;
        }

    }
}
