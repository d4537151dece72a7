/*
 * Draws a toolbar of six tool tabs, highlights one of them and tells a CommentClickListener which
 * tab a user tapped and where its horizontal centre lies. Each button is tagged with its
 * CommentTabTypeEnum value and stored in viewList in a fixed order that selectType relies on for
 * indexing. Taps go through selectTab with a callback. selectType highlights the tab for a tool
 * type without a callback and remembers that type so resetLastToolTab can restore it. The view
 * consumes all touch events itself.
 */
package com.cydelix.meeting.comment.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.ColorInt
import com.sellelor.common.utils.setNoDoubleClickListener
import com.cydelix.meeting.comment.bean.CommentToolType
import com.cydelix.tangmeeting.R
import com.cydelix.tangmeeting.databinding.GnetLayoutCommentTabBinding

/**
 * toolBar工具栏
 */
class CommentTabView : LinearLayout {

    private val binding = GnetLayoutCommentTabBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Order is fixed: 0 laser, 1 pen, 2 color, 3 eraser, 4 page, 5 shape; selectType indexes into
     * this list.
     */
    private var viewList = mutableListOf<View>()
    private var toolClickListener: CommentClickListener? = null
    /**
     * Last tool type passed to selectType; null until then.
     */
    private var selectToolType: String? = null

    enum class CommentTabTypeEnum {
        LASER,
        PEN,
        COLOR,
        ERASER,
        PAGE,
        SHAPE,
    }

    /**
     * 点击回调
     */
    interface CommentClickListener {
        fun onTabClick(type: CommentTabTypeEnum, leftMargin: Int)
        fun onLaserLost()
    }

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        binding.gnetBtCommentTabLaser.tag = CommentTabTypeEnum.LASER
        binding.gnetBtCommentTabLaser.setOnClickListener {
            selectTab(it, true)
        }
        binding.gnetBtCommentTabPen.tag = CommentTabTypeEnum.PEN
        binding.gnetBtCommentTabPen.setOnClickListener {
            selectTab(it, true)
        }
        binding.gnetBtCommentTabColor.tag = CommentTabTypeEnum.COLOR
        binding.gnetBtCommentTabColor.setOnClickListener {
            selectTab(it, true)
        }
        binding.gnetBtCommentTabEraser.tag = CommentTabTypeEnum.ERASER
        binding.gnetBtCommentTabEraser.setOnClickListener {
            selectTab(it, true)
        }
        binding.gnetBtCommentTabPage.tag = CommentTabTypeEnum.PAGE
        // The page tab is highlighted and reported, then the highlight jumps back to the last
        // selected tool. If selectType was never called, the page tab stays highlighted.
        binding.gnetBtCommentTabPage.setNoDoubleClickListener {
            selectTab(it!!, true)
            resetLastToolTab()
        }
        binding.gnetBtCommentTabShape.tag = CommentTabTypeEnum.SHAPE
        binding.gnetBtCommentTabShape.setOnClickListener {
            selectTab(it, true)
        }
        viewList.clear()
        viewList.add(binding.gnetBtCommentTabLaser)
        viewList.add(binding.gnetBtCommentTabPen)
        viewList.add(binding.gnetBtCommentTabColor)
        viewList.add(binding.gnetBtCommentTabEraser)
        viewList.add(binding.gnetBtCommentTabPage)
        viewList.add(binding.gnetBtCommentTabShape)
    }

    /**
     * Gives the selected background to the view passed in and the normal background to every other
     * tab. The listener receives the tab's centre x in this view's coordinates. For example, a
     * container left of 20, a button left of 100 and a width of 60 give 150.
     */
    private fun selectTab(view: View, fromUserClick: Boolean) {
        viewList.forEach {
            it.setBackgroundResource(
                if (it == view) R.drawable.gnet_comment_bg_bottom_tab_s
                else R.drawable.gnet_comment_bg_bottom_tab_n
            )
        }
        val leftMargin = binding.gnetLlCommentTab.left + view.left + view.width / 2
        if (fromUserClick) {
            toolClickListener?.onTabClick(view.tag as CommentTabTypeEnum, leftMargin)
        }
    }

    fun enablePage(enable: Boolean) {
        // The laser tab is hidden whenever this is called, whatever the value of enable.
        binding.gnetBtCommentTabLaser.visibility = View.GONE
        binding.gnetBtCommentTabPage.visibility = if (enable) View.VISIBLE else View.GONE
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        //屏蔽onTouchEvent事件
        return true
    }

    fun resetLastToolTab() {
        selectToolType?.let { selectType(it) }
    }

    fun selectColor(@ColorInt colorInt: Int) {
        // The white marker is shown only for exact Color.WHITE, which would otherwise blend into
        // the background.
        binding.gnetTvTabColor.setBackgroundColor(colorInt)
        binding.gnetTvTabColorWhite.visibility = if (colorInt == Color.WHITE) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    fun selectType(type: String) {
        selectToolType = type
        // Switches the pen icon only for PEN or LIGHT_PEN; other types keep the current icon.
        if (type == CommentToolType.PEN.type) {
            binding.gnetCommentTabPenImg.setImageResource(R.drawable.gnet_comment_tab_pen)
        } else if (type == CommentToolType.LIGHT_PEN.type) {
            binding.gnetCommentTabPenImg.setImageResource(R.drawable.gnet_comment_tab_pen_light)
        }
        if (type == CommentToolType.LASER.type) {
            selectTab(viewList[0], false)
        } else if (type == CommentToolType.PEN.type || type == CommentToolType.LIGHT_PEN.type) {
            selectTab(viewList[1], false)
        } else if (type == CommentToolType.ERASER.type) {
            selectTab(viewList[3], false)
        } else {
            selectTab(viewList[5], false)
        }
    }

    fun setOnCommentMoreClickListener(toolClickListener: CommentClickListener) {
        this.toolClickListener = toolClickListener
    }

}
