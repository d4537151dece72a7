/*
 * Keeps customer-service message state in two channels: the out-of-meeting message saved in
 * DataStore under KEY_MESSAGE, and the in-meeting unmute tip kept only in memory. updateMessage
 * stores or clears the channel that matches the source, then notifies every registered CsCallBack.
 * The first read through getMessage seeds an unread first-login message. initMeeting clears the
 * in-memory channel and the tip flag that isActiveService checks.
 */
package com.sellelor.customer

import android.app.Activity
import com.sellelor.common.utils.LogUtil
import com.sellelor.common.utils.store.DataStore
import com.sellelor.customer.bean.CsParam
import com.sellelor.customer.bean.Message
import com.sellelor.customer.ui.CustomerServiceActivity

object CsManager {

    private val TAG = CsManager::class.simpleName
    private val csCallBackList = mutableListOf<CsCallBack>()
    private const val KEY_MESSAGE: String = "message" //客服消息缓存key
    private const val KEY_FIRST_LOGIN = "first_login"
    /**
     * Set when an unMute tip is stored, which keeps isActiveService false until initMeeting resets
     * it.
     */
    private var csTipShowed = false
    var isDebug = false
        set(value) {
            field = value
        }


    // 会中未静音提示的消息缓存
    private var meeting_message: Message? = null


    fun getMeetingMessage(): Message? {
        return meeting_message
    }

    fun getMessage(): Message? {
        // A missing key reads as true. The first call therefore caches an unread firstLogin
        // message and flips the flag, and later calls only read the cache.
        val firstLogin = DataStore.get(KEY_FIRST_LOGIN, true) as Boolean
        if (firstLogin) {
            LogUtil.d(
                "TAG",
                "首次登录"
            )
            val cssource = CsParam.CsSource.firstLogin
            val message = Message(cssource.source, cssource.sourceName, CsParam.Status.unRead.state)
            DataStore.put(KEY_MESSAGE, message)
            DataStore.put(KEY_FIRST_LOGIN, false)
        }
        return DataStore.get(KEY_MESSAGE) as Message?
    }


    fun getSource(source: Int): Int {
        var result = source
        // Source 3 (inMeeting) reads the in-memory message and other sources read the cached one.
        // When no message exists, the argument is returned. Example: getSource(2) with the
        // first-login message cached returns 4.
        if (source != CsParam.CsSource.inMeeting.source) {
            val message = getMessage()
            if (message != null) {
                result = message.source
            }
        } else {
            if (meeting_message != null) {
                result = meeting_message!!.source
            }
        }
        return result
    }

    fun getSourceName(default: String): String {
        var result = default
        // Chooses the channel by comparing the label with inMeeting's label, just as getSource
        // compares numbers.
        if (default != CsParam.CsSource.inMeeting.sourceName) {
            val message = getMessage()
            if (message != null && message.sourceName != null)
                result = message.sourceName
        } else {
            if (meeting_message != null && meeting_message!!.sourceName != null) {
                result = meeting_message!!.sourceName
            }
        }
        return result
    }

    fun hasNew(): Boolean {
        // Any cached message counts, whatever its status, and this read may seed the first-login
        // message.
        val message = getMessage()
        return message != null
    }

    fun hasNewInMeeting(): Boolean {
        return meeting_message != null
    }

    fun initMeeting() {
        meeting_message = null
        csTipShowed = false
    }


    fun isActiveService(): Boolean {
        // Defaults to true until setActiveService stores a value.
        val activeService = DataStore.get("activeService", true) as Boolean
        return activeService && !csTipShowed
    }

    fun maxUnMuteCount(): Int {
        return if (isDebug) 1 else 30
    }


    fun openCSUI(activity: Activity, param: CsParam) {
        // Status normal clears the message for this source before the page opens.
        updateMessage(param.source, param.sourceName, CsParam.Status.normal.state)
        CustomerServiceActivity.openOnlineServiceUI(activity, param)
    }

    fun register(csCallBack: CsCallBack) {
        csCallBackList.add(csCallBack)
    }

    fun setActiveService(activeService: Boolean) {
        DataStore.put("activeService", activeService)
    }

    fun unRegister(csCallBack: CsCallBack) {
        csCallBackList.remove(csCallBack)
    }

    fun updateMessage(source: Int, sourceName: String, status: Int) {
        // Taken before the change so that listeners still hear about a message being cleared.
        var hasNew = this.hasNew() ?: false
        if (status == CsParam.Status.normal.state) {
            if (source == CsParam.CsSource.unMute.source) {
                meeting_message = null
            } else {
                DataStore.delete(KEY_MESSAGE)
            }
        } else {
            if (source == CsParam.CsSource.unMute.source) {
                csTipShowed = true
                meeting_message = Message(source, sourceName, status)
            } else {
                DataStore.put(KEY_MESSAGE, Message(source, sourceName, status))
            }
        }
        csCallBackList.forEach {
            // 6 is the unMute source. Example: clearing source 2 while a message was cached gives
            // update(2, 0, false). If there was no message before or after, update is skipped.
            if (source != 6) {
                if (hasNew || this.hasNew()) {
                    it.update(source, status, this.hasNew())
                }
            } else {
                it.updateInMeeting(source, status, hasNewInMeeting())
            }
        }
    }
}
