package com.solvevan.timerlooplite;

import android.view.View;

/**
 * Opens the duration keypad when the duration button gains focus
 */
class DurationFocusListener implements View.OnFocusChangeListener {
    final EditTimer timerEditor;

    DurationFocusListener(EditTimer timerEditor) {
        this.timerEditor = timerEditor;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            timerEditor.handleDurationFocus();
        }
    }
}
