/*
 * Runnable that, when run, attaches a ColorSelectListener to the given spinner; the listener
 * reaches the EditTimer through this task's timerEditor field.
 */
package com.solvevan.timerlooplite;

import android.widget.Spinner;

class SpinnerListenerTask implements Runnable {

    final EditTimer timerEditor;
    final Spinner spinner;

    SpinnerListenerTask(EditTimer timerEditor, Spinner spinner) {
        this.timerEditor = timerEditor;
        this.spinner = spinner;
    }

    @Override
    public void run() {
        spinner.setOnItemSelectedListener(new ColorSelectListener(SpinnerListenerTask.this));
    }
}
