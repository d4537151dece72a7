/*
 * Bundles a grouping mode and filter with replaceable, optional helpers for group naming and tag
 * order updates.
 */
package com.cydelix.service.user

import com.cydelix.service.UserListGroupEnum
import com.cydelix.service.UserListToGroupFilter

class UserListGroupTool(
    val groupMode: UserListGroupEnum,
    val userListToGroupFilter: UserListToGroupFilter,
    var userGroupNameHelper: UserGroupNameHelper?,
    var tagListUpdateHelper: TagListUpdateHelper?
)
