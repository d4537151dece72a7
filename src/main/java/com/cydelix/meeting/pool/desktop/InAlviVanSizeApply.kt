package com.cydelix.meeting.pool.desktop

/**
 * 应用会中悬浮尺寸
 *
 * 根据宽高比计算实际尺寸
 *
 * @param with 页面宽度
 * @param height 页面高度
 * @param ratioHW 长边尺寸
 * @param ratio 宽高比
 */
internal fun DesktopView.applyInAlviVanSize(with: Long, height: Long, ratioHW: Int, ratio: Float) {
    val w: Int
    val h: Int
    // Wide or square pages fix width at ratioHW; e.g. ratioHW 400, ratio 1.6 gives height 250.
    if (with >= height) {
        w = ratioHW
        h = (w.toFloat() / ratio).toInt()
    } else {
        h = ratioHW
        w = (h.toFloat() * ratio).toInt()
    }
    layoutParams?.width = w
    layoutParams?.height = h
    applyFloatLayout(w, h, with, height, false)
}
