package com.cydelix.service.conf

/**
 * Integer division drops the remainder: 1234567 ms becomes 1234 s.
 */
internal fun Long.toChatAuditSendTime(): Long {
    // IM消息时间戳 精度为毫秒级 此处转为秒级
    return (this / 1000)
}
