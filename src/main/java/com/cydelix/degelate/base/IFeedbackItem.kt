/*
 * A clickable feedback item, told whether feedback is currently enabled.
 */
package com.cydelix.degelate.base

import com.sellelor.common.base.IBaseClickItem

/**
 * 反馈按钮
 */
interface IFeedbackItem : IBaseClickItem {
    fun onFeedbackEnable(enable: Boolean)
}
