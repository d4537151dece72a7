/* Stand-in for the Tang meeting SDK (proprietary native SDK, not served): only what the tree calls. */
package com.tang.meetingsdk;

public enum NetworkQuality {
    unknown, excellent, good, poor, bad, down;

    public final int swigValue() { return ordinal(); }
}
