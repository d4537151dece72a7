/*
 * Hosts a shared-screen surface with a comment view laid over it, keeping the comment view the
 * same size and position as the frame that holds the surface. Each constructor inflates the layout
 * and adds one TangGLSurfaceView to the frame. applyContentSize gives the frame a fixed size
 * centered in the parent, then, after layout, pins the comment view to the frame's top-left
 * corner. resetContentSize sets both views back to zero-sized, all-edge constraints. When the view
 * is detached, the surface view is released and removed from the frame.
 */
package com.cydelix.meeting.pool.desktop

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.sellelor.common.utils.LogUtil
import com.cydelix.sdk.widget.TangGLSurfaceView
import com.cydelix.tangmeeting.databinding.GnetLayoutDesktopCommentBinding

class DesktopAndCommentView : LinearLayout {
    companion object {
        const val TAG = "DesktopAndCommentView"
    }

    /**
     * Set by addDeskTopView, which each constructor runs through init(), so it is set before any
     * other member reads it. Each call replaces it with a newly added view.
     */
    private lateinit var desktopView: TangGLSurfaceView
    private val binding: GnetLayoutDesktopCommentBinding

    constructor(context: Context?) : super(context) {
        binding = GnetLayoutDesktopCommentBinding.inflate(LayoutInflater.from(getContext()), this, true)
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        binding = GnetLayoutDesktopCommentBinding.inflate(LayoutInflater.from(getContext()), this, true)
        init()
    }

    /**
     * Pins the view to all four parent edges with 0.5 biases, so a fixed size stays centered; in
     * ConstraintLayout a size of 0 means match-constraints, which fills the parent. The cast
     * throws if the view's parent is not a ConstraintLayout.
     */
    private fun applyLayerSize(view: View, width: Int, height: Int) {
        val params = view.layoutParams as ConstraintLayout.LayoutParams
        params.width = width
        params.height = height
        params.topMargin = 0
        params.marginStart = 0
        params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
        params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
        params.verticalBias = 0.5f
        params.horizontalBias = 0.5f
        view.layoutParams = params
    }

    private fun init() {
        addDeskTopView(1)
    }

    /**
     * pos is only logged. The new view fills the frame and gets a transparent background.
     */
    fun addDeskTopView(pos: Int): TangGLSurfaceView {
        LogUtil.d(TAG, "addDeskTopView::pos=$pos")
        desktopView = TangGLSurfaceView(context, true, 0, 0)
        binding.gnetDesktopFrame.addView(desktopView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        desktopView.setBackgroundColor(Color.TRANSPARENT)
        return desktopView
    }

    fun getGlSurfaceView(): TangGLSurfaceView {
        desktopView.setBackgroundColor(Color.TRANSPARENT)
        return desktopView
    }

    fun getDesktopCommentWebView() = binding.gnetDesktopViewComment

    fun getDesktopFrame() = binding.gnetDesktopFrame

    fun applyFloatContentSize() {
        resetContentSize()
    }

    /**
     * Sizes below 1 are ignored. The body is posted so the frame's top and left are read after any
     * pending layout. Example: if the frame sits at left 40 and top 10, then (0, 0, 800, 450)
     * gives an 800x450 comment view with start margin 40 and top margin 10.
     */
    fun alignCommentWebViewToRenderRect(left: Int, top: Int, width: Int, height: Int) {
        if (width <= 0 || height <= 0) {
            return
        }
        binding.root.post {
            val frameLocationView: View = binding.gnetDesktopFrame
            val params = binding.gnetDesktopViewComment.layoutParams as ConstraintLayout.LayoutParams
            params.width = width
            params.height = height
            params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            // Bottom and end are unset so the margins measured from top and start place the view,
            // rather than it being centered.
            params.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
            params.endToEnd = ConstraintLayout.LayoutParams.UNSET
            params.topMargin = frameLocationView.top + top
            params.marginStart = frameLocationView.left + left
            binding.gnetDesktopViewComment.layoutParams = params
        }
    }

    fun applyContentSize(contentW: Int, contentH: Int) {
        if (contentW <= 0 || contentH <= 0) return
        applyLayerSize(binding.gnetDesktopFrame, contentW, contentH)
        binding.root.requestLayout()
        // Posted so the frame has been laid out at its new size before the alignment reads its
        // position. The alignment call then posts its own work one more time.
        binding.root.post {
            alignCommentWebViewToRenderRect(0, 0, contentW, contentH)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The surface is released before its view is taken out of the frame.
        desktopView.releaseOnIdle()
        (binding.gnetDesktopFrame as ViewGroup).removeView(desktopView)
    }

    /**
     * Zero sizes with all four edges constrained make both views match their constraints again.
     */
    fun resetContentSize() {
        applyLayerSize(binding.gnetDesktopFrame, 0, 0)
        val commentParams = binding.gnetDesktopViewComment.layoutParams as ConstraintLayout.LayoutParams
        commentParams.width = 0
        commentParams.height = 0
        commentParams.topMargin = 0
        commentParams.marginStart = 0
        commentParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        commentParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        commentParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
        commentParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
        binding.gnetDesktopViewComment.layoutParams = commentParams
        binding.root.requestLayout()
    }
}
