package com.cydelix.service

import com.cydelix.service.bean.GNetUser
import com.cydelix.service.user.TagListUpdateHelper

/**
 * Appends the non-empty joinConfTags from ConfigService.meetingReq. Nothing is added when
 * meetingReq or its tag list is null.
 */
class JoinConfTagsHelper : TagListUpdateHelper() {
    override fun updateTagList(
        groupMap: Map<String, MutableList<GNetUser>>,
        tagOrderList: MutableList<String>
    ) {
        tagOrderList.addAll(ConfigService.meetingReq?.joinConfTags?.filter { it.isNotEmpty() }
            ?: emptyList())
    }
}
