package com.cydelix.degelate.base

import android.view.View

/**
 * 互动浮层：
 *       1，图片
 *       2，文本
 *       3,  点击操作
 */
interface IInteractionFloatView {

    /**
     * 设置按钮可点击
     */
    fun setClickListener(onClickListener: View.OnClickListener)

    /**
     * 更新互动视图
     */
    fun updateInteraction(config: InteractionViewConfig)

    /**
     * 更新文字显示
     */
    fun updateTipTextViewVisible(visible: Boolean)
}
