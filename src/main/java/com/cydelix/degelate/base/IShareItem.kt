/*
 * Clickable item that is told when the share state changes.
 */
package com.cydelix.degelate.base

import com.sellelor.common.base.IBaseClickItem

/**
 * 1. 菜单按钮
 *
 * 2. 会议状态栏按钮
 */
interface IShareItem : IBaseClickItem {
    fun onShareStateChanged(shareState: ShareState)
}
