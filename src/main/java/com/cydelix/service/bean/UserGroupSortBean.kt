/*
 * Immutable data holder for a group name, with count defaulting to zero and letters to empty.
 */
package com.cydelix.service.bean

data class UserGroupSortBean(
    val groupName: String,
    val count: Int = 0,
    val letters: String = ""//首字母
)
