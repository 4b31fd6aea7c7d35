// Stand-in for the mediation test suite (not served): the base of the per-format test loaders. A
// subclass loads one ad for its config through Google Mobile Ads; the listener here records the
// result on the config and tells the callback, unless the load was cancelled.
package com.google.android.ads.mediationtestsuite.utils;

import android.content.Context;

import com.google.android.ads.mediationtestsuite.AdLoadCallback;
import com.google.android.ads.mediationtestsuite.dataobjects.NetworkConfig;
import com.google.android.ads.mediationtestsuite.dataobjects.TestResult;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

public abstract class AdManager {
    public final NetworkConfig config;
    public final AdLoadCallback adLoadCallback;
    public final AdRequest request = new AdRequest.Builder().build();
    public boolean cancelPending = false;
    public final AdListener listener = new AdListener() {
        @Override
        public void onAdLoaded() {
            if (!cancelPending) {
                config.setLastTestResult(TestResult.SUCCESS);
                adLoadCallback.onAdLoaded(AdManager.this);
            }
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            if (!cancelPending) {
                config.setLastTestResult(TestResult.getFailureResult(errorCode));
                adLoadCallback.onAdFailedToLoad(AdManager.this, errorCode);
            }
        }
    };

    public AdManager(NetworkConfig config, AdLoadCallback adLoadCallback) {
        this.config = config;
        this.adLoadCallback = adLoadCallback;
    }

    public abstract void loadAd(Context context);

    public abstract void show();
}
