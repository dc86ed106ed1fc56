/*
 * Turns broadcasts carrying the ACTION_RESP action into screen updates on the ViewLoop activity it
 * was built with. A message with timeLeft stores the remaining time and posts a
 * TimerDisplayRunnable to the UI thread; one with only a timer index switches the shown timer; a
 * stop flag, checked separately after either case, resets the play button.
 */
package com.solvevan.timerlooplite;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ResponseReceiver extends BroadcastReceiver
{
    final ViewLoop viewLoop;

    public static final String ACTION_RESP = "com.solvevan.timerlooplite.intent.action.MESSAGE_PROCESSED";

    public ResponseReceiver(ViewLoop viewLoopActivity)
    {
        super();
        this.viewLoop = viewLoopActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (intent.hasExtra("timeLeft"))
        {
            final long timeLeft = intent.getLongExtra("timeLeft", 0);
            viewLoop.currentTimerTimeLeft = timeLeft;
            boolean doUpdateUI = intent.getBooleanExtra("doUpdateUI", true);
            int currentTimerIndex = intent.getIntExtra("currentTimerIndex", 0);
            int loopedCount = intent.getIntExtra("loopedCount", 0);

            // Do things on the main Thread
            viewLoop.runOnUiThread(
                    new TimerDisplayRunnable(this, currentTimerIndex, loopedCount, timeLeft, doUpdateUI)
            );
        }
        else if (intent.hasExtra("currentTimerIndex"))
        {
            int currentTimerIndex = intent.getIntExtra("currentTimerIndex", 0);
            // Without timeLeft, setupCurrentTimer gets a null override and shows the timer's
            // stored time; the looped count defaults to 1 here but 0 above.
            int loopedCount = intent.getIntExtra("loopedCount", 1);
            viewLoop.setupCurrentTimer(currentTimerIndex, null, loopedCount);
        }

        if (intent.hasExtra("doStopCurrentTimer"))
        {
            viewLoop.findViewById(R.id.button_play).setBackgroundResource(R.drawable.button_play);
        }
    }
}
