/*
 * Turns custom meeting messages of the form "eventName,data" into calls on the
 * ICustomizedMessageReceiver method of the same name, found through reflection and run on this
 * singleton. Each handler then passes the event to every registered CustomizedMessageListener.
 * onCustomizedMessageReceived is the entry point: it splits off the event name and hands the rest
 * to dispatch. Most handlers forward the raw string. A few parse JSON first (mute changes, meeting
 * extension, coupons) or filter the event (monitor video). Two act locally with no listener call:
 * the kick flag and the join dialog. The listener list and the warning dialog are state shared by
 * all handlers of this object.
 */
package com.cydelix.message

import android.text.TextUtils
import com.sellelor.common.mvvm.common.ActivityManager
import com.sellelor.common.popup.GNetPopup
import com.sellelor.common.popup.impl.ConfirmPopupView
import com.sellelor.common.utils.LogUtil
import com.google.gson.Gson
import com.cydelix.TangSdkApp
import com.cydelix.meeting.bizeditor.replaceHostRoleNameIfNeeded
import com.cydelix.sdk.manager.TangService
import com.cydelix.service.ConfigService
import com.cydelix.tangmeeting.AppResources
import org.json.JSONException
import org.json.JSONObject
import java.lang.reflect.InvocationTargetException

/**
 * 自定义消息实现，事件分发
 *
 */

object CustomizedMessageManager : ICustomizedMessageReceiver {

    private const val TAG = "CustomizedMessageManager";
    /**
     * Keeps the last join-new-conference dialog so the next notice can dismiss it before building
     * a replacement; null until the first such notice.
     */
    private var warningDialog: ConfirmPopupView? = null

    /**
     * Listeners are called in the order they were added, and duplicates are allowed, so a listener
     * added twice is called twice per event. This is an ArrayList walked with forEach, so adding
     * or removing a listener from inside a callback raises ConcurrentModificationException.
     */
    private val listenerList: MutableList<CustomizedMessageListener> = mutableListOf()
    /**
     * Created on first use by the handlers that parse JSON into message classes.
     */
    private val gson by lazy {
        Gson()
    }

    /**
     * Looks up the interface method named eventName and invokes it on this object, so the override
     * here runs. Only onReceiveRewards with non-empty data uses the (Long, String) signature;
     * every other name needs a method taking one String. An unknown name ends in
     * NoSuchMethodException. Any exception thrown inside a handler arrives wrapped in
     * InvocationTargetException. Both are printed and the message is dropped.
     */
    private fun dispatch(eventName: String, from: Long, data: String) {
        try {
            if (eventName == "onReceiveRewards" && data.isNotEmpty()) {
                ICustomizedMessageReceiver::class.java
                    .getMethod(eventName, Long::class.java, String::class.java)
                    .invoke(this, from, data)
            } else {
                ICustomizedMessageReceiver::class.java
                    .getMethod(eventName, String::class.java)
                    .invoke(this, data)
            }
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        }
    }

    /**
     * The dialog is built again for each notice, with the current top activity and the latest
     * title. A dialog that is still visible is dismissed first.
     */
    private fun showJoinNewConfDialog(data: String) {
        val activity = ActivityManager.getTopActivity()
        warningDialog?.let {
            if (it.isShow) {
                it.dismiss()
            }
        }
        run {
            warningDialog =
                GNetPopup.Builder(activity).dismissOnBackPressed(false).dismissOnTouchOutside(false)
                    .asConfirm(
                        TangSdkApp.appContext.getString(AppResources.string.gnet_kick_user_reason4_title),
                        TangSdkApp.appContext.getString(AppResources.string.gnet_kick_user_reason4_msg)
                            .format(data),
                        "",
                        TangSdkApp.appContext.getString(AppResources.string.gnet_alert_dialog_sure),
                        {},
                        null,
                        true
                    )
        }
        // Shows the freshly built dialog; the isShow check leaves a dialog that is already visible
        // as it is.
        warningDialog?.let {
            if (!it.isShow) {
                it.show()
            }
        }
    }

    /**
     * 接收到解除用户取消
     *
     * @param data
     */
    override fun refuseUnMute(data: String) {
        // Like most handlers here, passes the raw data string unparsed to each listener in the
        // order they were added.
        listenerList.forEach {
            it.refuseUnMute(data)
        }
    }

    /**
     * 有用户主动举手,请求发言
     */
    override fun inviteSpeaking(msg: String) {
        listenerList.forEach {
            it.inviteSpeaking(msg)
        }
    }

    /**
     * 准备停止发言
     */
    override fun stopUserSpeak(msg: String) {
        listenerList.forEach {
            it.stopUserSpeak(msg)
        }
    }

    /**
     * 满足一定条件发言
     */
    override fun synchronize(msg: String) {
        listenerList.forEach {
            it.synchronize(msg)
        }
    }

    /**
     * 通知客户端移出用户到某个小组(或者大厅)
     */
    @Throws(JSONException::class)
    override fun moveUserToTeam(data: String) {
        listenerList.forEach {
            it.moveUserToTeam(data);
        }
    }

    /**
     * 通知客户端关闭除本客户端外的所有视频
     */
    override fun closeAllVideosForShare(data: String) {
        listenerList.forEach {
            it.closeAllVideosForShare(data);
        }
    }

    /**
     * 通知客户端后开视频
     */
    override fun laterOpenVideo(data: String) {
        listenerList.forEach {
            it.laterOpenVideo(data);
        }
    }

    override fun openVideoForShare(data: String) {
        listenerList.forEach {
            it.openVideoForShare(data);
        }
    }

    /**
     * 通知客户端关闭本客户端视频
     */
    @Throws(JSONException::class)
    override fun closeVideoForShare(data: String) {
        showToast(TangSdkApp.appContext.getString(AppResources.string.gnet_video_control_closed_by_host))
        listenerList.forEach {
            it.closeVideoForShare(data);
        }
    }

    /**
     * 服务器会将语音切换为结束时这个消息，通知客户端结束语音
     */
    override fun finishVoiceByHost(data: String) {
        listenerList.forEach {
            it.finishVoiceByHost(data);
        }
    }

    @Throws(JSONException::class)
    override fun replaceYourShare(data: String) {
        listenerList.forEach {
            it.replaceYourShare(data)
        }
    }

    /**
     * mute状态改变
     */
    override fun onMuteChange(data: String) {
        // A missing or malformed key throws JSONException, which is logged and ends the event. A
        // non-String operator fails the cast with ClassCastException instead, which this catch
        // does not handle, so dispatch receives it wrapped in InvocationTargetException.
        try {
            if (TextUtils.isEmpty(data)) return
            val obj = JSONObject(data)
            val operator = obj.get("operator") as String
            // Maps "mute" to true, "unmute" to false and any other operation to null.
            val operation = when {
                TextUtils.equals("mute", obj.getString("operation")) -> true
                TextUtils.equals("unmute", obj.getString("operation")) -> false
                else -> null
            }

            // 解除静音需征求与会者同意时，不处理解除静音
            val disObs = ConfigService.isUnMuteAskAttendee()
            // Returning on null ends the event for unknown operations and smart-casts operation to
            // Boolean for the negation below.
            if (operation == null) return
            if (disObs && !operation) return

            // Operators other than host or admin leave this empty, and the empty text is still
            // forwarded. Example: operator "admin" and operation "unmute", with attendee consent
            // not required, yields the gnet_unmute_by_admin text.
            var toastText = ""

            if (TextUtils.equals("host", operator)) {//主持人
                toastText = if (operation) {
                    TangSdkApp.appContext.getString(com.cydelix.tangmeeting.AppResources.string.gnet_mute_by_host)
                } else {
                    TangSdkApp.appContext.getString(com.cydelix.tangmeeting.AppResources.string.gnet_unmute_by_host)
                }
            } else if (TextUtils.equals("admin", operator)) {//管理员
                toastText = if (operation) {
                    TangSdkApp.appContext.getString(com.cydelix.tangmeeting.AppResources.string.gnet_mute_by_admin)
                } else {
                    TangSdkApp.appContext.getString(com.cydelix.tangmeeting.AppResources.string.gnet_unmute_by_admin)
                }
            }

            val newToastText = toastText.replaceHostRoleNameIfNeeded()
            // Listeners receive the localized prompt text, not the original JSON.
            listenerList.forEach {
                it.onMuteChange(newToastText)
            }

        } catch (e: JSONException) {
            LogUtil.e(TAG, "parse message error", e)
        }
    }

    /**
     * 更换直播链接
     */
    @Throws(JSONException::class)
    override fun liveReplaced(data: String) {
        listenerList.forEach {
            it.liveReplaced(data)
        }
    }

    /**
     * 服务端直接发了个新的layout列表给客户端，他们自己去更新
     */
    override fun onReplaceNewUpdatedUsingConfigToList(data: String) {
        listenerList.forEach {
            it.onReplaceNewUpdatedUsingConfigToList(data)
        }
    }

    override fun onUserJoinNewConf(data: String) {
        val master = TangService.getInstance().isMaster()
        if (TextUtils.isEmpty(data).not()) {
            val message = gson.fromJson(data, UserJoinNewConfMessage::class.java);
            // The dialog appears only when reason is 4 and the local user is master. Any other
            // case ignores the notice, and no listener is called either way. A Gson parse error
            // here is not caught locally, so dispatch receives it as InvocationTargetException.
            if (message.reason == 4 && master) {
                showJoinNewConfDialog(message.conferenceTitle)
            }
        }
    }

    override fun onExtendMeeting(data: String) {
        if (TextUtils.isEmpty(data).not()) {
            try {
                // Listeners get the parsed ExtendMeetingMessage. On any parse error only a log
                // line is written and no listener is called.
                val message = gson.fromJson<ExtendMeetingMessage>(data, ExtendMeetingMessage::class.java);
                listenerList.forEach {
                    it.onExtendMeeting(message)
                }
            } catch (e: Exception) {
                LogUtil.e(TAG, "onExtendMeeting parse message error", e)
            }
        }
    }

    /**
     * layout配置
     */
    override fun onLayoutConfigChanged(data: String) {
        listenerList.forEach {
            it.onLayoutConfigChanged(data)
        }
    }

    override fun onCouponsChanged(data: String) {
        if (TextUtils.isEmpty(data).not()) {
            LogUtil.i(TAG, "onCouponsChanged $data");
            try {
                // Same pattern as onExtendMeeting: a parse failure is logged and the listeners are
                // skipped.
                val message = gson.fromJson<CouponsChangMessage>(data, CouponsChangMessage::class.java)
                listenerList.forEach {
                    it.onCouponsChanged(message)
                }
            } catch (e: Exception) {
                LogUtil.e(TAG, "onCouponsChanged parse message error", e)
            }
        }
    }

    /**
     * Reached only through the (Long, String) lookup in dispatch, which passes on the sender id
     * given to onCustomizedMessageReceived.
     */
    override fun onReceiveRewards(from: Long, data: String) {
        listenerList.forEach {
            it.onReceiveRewards(from, data)
        }
    }

    @Throws(JSONException::class)
    override fun onBeforeKickUser(data: String) {
        if (TextUtils.isEmpty(data).not()) {
            // A missing tempUserId throws JSONException, which dispatch receives wrapped in
            // InvocationTargetException.
            val tempUserId = JSONObject(data).get("tempUserId") as String;
            val cmdline = ConfigService.getCmdline()
            // Only a match with the local user's id sets the kicked flag. A null cmdline gives a
            // null userId, which never equals the parsed String. No listener is notified.
            if (TextUtils.equals(cmdline?.userId, tempUserId)) {
                ConfigService.isKicked = true
            }
        }
    }

    /**
     * 解析"事件名,数据"格式的自定义消息并分发
     */
    fun onCustomizedMessageReceived(from: Long, msg: String) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        // Only the first comma splits name from data, so commas inside the JSON stay in data.
        // Example: "moveUserToTeam,{a:1,b:2}" dispatches moveUserToTeam with "{a:1,b:2}". A
        // message that starts with a comma (index 0) takes the else branch and is dispatched whole
        // as an event name.
        if (msg.indexOf(",") > 0) {
            val info = msg.split(",").toTypedArray()
            if (TextUtils.isEmpty(info[0]).not()) {
                val eventName = info[0]
                val data = msg.substring(msg.indexOf(",") + 1);//json字符串
                dispatch(eventName, from, data)
            }
        } else {
            // With no comma the whole message becomes the event name and the handler receives an
            // empty string.
            dispatch(msg, from, "")
        }
    }

    override fun onConfLayoutsChanged(data: String) {
        listenerList.forEach {
            it.onConfLayoutsChanged(data)
        }
    }

    override fun onLayoutItemChanged(data: String) {
        listenerList.forEach {
            it.onLayoutItemChanged(data)
        }
    }

    @Throws(JSONException::class)
    override fun cameraError(data: String) {
        listenerList.forEach {
            it.cameraError(data)
        }
    }

    override fun openVideoForMonitor(data: String) {
        // When monitoring is disabled in qsConfig the event is only logged and no listener is
        // called.
        if (TangSdkApp.qsConfig.monitorEnabled()) {
            listenerList.forEach {
                it?.openVideoForMonitor(data)
            }
        } else {
            LogUtil.i(TAG, "openVideoForMonitor(), monitor disabled")
        }
    }

    fun addCustomizedMessageListener(listener: CustomizedMessageListener) {
        listenerList.add(listener)
    }

    fun removeCustomizedMessageListener(listener: CustomizedMessageListener) {
        // Removes only the first occurrence, so a listener added twice stays registered once.
        listenerList.remove(listener)
    }

    fun release() {
        // Drops every listener. Later events are still dispatched but reach no listener.
        listenerList.clear()
    }

    // 暂不显示提示
    private fun showToast(contentText: String) {
    }
}
