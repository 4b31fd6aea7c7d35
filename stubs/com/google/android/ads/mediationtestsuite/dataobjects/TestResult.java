// Stand-in for the mediation test suite (not served): the outcome of a config's last test load,
// a failure per Google Mobile Ads error code, with the icon and tint that show it.
package com.google.android.ads.mediationtestsuite.dataobjects;

import com.google.android.gms.ads.AdRequest;

public enum TestResult {
    UNTESTED, SUCCESS, FAILURE_INTERNAL_ERROR, FAILURE_INVALID_REQUEST, FAILURE_NETWORK_ERROR, FAILURE_NO_FILL;

    public static TestResult getFailureResult(int errorCode) {
        switch (errorCode) {
            case AdRequest.ERROR_CODE_INVALID_REQUEST:
                return FAILURE_INVALID_REQUEST;
            case AdRequest.ERROR_CODE_NETWORK_ERROR:
                return FAILURE_NETWORK_ERROR;
            case AdRequest.ERROR_CODE_NO_FILL:
                return FAILURE_NO_FILL;
            default:
                return FAILURE_INTERNAL_ERROR;
        }
    }

    public int getImageResource() {
        return this == SUCCESS ? android.R.drawable.checkbox_on_background : android.R.drawable.ic_dialog_alert;
    }

    public int getTintColorResource() {
        if (this == SUCCESS) {
            return android.R.color.holo_green_dark;
        }
        return this == UNTESTED ? android.R.color.darker_gray : android.R.color.holo_red_dark;
    }
}
