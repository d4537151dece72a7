package com.norvavio.woa.lib.wui.widget;

/**
 * Declares no elements. The fields are implicit public static final string constants.
 */
public @interface ColumnTextStyle$DIVISION {
    /* 正中 (auto / custom) */
    String MIDDLE = "middle";
    /* 靠近正中的左侧 (custom) */
    String FLOW_LEFT = "flow_left";
}
