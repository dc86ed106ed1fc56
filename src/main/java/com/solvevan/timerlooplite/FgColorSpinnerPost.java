package com.solvevan.timerlooplite;

import android.widget.Spinner;

/**
 * When run, attaches the text colour listener to the spinner. The listener reaches the editor
 * through this task.
 */
class FgColorSpinnerPost implements Runnable {

    final EditTimer timerEditor;
    final Spinner spinner;

    FgColorSpinnerPost(EditTimer timerEditor, Spinner spinner) {
        this.timerEditor = timerEditor;
        this.spinner = spinner;
    }

    @Override
    public void run() {
        spinner.setOnItemSelectedListener(new FgColorSelectListener(FgColorSpinnerPost.this));
    }
}
