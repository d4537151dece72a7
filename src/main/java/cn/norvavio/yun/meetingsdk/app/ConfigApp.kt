/*
 * Keeps two values from the API server in memory: the meeting-type list and a three-state
 * meeting-room flag. doAction requests both, and each answer replaces its own value independently.
 * The room answer also wakes every caller queued by doActionByMainPage, and clearData returns both
 * values to their empty state.
 */
package cn.norvavio.yun.meetingsdk.app

import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.net.ApiServer
import com.google.gson.annotations.SerializedName

/**
 * Per-account configuration pulled with the SDK config: the meeting types (summary templates,
 * scene id and title) and whether the company has a meeting-room configuration.
 */
object ConfigApp {
    private const val TAG = "ConfigApp"

    class MeetingType {
        @SerializedName("id")
        var ids: String = ""
        var title: String = ""
    }

    @Volatile
    private var meetingTypes: List<MeetingType> = emptyList()

    /** null until the meeting-room configuration has been read. */
    @Volatile
    private var meetingRoomConfigEd: Boolean? = null
    private val roomConfigCallbacks = mutableListOf<(Boolean) -> Unit>()

    @JvmStatic
    fun getMeetingType(): List<MeetingType> = meetingTypes

    @JvmStatic
    fun isMeetingRoomConfigEd(): Boolean = meetingRoomConfigEd == true

    /** Pulls both configurations again. */
    fun doAction() {
        ApiServer.getInstance().getMeetingTypeConfig(object : HttpCallback<List<MeetingType>>() {
            override fun onSucceed(what: Int, response: List<MeetingType>?) {
                // Null entries are dropped and a null list becomes empty; a failed request keeps
                // the previous list.
                meetingTypes = response?.filterNotNull() ?: emptyList()
            }

            override fun onFailed(what: Int, errorCode: Int, errorMsg: String?) {
                LogUtil.e(TAG, "getMeetingTypeConfig failed $errorCode $errorMsg")
            }
        }, this)
        ApiServer.getInstance().getMeetingRoomConfig(object : HttpCallback<Any>() {
            override fun onSucceed(what: Int, response: Any?) {
                // A null body or an empty map or collection counts as not configured, and any
                // other body counts as configured.
                onRoomConfig(when (response) {
                    null -> false
                    is Map<*, *> -> response.isNotEmpty()
                    is Collection<*> -> response.isNotEmpty()
                    else -> true
                })
            }

            override fun onFailed(what: Int, errorCode: Int, errorMsg: String?) {
                LogUtil.e(TAG, "getMeetingRoomConfig failed $errorCode $errorMsg")
                // A failure is stored as false, not null, so later doActionByMainPage calls answer
                // false without fetching again until clearData.
                onRoomConfig(false)
            }
        }, this)
    }

    /** Answers with the meeting-room setting at once when known, else once it has been read. */
    fun doActionByMainPage(callback: (Boolean) -> Unit) {
        val known = meetingRoomConfigEd
        if (known != null) {
            callback(known)
            return
        }
        // Each call that finds the value unknown queues its callback and starts another fetch; the
        // first room answer serves every queued callback.
        synchronized(roomConfigCallbacks) { roomConfigCallbacks.add(callback) }
        doAction()
    }

    private fun onRoomConfig(configured: Boolean) {
        meetingRoomConfigEd = configured
        // The queue is copied and cleared under the lock and the callbacks run outside it, so a
        // callback can call doActionByMainPage again without deadlock. The value is set first, so
        // such a call is answered at once.
        val pending = synchronized(roomConfigCallbacks) {
            roomConfigCallbacks.toList().also { roomConfigCallbacks.clear() }
        }
        pending.forEach { it(configured) }
    }

    fun clearData() {
        meetingTypes = emptyList()
        meetingRoomConfigEd = null
        // Pending callbacks are discarded without being answered.
        synchronized(roomConfigCallbacks) { roomConfigCallbacks.clear() }
    }
}
