package com.solvevan.timerlooplite;

import android.widget.Spinner;

/**
 * Sets up the listener when the edit layout is loaded for the timer spinner
 */
class TimerSpinnerSetupRunnable implements Runnable {
    final EditLoop editLoop;
    final Spinner spinner;

    TimerSpinnerSetupRunnable(EditLoop el, Spinner s) {
        editLoop = el;
        spinner = s;
    }

    @Override
    public void run() {
        // Set up the on item selected listener on the spinner
        spinner.setOnItemSelectedListener(new TimerSpinnerSelectedListener(this));
    }
}
