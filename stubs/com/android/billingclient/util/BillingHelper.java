// Stand-in for Google Play Billing 2.x (not served at 2.x): util.BillingHelper, whose logWarn
// writes a warning to logcat.
package com.android.billingclient.util;

import android.util.Log;

public final class BillingHelper {
    private BillingHelper() {
    }

    public static void logWarn(String tag, String msg) {
        Log.w(tag, msg);
    }
}
