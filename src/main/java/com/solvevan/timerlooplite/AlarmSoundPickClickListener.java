/*
 * Starts the system ringtone picker as a for-result activity on the timer editor, so the chosen
 * alarm ringtone comes back to that editor under request code 999.
 */
package com.solvevan.timerlooplite;

import android.content.Intent;
import android.media.RingtoneManager;
import android.view.View;

/**
 * Opens the system ringtone picker; EditTimer.onActivityResult takes the pick (request 999)
 */
class AlarmSoundPickClickListener implements View.OnClickListener {
    final EditTimer timerEditor;

    AlarmSoundPickClickListener(EditTimer timerEditor) {
        this.timerEditor = timerEditor;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
        // Only alarm ringtones are listed.
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_ALARM);
        timerEditor.startActivityForResult(intent, 999);
    }
}
