/*
 * A row shows an optional left icon and a right text value, both read from styled attributes at
 * construction and changeable later through iconDrawable and rightValue.
 */
package cn.norvavio.yun.meetingsdk.widget.create

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import cn.norvavio.yun.meetingsdk.R_2

import kotlin.jvm.JvmOverloads

/**
 * 描述：左侧是图标，右侧是textview，用来显示对应的值
 */
class MeetingCommonItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Later assignments set the drawable as the icon's background, while init shows it with
     * setImageResource. During init this setter runs before iconView is assigned, so the
     * null-checked call does nothing there.
     */
    var iconDrawable: Int = -1
    set(value) {
        field = value
        iconView?.setBackgroundResource(value)
    }
    /**
     * This has no field of its own; it reads and writes the text view directly.
     */
    var rightValue: String?
    get() = valueView?.text?.toString()
    set(value) {
        valueView?.text = value
    }
    private val iconView: ImageView?
    private val valueView: TextView?

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R_2.styleable.MeetingCommonItem)
        iconDrawable = typedArray.getResourceId(R_2.styleable.MeetingCommonItem_left_icon, -1)
        val rightValue = typedArray.getString(R_2.styleable.MeetingCommonItem_right_value)
        typedArray.getDimensionPixelOffset(R_2.styleable.MeetingCommonItem_icon_width, 0)
        typedArray.getDimensionPixelOffset(R_2.styleable.MeetingCommonItem_icon_height, 0)

        typedArray.recycle()

        LayoutInflater.from(context).inflate(R_2.layout.meetingsdk_common_item, this, true)

        iconView = findViewById(R_2.id.iv_icon)
        valueView = findViewById(R_2.id.tv_value)

        // -1 is the fallback when left_icon is absent, and INVISIBLE keeps the icon's space in the
        // row, unlike GONE.
        if (iconDrawable == -1) {
            iconView?.visibility = View.INVISIBLE
        } else {
            iconView?.visibility = View.VISIBLE
            iconView?.setImageResource(iconDrawable)
        }
        valueView?.text = rightValue
    }
}
