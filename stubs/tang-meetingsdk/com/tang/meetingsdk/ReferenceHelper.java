/* Stand-in for the Tang meeting SDK (proprietary native SDK, not served): only what the tree calls. */
package com.tang.meetingsdk;

/** Native out-parameter references, held in Java objects here. */
public class ReferenceHelper {
    public static SWIGTYPE_p_unsigned_short CreateUINT16() { return new SWIGTYPE_p_unsigned_short(); }
    public static int Value4UINT16(SWIGTYPE_p_unsigned_short p) { return p.value & 0xffff; }
    public static void DeleteUINT16(SWIGTYPE_p_unsigned_short p) { }
    public static void SetUINT16(SWIGTYPE_p_unsigned_short p, int v) { p.value = v & 0xffff; }
    public static short[] CreateINT16() { return new short[1]; }
    public static short Value4INT16(short[] p) { return p[0]; }
    public static void DeleteINT16(short[] p) { }
}
