/* Stand-in for the Tang meeting SDK (proprietary native SDK, not served): only what the tree calls. */
package com.tang.meetingsdk;

/** A user's client kind; swigValue() is what the app stores as GNetUser.userType (0 net, 1 phone). */
public enum UserType {
    net, phone;

    public final long swigValue() { return ordinal(); }
}
