/*
 * Sets the premium flag from the billing inventory query, then continues activity start-up through
 * viewLoops.initialize. If the query failed and the locally stored purchase flag is set, it marks
 * premium and returns early. Otherwise it carries on to check the inventory. Each decision is
 * written both to the activity and to the static flag in Utils.
 */
package com.solvevan.timerlooplite;

import billing.BillingInventory;
import billing.BillingInventoryListener;
import billing.BillingPurchase;
import billing.BillingResult;
import android.util.Log;

/**
 * Listener for when the in-app billing inventory query has finished
 */
class PurchaseInventoryListener implements BillingInventoryListener {
    final ViewLoops viewLoops;

    PurchaseInventoryListener(ViewLoops vl) {
        viewLoops = vl;
    }

    @Override
    public void onQueryInventoryFinished(BillingResult result, BillingInventory inventory) {
        Log.d("ViewLoopsTag", "Query inventory finished.");

        // Is it a failure?
        if (result.isFailure()) {
            viewLoops.mTracker.a(new com.google.android.gms.analytics.l().a("ViewLoops")
                    .b("QueryInventoryFinishedListener Failed: " + result.getMessage())
                    .c("")
                    .a());

            // If timer pro was purchased mark it so
            if (Utils.getTimerProPurchased(viewLoops.getApplicationContext())) {
                viewLoops.isPremium = true;
                Utils.isPremium = true;

                viewLoops.mTracker.a(new com.google.android.gms.analytics.l().a("ViewLoops")
                        .b("QueryInventoryFinishedListener Failed but Pro was purchased")
                        .c("")
                        .a());

                // Continue initialization
                viewLoops.initialize();
                // Returning here keeps initialize from being called a second time at the end of
                // the method.
                return;
            }
        }

        Log.d("ViewLoopsTag", "Query inventory was successful.");

        // Do we have the premium upgrade?
        if (inventory != null && inventory.hasPurchase(Utils.SKU_PREMIUM_UPGRADE)) {
            BillingPurchase purchase = inventory.getPurchase(Utils.SKU_PREMIUM_UPGRADE);

            // Only purchase state 0 grants premium. Any other state leaves both flags as they
            // were, but the order id below is still stored.
            if (purchase.getPurchaseState() == 0) {
                viewLoops.isPremium = true;
                Utils.isPremium = true;

                viewLoops.mTracker.a(new com.google.android.gms.analytics.l().a("ViewLoops").b("IsPremium")
                        .c("true").a());
            }

            // A failure while storing the order id is swallowed, so initialize below still runs.
            try {
                Utils.setTimerProPurchased(viewLoops.getApplicationContext(), purchase.getOrderId());
            } catch (Exception e) {
            }
        } else {
            // When the upgrade is absent, including when a failed query leaves inventory null,
            // premium is cleared.
            viewLoops.isPremium = false;
            Utils.isPremium = false;

            viewLoops.mTracker.a(new com.google.android.gms.analytics.l().a("ViewLoops").b("IsPremium")
                    .c("false").a());
        }

        viewLoops.initialize();
    }
}
