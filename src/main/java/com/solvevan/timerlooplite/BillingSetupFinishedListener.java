package com.solvevan.timerlooplite;

import billing.BillingResult;
import billing.BillingSetupListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Listener for when the billing service has been set up
 */
class BillingSetupFinishedListener implements BillingSetupListener {
    final ViewLoops viewLoops;

    BillingSetupFinishedListener(ViewLoops vl) {
        viewLoops = vl;
    }

    @Override
    public void onSetupFinished(BillingResult result) {
        // Only query the inventory if in app billing was set up successfully
        if (!result.isSuccess()) {
            // Mark if timer pro was purchased
            if (Utils.getTimerProPurchased(viewLoops.getApplicationContext())) {
                viewLoops.isPremium = true;
                Utils.isPremium = true;

                viewLoops.mTracker.a(new com.google.android.gms.analytics.l().a("ViewLoops")
                        .b("Issue contacting Google Play nHelper but Pro was purchased")
                        .c("")
                        .a());
            }
            // Continue initialization
            viewLoops.initialize();
        } else {
            List additionalSkuList = new ArrayList();
            additionalSkuList.add(Utils.SKU_PREMIUM_UPGRADE);

            // Retrieve information on what the user has purchased
            try {
                viewLoops.mHelper.queryInventoryAsync(true, additionalSkuList, viewLoops.mGotInventoryListener);
            } catch (NullPointerException e) {
                // Mark if timer pro was purchased
                if (Utils.getTimerProPurchased(viewLoops.getApplicationContext())) {
                    viewLoops.isPremium = true;
                    Utils.isPremium = true;

                    viewLoops.mTracker.a(new com.google.android.gms.analytics.l().a("ViewLoops")
                            .b("NullPointerException nHelper but Pro was purchased")
                            .c("")
                            .a());
                    // Continue initialization
                    viewLoops.initialize();
                }
            }
        }
    }
}
