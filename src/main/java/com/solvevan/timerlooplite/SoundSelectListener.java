/*
 * Saves the selected row id, as a string, as the edited timer's alarm sound and plays it at once
 * through Music.play. Any playback exception is dropped, so the stored choice is kept.
 */
package com.solvevan.timerlooplite;

import android.view.View;
import android.widget.AdapterView;

class SoundSelectListener implements AdapterView.OnItemSelectedListener {

    final SoundSetupTask task;

    SoundSelectListener(SoundSetupTask task) {
        this.task = task;
    }

    public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
        task.timerEditor.timer.alarmSound = String.valueOf(id);
        try {
            Music.play(task.timerEditor.getApplicationContext(), task.timerEditor.timer);
        } catch (Exception e){

        }
    }

    public void onNothingSelected(AdapterView<?> parent) {

    }
}
