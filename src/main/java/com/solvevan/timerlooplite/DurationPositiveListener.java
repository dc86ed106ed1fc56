/*
 * On the keypad's OK, reads the typed HH:MM:SS label, stores it as the timer's duration in
 * seconds, then rewrites the editor's duration button from that stored number, so the button shows
 * the saved value in zero-padded form.
 */
package com.solvevan.timerlooplite;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * The keypad's OK button: the typed HH:MM:SS becomes the timer's duration
 */
class DurationPositiveListener implements DialogInterface.OnClickListener {
    final EditTimer timerEditor;
    final View keypadView;

    DurationPositiveListener(EditTimer timerEditor, View keypadView) {
        this.timerEditor = timerEditor;
        this.keypadView = keypadView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        TextView label = (TextView) keypadView.findViewById(R.id.diag_duration_kp_LABEL);
        // For example "00:01:39" becomes 1 × 60 + 39 = 99 seconds.
        timerEditor.timer.timerDuration = Utils.toSecondsFromUserEnteredTimerDuration(label.getText().toString());

        Button durationButton = (Button) timerEditor.findViewById(R.id.bt_et_timer_duration);
        durationButton.setText(Utils.convertSecondsLeftToString(timerEditor.timer.timerDuration, false));
    }
}
