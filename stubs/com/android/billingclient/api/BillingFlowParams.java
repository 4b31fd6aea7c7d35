// Stand-in for Google Play Billing 2.x (not served at 2.x): what launchBillingFlow buys (the sku
// details, an old sku to replace, the account id, the proration mode and the VR flag).
package com.android.billingclient.api;

public class BillingFlowParams {
    private SkuDetails skuDetails;
    private String oldSku;
    private String accountId;
    private int replaceSkusProrationMode;
    private boolean vrPurchaseFlow;

    public SkuDetails getSkuDetails() {
        return skuDetails;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final BillingFlowParams params = new BillingFlowParams();

        public Builder setSkuDetails(SkuDetails skuDetails) {
            params.skuDetails = skuDetails;
            return this;
        }

        public Builder setOldSku(String oldSku) {
            params.oldSku = oldSku;
            return this;
        }

        public Builder setAccountId(String accountId) {
            params.accountId = accountId;
            return this;
        }

        public Builder setReplaceSkusProrationMode(int replaceSkusProrationMode) {
            params.replaceSkusProrationMode = replaceSkusProrationMode;
            return this;
        }

        public Builder setVrPurchaseFlow(boolean vrPurchaseFlow) {
            params.vrPurchaseFlow = vrPurchaseFlow;
            return this;
        }

        /**
         * This stub hands out the builder's own object, so a later setter call still changes
         * params already built; Play Billing's build() copies the fields into a new object
         * instead.
         */
        public BillingFlowParams build() {
            return params;
        }
    }

    public @interface ProrationMode {
        int UNKNOWN_SUBSCRIPTION_UPGRADE_DOWNGRADE_POLICY = 0;
        int IMMEDIATE_WITH_TIME_PRORATION = 1;
        int IMMEDIATE_AND_CHARGE_PRORATED_PRICE = 2;
        int IMMEDIATE_WITHOUT_PRORATION = 3;
        int DEFERRED = 4;
    }
}
