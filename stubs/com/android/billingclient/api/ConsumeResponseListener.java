// Stand-in for Google Play Billing 2.x (not served at 2.x): the listener told of the result of consumeAsync.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
