// Part of the Play billing stand-in (see BillingHelper): told when setup has finished.
package billing;

public interface BillingSetupListener {
    void onSetupFinished(BillingResult result);
}
