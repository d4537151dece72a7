/*
 * Shows a popup seek bar for eraser size, starting at the size passed in and reporting the chosen
 * size only when the user lifts off the bar. Sizes map to steps as 60 plus ten per step, and
 * onShow sets the arrow side and padding before revealing the view.
 */
package com.cydelix.meeting.comment.view

import android.content.Context
import android.view.View
import android.widget.SeekBar
import com.sellelor.common.popup.core.AttachPopupView
import com.sellelor.common.utils.DensityUtils
import com.sellelor.common.widget.view.sharpview.SharpLinearLayout
import com.sellelor.common.widget.view.sharpview.SharpView
import com.cydelix.tangmeeting.AppResources

class CommentEraserView(context: Context,val eraserSize: Int): AttachPopupView(context) {
    /**
     * Read in onShow; set it through setRelativePosition first or the arrow sits at 0f.
     */
    private var relativePosition = 0f
    private var toolCallBack: OnCommentSelectCallBack? = null
    private val gnetEraserSeekbar: SeekBar by lazy { findViewById(AppResources.id.gnet_eraser_seekbar) }
    private val gnetCommentSharp: SharpLinearLayout by lazy { findViewById(AppResources.id.gnetCommentSharp) }

    override fun getImplLayoutId(): Int {
        return AppResources.layout.gnet_layout_comment_eraser
    }

    override fun initPopupContent() {
        visibility = View.INVISIBLE
        super.initPopupContent()
    }

    override fun onCreate() {
        super.onCreate()
        gnetEraserSeekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            // Each progress step is 10 units above a base size of 60
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // Only the end of a drag is reported, so intermediate positions never reach the
                // listener; progress 4 gives 60 + 40 = 100.
                toolCallBack?.onEraserSizeChange(60 + (seekBar?.progress?:0) * 10)
            }
        })
        // Inverse mapping with integer division: 100 gives step 4, while 85 truncates to step 2,
        // which reports 80 after a drag. This assignment sends nothing, since only
        // onStopTrackingTouch calls the listener.
        gnetEraserSeekbar.progress = (eraserSize - 60) / 10
    }

    override fun onShow() {
        gnetCommentSharp.renderProxy.relativePosition = relativePosition
        if (isShowUpToTarget) {
            gnetCommentSharp.renderProxy.arrowDirection = SharpView.ArrowDirection.BOTTOM
            gnetCommentSharp.setPadding(0, 0, 0, DensityUtils.dp2px(context, 8f))
        } else {
            gnetCommentSharp.renderProxy.arrowDirection = SharpView.ArrowDirection.TOP
            gnetCommentSharp.setPadding(0, DensityUtils.dp2px(context, 8f), 0, 0)
        }
        super.onShow()
        // Revealed only after the arrow side and padding above are set.
        visibility = View.VISIBLE
    }



    fun setOnCommentSelectListener(toolClickListener: OnCommentSelectCallBack) {
        toolCallBack = toolClickListener
    }

    interface OnCommentSelectCallBack {
        fun onEraserSizeChange(size: Int)
    }
    /**
     * isShare takes precedence; otherwise a left target gives 0.44f and any other 0.56f.
     */
    fun setRelativePosition(isLeftTarget: Boolean,isShare: Boolean) {
        relativePosition = if (isShare){
            0.6f
        }else if (isLeftTarget) {
            0.44f
        } else {
            0.56f
        }
    }
}
