// Stand-in for the mediation test suite (not served): the ad units and networks of one config.
package com.google.android.ads.mediationtestsuite.dataobjects;

import java.util.List;

public class ConfigResponse {
    private final List<AdUnit> adUnits;
    private final List<Network> networks;

    public ConfigResponse(List<AdUnit> adUnits, List<Network> networks) {
        this.adUnits = adUnits;
        this.networks = networks;
    }

    public List<AdUnit> getAdUnits() {
        return adUnits;
    }

    public List<Network> getNetworks() {
        return networks;
    }
}
