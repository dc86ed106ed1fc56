/*
 * Confirms the reset from the Settings screen: runs Utils.resetApp on that activity, reports
 * completion through settings.mTracker, then finishes the Settings screen.
 */
package com.solvevan.timerlooplite;

import android.content.DialogInterface;

import com.google.android.gms.analytics.l;

class ResetConfirmListener implements DialogInterface.OnClickListener {

    final Settings settings;

    ResetConfirmListener(Settings settings) {
        this.settings = settings;
    }

    public void onClick(DialogInterface dialog, int which) {
        Utils.resetApp(settings);
        settings.mTracker.a(new l()
                .a("Settings")
                .b("ResetCompleted")
                .c("")
                .a());
        settings.finish();
    }
}
