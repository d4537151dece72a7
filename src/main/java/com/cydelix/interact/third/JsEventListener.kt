/*
 * Declares one callback for each name in JsEvents; the payloads are raw content strings, user
 * lists or lists of user ids.
 */
package com.cydelix.interact.third

import com.cydelix.service.bean.GNetUser

interface JsEventListener {
    fun onCustomMessageReceive(content: String?)
    fun onEndInteract(content: String?)
    fun onInviteSpeakUserListChanged(userIds: List<Long>)
    fun onMeetingDisconnected()
    fun onMeetingReconnected()
    fun onStartInteract(content: String?)
    fun onUserAdded(userList: List<GNetUser>)
    fun onUserRemoved(userList: List<GNetUser>)
}
