/*
 * Stores the chosen vibrate spinner item in the edited timer; VibrateSpinnerPost attaches this
 * listener, which reaches the timer through that task's editor.
 */
package com.solvevan.timerlooplite;

import android.view.View;
import android.widget.AdapterView;

class VibrateSelectListener implements AdapterView.OnItemSelectedListener {

    final VibrateSpinnerPost task;

    VibrateSelectListener(VibrateSpinnerPost task) {
        this.task = task;
    }

    /**
     * The spinner position is the vibrate setting that Utils.doVibrate plays.
     */
    public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
        // The item id is what gets stored; in the editor tests position 3 saves 3.
        task.timerEditor.timer.vibrateSetting = (int) id;
    }

    public void onNothingSelected(AdapterView<?> parent) {

    }
}
