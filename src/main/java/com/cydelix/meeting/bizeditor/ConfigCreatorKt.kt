/*
 * Finds the first conf role whose roleId equals the given one, or null.
 */
@file:JvmName("ConfigCreatorKt")

package com.cydelix.meeting.bizeditor

import com.cydelix.meeting.bizeditor.data.Template

internal fun Template.findConfRoleByRoleId(roleId: Long?) =
    data?.confRoles?.find { it.roleId == roleId }
