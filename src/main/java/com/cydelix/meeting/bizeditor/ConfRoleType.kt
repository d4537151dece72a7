/*
 * Maps integer codes to meeting roles; fromValue returns null for null and for any code other than
 * 1, 2 or 3.
 */
package com.cydelix.meeting.bizeditor

/**
 * Desc: 会议角色
 */
enum class ConfRoleType(val value: Int) {

    HOST(1), // 主持人
    JOINT_HOST(2), // 助理主持人
    NORMAL(3); // 普通人员

    companion object {
        fun fromValue(value: Int?) = ConfRoleType.values().associateBy(ConfRoleType::value).get(value)
    }
}
