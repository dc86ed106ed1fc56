// Stand-in for Play in-app billing, which is not served here. It answers as the store would for
// a user who has bought nothing: setup succeeds, the inventory holds no purchase, the prices come
// from the stand-in's own catalogue, and every purchase flow ends not bought. Only a test's own
// call to setOwnedForTest records a purchase as owned.
package billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingHelper {
    static final int RESPONSE_OK = 0;
    static final int RESPONSE_USER_CANCELED = 1;
    static final int RESPONSE_ITEM_ALREADY_OWNED = 7;

    private static final Map<String, String> PRICES =
            Collections.singletonMap("com.solvevan.timerlooplite.pro.upgrade", "$1.99");
    private static final Map<String, BillingPurchase> OWNED = new HashMap<String, BillingPurchase>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean debugLogging;

    public BillingHelper(Context context, String key) {
    }

    /** For tests only: records the SKU as bought and owned, or forgets it. */
    public static void setOwnedForTest(String sku, boolean owned) {
        if (owned) {
            OWNED.put(sku, new BillingPurchase(sku, "test-order-" + sku, 0));
        } else {
            OWNED.remove(sku);
        }
    }

    public void enableDebugLogging(boolean enable) {
        debugLogging = enable;
    }

    public void startSetup(final BillingSetupListener listener) {
        handler.post(new Runnable() {
            public void run() {
                listener.onSetupFinished(new BillingResult(RESPONSE_OK, "Setup successful."));
            }
        });
    }

    public void queryInventoryAsync(boolean querySkuDetails, List<String> skus,
                                    final BillingInventoryListener listener) {
        final BillingInventory inventory = new BillingInventory();
        for (String sku : skus) {
            if (querySkuDetails && PRICES.containsKey(sku)) {
                inventory.skuDetails.put(sku, new BillingSkuDetails(PRICES.get(sku)));
            }
            if (OWNED.containsKey(sku)) {
                inventory.purchases.put(sku, OWNED.get(sku));
            }
        }
        log("Inventory: " + inventory.purchases.keySet());
        handler.post(new Runnable() {
            public void run() {
                listener.onQueryInventoryFinished(new BillingResult(RESPONSE_OK, "Inventory refreshed."), inventory);
            }
        });
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
                                   final BillingPurchaseListener listener, String payload) {
        final BillingResult result = OWNED.containsKey(sku)
                ? new BillingResult(RESPONSE_ITEM_ALREADY_OWNED, "Item already owned.")
                : new BillingResult(RESPONSE_USER_CANCELED, "Not bought: there is no store here.");
        log("Purchase of " + sku + ": " + result.getMessage());
        handler.post(new Runnable() {
            public void run() {
                listener.onPurchaseFinished(result, null);
            }
        });
    }

    /** No purchase flow starts an activity here, so no result is ever the helper's. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() {
        handler.removeCallbacksAndMessages(null);
    }

    private void log(String message) {
        if (debugLogging) {
            Log.d("BillingHelper", message);
        }
    }
}
