// Stand-in for the mediation test suite (not served): app-info setup before configs are joined to
// their networks; it records the host app's package name.
package com.google.android.ads.mediationtestsuite.utils;

import android.content.Context;

public final class AppInfoUtil {
    public static String packageName;

    public static void init(Context context) {
        packageName = context.getPackageName();
    }
}
