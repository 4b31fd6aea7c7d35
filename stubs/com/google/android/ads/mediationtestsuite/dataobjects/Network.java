// Stand-in for the mediation test suite (not served): an ad network and the configs that use it;
// networks are equal by id.
package com.google.android.ads.mediationtestsuite.dataobjects;

import java.util.ArrayList;
import java.util.List;

public class Network {
    private int id;
    private String name;
    private final List<NetworkConfig> configs = new ArrayList<>();

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<NetworkConfig> getConfigs() {
        return configs;
    }

    public void addConfig(NetworkConfig config) {
        configs.add(config);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Network && ((Network) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
