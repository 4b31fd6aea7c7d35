// Stand-in for Google Play Billing 2.x (not served at 2.x): the token (and payload) of the
// purchase that acknowledgePurchase confirms.
package com.android.billingclient.api;

public final class AcknowledgePurchaseParams {
    private String purchaseToken;
    private String developerPayload;

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final AcknowledgePurchaseParams params = new AcknowledgePurchaseParams();

        public Builder setPurchaseToken(String purchaseToken) {
            params.purchaseToken = purchaseToken;
            return this;
        }

        public Builder setDeveloperPayload(String developerPayload) {
            params.developerPayload = developerPayload;
            return this;
        }

        public AcknowledgePurchaseParams build() {
            return params;
        }
    }
}
