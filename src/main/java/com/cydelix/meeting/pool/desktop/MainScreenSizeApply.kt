/*
 * Applies the main screen size, optionally after a 200 ms wait, unless an in-meeting or
 * pre-meeting float is active.
 */
package com.cydelix.meeting.pool.desktop

import kotlinx.coroutines.delay

/**
 * 延迟应用主屏尺寸
 *
 * @param immediate 是否立即设置
 */
internal suspend fun DesktopView.applyMainScreenSizeAfterDelay(immediate: Boolean) {
    if (!immediate) delay(200L)
    if (isFloatInMeeting("DesktopView", 13, false) || isFloatPreMeeting("DesktopView", 13)) {
        return
    }
    applyMainScreenSizeOnce()
}
