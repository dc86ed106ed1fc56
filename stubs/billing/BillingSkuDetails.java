// Part of the Play billing stand-in (see BillingHelper): a SKU's details from its catalogue.
package billing;

public class BillingSkuDetails {
    private final String price;

    BillingSkuDetails(String price) {
        this.price = price;
    }

    public String getPrice() {
        return price;
    }
}
