/*
 * Receives the result of starting the billing helper on the Upgrade screen. On failure it reports
 * an error through upgrade.mTracker twice, under different labels, and shows the same long toast
 * used when an inventory query fails. On success it requests the inventory for the premium SKU and
 * hands the answer to upgrade.mGotInventoryListener.
 */
package com.solvevan.timerlooplite;

import billing.BillingResult;
import billing.BillingSetupListener;
import android.widget.Toast;

import com.google.android.gms.analytics.l;

import java.util.ArrayList;
import java.util.List;

class SetupFinishedListener implements BillingSetupListener {

    final Upgrade upgrade;

    SetupFinishedListener(Upgrade upgrade) {
        this.upgrade = upgrade;
    }

    public void onSetupFinished(BillingResult result) {

        if (!result.isSuccess()) {
            upgrade.mTracker.a(new l()
                    .a("Upgrade")
                    .b("Error")
                    .c("Could not contact GPS")
                    .a());
            Toast.makeText(upgrade.getApplicationContext(), "Issue contacting Google Play Store to get purchase history.\nPlease make sure that you are connected to the internet and signed into Google Play. If the problem persists, please contact us.\nThank you and sorry for the inconvenience.", Toast.LENGTH_LONG).show();
            upgrade.mTracker.a(new l()
                    .a("Upgrade")
                    .b("OnIabSetupFinishedListener Failed")
                    .c("")
                    .a());

        } else {

            // The list holds only the premium SKU, the one item the inventory handling looks at.
            List<String> skuList = new ArrayList<String>();
            skuList.add(Utils.SKU_PREMIUM_UPGRADE);

            upgrade.mHelper.queryInventoryAsync(true, skuList, upgrade.mGotInventoryListener);
        }

    }

}
