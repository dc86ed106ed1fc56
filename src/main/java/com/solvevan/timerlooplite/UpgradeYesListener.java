/*
 * Handles the accept button of the upgrade prompt on ViewLoop. After reporting the press, it calls
 * viewLoop.stop(), opens Upgrade with the purchasePremium extra set, and finishes ViewLoop.
 */
package com.solvevan.timerlooplite;

import android.content.DialogInterface;
import android.content.Intent;

import com.google.android.gms.analytics.l;

class UpgradeYesListener implements DialogInterface.OnClickListener {

    final ViewLoop viewLoop;

    UpgradeYesListener(ViewLoop viewLoop) {
        this.viewLoop = viewLoop;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        viewLoop.mTracker.a(new l()
                .a("ViewLoop")
                .b("UserInvokedAlertUpgradeButtonPressed")
                .c("UpgradeYes")
                .a());

        viewLoop.stop();
        Intent upgrade = new Intent(viewLoop.getApplicationContext(), Upgrade.class);
        // With this extra true, InventoryListener starts the purchase flow as soon as the
        // inventory shows premium is not owned.
        upgrade.putExtra("purchasePremium", true);

        viewLoop.startActivity(upgrade);
        viewLoop.finish();
    }

}
