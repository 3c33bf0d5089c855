// Plain stand-in for the Crashlytics crash reporter (not served here): nothing is sent anywhere;
// a logged exception is only printed.
package com.crashlytics.android;

public class Crashlytics {
    public static void logException(Throwable throwable) {
        System.err.println("Crashlytics: " + throwable);
    }
}
