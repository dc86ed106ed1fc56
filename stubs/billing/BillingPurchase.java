// Part of the Play billing stand-in (see BillingHelper): one owned purchase; state 0 is bought.
package billing;

public class BillingPurchase {
    private final String sku;
    private final String orderId;
    private final int purchaseState;

    BillingPurchase(String sku, String orderId, int purchaseState) {
        this.sku = sku;
        this.orderId = orderId;
        this.purchaseState = purchaseState;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getSku() {
        return sku;
    }
}
