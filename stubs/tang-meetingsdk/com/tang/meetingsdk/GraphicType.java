/* Stand-in for the Tang meeting SDK (proprietary native SDK, not served): only what the tree calls. */
package com.tang.meetingsdk;

public enum GraphicType {
    addGraphic, addShapeGraphic;

    public final int swigValue() { return ordinal(); }

    public static GraphicType swigToEnum(int value) {
        for (GraphicType e : values()) if (e.swigValue() == value) return e;
        throw new IllegalArgumentException("No enum " + GraphicType.class + " with value " + value);
    }
}
