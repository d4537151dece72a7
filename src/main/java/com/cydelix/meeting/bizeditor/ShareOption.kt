/*
 * Maps integer share-permission codes to enum constants.
 */
package com.cydelix.meeting.bizeditor

/**
 * 共享权限枚举
 */
enum class ShareOption(val value: Int) {
    ANYTIME(1),
    ONLY_MAIN_SPEAKER(2);

    companion object {
        fun fromValue(value: Int?): ShareOption? {
            // The map is rebuilt on every call; for example, 2 returns ONLY_MAIN_SPEAKER, while
            // null or an unknown code returns null.
            val valueMap = values().associateBy { it.value }
            return valueMap[value]
        }
    }
}
