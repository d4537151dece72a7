/*
 * Wraps the image button that toggles the meeting's top and bottom bars during WPS document
 * sharing. It forwards clicks to an optional callback and swaps its icon by bar state. The button
 * starts hidden on bind, and callers show or hide it again through show and hide.
 */
package com.cydelix.meeting.ui

import androidx.constraintlayout.utils.widget.ImageFilterView
import com.sellelor.common.utils.hide
import com.sellelor.common.utils.show
import com.cydelix.components.base.BaseViewDelegate
import com.cydelix.tangmeeting.R_2

/**
 * 文档共享--WPS隐藏会议的顶部和底部的按钮操作栏
 */
class WpsTopBottomBarViewDelegate(container: ImageFilterView, private var isBarShowing: Boolean, private val onClickListener: (() -> Unit)? = null) : BaseViewDelegate() {
    private val container: ImageFilterView

    companion object {
        private const val TAG = "TopBottomBarViewDelegate"
    }

    init {
        this.container = container
    }

    private fun bindView() {
        container.setOnClickListener { onClickListener?.invoke() }
        hide()
        setImageRes(isBarShowing)
    }

    private fun unBindView() {}
    fun hide() {
        container.hide()
    }

    override fun onBind() {
        bindView()
    }

    override fun onUnbind() {
        unBindView()
    }

    /**
     * Picks the drawable from its argument, which shadows the constructor field; bindView passes
     * the stored value.
     */
    fun setImageRes(isBarShowing: Boolean) {
        if (isBarShowing) {
            container.setImageResource(R_2.drawable.gnet_svg_top_bottom_controller_show)
        } else {
            container.setImageResource(R_2.drawable.gnet_svg_top_bottom_controller_hide)
        }
    }

    fun show() {
        container.show()
    }


}
