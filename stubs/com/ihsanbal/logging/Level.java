// Stand-in for the logging interceptor library (not served here): how much of each call is logged.
package com.ihsanbal.logging;

public enum Level {
    /**
     * The library also has HEADERS and BODY levels.
     */
    NONE, BASIC
}
