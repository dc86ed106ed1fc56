// Part of the Play billing stand-in (see BillingHelper): what the user owns and what the queried
// SKUs cost.
package billing;

import java.util.HashMap;
import java.util.Map;

public class BillingInventory {
    final Map<String, BillingSkuDetails> skuDetails = new HashMap<String, BillingSkuDetails>();
    final Map<String, BillingPurchase> purchases = new HashMap<String, BillingPurchase>();

    public boolean hasPurchase(String sku) {
        return purchases.containsKey(sku);
    }

    public BillingPurchase getPurchase(String sku) {
        return purchases.get(sku);
    }

    public BillingSkuDetails getSkuDetails(String sku) {
        return skuDetails.get(sku);
    }
}
