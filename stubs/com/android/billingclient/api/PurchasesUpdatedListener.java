// Stand-in for Google Play Billing 2.x (not served at 2.x): the listener told of the result of a launched purchase flow.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
