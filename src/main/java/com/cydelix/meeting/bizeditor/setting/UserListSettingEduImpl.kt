/*
 * Edu variant of the default user list: inviting is off and no grouping options are offered.
 */
package com.cydelix.meeting.bizeditor.setting

import com.cydelix.service.UserListGroupEnum

class UserListSettingEduImpl : UserListSettingDefaultImpl() {
    override fun enableInvite(): Boolean {
        return false
    }

    override fun getGroupList(): List<UserListGroupEnum> {
        return arrayListOf()
    }
}
