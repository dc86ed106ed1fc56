package com.solvevan.timerlooplite;

import android.view.View;

/**
 * A long press on the keypad's delete key clears every digit
 */
class DurationDeleteLongClickListener implements View.OnLongClickListener {
    final EditTimer timerEditor;
    final View keypadView;

    DurationDeleteLongClickListener(EditTimer timerEditor, View keypadView) {
        this.timerEditor = timerEditor;
        this.keypadView = keypadView;
    }

    @Override
    public boolean onLongClick(View v) {
        DurationKeypadClickListener.editDurationLabel(keypadView, "deleteAll");
        return true;
    }
}
