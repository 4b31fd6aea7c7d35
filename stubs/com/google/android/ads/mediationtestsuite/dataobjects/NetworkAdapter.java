// Stand-in for the mediation test suite (not served): a mediation adapter, named by key in the ad
// unit config, with its class name and network.
package com.google.android.ads.mediationtestsuite.dataobjects;

public class NetworkAdapter {
    private String key;
    private String className;
    private Network network;

    public String getKey() {
        return key;
    }

    public String getClassName() {
        return className;
    }

    public Network getNetwork() {
        return network;
    }
}
