/*
 * Reports whether a switch item may be toggled. It ignores the listener and returns false for
 * every input, including null.
 */
package cn.norvavio.yun.meetingsdk.widget;

public final class SwitchStateHelper {
    public static boolean isToggleAllowed(ItemSwitchView.OnItemSwitchListener listener) {
        return false;
    }
}
