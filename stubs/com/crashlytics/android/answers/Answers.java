// Stand-in for Fabric Answers (Fabric was retired and is not served): logCustom(CustomEvent)
// writes the event name and its attributes to logcat under the tag "Answers".
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {
    private static final Answers INSTANCE = new Answers();

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logCustom(CustomEvent event) {
        Log.i("Answers", event.toString());
    }
}
