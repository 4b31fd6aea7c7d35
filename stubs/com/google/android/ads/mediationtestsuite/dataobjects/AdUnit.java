// Stand-in for the mediation test suite (not served): an ad unit and one NetworkConfig per known
// adapter that serves it, numbered from firstConfigId.
package com.google.android.ads.mediationtestsuite.dataobjects;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AdUnit {
    private final String id;
    private final String name;
    private final String format;
    private final List<NetworkConfig> networkConfigs = new ArrayList<>();

    public AdUnit(int firstConfigId, AdUnitResponse response, Map<String, NetworkAdapter> adaptersByKey) {
        id = response.getAdUnitId();
        name = response.getDisplayName();
        format = response.getFormat();
        for (String key : response.getAdapterKeys()) {
            NetworkAdapter adapter = adaptersByKey.get(key);
            if (adapter != null) {
                networkConfigs.add(new NetworkConfig(firstConfigId + networkConfigs.size(), adapter));
            }
        }
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** "banner", "interstitial", "rewarded" or "native". */
    public String getFormat() {
        return format;
    }

    public List<NetworkConfig> getNetworkConfigs() {
        return networkConfigs;
    }
}
