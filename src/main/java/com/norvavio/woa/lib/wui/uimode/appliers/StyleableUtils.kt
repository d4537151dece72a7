package com.norvavio.woa.lib.wui.uimode.appliers

import android.content.res.TypedArray
import android.view.View

/** Reads the [attrs] of style [styleId] with the view's context, hands them to [block], then recycles them. */
internal inline fun applyStyleable(view: View, styleId: Int, attrs: IntArray, block: (TypedArray) -> Unit) {
    val array = view.context.obtainStyledAttributes(styleId, attrs)
    try {
        block(array)
    } finally {
        array.recycle()
    }
}
