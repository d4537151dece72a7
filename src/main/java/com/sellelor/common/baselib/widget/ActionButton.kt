/*
 * Text button whose background drawable, text color and disabled alpha depend on one of three
 * styles, read from the bl_background_style attribute or set later through setBackgroundStyle. The
 * style is stored as its integer value, and updateBackgroundStyle and setEnabled both branch on
 * it.
 */
package com.sellelor.common.baselib.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.sellelor.common.baselib.R_2

open class ActionButton @JvmOverloads constructor(context: Context,
    attrs: AttributeSet? = null, defStyleAttr: Int = 0) : TextView(context, attrs, defStyleAttr) {

    /**
     * Holds a BackgroundStyle value; an integer matching no constant leaves background, text color
     * and alpha untouched.
     */
    private var backgroundStyle = BackgroundStyle.SOLID.value

    init {
        val array = context.obtainStyledAttributes(attrs, R_2.styleable.BL_ActionButton, defStyleAttr, 0)
        backgroundStyle = array.getInt(R_2.styleable.BL_ActionButton_bl_background_style, BackgroundStyle.SOLID.value)
        array.recycle()

        gravity = Gravity.CENTER
        updateBackgroundStyle()
        // Re-applies the current enabled state so setEnabled sets alpha for the style just read,
        // e.g. a disabled SOLID button starts at 0.3.
        isEnabled = isEnabled
    }

    private fun updateBackgroundStyle() {
        if (backgroundStyle == BackgroundStyle.SOLID.value) {
            setBackgroundResource(R_2.drawable.bl_widget_action_button_bg)
            setTextColor(ContextCompat.getColor(context, R_2.color.bl_white))
        } else if (backgroundStyle == BackgroundStyle.HOLLOW.value) {
            setBackgroundResource(R_2.drawable.bl_widget_hollow_action_button_bg)
            setTextColor(ContextCompat.getColorStateList(context, R_2.color.bl_bg_widget_hollow_action_button_text))
        } else if (backgroundStyle == BackgroundStyle.ORANGE.value) {
            setBackgroundResource(R_2.drawable.bl_widget_orange_action_button_bg)
            setTextColor(ContextCompat.getColorStateList(context, R_2.color.bl_orange_one))
        }
    }

    fun setBackgroundStyle(style: BackgroundStyle) {
        backgroundStyle = style.value
        // Alpha is only recomputed in setEnabled, so switching style here keeps the alpha already
        // set.
        updateBackgroundStyle()
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)

        if (backgroundStyle == BackgroundStyle.SOLID.value) {
            // Only SOLID dims when disabled; HOLLOW and ORANGE stay opaque.
            alpha = if (enabled) 1.0f else 0.3f
        } else if (backgroundStyle == BackgroundStyle.HOLLOW.value) {
            alpha = 1.0f
        } else if (backgroundStyle == BackgroundStyle.ORANGE.value) {
            alpha = 1.0f
        }
    }

    enum class BackgroundStyle (public val value: Int) {
        SOLID(0),
        HOLLOW(1),
        ORANGE(2);
    }
}
