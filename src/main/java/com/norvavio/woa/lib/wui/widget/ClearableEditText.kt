/*
 * Shows a clear icon in the right compound-drawable slot only while the field is focused and holds
 * text, and empties the field when a touch is released over that icon. The icon is picked once
 * from layout attributes and can later be replaced through setIconText or setClearDrawable. Focus
 * and text changes decide whether it is shown.
 */
package com.norvavio.woa.lib.wui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

import com.norvavio.woa.lib.wui.R

class ClearableEditText : AppCompatEditText {

    companion object

    interface ClearListener

    interface ClearClickListener {
        fun onClear(view: View)
    }

    private var clearClickListener: ClearClickListener? = null
    private var clearIcon: Drawable? = null

    constructor(context: Context?) : super(context!!) {
        init(null)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs) {
        init(attrs)
    }

    private fun init(attrs: AttributeSet?) {
        // Without attributes clearIcon stays null, so no icon appears until setIconText or
        // setClearDrawable supplies one.
        if (attrs == null) return

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ClearableEditText)
        clearIcon = typedArray.getDrawable(R.styleable.ClearableEditText_cet_rightIcon)

        val iconText = typedArray.getString(R.styleable.ClearableEditText_cet_text)
        // A non-empty cet_text replaces any cet_rightIcon with a text drawable; the default icon
        // is used only when neither attribute is given.
        if (!iconText.isNullOrEmpty()) {
            val color = typedArray.getColor(R.styleable.ClearableEditText_cet_text_color, 0)
            val size = typedArray.getDimensionPixelSize(R.styleable.ClearableEditText_cet_text_size, -1)
            // A color of 0, or a size of 0 or less, counts as unset, so setIconText falls back to
            // the brand color or to the field's own text size.
            setIconText(
                iconText,
                if (color != 0) color else null,
                if (size > 0) size.toFloat() else null
            )
        } else if (clearIcon == null) {
            clearIcon = ContextCompat.getDrawable(context, R.drawable.ic_common_edit_clear)
        }

        typedArray.recycle()
    }

    private fun setClearIconVisible(visible: Boolean) {
        val compoundDrawables = getCompoundDrawables()
        setCompoundDrawablesWithIntrinsicBounds(
            compoundDrawables[0],
            compoundDrawables[1],
            if (visible) clearIcon else null,
            compoundDrawables[3]
        )
    }

    fun setIconText(
        text: String,
        textColor: Int?,
        textSize: Float?
    ) {
        clearIcon = TextDrawable(
            text,
            textSize ?: this.textSize,
            textColor ?: ContextCompat.getColor(context, R.color.kd_color_text_brand)
        )
    }


    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect)
        setClearIconVisible(focused && (length() > 0))
    }

    override fun onTextChanged(text: CharSequence, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        setClearIconVisible(hasFocus() && (text.isNotEmpty()))
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            // Index 2 is the right drawable, which setClearIconVisible sets to null while the icon
            // is hidden, so a hidden icon does not trigger a clear.
            val drawable = getCompoundDrawables()[2]
            drawable ?: return super.onTouchEvent(event)
            // Only the x position is tested: with a width of 400, paddingRight of 20 and a 40 px
            // icon, a release at any x from 340 to 380 clears.
            if (event.x <= width - paddingRight && event.x >= width - paddingRight - drawable.bounds.width()) {
                // The listener runs before the text is emptied, so it still sees the old text;
                // setText then triggers onTextChanged, which hides the icon.
                clearClickListener?.onClear(this)
                setText("")
            }
        }
        return super.onTouchEvent(event)
    }

    fun setClearClickListener(clearClickListener: ClearClickListener?) {
        this.clearClickListener = clearClickListener
    }

    fun setClearListener(listener: ClearListener) {
    }

    fun setClearDrawable(@DrawableRes res: Int) {
        // Replacing clearIcon does not redraw the slot; the new icon shows on the next focus or
        // text change.
        clearIcon = ContextCompat.getDrawable(context, res)
    }
}
