/*
 * Holds the EditTimer, the sound type spinner and the two views it toggles between. When run, it
 * attaches a SoundTypeSelectListener to the type spinner, and that listener reads sampleView and
 * deviceView from this task.
 */
package com.solvevan.timerlooplite;

import android.widget.Button;
import android.widget.Spinner;

class SoundTypeSetupTask implements Runnable {

    final EditTimer timerEditor;
    final Spinner typeSpinner;
    final Spinner sampleView;
    final Button deviceView;

    SoundTypeSetupTask(EditTimer timerEditor, Spinner typeSpinner, Spinner sampleView, Button deviceView) {
        this.timerEditor = timerEditor;
        this.typeSpinner = typeSpinner;
        this.sampleView = sampleView;
        this.deviceView = deviceView;
    }

    @Override
    public void run() {
        typeSpinner.setOnItemSelectedListener(new SoundTypeSelectListener(SoundTypeSetupTask.this));
    }
}
