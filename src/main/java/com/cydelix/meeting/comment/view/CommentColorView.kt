/*
 * Shows a popup grid of fifteen fixed annotation colors, five per row, marks the entry equal to
 * the color passed in, and reports a tapped color to a listener. The host sets the listener and
 * arrow position before showing. onCreate then marks the selection and binds the grid, and onShow
 * aims the arrow from the stored position and whether the popup sits above its target, then makes
 * the view visible.
 */
package com.cydelix.meeting.comment.view

import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sellelor.common.popup.core.AttachPopupView
import com.sellelor.common.utils.DensityUtils
import com.sellelor.common.widget.view.sharpview.SharpLinearLayout
import com.sellelor.common.widget.view.sharpview.SharpView
import com.cydelix.meeting.comment.bean.CommentToolColor
import com.cydelix.tangmeeting.AppResources
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

class CommentColorView(context: Context, val color: String) : AttachPopupView(context) {

    data class CommentColorData(val color: String, var isSelect: Boolean = false)

    /**
     * Read only in onShow, so setRelativePosition must run before showing or the arrow stays at
     * 0f.
     */
    private var relativePosition = 0f

    private var toolCallBack: OnCommentSelectCallBack? = null
    private val mRecyclerView: RecyclerView by lazy { findViewById(AppResources.id.gnet_comment_color_recycler) }
    private val gnetCommentSharp: SharpLinearLayout by lazy { findViewById(AppResources.id.gnetCommentSharp) }

    /**
     * Built once per popup, all unselected; list order is grid order, left to right then down.
     */
    private val colorList: List<CommentColorData> = arrayListOf(
        CommentToolColor.COLOR1.color,
        CommentToolColor.COLOR2.color,
        CommentToolColor.COLOR3.color,
        CommentToolColor.COLOR4.color,
        CommentToolColor.COLOR5.color,
        CommentToolColor.COLOR6.color,
        CommentToolColor.COLOR7.color,
        CommentToolColor.COLOR8.color,
        CommentToolColor.COLOR9.color,
        CommentToolColor.COLOR10.color,
        CommentToolColor.COLOR11.color,
        CommentToolColor.COLOR12.color,
        CommentToolColor.COLOR13.color,
        CommentToolColor.COLOR14.color,
        CommentToolColor.COLOR15.color
    ).map {
        CommentColorData(it, false)
    }

    override fun getImplLayoutId(): Int {
        return AppResources.layout.gnet_layout_comment_color
    }

    override fun initPopupContent() {
        // Kept hidden until onShow has set the arrow side and padding, so the bubble is not seen
        // with the wrong arrow.
        visibility = View.INVISIBLE
        super.initPopupContent()
    }

    override fun onCreate() {
        super.onCreate()

        // Mark the currently chosen color as selected
        colorList.forEach {
            // Exact string match, so a color written in another case or format than the constant
            // leaves every cell unselected.
            it.isSelect = it.color == color
        }

        // Five columns put the fifteen colors in three rows.
        mRecyclerView.layoutManager = GridLayoutManager(context, 5)
        mRecyclerView.adapter = object : CommonAdapter<CommentColorData>(
            context,
            AppResources.layout.gnet_layout_comment_color_item,
            colorList
        ) {

            override fun convert(holder: ViewHolder, bean: CommentColorData, position: Int) {
                // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so
                // each constant must be a valid color string.
                holder.d(AppResources.id.tv_color, Color.parseColor(bean.color)).e(
                    AppResources.id.rl_bg,
                    if (bean.isSelect) AppResources.drawable.gnet_comment_bg_color_item_bg_s else AppResources.drawable.gnet_comment_bg_color_item_bg_n
                ).setOnClickListener(AppResources.id.rl_bg) {
                    // Sends the cell's color string; nothing happens if no listener was set.
                    toolCallBack?.onColorChange(bean.color)
                }
            }
        }
    }

    override fun onShow() {
        gnetCommentSharp.renderProxy.relativePosition = relativePosition
        // Above the target the arrow goes on the bottom edge with 8dp bottom padding; below it,
        // both move to the top.
        if (isShowUpToTarget) {
            gnetCommentSharp.renderProxy.arrowDirection = SharpView.ArrowDirection.BOTTOM
            gnetCommentSharp.setPadding(0, 0, 0, DensityUtils.dp2px(context, 8f))
        } else {
            gnetCommentSharp.renderProxy.arrowDirection = SharpView.ArrowDirection.TOP
            gnetCommentSharp.setPadding(0, DensityUtils.dp2px(context, 8f), 0, 0)
        }
        super.onShow()
        visibility = View.VISIBLE
    }



    fun setOnCommentSelectListener(toolClickListener: OnCommentSelectCallBack) {
        toolCallBack = toolClickListener
    }

    interface OnCommentSelectCallBack {
        fun onColorChange(color: String)
    }

    /**
     * isShare wins over the side: true gives 0.5f whatever isLeftTarget is, false with a left
     * target gives 0.3f.
     */
    fun setRelativePosition(isLeftTarget: Boolean,isShare: Boolean) {
        relativePosition = if (isShare){
            0.5f
        }else if (isLeftTarget) {
            0.3f
        } else {
            0.46f
        }
    }

}
