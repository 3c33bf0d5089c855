// Plain stand-in for Firebase Analytics. The served library (17.x and later) is built on AndroidX:
// its AndroidX resources clash with the Support Library's under aapt, and its AndroidX Fragment
// makes the synthetic view bindings of the app's support fragments unresolvable. Nothing is sent:
// each event is only printed.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class FirebaseAnalytics {

    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    /**
     * The property is dropped here; Firebase Analytics attaches it to later events.
     */
    public void setUserProperty(String name, String value) {
    }

    public void logEvent(String name, Bundle params) {
        Log.i("FirebaseAnalytics", name + " " + params);
    }
}
