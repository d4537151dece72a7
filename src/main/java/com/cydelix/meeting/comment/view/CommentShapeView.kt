/*
 * Shows an anchored popup with a five-column grid of 14 annotation shapes and reports the tapped
 * shape's type through OnCommentSelectCallBack. onCreate highlights the entry whose type equals
 * toolType and wires the grid adapter. The popup stays invisible until onShow has set the arrow
 * side, padding and arrow position, so it never appears with a stale layout. setRelativePosition
 * must be called before showing, because onShow reads the stored value.
 */
package com.cydelix.meeting.comment.view

import android.content.Context
import android.view.View
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sellelor.common.popup.core.AttachPopupView
import com.sellelor.common.utils.DensityUtils
import com.sellelor.common.widget.view.sharpview.SharpLinearLayout
import com.sellelor.common.widget.view.sharpview.SharpView
import com.cydelix.meeting.comment.bean.CommentToolShape
import com.cydelix.tangmeeting.R
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

/**
 * 图形
 */
class CommentShapeView(context: Context, var toolType: String, var isPageExist: Boolean) :
    AttachPopupView(context) {

    private val mRecyclerView: RecyclerView by lazy {
        findViewById(R.id.gnetCommentShapeRecycler)
    }
    private val gnetCommentSharp: SharpLinearLayout by lazy {
        findViewById(R.id.gnetCommentSharp)
    }

    /**
     * Receives the tapped shape type; if no listener is set, taps do nothing.
     */
    private var toolCallBack: OnCommentSelectCallBack? = null

    interface OnCommentSelectCallBack {
        fun onTypeChange(type: String)
    }

    /**
     * One grid cell: the drawable to show in its normal and selected states, the shape type it
     * reports, and whether it is currently highlighted.
     */
    data class CommentShapeData(
        @DrawableRes val normalImg: Int,//普通图片
        @DrawableRes val selectImg: Int,//选择的图片
        val type: String,//形状类型
        var isSelect: Boolean = false//是否选中
    )

    /**
     * Arrow position applied in onShow; it stays 0f unless setRelativePosition is called first.
     */
    private var relativePosition = 0f

    /**
     * The display order here is the grid order, filled five per row. The LINE entry's initial true
     * flag is replaced in onCreate, which recomputes every flag from toolType.
     */
    private val dataList = arrayListOf(
        CommentShapeData(R.drawable.gnet_comment_shape_01_n, R.drawable.gnet_comment_shape_01_s, CommentToolShape.LINE.type, true),// 直线
        CommentShapeData(R.drawable.gnet_comment_shape_02_n, R.drawable.gnet_comment_shape_02_s, CommentToolShape.LINE_DASH.type),// 虚线
        CommentShapeData(R.drawable.gnet_comment_shape_03_n, R.drawable.gnet_comment_shape_03_s, CommentToolShape.LINE_ARROW.type),// 带箭头的直线
        CommentShapeData(R.drawable.gnet_comment_shape_04_n, R.drawable.gnet_comment_shape_04_s, CommentToolShape.TRIANGLE.type),// 三角形
        CommentShapeData(R.drawable.gnet_comment_shape_05_n, R.drawable.gnet_comment_shape_05_s, CommentToolShape.RT_TRIANGLE.type),// 直角三角形
        CommentShapeData(R.drawable.gnet_comment_shape_06_n, R.drawable.gnet_comment_shape_06_s, CommentToolShape.ELLIPSE.type),// 椭圆形
        CommentShapeData(R.drawable.gnet_comment_shape_07_n, R.drawable.gnet_comment_shape_07_s, CommentToolShape.RECT.type),// 矩形
        CommentShapeData(R.drawable.gnet_comment_shape_08_n, R.drawable.gnet_comment_shape_08_s, CommentToolShape.PARALLELOGRAM.type),// 平行四边形
        CommentShapeData(R.drawable.gnet_comment_shape_09_n, R.drawable.gnet_comment_shape_09_s, CommentToolShape.TRAPEZOID.type),// 梯形
        CommentShapeData(R.drawable.gnet_comment_shape_10_n, R.drawable.gnet_comment_shape_10_s, CommentToolShape.CAN.type),// 圆柱体
        CommentShapeData(R.drawable.gnet_comment_shape_11_n, R.drawable.gnet_comment_shape_11_s, CommentToolShape.CUBE.type),// 正方体
        CommentShapeData(R.drawable.gnet_comment_shape_12_n, R.drawable.gnet_comment_shape_12_s, CommentToolShape.PENTAGON.type),// 五边形
        CommentShapeData(R.drawable.gnet_comment_shape_14_n, R.drawable.gnet_comment_shape_14_s, CommentToolShape.HEART.type),// 心形
        CommentShapeData(R.drawable.gnet_comment_shape_15_n, R.drawable.gnet_comment_shape_15_s, CommentToolShape.SMILEY_FACE.type)// 笑脸
    )

    override fun getImplLayoutId() = R.layout.gnet_layout_comment_shape

    override fun initPopupContent() {
        // Hidden here and made visible only at the end of onShow, after the arrow and padding are
        // configured.
        visibility = View.INVISIBLE
        super.initPopupContent()
    }

    override fun onCreate() {
        super.onCreate()
        // 设置当前选中按钮
        dataList.map { it.isSelect = toolType == it.type }
        mRecyclerView.layoutManager = GridLayoutManager(context, 5)
        val adapter = object : CommonAdapter<CommentShapeData>(context, R.layout.gnet_layout_comment_shape_item, dataList) {
            // Picks the selected or normal icon and background from isSelect. A tap only forwards
            // the type; the highlight is not moved here, so the new selection shows the next time
            // the popup is created.
            override fun convert(holder: ViewHolder, t: CommentShapeData, position: Int) {
                val imgRes = if (t.isSelect) t.selectImg else t.normalImg
                holder.e(R.id.bt_img, imgRes)
                val imageBgRes = if (t.isSelect) R.drawable.gnet_comment_bg_item_bg_s else R.drawable.gnet_comment_bg_item_bg_n
                holder.e(R.id.rl_bg, imageBgRes)
                holder.setOnClickListener(R.id.rl_bg) {
                    toolCallBack?.onTypeChange(t.type)
                }
            }
        }
        mRecyclerView.adapter = adapter
        // Initial arrow position from isPageExist; onShow later replaces it with relativePosition.
        gnetCommentSharp.getRenderProxy().setRelativePosition(if (isPageExist) 0.9f else 0.75f)
    }

    override fun onShow() {
        gnetCommentSharp.getRenderProxy().setRelativePosition(relativePosition)
        // When the popup sits above its target, the arrow points down and 8dp of bottom padding
        // leaves room for it; otherwise the arrow and padding go on top.
        if (isShowUpToTarget) {
            gnetCommentSharp.getRenderProxy().setArrowDirection(SharpView.ArrowDirection.BOTTOM)
            gnetCommentSharp.setPadding(0, 0, 0, DensityUtils.dp2px(context, 8f))
        } else {
            gnetCommentSharp.getRenderProxy().setArrowDirection(SharpView.ArrowDirection.TOP)
            gnetCommentSharp.setPadding(0, DensityUtils.dp2px(context, 8f), 0, 0)
        }
        super.onShow()
        visibility = View.VISIBLE
    }

    fun setOnCommentSelectListener(toolClickListener: OnCommentSelectCallBack) {
        this.toolCallBack = toolClickListener
    }

    /**
     * isShare takes precedence over isLeftTarget. For example, isShare=true with isLeftTarget=true
     * gives 0.92, isShare=false with isLeftTarget=true gives 0.6, and both false gives 0.72.
     */
    fun setRelativePosition(isLeftTarget: Boolean, isShare: Boolean) {
        relativePosition = when {
            isShare -> 0.92f
            isLeftTarget -> 0.6f
            else -> 0.72f
        }
    }
}
