/*
 * Maps string keys such as "corpName" to attendee list fields; fromValue needs an exact,
 * case-sensitive match and otherwise returns null.
 */
package com.cydelix.meeting.bizeditor

// 入会自定义字段
enum class AttendeeListViewField(val value: String) {
    PHONE("phone"),
    NAME("name"),
    EMAIL("email"),
    CORP_NAME("corpName"), // 组织名称
    PROFESSION("profession"),
    DEPARTMENT_NAME("departmentName"); // 部门名称

    companion object {
        fun fromValue(value: String?) = values().associateBy(AttendeeListViewField::value)[value]
    }
}
