/*
 * One view type code within a group, flagged if default.
 */
package com.cydelix.meeting.bizeditor.data

data class ViewByGroupType(
        val type: Int?,
//        是否为默认视图类型
        val isDefault: Boolean?)
