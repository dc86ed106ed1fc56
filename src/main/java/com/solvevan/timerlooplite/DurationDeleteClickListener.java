/*
 * Makes the keypad's delete key drop the last typed digit by passing "delete" to the shared label
 * editor, which rewrites the keypad's HH:MM:SS label in place.
 */
package com.solvevan.timerlooplite;

import android.view.View;

/**
 * The keypad's delete key: removes the last digit typed
 */
class DurationDeleteClickListener implements View.OnClickListener {
    final EditTimer timerEditor;
    final View keypadView;

    DurationDeleteClickListener(EditTimer timerEditor, View keypadView) {
        this.timerEditor = timerEditor;
        this.keypadView = keypadView;
    }

    @Override
    public void onClick(View v) {
        DurationKeypadClickListener.editDurationLabel(keypadView, "delete");
    }
}
