// Stand-in for the mediation test suite (not served): one adapter serving one ad unit, with the
// result of its last test load.
package com.google.android.ads.mediationtestsuite.dataobjects;

public class NetworkConfig {
    private final int id;
    private final NetworkAdapter adapter;
    private AdUnit adUnit;
    private TestResult lastTestResult = TestResult.UNTESTED;

    public NetworkConfig(int id, NetworkAdapter adapter) {
        this.id = id;
        this.adapter = adapter;
    }

    public int getId() {
        return id;
    }

    public NetworkAdapter getAdapter() {
        return adapter;
    }

    public AdUnit getAdUnit() {
        return adUnit;
    }

    public void setAdUnit(AdUnit adUnit) {
        this.adUnit = adUnit;
    }

    public String getAdUnitIdForTestLoad() {
        return adUnit.getId();
    }

    public TestResult getLastTestResult() {
        return lastTestResult;
    }

    public void setLastTestResult(TestResult result) {
        lastTestResult = result;
    }

    public int getImageResource() {
        return lastTestResult.getImageResource();
    }

    public int getTintColorResource() {
        return lastTestResult.getTintColorResource();
    }
}
