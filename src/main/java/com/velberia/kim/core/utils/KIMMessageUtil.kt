/*
 * Creates message ids as dash-free random UUIDs, and builds nanosecond-scale timestamps.
 */
package com.velberia.kim.core.utils

import java.util.UUID

object KIMMessageUtil {
    /**
     * 生成不带连字符的 uuid 作为消息 id
     */
    @JvmStatic
    fun generateMessageId(): String {
        return generateUuid()
    }

    @JvmStatic
    fun currentTimestampNanos(): Long {
        // Wall-clock millis are scaled to nanos and the last 6 digits of nanoTime are added, e.g.
        // millis 1000 and nanoTime 123456789 give 1000456789.
        val millis = System.currentTimeMillis()
        val nanos = System.nanoTime()
        // 纳秒部分取最后 6 位，避免与毫秒部分冲突
        return millis * 1_000_000 + nanos % 1_000_000
    }

    private fun generateUuid(): String {
        return UUID.randomUUID().toString().replace("-", "")
    }
}
