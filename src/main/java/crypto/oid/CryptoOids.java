/*
 * Holds shared object identifier constants, each built once as an Oid from a dotted string under
 * the 1.2.643.2.2 arc when the interface is initialized. Each constant name repeats the arcs after
 * 1.2.643 with dots turned into underscores; fields of an interface are implicitly public, static
 * and final.
 */
package crypto.oid;

import oid.Oid;

public interface CryptoOids {
    public static final Oid OID_2_2_9 = new Oid("1.2.643.2.2.9");
    public static final Oid OID_2_2_21 = new Oid("1.2.643.2.2.21");
    public static final Oid OID_2_2_20 = new Oid("1.2.643.2.2.20");
    public static final Oid OID_2_2_19 = new Oid("1.2.643.2.2.19");
    public static final Oid OID_2_2_4 = new Oid("1.2.643.2.2.4");
    public static final Oid OID_2_2_3 = new Oid("1.2.643.2.2.3");

    public static final Oid OID_2_2_30_1 = new Oid("1.2.643.2.2.30.1");

    public static final Oid OID_2_2_32_2 = new Oid("1.2.643.2.2.32.2");
    public static final Oid OID_2_2_32_3 = new Oid("1.2.643.2.2.32.3");
    public static final Oid OID_2_2_32_4 = new Oid("1.2.643.2.2.32.4");
    public static final Oid OID_2_2_32_5 = new Oid("1.2.643.2.2.32.5");

    public static final Oid OID_2_2_33_1 = new Oid("1.2.643.2.2.33.1");
    public static final Oid OID_2_2_33_2 = new Oid("1.2.643.2.2.33.2");
    public static final Oid OID_2_2_33_3 = new Oid("1.2.643.2.2.33.3");


    public static final Oid OID_2_2_35_1 = new Oid("1.2.643.2.2.35.1");
    public static final Oid OID_2_2_35_2 = new Oid("1.2.643.2.2.35.2");
    public static final Oid OID_2_2_35_3 = new Oid("1.2.643.2.2.35.3");


    public static final Oid OID_2_2_36_0 = new Oid("1.2.643.2.2.36.0");
    public static final Oid OID_2_2_36_1 = new Oid("1.2.643.2.2.36.1");


    /**
     * Built from the same dotted string as OID_2_2_36_0 but as a separate Oid instance, so ==
     * between the two is false; whether equals treats them as one depends on Oid.
     */
    public static final Oid OID_2_2_36_0_ALIAS = new Oid("1.2.643.2.2.36.0");
    /**
     * Same as the line above, here for OID_2_2_36_1.
     */
    public static final Oid OID_2_2_36_1_ALIAS = new Oid("1.2.643.2.2.36.1");
}
