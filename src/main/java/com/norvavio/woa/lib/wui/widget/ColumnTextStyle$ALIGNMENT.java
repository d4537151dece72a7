/*
 * Groups four String constants naming center, left, right and justified alignment inside an
 * annotation type.
 */
package com.norvavio.woa.lib.wui.widget;

public @interface ColumnTextStyle$ALIGNMENT {
    /**
     * 居中对齐
     */
    String CENTER = "center";
    /**
     * 左对齐
     */
    String LEFT = "left";
    /**
     * 右对齐
     */
    String RIGHT = "right";
    /**
     * 两端对齐
     */
    String JUSTIFIED = "justified";

}
