package com.solvevan.timerlooplite;

import android.view.View;
import android.widget.TextView;

/**
 * A digit key of the duration keypad: the digit is typed into the keypad's HH:MM:SS label
 */
class DurationKeypadClickListener implements View.OnClickListener {
    final EditTimer timerEditor;
    final View keypadView;
    final int digit;

    DurationKeypadClickListener(EditTimer timerEditor, View keypadView, int digit) {
        this.timerEditor = timerEditor;
        this.keypadView = keypadView;
        this.digit = digit;
    }

    @Override
    public void onClick(View v) {
        editDurationLabel(keypadView, String.valueOf(digit));
    }

    /**
     * Applies a keypad action (a digit, "delete" or "deleteAll") to the keypad's label
     */
    static void editDurationLabel(View keypadView, String action) {
        TextView label = (TextView) keypadView.findViewById(R.id.diag_duration_kp_LABEL);
        label.setText(Utils.manipulateTimerDurationString(label.getText().toString(), action));
    }
}
