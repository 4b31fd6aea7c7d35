// Stand-in for the mediation test suite (not served): a row the search filter can match.
package com.google.android.ads.mediationtestsuite.dataobjects;

public interface Matchable {
    boolean matches(CharSequence query);
}
