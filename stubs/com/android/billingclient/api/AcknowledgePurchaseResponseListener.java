// Stand-in for Google Play Billing 2.x (not served at 2.x): the listener told of the result of acknowledgePurchase.
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
