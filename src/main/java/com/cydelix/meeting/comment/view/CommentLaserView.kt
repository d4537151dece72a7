/*
 * Horizontal strip offering two pointer tools, each drawn with its normal or selected icon and
 * background. Tapping a tool selects it, clears the other, and redraws the list. The two-argument
 * constructor inflates the layout and binds the list, and the view consumes every touch that
 * reaches it.
 */
package com.cydelix.meeting.comment.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cydelix.meeting.comment.bean.CommentToolType
import com.cydelix.tangmeeting.AppResources
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

class CommentLaserView : LinearLayout {

    /**
     * type links the row to its tool-type constant and is the key used when a tap picks the
     * selection.
     */
    data class CommentLaserData(
        @DrawableRes
        val normalImg: Int,
        @DrawableRes
        val selectImg: Int,
        val title: String,
        val type: String,
        var isSelect: Boolean = false
    )

    /**
     * Both tools start unselected, so nothing is highlighted until the first tap.
     */
    private val dataList = arrayListOf(
        CommentLaserData(
            AppResources.drawable.gnet_comment_laser_01_n,
            AppResources.drawable.gnet_comment_laser_01_s,
            "激光笔",
            CommentToolType.LASER.type,
            false
        ),

        CommentLaserData(
            AppResources.drawable.gnet_comment_laser_02_n,
            AppResources.drawable.gnet_comment_laser_02_s,
            "箭头",
            CommentToolType.ARROW.type,
            false

        )
    )


    private val mRecyclerView: RecyclerView by lazy { findViewById(AppResources.id.gnet_comment_laser_recycler) }

    /**
     * Delegates with null attributes, so a view created in code gets the same layout and list.
     */
    @Suppress("Unused")
    constructor(context: Context?) : this(context, null)
    /**
     * Inflation and list setup happen in this constructor, the one the XML inflater calls.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        (context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
            AppResources.layout.gnet_layout_comment_laser,
            this
        )
        // Horizontal so the two tools sit side by side.
        mRecyclerView.layoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        mRecyclerView.adapter = object : CommonAdapter<CommentLaserData>(
            context, AppResources.layout.gnet_layout_comment_laser_item, dataList
        ) {
            @SuppressLint("NotifyDataSetChanged")
            override fun convert(holder: ViewHolder, bean: CommentLaserData, position: Int) {
                holder.setText(AppResources.id.tv_title, bean.title).e(
                    AppResources.id.bt_img,
                    (if (bean.isSelect) bean.selectImg else bean.normalImg)
                ).e(
                    AppResources.id.rl_bg,
                    (if (bean.isSelect) AppResources.drawable.gnet_comment_bg_item_bg_s else AppResources.drawable.gnet_comment_bg_item_bg_n)
                ).setOnClickListener(AppResources.id.rl_bg) {
                    // Select only the tapped tool type
                    for (data in dataList) {
                        // Every row whose type equals the tapped one is selected and the rest
                        // cleared; tapping the selected tool leaves it selected.
                        data.isSelect = bean.type == data.type
                    }
                    // A full refresh rebinds both rows so the previous selection's icon and
                    // background revert.
                    mRecyclerView.adapter?.notifyDataSetChanged()
                }
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Returning true consumes every touch here, including ones over empty space, so they do
        // not pass to views behind.
        return true
    }
}
