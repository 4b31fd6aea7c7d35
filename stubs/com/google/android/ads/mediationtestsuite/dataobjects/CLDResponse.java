// Stand-in for the mediation test suite (not served): the ad unit config as parsed from JSON.
package com.google.android.ads.mediationtestsuite.dataobjects;

import java.util.ArrayList;
import java.util.List;

public class CLDResponse {
    private List<AdUnitResponse> adUnitSettings = new ArrayList<>();

    public List<AdUnitResponse> getAdUnitSettings() {
        return adUnitSettings;
    }
}
