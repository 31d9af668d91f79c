// Stand-in for the Google Play Billing client library (see BillingClient): the kind of purchases
// asked for.
package com.android.billingclient.api;

/** Parameters of {@link BillingClient#queryPurchasesAsync}. */
public final class QueryPurchasesParams {

    private final String productType;

    private QueryPurchasesParams(String productType) {
        this.productType = productType;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {

        private String productType;

        private Builder() {
        }

        public Builder setProductType(String productType) {
            this.productType = productType;
            return this;
        }

        public QueryPurchasesParams build() {
            return new QueryPurchasesParams(productType);
        }
    }
}
