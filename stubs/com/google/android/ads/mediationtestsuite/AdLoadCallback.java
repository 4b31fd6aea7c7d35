// Stand-in for the mediation test suite (not served): the callback of one test load.
package com.google.android.ads.mediationtestsuite;

import com.google.android.ads.mediationtestsuite.utils.AdManager;

public interface AdLoadCallback {
    void onAdLoaded(AdManager manager);

    void onAdFailedToLoad(AdManager manager, int errorCode);
}
