package com.cydelix.meeting.pool.desktop

/**
 * 会中浮层尺寸回调处理
 *
 * @param width 页面宽度
 * @param height 页面高度
 */
internal fun DesktopView.renderInAlviVanSize(width: Long, height: Long) {
    // Always passes 2 as the third argument; callers cannot choose another.
    setInAlviVanSize(width, height, 2)
}
