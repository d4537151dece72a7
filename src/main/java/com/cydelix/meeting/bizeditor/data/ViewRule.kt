package com.cydelix.meeting.bizeditor.data

/**
 * 与会者信息字段显示规则
 */
data class ViewRule(
    /** 与会者分组 */
    val viewByGroup: ViewByGroup?,
    /** 人数是否显示的条件 */
    val viewCountRule: ShowStatus?,
    /** 属性展示字段 */
    val viewField: List<String>?
)
