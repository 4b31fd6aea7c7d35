// Stand-in for the mediation test suite (not served): the suite's app context and current config.
package com.google.android.ads.mediationtestsuite.dataobjects;

import android.content.Context;

public final class DataStore {
    private static Context context;
    private static ConfigResponse configResponse;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        DataStore.context = context;
    }

    public static ConfigResponse getConfigResponse() {
        return configResponse;
    }

    public static void setConfigResponse(ConfigResponse configResponse) {
        DataStore.configResponse = configResponse;
    }
}
