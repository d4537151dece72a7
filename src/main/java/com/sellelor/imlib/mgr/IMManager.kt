/*
 * Reads and writes IM login state and server addresses in the private "sp_im_user" preferences,
 * and builds sleep and presence command packets as a UcMessageHead plus UcMessageBody serialized
 * to bytes. These packets are sent through IMClient. Incoming events (network status, close,
 * received, notify and signal messages) are handed straight to their matching listener services.
 * Every preference access goes through ContextHolder.context, so ContextHolder.initContext must
 * run before any of those methods. sleep and wakeup send nothing unless isLogin reports true.
 */
package com.sellelor.imlib.mgr

import android.content.Context
import com.sellelor.common.baselib.util.LogUtil
import com.sellelor.imlib.base.ContextHolder
import com.sellelor.imlib.mgr.listener.CloseMsgService
import com.sellelor.imlib.mgr.listener.CloseType
import com.sellelor.imlib.mgr.listener.MsgReceiveService
import com.sellelor.imlib.mgr.listener.NetStatus
import com.sellelor.imlib.mgr.listener.NetStatusService
import com.sellelor.imlib.mgr.listener.NotifyMsgService
import com.sellelor.imlib.mgr.listener.SendResponseceListener
import com.sellelor.imlib.mgr.listener.SignalData
import com.sellelor.imlib.mgr.listener.SignalMsgService
import com.sellelor.imlib.mgr.listener.SignalType
import com.sellelor.imlib.msg.IMClient
import com.sellelor.imlib.msg.IMMessage
import com.sellelor.imlib.msg.MessageParserUtil
import com.sellelor.imlib.msg.MessageSerializer
import com.sellelor.imlib.thrift.AppId
import com.sellelor.imlib.thrift.DeviceType
import com.sellelor.imlib.thrift.MessagePresence
import com.sellelor.imlib.thrift.PresenceMessageID
import com.sellelor.imlib.thrift.PresenceMessageType
import com.sellelor.imlib.thrift.PresenceType
import com.sellelor.imlib.thrift.SleepMessageId
import com.sellelor.imlib.thrift.SleepMessageType
import com.sellelor.imlib.thrift.SleepMode
import com.sellelor.imlib.thrift.SleepSet
import com.sellelor.imlib.thrift.UcMessageBody
import com.sellelor.imlib.thrift.UcMessageHead

object IMManager {

    /**
     * Returns 0 when no id has been stored, and unlike getUser it does not check isLogin first.
     */
    fun getAppUserId(): Int {
        val sp = ContextHolder.context.getSharedPreferences("sp_im_user", Context.MODE_PRIVATE)
        return sp.getInt("sp_im_user_userid", 0)
    }

    /**
     *  获取casServerURL
     */
    @JvmStatic
    fun getCasServerUrk(): String {
        val sp = ContextHolder.context.getSharedPreferences("sp_im_user", Context.MODE_PRIVATE)
        // A missing entry becomes an empty string, whereas getSendMsgPath returns null in the same
        // case.
        return sp.getString("sp_im_casserverurl", null) ?: ""
    }

    /**
     *  获取sendMsgPath
     */
    @JvmStatic
    fun getSendMsgPath(): String? {
        val sp = ContextHolder.context.getSharedPreferences("sp_im_user", Context.MODE_PRIVATE)
        // Yields null until setServerUrl has stored a path.
        return sp.getString("sp_im_sendmsgpath", null)
    }

    /**
     *  获取serverURL
     */
    @JvmStatic
    fun getServerUrk(): String {
        val sp = ContextHolder.context.getSharedPreferences("sp_im_user", Context.MODE_PRIVATE)
        return sp.getString("sp_im_serverurl", null) ?: ""
    }

    /**
     *  获取当前用户
     */
    fun getUser(): IMUser {
        val sp = ContextHolder.context.getSharedPreferences("sp_im_user", Context.MODE_PRIVATE)
        var imUser: IMUser
        // Stored fields are read only while logged in; otherwise a blank user with zeros and empty
        // strings is returned, even if older values are still in the preferences.
        if (isLogin()) {
            val userId = sp.getInt("sp_im_user_userid", 0)
            val siteId = sp.getInt("sp_im_user_siteid", 0)
            val token = sp.getString("sp_im_user_token", null) ?: ""
            val resourceId = sp.getInt("sp_im_user_resourceid", 0)
            val ucasAddress = sp.getString("sp_im_user_ucasaddress", null) ?: ""
            // The IP is the only field left nullable when its entry is missing.
            val ucasAddressIP = sp.getString("sp_im_user_ucasaddressip", null)
            val channelName = sp.getString("sp_im_user_channelname", null) ?: ""
            val loginSessionID = sp.getString("sp_im_user_loginsessionid", null) ?: ""
            imUser = IMUser(
                userId,
                siteId,
                token,
                resourceId,
                ucasAddress,
                ucasAddressIP,
                channelName,
                loginSessionID
            )
        } else {
            imUser = IMUser(0, 0, "", 0, "", null, "", "")
        }
        return imUser
    }

    /**
     * 组装休眠的命令协议
     */
    private fun buildSleepMsg(sleepMode: SleepMode, unReadCount: Int = -1): ByteArray? {
        // Returns whatever MessageSerializer.serialize gives; both callers, sleep and wakeup,
        // apply !! to the result, so a null here surfaces there as a NullPointerException.
        val uccMessage = UcMessageHead()
        val uccMessageBody = UcMessageBody()

        val sleepSet = SleepSet()
        sleepSet.mode = sleepMode
        // The default -1 and also 0 leave unreadCount unset: sleep(3) sends 3, while sleep(0) and
        // wakeup send no count.
        if (unReadCount > 0) {
            sleepSet.unreadCount = unReadCount
        }
        uccMessageBody.sleep = sleepSet

        // Addressed from the current user's JID to the UCC server JID, with sequence 0 and
        // priority 1, the same head fields buildStatusMsg writes.
        uccMessage.from = MessageParserUtil.getCurrentUserJID()
        uccMessage.to = MessageParserUtil.getUccServerJID()
        uccMessage.seq = 0
        uccMessage.appid = AppId.AppSleep.value.toShort()
        uccMessage.protocoltype = SleepMessageType.DefaultType.value.toByte()
        uccMessage.protocolid = SleepMessageId.IQRequest.value.toShort()
        uccMessage.pri = 1
        uccMessage.timestamp = System.currentTimeMillis()
        uccMessage.version = 0x0100
        // Id and conversation are marked unset so the serializer treats them as absent in the
        // head.
        uccMessage.setIdIsSet(false)
        uccMessage.setConversationIsSet(false)

        return MessageSerializer.serialize(uccMessage, uccMessageBody)
    }

    /**
     * 组装状态的命令协议
     */
    private fun buildStatusMsg(status: PresenceType, show: String): ByteArray? {
        // Uses the same head layout as buildSleepMsg but with the presence app and protocol ids,
        // and a body carrying status, show text and device type Android.
        val uccMessage = UcMessageHead()
        val uccMessageBody = UcMessageBody()
        val messagePresence = MessagePresence()
        messagePresence.pri = 1
        messagePresence.show = show
        messagePresence.status = status
        messagePresence.deviceType = DeviceType.Android
        uccMessageBody.presence = messagePresence
        // The presence field is flagged as set explicitly, a step buildSleepMsg does not take for
        // its sleep field.
        uccMessageBody.setPresenceIsSet(true)

        uccMessage.from = MessageParserUtil.getCurrentUserJID()
        uccMessage.to = MessageParserUtil.getUccServerJID()
        uccMessage.seq = 0
        uccMessage.appid = AppId.AppPresence.value.toShort()
        uccMessage.protocoltype = PresenceMessageType.DefaultType.value.toByte()
        uccMessage.protocolid = PresenceMessageID.DefaultId.value.toShort()
        uccMessage.pri = 1
        uccMessage.timestamp = System.currentTimeMillis()
        uccMessage.version = 0x0100
        uccMessage.setIdIsSet(false)
        uccMessage.setConversationIsSet(false)

        return MessageSerializer.serialize(uccMessage, uccMessageBody)
    }

    @JvmStatic
    fun isLogin(): Boolean {
        // Defaults to false when the flag was never written, so a fresh install counts as logged
        // out.
        val sp = ContextHolder.context.getSharedPreferences("sp_im_user", Context.MODE_PRIVATE)
        return sp.getBoolean("sp_im_islogin", false)
    }

    @JvmStatic
    fun setLogin(isLogin: Boolean) {
        val sp = ContextHolder.context.getSharedPreferences("sp_im_user", Context.MODE_PRIVATE)
        val editor = sp.edit()
        editor.putBoolean("sp_im_islogin", isLogin)
        // apply writes to disk asynchronously, but reads of the same preferences in this process
        // see the new value at once.
        editor.apply()
    }

    @JvmStatic
    fun setServerUrl(serverUrl: String, casServerUrl: String, sendMsgpath: String) {
        val sp = ContextHolder.context.getSharedPreferences("sp_im_user", Context.MODE_PRIVATE)
        val editor = sp.edit()
        editor.putString("sp_im_serverurl", serverUrl)
        editor.putString("sp_im_casserverurl", casServerUrl)
        editor.putString("sp_im_sendmsgpath", sendMsgpath)
        editor.apply()
    }

    /**
     * The length passed to IMClient is always the whole array.
     */
    fun sendMessage(msgId: Int, message: ByteArray, listener: SendResponseceListener?) {
        IMClient.sendMsg(message, message.size, msgId, listener)
    }

    fun sendStatusMessage(status: PresenceType, show: String) {
        val data = buildStatusMsg(status, show)
        if (data != null) {
            // Status packets go out with id 0 and no listener, so no send result comes back here.
            sendMessage(0, data, null)
            LogUtil.d("IMManager", "sendStatusMessage->status = $status")
        } else {
            // Serialization failure is only logged; nothing is sent and no error reaches the
            // caller.
            LogUtil.e("IMManager", "sendStatusMessage->serialize failure")
        }
    }

    /**
     * Requests light sleep mode, passing unReadCount through to buildSleepMsg.
     */
    fun sleep(unReadCount: Int) {
        if (isLogin()) {
            val sleepMode = SleepMode.light
            val data = buildSleepMsg(sleepMode, unReadCount)
            // The !! turns a null serialization result into a NullPointerException, unlike
            // sendStatusMessage, which logs instead.
            sendMessage(0, data!!, null)
            LogUtil.d("IMManager", "sendSleepMessage->SleepMode = $sleepMode")
        }
    }

    fun startUCAS() {
        // Delegates directly to IMClient with no login check.
        IMClient.startUCAC()
    }

    fun releaseUCAS() {
        IMClient.releaseUCAC()
    }

    /**
     * Of the trigger methods, only this one is exposed as a static for Java callers.
     */
    @JvmStatic
    fun trigger(status: NetStatus) {
        NetStatusService.trigger(status)
    }

    /**
     * 触发关闭消息
     */
    fun triggerCloseMsg(type: CloseType) {
        CloseMsgService.trigger(type)
    }

    /**
     * 触发接收消息
     */
    fun triggerMsg(msg: IMMessage) {
        // The message's appid is passed to the service alongside the message itself.
        MsgReceiveService.trigger(msg.appid, msg)
    }

    /**
     * 触发通知消息
     */
    fun triggerNotifyMsg(data: String?) {
        NotifyMsgService.trigger(data)
    }

    /**
     * 触发信令消息
     */
    fun triggerSignalMsg(type: SignalType, data: SignalData) {
        SignalMsgService.trigger(type, data)
    }

    /**
     * Sends wakeup mode without an unread count, because buildSleepMsg's default of -1 leaves it
     * unset.
     */
    fun wakeup() {
        if (isLogin()) {
            val sleepMode = SleepMode.wakeup
            val data = buildSleepMsg(sleepMode)
            sendMessage(0, data!!, null)
            LogUtil.d("IMManager", "sendSleepMessage->SleepMode = $sleepMode")
        }
    }

}
