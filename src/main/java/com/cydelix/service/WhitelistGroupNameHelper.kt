package com.cydelix.service

import com.cydelix.service.bean.GNetUser
import com.cydelix.service.user.UserGroupNameHelper

/**
 * Uses the whitelist tag's group_name as the group name, or null when customStr or whitelistTag is
 * null.
 */
class WhitelistGroupNameHelper : UserGroupNameHelper() {
    override fun getUserGroupName(user: GNetUser): String? {
        return user.customStr?.whitelistTag?.group_name
    }
}
