package com.cydelix.sdk.feature

import androidx.annotation.Keep

/**
 * 权益对话框类型
 */
@Keep
enum class PrivilegeKey(val value: Int) {
    /**
     * Explicit values stay fixed even if the entries are reordered.
     */
    LIVE(0),            // 直播
    CALL(1),            // 通话服务
    INTERPRETATION(2),  // AI 实时翻译
    AI_SUMMARY(3)       // AI 纪要
}
