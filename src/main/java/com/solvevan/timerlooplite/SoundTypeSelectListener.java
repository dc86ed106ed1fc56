/*
 * Switches the edited timer between sample and device alarm sounds from a spinner, showing either
 * the sample spinner or the device button to match.
 */
package com.solvevan.timerlooplite;

import android.view.View;
import android.widget.AdapterView;

class SoundTypeSelectListener implements AdapterView.OnItemSelectedListener {

    final SoundTypeSetupTask task;

    SoundTypeSelectListener(SoundTypeSetupTask task) {
        this.task = task;
    }

    public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
        // A non-zero id chosen by a non-premium user shows the upgrade prompt and falls back to
        // the sample setting, so only premium users reach the device branch. Id 0 always means
        // sample.
        if (id != 0 && !task.timerEditor.isPremium) {
            String message = task.timerEditor.getString(R.string.prompt_purchase_premium_timer_loop);
            task.timerEditor.alertUpgrade(message);

            task.timerEditor.timer.alarmSoundType = "sample";
            task.sampleView.setVisibility(View.VISIBLE);
            task.deviceView.setVisibility(View.GONE);

        } else if (id == 0) {
            task.timerEditor.timer.alarmSoundType = "sample";
            task.sampleView.setVisibility(View.VISIBLE);
            task.deviceView.setVisibility(View.GONE);
        } else {
            task.timerEditor.timer.alarmSoundType = "device";
            task.sampleView.setVisibility(View.GONE);
            task.deviceView.setVisibility(View.VISIBLE);
        }
    }

    public void onNothingSelected(AdapterView<?> parent) {
        System.out.println("nothing selected");
    }
}
