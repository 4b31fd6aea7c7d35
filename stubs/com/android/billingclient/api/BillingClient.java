// Stand-in for Google Play Billing 2.x (the billing service can't be reached and 2.x is not
// served). It answers unpaid: the connection succeeds, no purchases are owned, sku details are only
// those a test gives it, and a launched flow ends with USER_CANCELED and no purchase. Only a test's
// own call to the static setters below gives it details or purchases; the app's code checks every
// purchase's signature itself. Listeners are called at once on the calling thread.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {
    private static final List<SkuDetails> storeSkuDetails = new ArrayList<>();
    private static final Map<String, List<Purchase>> ownedPurchases = new HashMap<>();
    private static Purchase nextFlowPurchase;

    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** Test only: the sku details the store answers with (empty by default). */
    public static synchronized void setSkuDetailsForTest(List<SkuDetails> details) {
        storeSkuDetails.clear();
        storeSkuDetails.addAll(details);
    }

    /** Test only: the purchases of a sku type the account owns (none by default). */
    public static synchronized void setPurchasesForTest(String skuType, List<Purchase> purchases) {
        ownedPurchases.put(skuType, new ArrayList<>(purchases));
    }

    /** Test only: the purchase the next flow launched for its sku ends with (null: user cancels). */
    public static synchronized void setFlowPurchaseForTest(Purchase purchase) {
        nextFlowPurchase = purchase;
    }

    /**
     * The context is ignored in this stub, while Play Billing's builder rejects a null context
     * when build is called.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        stateListener.onBillingSetupFinished(BillingResult.of(BillingResponseCode.OK));
    }

    public void endConnection() {
        ready = false;
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!ready) {
            return new Purchase.PurchasesResult(BillingResult.of(BillingResponseCode.SERVICE_DISCONNECTED), null);
        }
        return new Purchase.PurchasesResult(BillingResult.of(BillingResponseCode.OK), owned(skuType));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        if (!ready) {
            responseListener.onSkuDetailsResponse(BillingResult.of(BillingResponseCode.SERVICE_DISCONNECTED), null);
            return;
        }
        List<SkuDetails> found = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (SkuDetails details : storeSkuDetails) {
                if (details.getType().equals(params.getSkuType()) && params.getSkusList().contains(details.getSku())) {
                    found.add(details);
                }
            }
        }
        responseListener.onSkuDetailsResponse(BillingResult.of(BillingResponseCode.OK), found);
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        SkuDetails details = params.getSkuDetails();
        BillingResult result;
        List<Purchase> bought = null;
        if (!ready) {
            result = BillingResult.of(BillingResponseCode.SERVICE_DISCONNECTED);
        } else if (details == null) {
            result = BillingResult.of(BillingResponseCode.DEVELOPER_ERROR);
        } else if (findOwned(details.getSku()) != null) {
            result = BillingResult.of(BillingResponseCode.ITEM_ALREADY_OWNED);
        } else {
            synchronized (BillingClient.class) {
                if (nextFlowPurchase != null && nextFlowPurchase.getSku().equals(details.getSku())) {
                    bought = Collections.singletonList(nextFlowPurchase);
                    List<Purchase> list = ownedPurchases.get(details.getType());
                    if (list == null) {
                        list = new ArrayList<>();
                        ownedPurchases.put(details.getType(), list);
                    }
                    list.add(nextFlowPurchase);
                    nextFlowPurchase = null;
                }
            }
            result = BillingResult.of(bought != null ? BillingResponseCode.OK : BillingResponseCode.USER_CANCELED);
        }
        listener.onPurchasesUpdated(result, bought);
        return result;
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        int code = !ready ? BillingResponseCode.SERVICE_DISCONNECTED
                : findByToken(params.getPurchaseToken()) != null ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
        responseListener.onAcknowledgePurchaseResponse(BillingResult.of(code));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        int code = BillingResponseCode.SERVICE_DISCONNECTED;
        if (ready) {
            Purchase purchase = findByToken(params.getPurchaseToken());
            code = BillingResponseCode.ITEM_NOT_OWNED;
            if (purchase != null) {
                synchronized (BillingClient.class) {
                    for (List<Purchase> list : ownedPurchases.values()) {
                        list.remove(purchase);
                    }
                }
                code = BillingResponseCode.OK;
            }
        }
        responseListener.onConsumeResponse(BillingResult.of(code), params.getPurchaseToken());
    }

    private static synchronized List<Purchase> owned(String skuType) {
        List<Purchase> list = ownedPurchases.get(skuType);
        return list == null ? new ArrayList<Purchase>() : new ArrayList<>(list);
    }

    private static synchronized Purchase findOwned(String sku) {
        for (List<Purchase> list : ownedPurchases.values()) {
            for (Purchase purchase : list) {
                if (purchase.getSku().equals(sku)) {
                    return purchase;
                }
            }
        }
        return null;
    }

    private static synchronized Purchase findByToken(String token) {
        for (List<Purchase> list : ownedPurchases.values()) {
            for (Purchase purchase : list) {
                if (purchase.getPurchaseToken().equals(token)) {
                    return purchase;
                }
            }
        }
        return null;
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        /**
         * A no-op in this stub. In Play Billing 2.x, build throws unless enablePendingPurchases
         * was called, while this build checks only the listener.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(listener);
        }
    }

    public @interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public @interface BillingResponseCode {
        int SERVICE_TIMEOUT = -3;
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }
}
