/*
 * Fans out chat-room events to the registered listeners: each public on… method walks the listener
 * list in registration order and calls the same-named Listener method with the same arguments.
 * Listener gives every method an empty default, so a screen overrides only the events it shows and
 * ignores the rest. The list is a CopyOnWriteArrayList, so a listener added or removed while an
 * event is being delivered does not disturb that loop, which goes over the list as it stood when
 * the call began.
 */
package com.sellelor.live.service

import com.sellelor.live.bean.QSLiveUserInfo
import com.sellelor.live.bean.QSMessageInfo
import java.util.concurrent.CopyOnWriteArrayList

/** Hands what a live room's chat receives to the live screens that listen. */
object LiveMessageDispatcher {

    /** A live screen's part; it overrides what it shows. */
    interface Listener {
        /**
         * Every default body is empty, so an event a listener does not override is dropped for
         * that listener.
         */
        fun onAnnouncementChanged(announcement: String) {}
        fun onReceiveChatRoomMessage(message: QSMessageInfo) {}
        fun onReceiveChatRoomCustomMessage(message: QSMessageInfo) {}
        fun onReceivePrivateMessage(message: QSMessageInfo) {}
        fun onReceivePrivateCustomMessage(message: QSMessageInfo) {}
        fun onMessageDeleted(msgId: String) {}
        fun onMemberMuted(userId: String) {}
        fun onMemberRequest(userId: String) {}
        fun onMemberCancelRequest(userId: String) {}
        /**
         * The only event carrying two values: the user and the account the request came from.
         */
        fun onHostRequest(userId: String, fromAccount: String) {}
        fun onChatReviewChanged(content: String?) {}
        fun onMuteAll(content: String?) {}
        fun onChatRoomQueueChanged(key: String, content: String?) {}
        fun onChatRoomQueueDeleted(key: String, content: String?) {}
        fun onKickOut() {}
        /**
         * onMemberAdd carries live ids only, while onMembersAdd carries full user records; the
         * dispatcher forwards each as given and never turns one into the other.
         */
        fun onMemberAdd(liveIds: List<String>) {}
        fun onMembersAdd(users: List<QSLiveUserInfo>) {}
        fun onMemberChanged(liveIds: List<String>) {}
        fun onMemberRemoved(liveIds: List<String>) {}
    }

    /**
     * Registration order is delivery order.
     */
    private val listeners = CopyOnWriteArrayList<Listener>()

    fun addListener(listener: Listener) {
        // addIfAbsent leaves the list unchanged when the listener is already registered, so a
        // listener never receives one event twice.
        listeners.addIfAbsent(listener)
    }

    fun removeListener(listener: Listener) {
        // Removing a listener that was never added changes nothing.
        listeners.remove(listener)
    }

    /**
     * Each forwarder runs on the caller's thread and returns Unit; a listener that throws ends
     * delivery of that event to the listeners after it.
     */
    fun onAnnouncementChanged(announcement: String) = listeners.forEach { it.onAnnouncementChanged(announcement) }
    fun onReceiveChatRoomMessage(message: QSMessageInfo) = listeners.forEach { it.onReceiveChatRoomMessage(message) }
    fun onReceiveChatRoomCustomMessage(message: QSMessageInfo) = listeners.forEach { it.onReceiveChatRoomCustomMessage(message) }
    fun onReceivePrivateMessage(message: QSMessageInfo) = listeners.forEach { it.onReceivePrivateMessage(message) }
    fun onReceivePrivateCustomMessage(message: QSMessageInfo) = listeners.forEach { it.onReceivePrivateCustomMessage(message) }
    fun onMessageDeleted(msgId: String) = listeners.forEach { it.onMessageDeleted(msgId) }
    fun onMemberMuted(userId: String) = listeners.forEach { it.onMemberMuted(userId) }
    fun onMemberRequest(userId: String) = listeners.forEach { it.onMemberRequest(userId) }
    fun onMemberCancelRequest(userId: String) = listeners.forEach { it.onMemberCancelRequest(userId) }
    fun onHostRequest(userId: String, fromAccount: String) = listeners.forEach { it.onHostRequest(userId, fromAccount) }
    fun onChatReviewChanged(content: String?) = listeners.forEach { it.onChatReviewChanged(content) }
    fun onMuteAll(content: String?) = listeners.forEach { it.onMuteAll(content) }
    fun onChatRoomQueueChanged(key: String, content: String?) = listeners.forEach { it.onChatRoomQueueChanged(key, content) }
    fun onChatRoomQueueDeleted(key: String, content: String?) = listeners.forEach { it.onChatRoomQueueDeleted(key, content) }
    fun onKickOut() = listeners.forEach { it.onKickOut() }
    fun onMemberAdd(liveIds: List<String>) = listeners.forEach { it.onMemberAdd(liveIds) }
    fun onMembersAdd(users: List<QSLiveUserInfo>) = listeners.forEach { it.onMembersAdd(users) }
    fun onMemberChanged(liveIds: List<String>) = listeners.forEach { it.onMemberChanged(liveIds) }
    fun onMemberRemoved(liveIds: List<String>) = listeners.forEach { it.onMemberRemoved(liveIds) }
}
