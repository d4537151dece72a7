/*
 * Shows a comment-background picker: a grid of six colors and a grid of four shade patterns, each
 * backed by a list of data objects whose isSelect flag picks the selected-state drawable when an
 * item is bound. The constructor inflates the layout, wires both grids to adapters over those
 * lists, and sets an upward arrow on the sharp view. A tap on an item calls selectColor or
 * selectShade, which re-mark the list, redraw that whole grid and, when asked, notify
 * toolClickListener. selectBackground marks both lists the same way without notifying, and the
 * view consumes every touch event that reaches it.
 */
package com.cydelix.meeting.comment.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.GridLayoutManager
import com.sellelor.common.utils.DensityUtils
import com.sellelor.common.widget.view.sharpview.SharpView
import com.cydelix.meeting.comment.bean.CommentBackgroundColor
import com.cydelix.meeting.comment.bean.CommentBackgroundShade
import com.cydelix.tangmeeting.R
import com.cydelix.tangmeeting.databinding.GnetLayoutCommentBackgroundBinding
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

class CommentBackgroundView : LinearLayout {

    /**
     * Assigned in the two-argument constructor, which the one-argument constructor delegates to,
     * so it is set before any method can run.
     */
    private lateinit var binding : GnetLayoutCommentBackgroundBinding


    /**
     * Six colors in a grid of four columns lay out as two rows, four then two. Selection lives in
     * these objects, so every rebind shows the current choice.
     */
    private val colorList =
        arrayListOf(
            CommentBackgroundColor.COLOR1.color ,
            CommentBackgroundColor.COLOR2.color ,
            CommentBackgroundColor.COLOR3.color ,
            CommentBackgroundColor.COLOR4.color ,
            CommentBackgroundColor.COLOR5.color ,
            CommentBackgroundColor.COLOR6.color
        ).map {
            CommentBackgroundColorData(
                it
            )
        }

    /**
     * Each shade pairs a preview drawable with the type string sent to the listener, and
     * selectShade matches on that type, never on the drawable.
     */
    private val shadeList =
        arrayListOf(
            CommentBackgroundShapeData(
                R.drawable.gnet_comment_background_shape_01 ,
                CommentBackgroundShade.NONE.type
            ) ,
            CommentBackgroundShapeData(
                R.drawable.gnet_comment_background_shape_02 ,
                CommentBackgroundShade.CELL.type
            ) ,
            CommentBackgroundShapeData(
                R.drawable.gnet_comment_background_shape_03 ,
                CommentBackgroundShade.LINE.type
            ) ,
            CommentBackgroundShapeData(
                R.drawable.gnet_comment_background_shape_04 ,
                CommentBackgroundShade.DOT.type
            )
        )

    constructor(context : Context?) : this(context , null)

    constructor(context : Context? , attrs : AttributeSet?) : super(context , attrs) {
        // Passing true for attachToRoot adds the inflated layout as children of this LinearLayout.
        binding = GnetLayoutCommentBackgroundBinding.inflate(
            LayoutInflater.from(context) ,
            this ,
            true
        )
        binding.gnetCommentBackgroundRecyclerColor.layoutManager =
            GridLayoutManager(context , 4)
        binding.gnetCommentBackgroundRecyclerColor.adapter =
            object : CommonAdapter<CommentBackgroundColorData>(
                context ,
                R.layout.gnet_layout_comment_background_item ,
                colorList
            ) {
                override fun convert(
                    holder : ViewHolder,
                    bean : CommentBackgroundColorData,
                    position : Int
                ) {
                    holder.apply {
                        // Color.parseColor throws IllegalArgumentException for a string it cannot
                        // parse, so every entry in colorList must hold a valid color string.
                        l(R.id.tv_none ,false)
                            .d(R.id.tv_bg, Color.parseColor(bean.color))
                            .e(
                                R.id.tv_select,
                                if (bean.isSelect) R.drawable.gnet_comment_background_bg_s else R.drawable.gnet_comment_bg_color_item_bg_n
                            ).g(R.id.rl_bg){
                                // Item taps pass notify as true, so a user's choice reaches the
                                // listener.
                                selectColor(bean.color, true)
                            }
                    }

                }
            }

        binding.gnetCommentBackgroundRecyclerShape.layoutManager =
            GridLayoutManager(context , 4)
        binding.gnetCommentBackgroundRecyclerShape.adapter =
            object : CommonAdapter<CommentBackgroundShapeData>(
                context ,
                R.layout.gnet_layout_comment_background_item,
                shadeList
            ) {
                override fun convert(
                    holder : ViewHolder,
                    bean : CommentBackgroundShapeData,
                    position : Int
                ) {
                    holder.apply {
                        // Here only the NONE shade passes true, while the color grid passes false
                        // for every item.
                        l(R.id.tv_none ,bean.type == CommentBackgroundShade.NONE.type)
                            .e(
                                R.id.tv_bg,
                                 bean.imgRes
                            )
                            .e(
                                R.id.tv_select,
                                if (bean.isSelect) R.drawable.gnet_comment_background_bg_s else R.drawable.gnet_comment_bg_color_item_bg_n
                            ).g(R.id.rl_bg){
                                // Reports the shade's type string, such as
                                // CommentBackgroundShade.CELL.type for the second entry.
                                selectShade(bean.type, true)
                            }
                    }

                }
            }
        binding.gnetCommentSharp.renderProxy.setArrowDirection(SharpView.ArrowDirection.TOP)
        binding.gnetCommentSharp.setPadding(0 , DensityUtils.dp2px(context, 8F) ,0 ,0)
    }

    @SuppressLint("NotifyDataSetChanged")
    internal fun selectColor(
        color : String,
        notify : Boolean
    ) {
        // Every entry is compared, so a color missing from the list leaves nothing selected, and
        // the previous selection is cleared either way.
        colorList.forEach { bean ->
            bean.isSelect = color == bean.color
        }
        // The whole grid is refreshed because the entry that lost its selection can be at any
        // position.
        binding.gnetCommentBackgroundRecyclerColor.adapter?.notifyDataSetChanged()
        if(notify) {
            // When no listener is set, the safe call skips the callback and only the grid changes.
            toolClickListener?.onBackgroundColorSelect(color)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    internal fun selectShade(
        shade : String,
        notify : Boolean
    ) {
        shadeList.forEach { bean ->
            bean.isSelect = bean.type == shade
        }
        binding.gnetCommentBackgroundRecyclerShape.adapter?.notifyDataSetChanged()
        if(notify) {
            toolClickListener?.onBackgroundShadeSelect(shade)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event : MotionEvent?): Boolean {
        // Returning true consumes every touch that reaches this view, including those on empty
        // areas, so they do not fall through to views beneath it.
        return true
    }


    /**
     * Restores an earlier choice without firing the listener, because both calls pass notify as
     * false. Color and shade are marked independently.
     */
    fun selectBackground(
        color : String,
        shade: String)
    {
        selectColor(color, false)
        selectShade(shade, false)
    }

    interface CommentBackgroundClickListener {
        fun onBackgroundColorSelect(color : String)
        fun onBackgroundShadeSelect(shade : String)
    }

    /**
     * Set either directly or through setOnCommentMoreClickListener. It stays null until one of
     * them is called.
     */
    var toolClickListener : CommentBackgroundClickListener? = null

    fun setOnCommentMoreClickListener(
        toolClickListener : CommentBackgroundClickListener
    ) {
        this.toolClickListener = toolClickListener
    }

    data class CommentBackgroundColorData(val color: String , var isSelect : Boolean = false)

    /**
     * imgRes must be a drawable resource, and type is the value compared in selectShade.
     */
    data class CommentBackgroundShapeData(@DrawableRes val imgRes: Int , val type: String, var isSelect : Boolean = false)
}
