/*
 * Fetches one member page for an enter time and reports its viewer-tagged members.
 */
package com.cydelix.messenger

internal suspend fun loadLiveUserPage(enterTime: Long) {
    val users = MessageService.customMessenger?.getMemberList(enterTime, MessageService.pageSize)
    if (users.isNullOrEmpty()) return

    val viewers = mutableListOf<LiveUserInfo>()
    users.forEach {
        if (MessageService.filterTag(it.tags, "viewer")) {
            viewers.add(it)
        }
    }
    // An enter time of 0 marks the first page.
    MessageService.userService?.onLiveUserAdd(enterTime == 0L, viewers)
    // Only a full page continues, from the last member's enter time.
    if (users.size == MessageService.pageSize) {
        MessageService.loadLiveUsers(users.last().enterTime)
    }
}
