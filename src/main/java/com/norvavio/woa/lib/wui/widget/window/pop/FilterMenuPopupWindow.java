/*
 * A subclass of the abstract selectable-menu base that only passes its context up and keeps a 12
 * dp padding constant.
 */
package com.norvavio.woa.lib.wui.widget.window.pop;

import density.DensityUtils2;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * 过滤下拉框
 */
public class FilterMenuPopupWindow extends MenuSelectPopWindow{

    /**
     * Resolved once, when the class is first initialized.
     */
    private static final int menuPadding = DensityUtils2.dpToPx(12.0F);

    public FilterMenuPopupWindow(@NonNull Context context) {
        super(context);
    }

}
