/*
 * Handles the decline button of the upgrade prompt on ViewLoop. It only reports "UpgradeNotNow"
 * through viewLoop.mTracker and leaves the loop and the screen as they are.
 */
package com.solvevan.timerlooplite;

import android.content.DialogInterface;

import com.google.android.gms.analytics.l;

class UpgradeNotNowListener implements DialogInterface.OnClickListener {
    final ViewLoop viewLoop;

    UpgradeNotNowListener(ViewLoop viewLoop) {
        this.viewLoop = viewLoop;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        viewLoop.mTracker.a(new l()
                .a("ViewLoop")
                .b("UserInvokedAlertUpgradeButtonPressed")
                .c("UpgradeNotNow")
                .a());

        // Do nothing.
    }

}
