/*
 * Cancel button of the reset dialog in Settings. Pressing it changes nothing, and the settings
 * field is never read.
 */
package com.solvevan.timerlooplite;

import android.content.DialogInterface;

class ResetCancelListener implements DialogInterface.OnClickListener {

    final Settings settings;

    ResetCancelListener(Settings settings) {
        this.settings = settings;
    }

    public void onClick(DialogInterface dialog, int which) {

    }
}
