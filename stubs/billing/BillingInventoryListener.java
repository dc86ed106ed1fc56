// Part of the Play billing stand-in (see BillingHelper): told when an inventory query has finished.
package billing;

public interface BillingInventoryListener {
    void onQueryInventoryFinished(BillingResult result, BillingInventory inventory);
}
