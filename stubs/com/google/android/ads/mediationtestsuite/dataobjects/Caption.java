// Stand-in for the mediation test suite (not served): a small label on a list row, here a
// network's name with the result of its last test load.
package com.google.android.ads.mediationtestsuite.dataobjects;

public class Caption {
    private final String label;
    private final TestResult result;

    public Caption(String label, TestResult result) {
        this.label = label;
        this.result = result;
    }

    public String getLabel() {
        return label;
    }

    public TestResult getResult() {
        return result;
    }
}
