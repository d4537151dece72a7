package com.cydelix.service

import com.cydelix.meeting.bizeditor.BizService
import com.cydelix.service.bean.GNetUser
import com.cydelix.service.user.TagListUpdateHelper

/**
 * Appends role names in the order of BizService.roleInfoConfigs, ignoring groupMap. Nothing is
 * added when the configs are null.
 */
class RoleNameTagListHelper : TagListUpdateHelper() {
    override fun updateTagList(
        groupMap: Map<String, MutableList<GNetUser>>,
        tagOrderList: MutableList<String>
    ) {
        BizService.roleInfoConfigs?.forEach { tagOrderList.add(it.roleName) }
    }
}
