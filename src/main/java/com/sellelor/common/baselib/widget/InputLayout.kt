/*
 * A rounded input container that finds a child EditText and a clear button through resource ids
 * given as XML attributes. It reads the ids in init but looks the views up only in
 * onAttachedToWindow, once the children exist. It then swaps the container background between two
 * drawables as the EditText gains or loses focus, and binds the button to that EditText.
 */
package com.sellelor.common.baselib.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.EditText

import androidx.constraintlayout.widget.ConstraintLayout

import com.sellelor.common.baselib.R

class InputLayout @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * -1 is View.NO_ID, so an unset attribute makes the later findViewById return null, and the
     * step that needs that view is skipped.
     */
    private var editTextId: Int = -1
    private var xBtnId: Int = -1

    init {
        setBackgroundResource(R.drawable.bl_ic_ice_blue_3dp_corner)
        val array = context.obtainStyledAttributes(attrs, R.styleable.BL_InputLayout, defStyleAttr, 0)
        editTextId = array.getResourceId(R.styleable.BL_InputLayout_bl_edit_text, -1)
        xBtnId = array.getResourceId(R.styleable.BL_InputLayout_bl_x_button, -1)
        array.recycle()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        val editText = findViewById<View>(editTextId) as? EditText

        editText?.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                setBackgroundResource(R.drawable.bl_bg_very_light_blue_1dp_border_3dp_corner)
            } else {
                setBackgroundResource(R.drawable.bl_ic_ice_blue_3dp_corner)
            }
        }

        val xButton = findViewById<View>(xBtnId) as? XButton
        xButton?.bindEditText(editText)
    }
}
