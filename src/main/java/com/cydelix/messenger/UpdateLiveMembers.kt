/*
 * Fetches live user info for the ids and forwards it to the user service as an update.
 */
package com.cydelix.messenger

internal suspend fun updateLiveMembers(lists: List<String>) {
    MessageService.customMessenger?.getLiveUsers(lists)?.let {
        MessageService.userService?.onLiveUserUpdate(it)
    }
}
