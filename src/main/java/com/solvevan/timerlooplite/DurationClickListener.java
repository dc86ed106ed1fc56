package com.solvevan.timerlooplite;

import android.view.View;

/**
 * Opens the duration keypad when the duration button is clicked
 */
class DurationClickListener implements View.OnClickListener {
    final EditTimer timerEditor;

    DurationClickListener(EditTimer timerEditor) {
        this.timerEditor = timerEditor;
    }

    @Override
    public void onClick(View v) {
        timerEditor.handleDurationFocus();
    }
}
