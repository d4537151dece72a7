/*
 * A settings-style row shows a left label and, on the right, a value text with an icon that
 * switches between an expand drawable and a close drawable. The init block reads the styled
 * attributes, inflates the layout, and applies the label, default value, colours and text sizes.
 * Afterwards callers drive the row by assigning rightStr, which compares the new text with the
 * def_value attribute to pick the icon and its click listener.
 */
package cn.norvavio.yun.meetingsdk.widget.create

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import cn.norvavio.yun.meetingsdk.R_2

import kotlin.jvm.JvmOverloads

/**
 * 描述：右侧显示文字和图标的item，文字等于默认值时显示展开图标，否则显示清除图标
 */
class MeetingCommonEditItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Assigning always updates the right text, but the icon and its listener change only while
     * isShowClose is true. For example, with def_value "x", assigning "x" shows rightExpandIcon
     * wired to expandViewClickListener, and "y" shows rightCloseIcon wired to
     * closeViewClickListener. The listeners are read at assignment time, so set them before
     * rightStr.
     */
    var rightStr: String? = ""
        set(value) {
            field = value
            titleView?.text = value
            if (isShowClose) {
                if (field == defalutValue) {
                    iconView?.setOnClickListener(expandViewClickListener)
                    iconView?.setBackgroundResource(rightExpandIcon)
                } else {
                    iconView?.setOnClickListener(closeViewClickListener)
                    iconView?.setBackgroundResource(rightCloseIcon)
                }
            }
        }
    private val titleView: TextView?
    private var defalutValue: String? = ""
    /**
     * Besides serving as the icon's listener in the default state, this becomes the click listener
     * of the whole row when assigned.
     */
    var expandViewClickListener: OnClickListener? = null
        set(value) {
            field = value
            setOnClickListener(value)
        }
    var closeViewClickListener: OnClickListener? = null
    var rightExpandIcon: Int = -1
    var rightCloseIcon: Int = -1
    private val iconView: ImageView?
    var isShowClose = true

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R_2.styleable.MeetingCommonEditItem)
        val leftStr = typedArray.getString(R_2.styleable.MeetingCommonEditItem_left_text)
        rightExpandIcon = typedArray.getResourceId(R_2.styleable.MeetingCommonEditItem_expand_right_icon, R_2.drawable.meetingsdk_expand_right)
        rightCloseIcon = typedArray.getResourceId(R_2.styleable.MeetingCommonEditItem_close_right_icon, R_2.drawable.meetingsdk_gray_close)
        defalutValue = typedArray.getString(R_2.styleable.MeetingCommonEditItem_def_value)
        val showDivider = typedArray.getBoolean(R_2.styleable.MeetingCommonEditItem_show_divider, true)
        val darkUiEnable = typedArray.getBoolean(R_2.styleable.MeetingCommonEditItem_dark_ui_enable, true)
        val leftFontSize = typedArray.getDimensionPixelSize(R_2.styleable.MeetingCommonEditItem_left_text_size, -1)
        val rightFontSize = typedArray.getDimensionPixelSize(R_2.styleable.MeetingCommonEditItem_right_text_size, -1)
        typedArray.recycle()

        LayoutInflater.from(context).inflate(R_2.layout.meetingsdk_common_edit_item, this, true)
        val leftText = findViewById<TextView>(R_2.id.tv_left)
        titleView = findViewById(R_2.id.tv_right)
        iconView = findViewById(R_2.id.iv_right)
        findViewById<View>(R_2.id.rl_right)
        val contentDividerView = findViewById<View>(R_2.id.v_divider)
        contentDividerView?.visibility = if (showDivider) View.VISIBLE else View.GONE

        if (leftStr != null && leftText != null) {
            leftText.text = leftStr
        }

        // The row starts with the expand icon, but no listener is put on the icon here; that
        // happens only through the rightStr setter.
        iconView?.setBackgroundResource(rightExpandIcon)

        if (defalutValue != null) {
            // The default value goes straight to the text view, not through rightStr, so rightStr
            // keeps its initial empty string.
            if (titleView != null) titleView?.text = defalutValue
        }

        if (darkUiEnable) {
            leftText?.setTextColor(context.resources.getColorStateList(R_2.color.kd_color_text_primary))
        } else {
            leftText?.setTextColor(context.resources.getColorStateList(R_2.color.meetingsdk_code_color))
            titleView?.setTextColor(context.resources.getColorStateList(R_2.color.meetingbase_title_color))
            contentDividerView?.setBackgroundColor(context.resources.getColor(R_2.color.meetingsdk_divider_line_10alpha))
        }

        // Unset sizes read as -1, so only positive values override the layout. They are applied in
        // pixels because getDimensionPixelSize has already converted them.
        if (rightFontSize > 0) {
            titleView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightFontSize.toFloat())
        }

        if (leftFontSize > 0) {
            leftText?.setTextSize(TypedValue.COMPLEX_UNIT_PX, leftFontSize.toFloat())
        }
    }
}
