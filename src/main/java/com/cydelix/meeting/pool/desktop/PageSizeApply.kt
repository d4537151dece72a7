/*
 * Waits 50 ms except in CUSTOM mode, then runs the action only if the page size mode is unchanged.
 */
package com.cydelix.meeting.pool.desktop

import kotlinx.coroutines.delay

/**
 * 延迟应用页面尺寸
 *
 * @param mode 页面尺寸应用模式
 * @param action 模式未变时执行的操作
 */
internal suspend fun DesktopView.applyPageSizeAfterDelay(
    mode: DesktopView.PageSizeApplyMode,
    action: suspend () -> Unit
) {
    if (mode != DesktopView.PageSizeApplyMode.CUSTOM) {
        delay(50L)
    }
    if (pageSizeApplyMode != mode) return
    action()
}
