package com.solvevan.timerlooplite;

import android.widget.Spinner;

/**
 * When run, attaches the vibrate listener to the vibrate spinner.
 */
class VibrateSpinnerPost implements Runnable {

    final EditTimer timerEditor;
    final Spinner spinner;

    VibrateSpinnerPost(EditTimer timerEditor, Spinner spinner) {
        this.timerEditor = timerEditor;
        this.spinner = spinner;
    }

    @Override
    public void run() {
        spinner.setOnItemSelectedListener(new VibrateSelectListener(VibrateSpinnerPost.this));
    }
}
