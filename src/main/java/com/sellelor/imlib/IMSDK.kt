/*
 * Front end for the IM layer: callers hand it the application, log in with an IMUser and server
 * addresses, start or release UCAS, register listeners and send messages. No state is kept here.
 * Login details go into the "sp_im_user" preferences file, while the login flag, server URLs and
 * channel state go to IMManager and IMClient. initContext comes first, because login and logout
 * open preferences through ContextHolder.context.
 */
package com.sellelor.imlib

import android.app.Application
import android.content.Context

import com.sellelor.common.baselib.util.ThreadPool
import com.sellelor.imlib.base.ContextHolder
import com.sellelor.imlib.mgr.IMManager
import com.sellelor.imlib.mgr.IMUser
import com.sellelor.imlib.mgr.listener.CloseMsgListener
import com.sellelor.imlib.mgr.listener.CloseMsgService
import com.sellelor.imlib.mgr.listener.CommonMsgListener
import com.sellelor.imlib.mgr.listener.MsgReceiveService
import com.sellelor.imlib.mgr.listener.NetStatusListener
import com.sellelor.imlib.mgr.listener.NetStatusService
import com.sellelor.imlib.mgr.listener.NotifyMsgListener
import com.sellelor.imlib.mgr.listener.NotifyMsgService
import com.sellelor.imlib.mgr.listener.SendResponseceListener
import com.sellelor.imlib.mgr.listener.SignalMsgListener
import com.sellelor.imlib.mgr.listener.SignalMsgService
import com.sellelor.imlib.msg.IMClient
import com.sellelor.imlib.msg.OriginMessageListener
import com.sellelor.imlib.msg.OriginMessageService
import com.sellelor.imlib.thrift.AppId

/**
 *  NEW IMSDK
 */
object IMSDK {

    fun initContext(application: Application) {
        // Stores the application in ContextHolder, whose context login and logout later read to
        // open the preferences file.
        ContextHolder.initContext(application)
    }

    /**
     * 登录IM
     */
    fun login(user: IMUser, serverIp: String, casServerUrl: String, sendMsgpath: String) {
        // IMClient is reset before any field of the new user is stored or the login flag is set.
        IMClient.reset()
        val sp = ContextHolder.context.getSharedPreferences("sp_im_user", Context.MODE_PRIVATE)
        val editor = sp.edit()
        editor.putInt("sp_im_user_userid", user.userId)
        editor.putInt("sp_im_user_siteid", user.siteId)
        editor.putString("sp_im_user_token", user.token)
        editor.putInt("sp_im_user_resourceid", user.resourceId)
        editor.putString("sp_im_user_ucasaddress", user.ucasAddress)
        editor.putString("sp_im_user_ucasaddressip", user.ucasAddressIP)
        editor.putString("sp_im_user_channelname", user.channelName)
        editor.putString("sp_im_user_loginsessionid", user.loginSessionID)
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so the values can be read right away.
        editor.apply()
        // The login flag and server addresses go to IMManager only after the user has been saved.
        IMManager.setLogin(true)
        IMManager.setServerUrl(serverIp, casServerUrl, sendMsgpath)
    }

    fun startUCAS() {
        // Runs on a ThreadPool worker, so this returns at once and no result or error comes back
        // to the caller.
        ThreadPool.executeAsyncTask { IMManager.startUCAS() }
    }

    fun releaseUCAS() {
        ThreadPool.executeAsyncTask { IMManager.releaseUCAS() }
    }

    /**
     * 登出IM
     */
    fun logout() {
        val sp = ContextHolder.context.getSharedPreferences("sp_im_user", Context.MODE_PRIVATE)
        val editor = sp.edit()
        editor.putInt("sp_im_user_userid", 0)
        editor.putInt("sp_im_user_siteid", 0)
        // On an Android editor, putting null for a string removes that key, while the int fields
        // stay present but set to 0.
        editor.putString("sp_im_user_token", null)
        editor.putInt("sp_im_user_resourceid", 0)
        editor.putString("sp_im_user_ucasaddress", null)
        editor.putString("sp_im_user_ucasaddressip", null)
        editor.putString("sp_im_user_channelname", null)
        editor.putString("sp_im_user_loginsessionid", null)
        editor.apply()
        IMManager.setLogin(false)
        // Once the flag is cleared, the heartbeat task is ended through IMClient, using the stored
        // context.
        IMClient.endHeatbeatTask(ContextHolder.context)
    }
    /**
     * 注册消息接收器
     */
    fun registerMsgReceiveListener(appId: AppId, listener: CommonMsgListener) {
        // Message listeners are filed under an AppId, so unregistering has to pass the same AppId
        // used to register.
        MsgReceiveService.register(appId, listener)
    }

    /**
     * 注销消息接收器
     */
    fun unregisterMsgReceiveListener(appId: AppId, listener: CommonMsgListener) {
        MsgReceiveService.unRegister(appId, listener)
    }

    /**
     * 注册signal接收器
     */
    fun registerSignalMsgListener(listener: SignalMsgListener) {
        SignalMsgService.register(listener)
    }

    /**
     * 注销signal接收器
     */
    fun unregisterSignalMsgListener(listener: SignalMsgListener) {
        SignalMsgService.unRegister(listener)
    }

    /**
     * 注册NotifyMsg接收器
     */
    fun registerNotifyMsgListener(listener: NotifyMsgListener) {
        NotifyMsgService.register(listener)
    }

    /**
     * 注销NotifyMsg接收器
     */
    fun unregisterNotifyMsgListener(listener: NotifyMsgListener) {
        NotifyMsgService.unRegister(listener)
    }

    /**
     * 注册origin msg(TLV)接收器
     */
    fun registerOriginMessageReceiveListener(listener: OriginMessageListener) {
        OriginMessageService.register(listener)
    }

    /**
     * 注销origin msg(TLV)接收器
     */
    fun unregisterOriginMessageReceiveListener(listener: OriginMessageListener) {
        OriginMessageService.unRegister(listener)
    }

    /**
     * 注册网络状态监听器
     */
    fun registerNetStatusChangeListener(appId: AppId, listener: NetStatusListener) {
        // Network status listeners are also keyed by AppId; the signal, notify, origin and close
        // listeners are not.
        NetStatusService.register(appId, listener)
    }

    /**
     * 注销网络状态监听器
     */
    fun unregisterNetStatusChangeListener(appId: AppId, listener: NetStatusListener) {
        NetStatusService.unRegister(appId, listener)
    }

    /**
     * 注册网络踢出消息接收器
     */
    fun registerCloseMsgListener(listener: CloseMsgListener) {
        CloseMsgService.register(listener)
    }

    /**
     * 注销网络踢出消息接收器
     */
    fun unregisterCloseMsgListener(listener: CloseMsgListener) {
        CloseMsgService.unRegister(listener)
    }

    /**
     * 发送消息，可设置发送回执监听器
     */
    fun sendMsg(msgId: Int, message: ByteArray, listener: SendResponseceListener?) {
        // The listener may be null, in which case no receipt listener is passed to IMManager.
        IMManager.sendMessage(msgId, message, listener)
    }

    /**
     * 获取当前链路的状态
     *
     * @return 链路状态
     */
    fun getChannelState(): Int {
        // Reads the state directly from IMClient, with no mapping of the Int here.
        return IMClient.channelState
    }

    /**
     * 更新链路状态
     *
     * @param status 链路状态
     */
    fun updateChannelState(status: Int) {
        // Writes into IMClient the value that getChannelState reads back.
        IMClient.updateChannelState(status)
    }


}
