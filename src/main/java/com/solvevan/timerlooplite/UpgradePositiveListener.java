/*
 * Handles the upgrade prompt's positive button in the timer editor: it passes a fixed set of
 * strings to the editor's mTracker, then starts the Upgrade screen with purchasePremium set to
 * true.
 */
package com.solvevan.timerlooplite;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Listener for when the user chooses to upgrade from the timer editor
 */
class UpgradePositiveListener implements DialogInterface.OnClickListener {
    final EditTimer timerEditor;

    UpgradePositiveListener(EditTimer timerEditor) {
        this.timerEditor = timerEditor;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        timerEditor.mTracker.a(new com.google.android.gms.analytics.l().a("EditTimer").b("UserInvokedAlertUpgradeButtonPressed")
                .c("UpgradeYes").a());

        Intent upgradeActivityIntent = new Intent(timerEditor.getApplicationContext(), Upgrade.class);

        // The tests assert this flag is true on the started intent.
        upgradeActivityIntent.putExtra("purchasePremium", true);

        timerEditor.startActivity(upgradeActivityIntent);
    }
}
