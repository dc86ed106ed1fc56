package com.solvevan.timerlooplite;

import android.widget.Spinner;

/**
 * Sets up the listener when the edit layout is loaded for the loop mode spinner
 */
class LoopModeSpinnerRunnable implements Runnable {
    final EditLoop editLoop;
    final Spinner spinner;

    LoopModeSpinnerRunnable(EditLoop el, Spinner s) {
        editLoop = el;
        spinner = s;
    }

    @Override
    public void run() {
        // Set up the on item selected listener on the spinner
        spinner.setOnItemSelectedListener(new LoopModeSelectedListener(this));
    }
}
