/*
 * Statistic kinds, each holding a lowercase snake_case key string in keyName.
 */
package com.cydelix.service.bean

enum class StatisticEnum(val keyName: String) {
    /**
     * 是否w问老师有消息的
     */
    CHAT_NUM("chat_num"),

    /**
     * 是否有图片/PPT的 
     */
    SHARE_NUM("share_num"),

    /**
     * 是否有奖励同学的
     */
    PRAISE_NUM("praise_num"),

    /**
     * 是否有举手同学的
     */
    RAISE_HAND_NUM("raise_hand_num")
}
