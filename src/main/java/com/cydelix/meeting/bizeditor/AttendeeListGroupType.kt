/*
 * Maps integer codes to attendee list grouping modes; fromValue builds a lookup map on each call
 * and returns null for null or unlisted codes.
 */
package com.cydelix.meeting.bizeditor

enum class AttendeeListGroupType(val value: Int) {
    UNGROUP(1), // 不分组
    ORGANIZATION(2), // 按组织架构分组
    WHITELIST(3), // 按白名单分组
    JOIN_TAG(4), // 按进会标签
    INITIALS(5), // 按名称首字母
    WHITELIST_COMPANY(6), // 按白名单组织展示
    ROLE(7); // 按会议角色展示

    companion object {
        fun fromValue(value: Int?) = values().associateBy(AttendeeListGroupType::value)[value]
    }
}
