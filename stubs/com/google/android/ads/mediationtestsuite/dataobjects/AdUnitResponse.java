// Stand-in for the mediation test suite (not served): one ad unit of the ad unit config, with the
// keys of the adapters that serve it.
package com.google.android.ads.mediationtestsuite.dataobjects;

import java.util.ArrayList;
import java.util.List;

public class AdUnitResponse {
    private String adUnitId;
    private String displayName;
    private String format;
    private List<String> adapterKeys = new ArrayList<>();

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getFormat() {
        return format;
    }

    public List<String> getAdapterKeys() {
        return adapterKeys;
    }
}
