// Stand-in for Fabric Crashlytics (Fabric was retired and is not served): log(String) keeps the
// crash breadcrumb in logcat under the tag "Crashlytics".
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {
    public static void log(String msg) {
        Log.i("Crashlytics", String.valueOf(msg));
    }
}
