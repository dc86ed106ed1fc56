package com.solvevan.timerlooplite;

import android.content.DialogInterface;

/**
 * The keypad's Cancel button: the duration stays as it was
 */
class DurationNegativeListener implements DialogInterface.OnClickListener {
    final EditTimer timerEditor;

    DurationNegativeListener(EditTimer timerEditor) {
        this.timerEditor = timerEditor;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
