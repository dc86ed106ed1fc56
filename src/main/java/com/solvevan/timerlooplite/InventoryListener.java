/*
 * Handles the answer to the premium inventory query made for the Upgrade screen. A failed query
 * shows a long toast and reports the failure through upgrade.mTracker. A successful query either
 * restores an owned premium purchase and finishes the screen, or puts the price on the upgrade
 * button and, when the launching intent asks for it, starts the purchase flow at once. Any
 * exception along the way is caught and dropped, so the screen is left as it was.
 */
package com.solvevan.timerlooplite;

import billing.BillingInventory;
import billing.BillingInventoryListener;
import billing.BillingPurchase;
import billing.BillingResult;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.l;

class InventoryListener implements BillingInventoryListener {

    final Upgrade upgrade;

    InventoryListener(Upgrade upgrade) {
        this.upgrade = upgrade;
    }

    public void onQueryInventoryFinished(BillingResult result, BillingInventory inventory) {
        try {

            Log.d("UpgradeTag", "Query inventory finished.");
            if (result.isFailure()) {
                Toast.makeText(upgrade.getApplicationContext(), "Issue contacting Google Play Store to get purchase history.\nPlease make sure that you are connected to the internet and signed into Google Play. If the problem persists, please contact us.\nThank you and sorry for the inconvenience.", Toast.LENGTH_LONG).show();
                upgrade.mTracker.a(new l()
                        .a("Upgrade")
                        .b("QueryInventoryFinishedListener Failed")
                        .c("")
                        .a());

            } else {

                Log.d("UpgradeTag", "Query inventory was successful.");

                if (inventory.hasPurchase(Utils.SKU_PREMIUM_UPGRADE)) {
                    BillingPurchase purchase = inventory.getPurchase(Utils.SKU_PREMIUM_UPGRADE);
                    // Premium is restored only when purchase.getPurchaseState() returns 0.
                    // Otherwise an owned item changes nothing and the screen stays open.
                    if (purchase.getPurchaseState() == 0) {
                        upgrade.mTracker.a(new l()
                                .a("Upgrade")
                                .b("IsPremium")
                                .c("true")
                                .a());

                        Toast.makeText(upgrade.getApplicationContext(), "It looks like you've already purchased Timer Loop Pro, installing upgrade...\nPlease let us know if you keep seeing this message.\nSorry for the inconvenience.", Toast.LENGTH_LONG).show();
                        // A failure to save the order id is ignored. Utils.isPremium is still set
                        // below, so premium holds in memory for this process even if nothing was
                        // stored.
                        try {
                            Utils.setTimerProPurchased(upgrade.getApplicationContext(), purchase.getOrderId());
                        } catch (Exception e) {
                        }
                        Utils.isPremium = true;
                        upgrade.finish();
                    }

                } else {

                    // This branch runs only when premium is not owned. Any exception from here on
                    // lands in the outer catch, which skips both the price text and the direct
                    // purchase.
                    String price = inventory.getSkuDetails(Utils.SKU_PREMIUM_UPGRADE).getPrice();
                    ((TextView) upgrade.findViewById(R.id.upgradeButton)).setText("(" + price + ")");

                    // A missing extras bundle or a missing "purchasePremium" key both leave
                    // directToPurchase false. UpgradeYesListener starts Upgrade with this extra
                    // set to true.
                    Bundle data = upgrade.getIntent().getExtras();
                    boolean directToPurchase = false;
                    if (data != null) {
                        directToPurchase = data.getBoolean("purchasePremium");
                    }
                    if (directToPurchase) {
                        upgrade.startPurchaseFlow();
                    }
                }

            }
        } catch (Exception e) {

        }
    }
}
