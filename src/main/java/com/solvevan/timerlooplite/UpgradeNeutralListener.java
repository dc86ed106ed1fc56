package com.solvevan.timerlooplite;

import android.content.DialogInterface;

/**
 * Listener for when the user chooses not to upgrade from the timer editor
 */
class UpgradeNeutralListener implements DialogInterface.OnClickListener {
    final EditTimer timerEditor;

    UpgradeNeutralListener(EditTimer timerEditor) {
        this.timerEditor = timerEditor;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        timerEditor.mTracker.a(new com.google.android.gms.analytics.l().a("EditTimer").b("UserInvokedAlertUpgradeButtonPressed")
                .c("UpgradeNotNow").a());
    }
}
