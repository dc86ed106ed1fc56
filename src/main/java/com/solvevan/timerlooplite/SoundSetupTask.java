/*
 * Runnable that, when run, attaches a SoundSelectListener to the sound spinner; that listener
 * reaches the EditTimer through this task.
 */
package com.solvevan.timerlooplite;

import android.widget.Spinner;

class SoundSetupTask implements Runnable {

    final EditTimer timerEditor;
    final Spinner soundSpinner;

    SoundSetupTask(EditTimer timerEditor, Spinner soundSpinner) {
        this.timerEditor = timerEditor;
        this.soundSpinner = soundSpinner;
    }

    @Override
    public void run() {
        soundSpinner.setOnItemSelectedListener(new SoundSelectListener(SoundSetupTask.this));
    }
}
