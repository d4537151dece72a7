/*
 * Maps integer content-type codes of broadcast messages to constants; fromValue rebuilds its map
 * per call and returns UNKNOWN for unlisted codes.
 */
package com.cydelix.meeting.broadcast

/**
 * 广播消息类型
 */
enum class BroadcastMessageContentType(val value: Int) {

    UNKNOWN(-1),

    /**
     * 文字消息
     */
    TEXT(0),

    /**
     * 图片消息
     */
    IMAGE(1);

    companion object {
        fun fromValue(value: Int): BroadcastMessageContentType {
            return values().associate { it.value to it }[value] ?: UNKNOWN
        }
    }


}
