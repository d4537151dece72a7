/* Stand-in for the Tang meeting SDK (proprietary native SDK, not served): only what the tree calls. */
package com.tang.meetingsdk;

/** A native unsigned short reference: here a boxed value (see ReferenceHelper). */
public class SWIGTYPE_p_unsigned_short {
    int value;
}
