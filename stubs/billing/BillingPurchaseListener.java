// Part of the Play billing stand-in (see BillingHelper): told when a purchase flow has finished.
package billing;

public interface BillingPurchaseListener {
    void onPurchaseFinished(BillingResult result, BillingPurchase purchase);
}
