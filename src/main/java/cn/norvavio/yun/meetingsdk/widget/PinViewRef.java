/*
 * Holds a reference to a PinView and has no behaviour of its own.
 */
package cn.norvavio.yun.meetingsdk.widget;

public final class PinViewRef {
    public final PinView pinView;

    public PinViewRef(PinView pinView) {
        this.pinView = pinView;
    }
}
