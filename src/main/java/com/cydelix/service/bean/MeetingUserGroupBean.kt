/*
 * Groups meeting users under a name, with an expand flag that toggle flips in place.
 */
package com.cydelix.service.bean

data class MeetingUserGroupBean(
        val groupname: String,
        val users: List<GNetUser>,
        val group: Int = Group.common
) {
    val uniqueKey: String
    get() = "$groupname$group"

    /**
     * Declared outside the constructor, so equals, hashCode and copy ignore it.
     */
    var isExpand = false

    fun toggle(): Boolean {
        isExpand = !isExpand
        return isExpand
    }
}
