/*
 * Each constant's value repeats the matching JsEventListener method name, starting with a
 * lowercase letter unlike the constant's own name.
 */
package com.cydelix.interact.third

enum class JsEvents(val value: String) {
    OnCustomMessageReceive("onCustomMessageReceive"),
    OnEndInteract("onEndInteract"),
    OnStartInteract("onStartInteract"),
    OnUserAdded("onUserAdded"),
    OnUserRemoved("onUserRemoved"),
    OnMeetingDisconnected("onMeetingDisconnected"),
    OnMeetingReconnected("onMeetingReconnected"),
    OnInviteSpeakUserListChanged("onInviteSpeakUserListChanged")
}
