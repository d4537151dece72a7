package com.cydelix.service

import com.cydelix.service.bean.GNetUser
import com.cydelix.service.user.UserGroupNameHelper

/**
 * Uses the company of the user's whitelist tag as the group name, or null when customStr or
 * whitelistTag is null.
 */
class WhitelistCompanyNameHelper : UserGroupNameHelper() {
    override fun getUserGroupName(user: GNetUser): String? {
        return user.customStr?.whitelistTag?.let {
            it.company
        }
    }
}
