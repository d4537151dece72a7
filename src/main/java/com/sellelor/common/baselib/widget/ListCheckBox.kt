/*
 * An ImageView used as a check box: it shows its state through background drawables and keeps the
 * flag in checkState alongside them.
 */
package com.sellelor.common.baselib.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

import com.sellelor.common.baselib.R

class ListCheckBox @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ImageView(context, attrs, defStyleAttr) {

    private var checkState = false

    var checked: Boolean
        get() = checkState
        set(isChecked) {
            if (isChecked) {
                setBackgroundResource(R.drawable.bl_select_checked)
                checkState = true
            } else {
                setBackgroundResource(R.drawable.bl_select_not_checked)
                checkState = false
            }
        }

    init {
        setBackgroundResource(R.drawable.bl_select_not_checked)
        checkState = false
    }

    /**
     * Marks the box checked but with a third drawable; a later write to checked replaces it with
     * the plain checked or unchecked drawable.
     */
    fun setDefautChecked() {
        setBackgroundResource(R.drawable.bl_select_default_checked)
        checkState = true
    }
}
