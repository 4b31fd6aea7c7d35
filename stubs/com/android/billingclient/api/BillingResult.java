// Stand-in for Google Play Billing 2.x (not served at 2.x): the response code and debug message
// of a billing call.
package com.android.billingclient.api;

public final class BillingResult {
    private int responseCode;
    private String debugMessage = "";

    public int getResponseCode() {
        return responseCode;
    }

    public String getDebugMessage() {
        return debugMessage;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    static BillingResult of(int responseCode) {
        return newBuilder().setResponseCode(responseCode).build();
    }

    public static final class Builder {
        private final BillingResult result = new BillingResult();

        public Builder setResponseCode(int responseCode) {
            result.responseCode = responseCode;
            return this;
        }

        public Builder setDebugMessage(String debugMessage) {
            result.debugMessage = debugMessage;
            return this;
        }

        public BillingResult build() {
            BillingResult copy = new BillingResult();
            copy.responseCode = result.responseCode;
            copy.debugMessage = result.debugMessage;
            return copy;
        }
    }
}
