/*
 * A popup attached to a target that lets the user pick a pen type from a two-item horizontal list,
 * set a pen width with a seek bar and toggle an AI switch, and reports each change through
 * OnCommentSelectCallBack. The constructor values set the starting selection, width and switch
 * state in onCreate. The popup stays invisible from initPopupContent until onShow, which places
 * and points the arrow using relativePosition and whether the popup sits above its target. The AI
 * switch and its label are shown only while the plain pen type is selected.
 */
package com.cydelix.meeting.comment.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.CheckedTextView
import android.widget.SeekBar
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sellelor.common.popup.core.AttachPopupView
import com.sellelor.common.utils.DensityUtils
import com.sellelor.common.widget.view.sharpview.SharpLinearLayout
import com.sellelor.common.widget.view.sharpview.SharpView
import com.cydelix.meeting.comment.bean.CommentToolType
import com.cydelix.tangmeeting.AppResources
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

class CommentPenView(
    context: Context,
    val penType: String,
    val penWidth: Int,
    val enable: Boolean
) : AttachPopupView(context) {

    private var toolCallBack: OnCommentSelectCallBack? = null
    /**
     * A fraction used for the arrow position. onShow reads it, so setRelativePosition must be
     * called before showing, or 0 is used.
     */
    private var relativePosition : Float = 0f

    private val mRecyclerView: RecyclerView by lazy {
        findViewById<RecyclerView>(AppResources.id.gnetCommentPenRecycler)
    }

    private val gnetCommentSwitch: CheckedTextView by lazy {
        findViewById<CheckedTextView>(AppResources.id.gnetCommentSwitch)
    }

    private val gnetCommentPenSeekbar: SeekBar by lazy {
        findViewById<SeekBar>(AppResources.id.gnetCommentPenSeekbar)
    }

    private val gnetCommentTvAi: TextView by lazy {
        findViewById<TextView>(AppResources.id.gnetCommentTvAi)
    }

    private val gnetCommentSharp: SharpLinearLayout by lazy {
        findViewById<SharpLinearLayout>(AppResources.id.gnetCommentSharp)
    }


    /**
     * The default true on the first item does not last, because onCreate resets every isSelect
     * from penType. If penType matches neither type, no item is selected.
     */
    private val dataList = arrayListOf(
        CommentPenData(
            AppResources.drawable.gnet_comment_pen_01_n,
            AppResources.drawable.gnet_comment_pen_01_s,
            CommentToolType.PEN.type,
            true
        ),
        CommentPenData(
            AppResources.drawable.gnet_comment_pen_02_n,
            AppResources.drawable.gnet_comment_pen_02_s,
            CommentToolType.LIGHT_PEN.type,
        )
    )

    private fun enableSwitch(enable: Boolean) {
        if (enable) {
            gnetCommentTvAi.visibility = View.VISIBLE
            gnetCommentSwitch.visibility = View.VISIBLE
        } else {
            gnetCommentTvAi.visibility = View.GONE
            gnetCommentSwitch.visibility = View.GONE
        }
    }

    override fun getImplLayoutId() = AppResources.layout.gnet_layout_comment_pen

    override fun initPopupContent() {
        // Hidden before setup so the popup is not drawn until onShow has set the arrow and made it
        // visible again.
        visibility = INVISIBLE
        super.initPopupContent()
    }

    override fun onCreate() {
        super.onCreate()

        gnetCommentSwitch.setOnClickListener {
            // The checked state is flipped here by hand, and the new value is passed to the
            // callback.
            gnetCommentSwitch.isChecked = !gnetCommentSwitch.isChecked
            toolCallBack?.onAiChange(gnetCommentSwitch.isChecked)
        }

        gnetCommentPenSeekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}
            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            // The width is reported only when a drag ends, as progress plus one. For example,
            // progress 0 reports width 1 and progress 4 reports 5, which mirrors the penWidth - 1
            // set below.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                toolCallBack?.onPenWidthChange(seekBar.progress + 1)

            }
        })

        dataList.forEach { item ->
            item.isSelect = penType == item.type
        }
        // The switch starts visible only when the starting type is the plain pen.
        enableSwitch(penType == CommentToolType.PEN.type)
        mRecyclerView.layoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        mRecyclerView.adapter =
            object : CommonAdapter<CommentPenData>(
                context,
                AppResources.layout.gnet_layout_comment_pen_item,
                dataList
            ) {
                @SuppressLint("NotifyDataSetChanged")
                override fun convert(holder: ViewHolder, bean: CommentPenData, position: Int) {
                    holder.e(
                        AppResources.id.bt_img,
                        if (bean.isSelect) bean.selectImg else bean.normalImg
                    )

                    holder.e(
                        AppResources.id.rl_bg,
                        if (bean.isSelect) AppResources.drawable.gnet_comment_bg_item_bg_s
                        else AppResources.drawable.gnet_comment_bg_item_bg_null
                    )

                    // Marks only the item with the tapped type as selected, redraws the whole list
                    // so both items refresh, reports the type and then updates switch visibility.
                    // Tapping the item that is already selected still reports it again.
                    holder.setOnClickListener(AppResources.id.rl_bg) {
                        dataList.forEach { item ->
                            item.isSelect = bean.type == item.type
                        }
                        mRecyclerView.adapter?.notifyDataSetChanged()
                        toolCallBack?.onTypeChange(bean.type)
                        enableSwitch(bean.type == CommentToolType.PEN.type)
                    }
                }
            }

        // Set after the listener is attached. A progress set in code does not reach
        // onStopTrackingTouch, and onProgressChanged is empty, so no width is reported here. A
        // penWidth of 5 gives progress 4.
        gnetCommentPenSeekbar.progress = penWidth - 1
        // Setting isChecked directly does not call onAiChange, because only the click listener
        // reports changes.
        gnetCommentSwitch.isChecked = enable
    }

    override fun onShow() {
        gnetCommentSharp.renderProxy.setRelativePosition(relativePosition)
        // When the popup opens above its target, the arrow points down with 8dp bottom padding.
        // Otherwise it points up with 8dp top padding.
        if (isShowUpToTarget) {
            gnetCommentSharp.renderProxy.arrowDirection = SharpView.ArrowDirection.BOTTOM
            gnetCommentSharp.setPadding(0,0, 0,  DensityUtils.dp2px(context, 8f))
        }else{
            gnetCommentSharp.renderProxy.arrowDirection = SharpView.ArrowDirection.TOP
            gnetCommentSharp.setPadding(0,  DensityUtils.dp2px(context, 8f), 0, 0)
        }
        super.onShow()
        visibility = VISIBLE
    }

    fun setOnCommentSelectListener(toolClickListener: OnCommentSelectCallBack) {
        this.toolCallBack = toolClickListener
    }

    /**
     * isShare takes precedence and gives 0.28 whatever isLeftTarget is. Otherwise a left target
     * gives 0.12 and any other target gives 0.24.
     */
    fun setRelativePosition(isLeftTarget: Boolean, isShare: Boolean){
        relativePosition = if (isShare){
            0.28f
        }else{
            if (isLeftTarget)
                0.12f
            else
                0.24f
        }
    }

    /**
     * isSelect is mutable so that a tap can move the selection between items in place.
     */
    data class CommentPenData(
        @DrawableRes val normalImg: Int,
        @DrawableRes val selectImg: Int,
        val type: String,
        var isSelect: Boolean = false
    )

    interface OnCommentSelectCallBack {
        fun onTypeChange(type: String)
        fun onPenWidthChange(size: Int)
        fun onAiChange(enable: Boolean)
    }
}
