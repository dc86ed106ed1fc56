/*
 * Handles the Not now button of the upgrade dialog shown from the loop editor. It only logs an
 * UpgradeNotNow analytics event, and the dialog closes as usual.
 */
package com.solvevan.timerlooplite;

import android.content.DialogInterface;

/**
 * Listener for when the user chooses not to upgrade
 */
class UpgradeNotNowListener2 implements
        DialogInterface.OnClickListener {
    final EditLoop editLoop;

    UpgradeNotNowListener2(EditLoop el) {
        editLoop = el;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        editLoop.mTracker.a(new com.google.android.gms.analytics.l().a("EditLoop").b("UserInvokedAlertUpgradeButtonPressed")
                .c("UpgradeNotNow").a());
    }
}
