/*
 * Handles the Yes button of the upgrade dialog shown from the loop editor. It logs an UpgradeYes
 * analytics event and then opens the Upgrade activity.
 */
package com.solvevan.timerlooplite;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Listener for when the user chooses yes to upgrade to pro dialog
 */
class UpgradeYesListener2 implements
        DialogInterface.OnClickListener {
    final EditLoop editLoop;

    UpgradeYesListener2(EditLoop el) {
        editLoop = el;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // This is logged before the Upgrade activity is started.
        editLoop.mTracker.a(new com.google.android.gms.analytics.l().a("EditLoop").b("UserInvokedAlertUpgradeButtonPressed")
                .c("UpgradeYes").a());

        Intent upgradeActivityIntent = new Intent(editLoop.getApplicationContext(), Upgrade.class);

        // The launch carries purchasePremium set to true for the Upgrade activity to read.
        upgradeActivityIntent.putExtra("purchasePremium", true);

        editLoop.startActivity(upgradeActivityIntent);
    }
}
