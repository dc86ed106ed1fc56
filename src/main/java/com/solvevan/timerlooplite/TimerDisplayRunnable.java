/*
 * Applies one countdown update to the ViewLoop screen. It switches the shown timer when the index
 * changed, writes the formatted time left, and moves the progress image forward when allowed.
 */
package com.solvevan.timerlooplite;

import android.widget.TextView;

/**
 * Tasks to be run on the UI thread to update the timer display
 */
class TimerDisplayRunnable implements Runnable {
    final ResponseReceiver receiver;
    final int timerIndex;
    final int loopedCount;
    final long timeLeft;
    final boolean doUpdateUI;

    TimerDisplayRunnable(ResponseReceiver receiver, int timerIndex, int loopedCount, long timeLeft, boolean doUpdateUI) {
        this.receiver = receiver;
        this.timerIndex = timerIndex;
        this.loopedCount = loopedCount;
        this.timeLeft = timeLeft;
        this.doUpdateUI = doUpdateUI;
    }

    @Override
    public void run() {
        // Update the display.
        if (receiver.viewLoop.currentTimerIndex != timerIndex) {
            // This resets the display to the timer now running, for example when the service has
            // moved from index 0 to 1.
            receiver.viewLoop.setupCurrentTimer(timerIndex, null, loopedCount);
        }

        final TextView timerTextView = (TextView) receiver.viewLoop.findViewById(R.id.timer_duration);
        String displayReadyText = Utils.getTimerDuration(timeLeft);

        timerTextView.setText(displayReadyText);

        // On throttled ticks doUpdateUI is false, so the image redraws less often than the text.
        // Progress mode 0 skips the image entirely.
        if (doUpdateUI && receiver.viewLoop.timerLoop.timerLoopProgressAnimationMode != 0) {
            final float timerDurationMilliseconds = receiver.viewLoop.timerLoop.getTimerByIndex(timerIndex).timerDuration * 1000.0F;
            // The duration in seconds is converted to ms. For example, a 60 s timer with 15000 ms
            // left gives 1 - 15000/60000 = 0.75 completed.
            final float percentOfTimerCompleted = 1f - ( timeLeft / timerDurationMilliseconds);
            receiver.viewLoop.updateProgressImage(percentOfTimerCompleted);
        }
    }
}
