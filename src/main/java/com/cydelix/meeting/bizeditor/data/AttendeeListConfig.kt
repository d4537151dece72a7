/*
 * Holds one attendee list configuration as an immutable value, combining visibility, grouping,
 * in-group ordering, visible fields and the rename and invite toggles.
 */
package com.cydelix.meeting.bizeditor.data

import com.cydelix.meeting.bizeditor.AttendListType
import com.cydelix.meeting.bizeditor.AttendeeListGroupType
import com.cydelix.meeting.bizeditor.AttendeeListOrderTypeInGroup
import com.cydelix.meeting.bizeditor.AttendeeListViewField

/**
 * Every property is nullable and has no default, so each must be passed, with null where a setting
 * is absent.
 */
data class AttendeeListConfig(
    val type: AttendListType?,
    val isHidden: Boolean?,

    val viewByGroup: Boolean?,
    val groupTypes: List<AttendeeListGroupType>?,
    val defaultGroupType: AttendeeListGroupType?,
    val orderTypeInGroup: AttendeeListOrderTypeInGroup?,
    val viewFields: List<AttendeeListViewField>?,
    val showCount: Boolean?,

    val showRename: Boolean?,
    val showInvite: Boolean?
)
