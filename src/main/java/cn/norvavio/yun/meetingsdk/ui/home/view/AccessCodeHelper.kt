package cn.norvavio.yun.meetingsdk.ui.home.view

import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.ui.home.phone.iinterface.WaitViewCallback

/**
 * The open waiting rooms by access code. Leaving one (its close button, or going back from the
 * page above it while it waits) closes its page; the page then tells the meeting it left.
 */
object AccessCodeHelper {
    const val REASON_EXIT = "EXIT_WAIT_ROOM"
    private val rooms = HashMap<String, WaitViewCallback>()

    @JvmStatic
    @Synchronized
    fun register(accessCode: String?, room: WaitViewCallback) {
        if (!accessCode.isNullOrEmpty()) rooms[accessCode] = room
    }

    @JvmStatic
    @Synchronized
    fun unregister(accessCode: String?, room: WaitViewCallback) {
        rooms.values.removeAll { it === room }
    }

    @JvmStatic
    fun exitWaitRoom(accessCode: String?, tag: String) {
        val room = synchronized(this) { rooms[accessCode] }
        LogUtil.d(tag, "exitWaitRoom | accessCode=$accessCode found=${room != null}")
        if (room != null && room.pageAlive()) room.closePage(REASON_EXIT, true)
    }

    @JvmStatic
    fun close(accessCode: String?, tag: String) = exitWaitRoom(accessCode, tag)

    @JvmStatic
    fun handle(accessCode: String?, tag: String) = exitWaitRoom(accessCode, tag)

    @JvmStatic
    fun handleAccessCode(accessCode: String?, tag: String) = exitWaitRoom(accessCode, tag)
}
