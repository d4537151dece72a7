/*
 * Fetches live user info for the ids and passes the viewer-tagged ones to the user service as an
 * addition.
 */
package com.cydelix.messenger

internal suspend fun addLiveMembers(lists: List<String>, isFirstPage: Boolean) {
    MessageService.customMessenger?.getLiveUsers(lists)?.let {
        val viewers = mutableListOf<LiveUserInfo>()
        it.forEach { info ->
            if (MessageService.filterTag(info.tags, "viewer")) viewers.add(info)
        }
        MessageService.userService?.onLiveUserAdd(isFirstPage, viewers)
    }
}
