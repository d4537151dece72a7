package com.sellelor.imlib.thrift

// The head and body structs of a UCAS channel message and their enums, with the fields the
// client fills; MessageSerializer writes them in Thrift's binary layout, fields numbered in order.

enum class AppId(val value: Int) {
    AppSleep(1), AppPresence(2), AppMeeting(3);

    companion object {
        @JvmStatic
        fun findByValue(value: Short): AppId? = values().firstOrNull { it.value == value.toInt() }
    }
}

enum class DeviceType(val value: Int) { PC(1), Android(2) }
enum class PresenceType(val value: Int) { Offline(0), Online(1) }
enum class PresenceMessageType(val value: Int) { DefaultType(0) }
enum class PresenceMessageID(val value: Int) { DefaultId(0) }
enum class SleepMessageType(val value: Int) { DefaultType(0) }
enum class SleepMessageId(val value: Int) { IQRequest(1) }
enum class SleepMode(val value: Int) { wakeup(0), light(1) }

/** A user's address on the channel; the server's own address is all zero. */
data class JID(var userID: Int = 0, var siteID: Int = 0, var resID: Int = 0)

class SleepSet {
    var mode: SleepMode? = null
    var unreadCount: Int? = null
}

class MessagePresence {
    var pri: Int = 0
    var show: String? = null
    var status: PresenceType? = null
    var deviceType: DeviceType? = null
}

class UcMessageBody {
    var sleep: SleepSet? = null
    var presence: MessagePresence? = null

    fun setPresenceIsSet(value: Boolean) {
        if (!value) presence = null
    }
}

class UcMessageHead {
    var from: JID? = null
    var to: JID? = null
    var seq: Int = 0
    var appid: Short = 0
    var protocoltype: Byte = 0
    var protocolid: Short = 0
    var pri: Int = 0
    var timestamp: Long = 0
    var version: Int = 0
    var id: Long? = 0
    var conversation: Long? = 0

    fun setIdIsSet(value: Boolean) {
        if (!value) id = null
    }

    fun setConversationIsSet(value: Boolean) {
        if (!value) conversation = null
    }
}
