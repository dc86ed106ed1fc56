/*
 * Reacts to the end of a premium purchase started from the Upgrade screen. A failure is reported
 * through upgrade.mTracker together with the billing message. A success for the premium SKU saves
 * the order id, sets Utils.isPremium, shows a thank-you dialog and finishes the screen. A success
 * for any other SKU does nothing.
 */
package com.solvevan.timerlooplite;

import billing.BillingPurchase;
import billing.BillingPurchaseListener;
import billing.BillingResult;
import android.app.AlertDialog;
import android.widget.Toast;

import com.google.android.gms.analytics.l;

import java.util.ArrayList;
import java.util.List;

class PurchaseFinishedListener implements BillingPurchaseListener {

    final Upgrade upgrade;

    PurchaseFinishedListener(Upgrade upgrade) {
        this.upgrade = upgrade;
    }

    public void onPurchaseFinished(BillingResult result, BillingPurchase purchase) {

        if (result.isFailure()) {
            upgrade.mTracker.a(new l()
                    .a("Upgrade")
                    .b("PurchaseFinishedListener")
                    .c("Result Failure: " + result.getMessage())
                    .a());
            // 7: the item is already owned, restore it from the verified inventory
            if (result.getResponse() == 7) {
                List<String> skuList = new ArrayList<String>();
                skuList.add(Utils.SKU_PREMIUM_UPGRADE);
                // Re-queries only the premium SKU with the same mGotInventoryListener that
                // SetupFinishedListener uses after setup, so the restore follows the same path as
                // on first load.
                upgrade.mHelper.queryInventoryAsync(true, skuList, upgrade.mGotInventoryListener);
                return;
            }

            return;
        } else if (purchase.getSku().equals(Utils.SKU_PREMIUM_UPGRADE)) {
            upgrade.mTracker.a(new l()
                    .a("Upgrade")
                    .b("PurchaseFinishedListener")
                    .c("Premium Purchased")
                    .a());

            // A failure to store the order id is swallowed, but premium is still switched on in
            // memory.
            try {
                Utils.setTimerProPurchased(upgrade.getApplicationContext(), purchase.getOrderId());
            } catch (Exception e) {
            }
            Utils.isPremium = true;

            AlertDialog.Builder builder = new AlertDialog.Builder(upgrade);
            builder.setMessage(R.string.upgrade_your_thank_you_message);
            builder.setNeutralButton("OK", null);
            AlertDialog alert = builder.create();
            alert.show();
            upgrade.finish();
        }

    }

}
