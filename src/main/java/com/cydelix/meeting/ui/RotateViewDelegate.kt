/*
 * Puts a RotateView in the given ConstraintLayout while the delegate is bound. onBind clears the
 * container, adds a hidden view pinned to its top-left corner and sends clicks to the optional
 * callback. onUnbind removes the view, and show and hide do nothing while no view is bound.
 */
package com.cydelix.meeting.ui

import androidx.constraintlayout.widget.ConstraintLayout

import com.cydelix.components.base.BaseViewDelegate

class RotateViewDelegate(
    private val container: ConstraintLayout,
    private val onClickListener: (() -> Unit)? = null
) : BaseViewDelegate() {

    private var rotateView: RotateView? = null

    private fun bindView() {
        rotateView = RotateView(context, null)

        // Clearing first leaves the new view as the container's only child, so binding again does
        // not stack copies.
        container.removeAllViews()
        val layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.WRAP_CONTENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
        }
        container.addView(rotateView, layoutParams)
        rotateView?.setClick {
            onClickListener?.invoke()
        }
        rotateView?.hide()
    }

    private fun unBindView() {
        if (rotateView != null) {
            container.removeView(rotateView)
        }
        rotateView = null
    }

    fun hide() {
        rotateView?.hide()
    }

    override fun onBind() {
        bindView()
    }

    override fun onUnbind() {
        unBindView()
    }

    fun show() {
        rotateView?.show()
    }

    companion object {
        private const val TAG = "RotateViewDelegate"
    }
}
