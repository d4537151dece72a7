/*
 * A panel that fills itself from its layout binding and passes clicks on its clear, input and
 * output controls to one optional listener. The input control and its divider line start hidden,
 * so at first only clear and output can be clicked. Every touch that reaches the panel is
 * consumed, so touches never pass through it to views behind it.
 */
package com.cydelix.meeting.comment.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import com.sellelor.common.utils.DensityUtils
import com.sellelor.common.widget.view.sharpview.SharpView
import com.cydelix.tangmeeting.databinding.GnetLayoutCommentMoreBinding

class CommentMoreView: LinearLayout {

    /**
     * Runs after the super constructor call and before the secondary constructor body, so the
     * listeners set there already have a binding.
     */
    private val binding = GnetLayoutCommentMoreBinding.inflate(LayoutInflater.from(context), this, true)

    var toolClickListener: CommentMoreClickListener? = null

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return true
    }

    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        binding.gnetCommentClear.setOnClickListener {
            toolClickListener?.onClearClick()
        }
        binding.gnetCommentInput.visibility = View.GONE
        binding.gnetCommentInputLine.visibility = View.GONE
        binding.gnetCommentInput.setOnClickListener {
            toolClickListener?.onInputClick()
        }
        binding.gnetCommentOutput.setOnClickListener {
            toolClickListener?.onOutputClick()
        }
        // The arrow points up, and the 8dp top padding leaves room for it above the content.
        binding.gnetCommentSharp.renderProxy.arrowDirection = SharpView.ArrowDirection.TOP
        binding.gnetCommentSharp.setPadding(0,  DensityUtils.dp2px(context, 8f), 0, 0)
    }

    /**
     * Replaces any earlier listener. It does the same as assigning toolClickListener directly.
     */
    fun setOnCommentMoreClickListener(toolClickListener: CommentMoreClickListener) {
        this.toolClickListener = toolClickListener
    }

    interface CommentMoreClickListener {
        fun onClearClick()
        fun onInputClick()
        fun onOutputClick()
    }
}
