/*
 * Bridges a host meeting SDK to this app's in-meeting features: invite lists, calling, file
 * sharing, risk warnings, privilege dialogs and reports. A host sets baseIntData, then calls init,
 * which resets session state, reports join status over HTTP, and only then creates the
 * QSFeatureWss socket and stores the plugin callback. Socket events come back through the public
 * on* methods. Invite list changes are queued as messages on dataHandler, so list edits run on the
 * main thread in arrival order, and each change is pushed to inviteCb and every registered
 * listener. File-share entry points are posted to shareFileHandler, and destroy sends a leave
 * request before closing the socket 200 ms later.
 */
package com.dalralia.sdk.cydelix.feature

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.ViewGroup.LayoutParams
import android.widget.FrameLayout
import android.widget.Toast

import androidx.annotation.Keep
import androidx.fragment.app.FragmentActivity

import cn.norvavio.yun.meeting.common.CommonApp
import cn.norvavio.yun.meeting.common.bean.bus.MeetingFileBusExternal
import cn.norvavio.yun.meeting.common.bean.bus.MeetingFileCheckBus
import cn.norvavio.yun.meeting.common.bean.bus.ThirdInMeetingUserBean
import cn.norvavio.yun.meeting.common.bean.server.ResponseWssConnectSuccess
import cn.norvavio.yun.meeting.common.bean.server.BrimeZoUnJoinResponse
import cn.norvavio.yun.meeting.common.bean.server.UnjoinUserUpdateNotification
import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback
import cn.norvavio.yun.meeting.common.net.http.request.MeetingHttpRequest
import cn.norvavio.yun.meeting.common.net.privatization.PrivatizationConfig
import cn.norvavio.yun.meeting.common.net.privatization.PrivatizationConfigBean
import cn.norvavio.yun.meetingbase.bean.brimezo.QSBaseInitBean
import cn.norvavio.yun.meetingbase.common.ThreadManager
import cn.norvavio.yun.meetingbase.brimezo.ContactsBeanBase
import cn.norvavio.yun.meetingbase.brimezo.IContactsCallBackBase
import cn.norvavio.yun.meetingbase.brimezo.SDKFeaturePlugin
import cn.norvavio.yun.meetingbase.util.AppUtil
import cn.norvavio.yun.meetingbase.util.CommonUtil
import cn.norvavio.yun.meetingbase.util.LogUtil

import com.dalralia.sdk.cydelix.R_2
import com.dalralia.sdk.cydelix.feature.bean.PrivilegeKeyBean
import com.dalralia.sdk.cydelix.feature.bean.QSInviteUserBeanWarp
import com.dalralia.sdk.cydelix.feature.bean.QSMeetingShareInfo
import com.dalralia.sdk.cydelix.feature.ui.CallDialogNew
import com.dalralia.sdk.cydelix.feature.ui.ShareFileView
import com.dalralia.sdk.cydelix.feature.ui.dialog.DialogUtil
import com.dalralia.sdk.cydelix.feature.ui.dialog.QSReportFragment
import com.dalralia.sdk.cydelix.feature.ui.dialog.RiskWarnDialog
import com.cydelix.sdk.ExtraInfo
import com.cydelix.sdk.TangInterface
import com.cydelix.sdk.feature.IFileCheckCB
import com.cydelix.sdk.feature.IQSFeatureCB
import com.cydelix.sdk.feature.IQSFeaturePlugin
import com.cydelix.sdk.feature.IQSFileShareCB
import com.cydelix.sdk.feature.IQSInviteCB
import com.cydelix.sdk.feature.IShareDataCB
import com.cydelix.sdk.feature.PrivilegeKey
import com.cydelix.sdk.feature.QSInviteUserBean
import com.cydelix.sdk.feature.ShareFileData

import java.lang.ref.WeakReference
import java.util.regex.Pattern

/**
  特性 SDK接口 实现
 **/
@Keep
object QSFeatureManager: IQSFeaturePlugin {

    const val TAG = "QSFeatureManager"

    /**
     * Overwritten from allow_phone_call whenever an unjoined-list response carries data; resetData
     * does not restore it, so a value from an earlier session stays until the server sends a new
     * one.
     */
    var allowPhoneCall = true               //允许通过手机拨号
    /**
     * One instance serves every check, permission, stop and manager step below; apart from
     * destroy(), every call to it is made inside a shareFileHandler post.
     */
    private val startShareFile = QSStartShareFileProcess()

    /**
     * Must be set before init: init fails when it is null or has no accessCode, and destroy clears
     * it. Every assignment is logged through the custom setter.
     */
    var baseIntData: QSBaseInitBean? = null         //init 参数
        set(value) {
            LogUtil.d(TAG, "set baseIntData = $value")
            field = value
        }
    /**
     * Assigned only inside the join-report task in init and nulled by the delayed task in destroy,
     * so calls made outside that window, such as onInitSuccess, are dropped by the safe call.
     */
    var pluginCb: IQSFeatureCB? = null                          //插件 cb
    /**
     * Set by initInviteWeight and nulled 200 ms after destroy; every invite push and call or
     * hang-up sync goes through it.
     */
    var inviteCb: QSInvCBAdapter? = null                        //邀请组件 cb
    var fileShareCB: QSFileShareCBAdapter? = null               //文件共享 cb
    var checkFileCb: QSCheckCBAdapter? = null                   //检查文件 cb
    /**
     * Stays null until the join report in init has finished, so file-share and invite requests
     * sent before then do nothing.
     */
    var wss : QSFeatureWss? = null                              //wss
    /**
     * Filled by onWssConnectSuccess; its user_id is used for the info and leave requests, and its
     * wps_user_id is used by isSpeaker.
     */
    var localDataBean: ResponseWssConnectSuccess.DataBean? = null   //本端信息
    /**
     * Zero means unknown: resetData and destroy set it back to 0, and isSpeaker never treats 0 as
     * a match.
     */
    var speakerWpsUID = 0L                                  // 主持人wpsId
    var fileShareData: MeetingFileBusExternal? = null          //文件共享数据
    /**
     * Held weakly so the object does not keep the preview view alive; destroyPreView clears it.
     */
    var fileShareViewWeak: WeakReference<ShareFileView>? = null
    /**
     * Any assignment, null included, calls onNotifyInviteDataChange. Replacing the whole list
     * through MSG_INVITE_LIST_SET therefore notifies plugin and listeners by itself.
     */
    var inviteDataList: MutableList<QSInviteUserBeanWarp>? = null   //邀请列表数据
        set(value) {
            field = value
            onNotifyInviteDataChange()
        }

    /**
     * Cached after the first non-null privilege response. Neither resetData nor destroy clears it,
     * so it lasts across sessions.
     */
    private var privilegeKey: PrivilegeKeyBean? = null //权限配置缓存

    private var currentRiskWarnDialog: RiskWarnDialog? = null //风险告警弹窗
    /**
     * Int.MIN_VALUE means no warning dialog is tracked, so any incoming level counts as higher.
     */
    private var currentRiskWarnLevel = Int.MIN_VALUE  // 记录当前展示的风险等级
    /**
     * Set once the user chooses to stay; after that every warning is ignored until
     * clearRiskWarnDialogState runs on the next init or on destroy.
     */
    private var isRiskDialogShowed = false //是否已经点击过忽略告警按钮

    /**
     * At most one call dialog is kept: opening the invite or call page first dismisses and drops
     * the previous one.
     */
    private var callDialog: CallDialogNew? = null  //邀请组件弹窗

    /**
     * True once init passes its checks, set even while the join report is still pending; only
     * onNetworkConnected reads it, to decide whether to reconnect.
     */
    private var isRunning = false
    /**
     * Message codes for dataHandler; the sender puts the payload in msg.obj.
     */
    private const val MSG_INVITE_LIST_UPDATE = 0
    private const val MSG_INVITE_LIST_ADD = 1
    private const val MSG_INVITE_LIST_DELETE = 2
    private const val MSG_INVITE_LIST_SET = 3

    /**
     * Bound to the main looper; file-share entry points post here so they run on the main thread
     * in the order they were called.
     */
    val shareFileHandler = Handler(Looper.getMainLooper())
    /**
     * Copied from baseIntData once the join report finishes. It is not cleared by resetData or
     * destroy, and while it is empty onNetworkConnected skips reconnecting.
     */
    var accessCode = ""
    /**
     * Every edit to inviteDataList passes through this main-looper handler, so find-then-modify
     * steps never interleave. Returning true marks each message as handled.
     */
    private val dataHandler = Handler(Looper.getMainLooper()) { msg ->
            when(msg.what){
                MSG_INVITE_LIST_UPDATE -> {
                    // The update replaces the first entry with the same user_unique_id and never
                    // inserts one. For example, with [A(id1), B(id2)] an update for id2 overwrites
                    // index 1, and an update for id3 is only logged.
                    val updateUser = msg.obj as QSInviteUserBeanWarp?
                    LogUtil.d(TAG, "dataHandler MSG_INVITE_LIST_UPDATE updateUser = $updateUser")
                    updateUser?.let { user ->
                        inviteDataList?.let { list ->
                            var updateIndex = -1
                            // A linear scan that stops at the first match, so a later duplicate id
                            // is left untouched.
                            for (index in list.indices) {
                                if (list[index].user_unique_id == user.user_unique_id) {
                                    updateIndex = index
                                    break
                                }
                            }
                            if (updateIndex != -1) {
                                LogUtil.d(TAG, "dataHandler MSG_INVITE_LIST_UPDATE update success")
                                list[updateIndex] = user
                                onNotifyInviteDataChange()
                            } else {
                                LogUtil.e(TAG, "dataHandler MSG_INVITE_LIST_UPDATE no found")
                            }
                        } ?: LogUtil.e(TAG, "dataHandler MSG_INVITE_LIST_UPDATE inviteDataList is null")
                    } ?: LogUtil.e(TAG, "dataHandler MSG_INVITE_LIST_UPDATE updateUser is null")
                }

                MSG_INVITE_LIST_ADD -> {
                    val addUser = msg.obj as QSInviteUserBeanWarp?
                    LogUtil.d(TAG, "dataHandler MSG_INVITE_LIST_ADD addUser = $addUser")
                    // The new entry is appended with no duplicate check on user_unique_id, so a
                    // repeated add notification gives two entries.
                    addUser?.let { user ->
                        if (inviteDataList == null) {
                            // Going through the setter here sends one notification with the empty
                            // list before the add, and a second one follows after the add.
                            inviteDataList = mutableListOf()
                        }
                        inviteDataList?.add(user)
                        onNotifyInviteDataChange()
                    } ?: LogUtil.e(TAG, "dataHandler MSG_INVITE_LIST_ADD addUser is null")
                }

                MSG_INVITE_LIST_DELETE -> {
                    LogUtil.d(TAG, "dataHandler MSG_INVITE_LIST_DELETE")
                    val delUser = msg.obj as QSInviteUserBeanWarp?
                    LogUtil.d(TAG, "dataHandler MSG_INVITE_LIST_DELETE delUser = $delUser")
                    // Only the first entry with a matching id is removed. iterator.remove avoids a
                    // concurrent-modification error, and the notification fires before the loop
                    // breaks.
                    delUser?.let { user ->
                        val isDel = inviteDataList?.run {
                            val iterator = iterator()
                            var isDEL = false
                            while (iterator.hasNext()) {
                                val next = iterator.next()
                                if (next.user_unique_id == user.user_unique_id) {
                                    iterator.remove()
                                    isDEL = true
                                    onNotifyInviteDataChange()
                                    break
                                }
                            }
                            if (!isDEL) {
                                LogUtil.d(TAG, "dataHandler MSG_INVITE_LIST_DELETE no found Possible 4B interception del")
                            }
                         }
                        // run yields Unit whenever the list exists, so isDel is null, and this
                        // error is logged, only when inviteDataList itself is null.
                        isDel ?: LogUtil.e(TAG, "dataHandler MSG_INVITE_LIST_DELETE inviteDataList is null")
                    } ?: LogUtil.e(TAG, "dataHandler MSG_INVITE_LIST_DELETE delUser is null")
                }

                MSG_INVITE_LIST_SET -> {
                    LogUtil.d(TAG, "dataHandler MSG_INVITE_LIST_SET data = ${msg.obj}")
                    // A null payload sets the list to null, and that still notifies through the
                    // setter.
                    @Suppress("UNCHECKED_CAST")
                    inviteDataList = msg.obj as MutableList<QSInviteUserBeanWarp>?
                }
            }
            true
    }
    /**
     * Replaced with a new list on every add or remove instead of being changed in place, so a
     * forEach already running keeps its own snapshot even if a listener registers or unregisters
     * during notification.
     */
    private var dataLisList: List<IQSDataListener> = ArrayList()

    //本端所在的宿主页面
    val activity: FragmentActivity?
        get() = pluginCb?.getActivity()

    // 通知数据变更
    private fun onNotifyInviteDataChange() {
        // Plugin and listeners get the list in different forms: inviteCb gets a converted
        // QSInviteUserBean list, while each listener gets the live wrapper list itself.
        LogUtil.d(TAG, "onNotifyInviteDataChange dataList = $inviteDataList")
        //插件
        inviteCb?.updateInviteList(QSInviteUserBeanWarp.transQSInviteUserBeanList(inviteDataList))
        //数据监听器
        dataLisList.forEach {
            it.notifyIvsListChange(inviteDataList)
        }
    }

    //设置邀请数据
    private fun setInviteDataListWrap(data: MutableList<QSInviteUserBeanWarp>?) {
        // Posting instead of assigning directly keeps this replacement behind any update, add or
        // delete messages already queued.
        LogUtil.d(TAG, "setInviteDataList data = $data")
        val message = dataHandler.obtainMessage(MSG_INVITE_LIST_SET, data)
        dataHandler.sendMessage(message)
    }

    //重置会中数据
    private fun resetData() {
        // Clears only session data; wss, the callbacks, accessCode and the privilege cache are
        // left as they are. The invite list is cleared through the handler, so it becomes null
        // only after already-queued list messages have run.
        LogUtil.d(TAG, "resetData")
        isRunning = false
        setInviteDataListWrap(null)
        localDataBean = null
        speakerWpsUID = 0L
        fileShareData = null
        clearRiskWarnDialogState()
    }

    //合并联系人wps DefId
    private fun mergeContactDefIdList(
        users1: List<QSInviteUserBeanWarp>?,
        users2: List<ThirdInMeetingUserBean.Users>?
    ): List<Long> {
        // Example: users1 wps ids [5, 7] and users2 ids [7, 9] give [5, 7, 9]; distinct keeps the
        // first occurrence, so the order is kept. Two null or empty inputs give an empty list.
        LogUtil.d(TAG, "mergeContactDefIdList users1 = $users1, users2 = $users2")
        val ids = mutableListOf<Long>()
        if (!users1.isNullOrEmpty() || !users2.isNullOrEmpty()) {
            val idsFromList1 = users1?.map { user -> user.wps_user_id } ?: listOf()
            val idsFromList2 = users2?.map { user -> user.user_id } ?: listOf()
            LogUtil.d(TAG, "mergeContactDefIdList idsFromList1 = $idsFromList1, idsFromList2 = $idsFromList2")
            ids.addAll(idsFromList1)
            ids.addAll(idsFromList2)
            val tmpList = ids.distinct()
            ids.clear()
            ids.addAll(tmpList)
        }
        return ids
    }

    //添加监听器
    fun addLis(listener: IQSDataListener) {
        // Membership is checked with equals, so registering the same listener twice has no effect.
        LogUtil.d(TAG, "addLis")
        if (dataLisList.contains(listener)) {
            LogUtil.d(TAG, "addLis listener already exist")
            return
        }
        dataLisList = dataLisList + listener
    }

    //删除监听器
    fun removeLis(listener: IQSDataListener) {
        LogUtil.d(TAG, "removeLis")
        if (!dataLisList.contains(listener)) {
            LogUtil.d(TAG, "removeLis listener not exist")
            return
        }
        // Removes the first element equal to the listener, building a new list.
        dataLisList = dataLisList - listener
    }

    // 初始化 开启服务
    override fun init(context: Context?, pcCode: String?, cb: IQSFeatureCB?) {
        LogUtil.d(TAG, "init | pcCode = $pcCode | isRunning=$isRunning")
        // A null callback returns before resetData, so the previous session's state is left
        // untouched.
        if (cb == null) {
            LogUtil.e(TAG, "init cb is null")
            return
        }
        // Runs before validation, so a failed init still clears the earlier session's invite list,
        // local info and risk state.
        resetData()
        LogUtil.d(TAG, "init | base init data = $baseIntData")
        val curBaseData = baseIntData
        // On this path isRunning stays false, because resetData cleared it, and no socket is
        // created.
        if ((curBaseData == null) || curBaseData.accessCode.isNullOrEmpty()) {
            LogUtil.e(TAG, "init | base init data is null")
            cb.onInitFail()
            return
        }
        // Inside the Runnable below, it still refers to this bean, because run() takes no
        // parameter; accessCode is therefore taken from the data that was reported.
        baseIntData?.let {
            //基础信息上报
            reportJoin(it) {
                accessCode = it.accessCode ?: ""
                LogUtil.d(TAG, "init | real start accessCode = ${baseIntData?.accessCode}")
                // A fresh socket object is built for every init and connected with the access code
                // just stored.
                wss = QSFeatureWss()
                pluginCb = QSPluginCBAdapter(cb)
                wss?.create(accessCode)
            }
        }
        // Set at once, while the join report is still in flight; pluginCb and wss appear only
        // after its callback runs.
        isRunning = true
    }

    //上报入会状态, 结束后执行 task
    private fun reportJoin(data: QSBaseInitBean, task: Runnable) {
        // The task runs on success, on failure, and when building or sending the request throws,
        // so socket setup goes ahead whatever the report's outcome.
        try {
            LogUtil.d(TAG, "reportJoinm | data=$data")
            val map = HashMap<String, Any>()
            val uuid = data.uuid
            // uuid is sent only when non-empty. The other optional fields are sent whenever they
            // are non-null, even if empty.
            if (!uuid.isNullOrEmpty()) {
                map["uuid"] = uuid
            }
            data.accessCode?.let { map["access_code"] = it }
            data.link_id?.let { map["link_id"] = it }
            data.third_user_id?.let { map["third_user_id"] = it }
            data.third_meeting_id?.let { map["third_meeting_id"] = it }
            data.cydelix_cas_url?.let { map["cydelix_cas_url"] = it }
            map["status"] = 1
            // provider is added only outside mix mode; status is always 1 from this call.
            if (!CommonApp.isMix()) {
                map["provider"] = "cydelix"
            }
            MeetingHttpRequest.Builder().post().api("/api/v3/third/meeting/user/status").setParams(map)
                .setDebugLogEnable(true).tag(TAG)
                .addCallback(object : HttpCallback<String>() {
                    override fun onSucceed(what: Int, response: String?) {
                        super.onSucceed(what, response)
                        task.run()
                    }

                    override fun onFailed(what: Int, errorCode: Int, errorMsg: String?) {
                        super.onFailed(what, errorCode, errorMsg)
                        task.run()
                    }
                }).build().request()
        } catch (e: Exception) {
            LogUtil.d(TAG, "reportJoinSuccess have exception = $e")
            task.run()
        }
    }

    //网络恢复,重连 WSS
    override fun onNetworkConnected() {
        // Reconnects only when a session is running, the socket is missing or inactive, and an
        // access code exists. A null wss counts as inactive, but the safe call then creates
        // nothing.
        val isSocketActive = wss?.isActive() ?: false
        LogUtil.d(TAG, "onNetworkConnected | isRunning = $isRunning isSocketActive = $isSocketActive  accessCode = $accessCode")
        if (!isRunning) return
        if (isSocketActive) return
        if (TextUtils.isEmpty(accessCode)) return
        LogUtil.d(TAG, "onNetworkConnected start connect socket")
        wss?.create(accessCode)
    }



    // 关闭特性 ,注意关闭组件
    override fun destroy() {
        // Order matters here: local session fields are cleared and the preview is torn down first,
        // then the leave request goes out on the still-open socket, and only 200 ms later are the
        // socket and the callbacks dropped. inviteDataList and localDataBean are left for the next
        // init's resetData.
        LogUtil.d(TAG, "destroy")
        baseIntData = null
        isRunning = false
        speakerWpsUID = 0L
        fileShareData = null
        destroyPreView()
        // The leave request is sent only after a connect success has supplied a user_id.
        localDataBean?.let {
            it.user_id?.let { userId ->
                wss?.sendRequestMeetingLeave(accessCode, userId)
            }
        }
        //延迟关闭连接
        ThreadManager.getInstance().runOnUiDelayed({
            wss?.destroy()
            wss = null
            pluginCb = null
            inviteCb = null
        },200L)
        // Called directly, not posted, so it can run before file-share steps still waiting in
        // shareFileHandler.
        startShareFile.destroy()
        clearRiskWarnDialogState()
    }

    //风险提示
     fun onRiskWarning(tips: String, level: Int) {
        // The dialog shown depends on level. Example: level 2 is showing; a new 2 or 1 is ignored,
        // while a 3 dismisses it and shows the new one. Once the user chooses to stay, all later
        // warnings are dropped.
        LogUtil.d(TAG, "onRiskWarning tips = $tips, level = $level")
        if (isRiskDialogShowed) {
            LogUtil.d(TAG, "onRiskWarning ignored because risk dialog already acknowledged")
            return
        }

        // A tracked dialog that is no longer showing does not block anything; it is simply
        // replaced.
        currentRiskWarnDialog?.let {
            if (it.isShowing) {
                if (level <= currentRiskWarnLevel) {
                    LogUtil.d(TAG, "onRiskWarning ignore new warn, newLevel=$level, current=$currentRiskWarnLevel")
                    return
                }
                // 级别更高, 先关掉旧的
                it.dismiss()
            }
        }

        // Choosing leave exits the conference through TangInterface. Any other choice only sets
        // the acknowledged flag, which stops all later warnings.
        val dialog = DialogUtil.showRiskWarnDialog(activity, tips) { isLeave ->
            LogUtil.d(TAG, "onRiskWarning | isLeave = $isLeave")
            if (isLeave) {
                TangInterface.exitConference()
            } else {
                isRiskDialogShowed = true
            }
        }

        // When no dialog is returned, the tracked dialog and level keep their earlier values.
        if (dialog == null) {
            LogUtil.e(TAG, "onRiskWarning show dialog failed")
            return
        }

        currentRiskWarnDialog = dialog
        currentRiskWarnLevel = level

        // The identity check stops a late dismissal of a replaced, lower-level dialog from wiping
        // the state that now belongs to the newer dialog.
        dialog.setOnDismissListener {
            if (currentRiskWarnDialog === dialog) {
                currentRiskWarnDialog = null
                currentRiskWarnLevel = Int.MIN_VALUE
            }
        }
    }

    /**
     * Dismissing here triggers the listener, but it then finds the field no longer pointing at
     * that dialog. Resetting the flag lets the next session warn again.
     */
    private fun clearRiskWarnDialogState() {
        currentRiskWarnDialog?.dismiss()
        currentRiskWarnDialog = null
        currentRiskWarnLevel = Int.MIN_VALUE
        isRiskDialogShowed = false
    }

    //wss建链成功
     fun onWssConnectSuccess(data: ResponseWssConnectSuccess?) {
        // Each connect success stores the local info, asks for meeting info using the user_id, or
        // an empty string without one, asks for the unjoined list, whose reply arrives in
        // onThirdUnJoinResponse, and then reports init success.
        LogUtil.d(TAG, "onWssConnectSuccess data = $data")
        localDataBean = data?.data //本端信息
        //请求会中信息
        wss?.sendRequestMeetingGetInfo(accessCode, localDataBean?.user_id ?: "")
        //获取未入会列表
        wss?.getUnJoinList()
        //通知插件成功
        pluginCb?.onInitSuccess()
    }

    //未入会列表回包
    fun onThirdUnJoinResponse(data: BrimeZoUnJoinResponse?) {
        LogUtil.d(TAG, "onThirdUnJoinResponse")
        // A missing response or an empty unjoined list both clear the invite list through the
        // handler, which notifies listeners with null.
        if (data == null) {
            LogUtil.d(TAG, "onThirdUnJoinResponse data is null")
            setInviteDataListWrap(null)
            return
        }
        // allowPhoneCall changes only when the response carries data; otherwise the previous value
        // stays.
        data.data?.let {
            allowPhoneCall = it.allow_phone_call
        }
        LogUtil.d(TAG, "onThirdUnJoinResponse allow_phone_call = $allowPhoneCall")
        val unJoinList = data.data?.unjoined_users
        if (unJoinList.isNullOrEmpty()) {
            LogUtil.d(TAG, "onThirdUnJoinResponse unJoinList is null or empty")
            setInviteDataListWrap(null)
            return
        }
        // The whole list is replaced, so any entries built from earlier add or update
        // notifications are discarded.
        setInviteDataListWrap(QSInviteUserBeanWarp.transBeansByUnJoinList(unJoinList))
    }

     /**
     * 用户邀请变更接口
     */
     fun onUserInvListUpdate(data: UnjoinUserUpdateNotification?) {
        // Maps the notification action to a handler message: 0 updates, 1 adds and 2 deletes an
        // entry by user_unique_id. Other values, an empty id or a user that fails to convert are
        // logged and dropped; return exits the whole method from inside let.
        LogUtil.d(TAG, "onUserInvListUpdate")
        data?.let {
            it.data?.let { d ->
                val action = d.action.toInt()
                val uniqueId = d.user_unique_id

                LogUtil.d(TAG, "onUserInvListUpdate action = $action, uniqueId = $uniqueId")
                if (TextUtils.isEmpty(uniqueId)) {
                    LogUtil.e(TAG, "onUserInvListUpdate uniqueId is null")
                    return
                }

                when(action){
                    0 -> { // 更新
                        val updateUser = QSInviteUserBeanWarp.transBeanByUnJoinUserNotify(d.user)
                        if (updateUser == null) {
                            LogUtil.e(TAG, "onUserInvListUpdate updateUser is null")
                            return
                        }
                        val message = dataHandler.obtainMessage(MSG_INVITE_LIST_UPDATE, updateUser)
                        dataHandler.sendMessage(message)
                    }
                    1 -> { // 新增
                        val addUser = QSInviteUserBeanWarp.transBeanByUnJoinUserNotify(d.user)
                        if (addUser == null) {
                            LogUtil.e(TAG, "onUserInvListUpdate addUser is null")
                            return
                        }
                        val message = dataHandler.obtainMessage(MSG_INVITE_LIST_ADD, addUser)
                        dataHandler.sendMessage(message)
                    }
                    2 -> { // 删除
                        // Deleting matches on id only, so a bare wrapper carrying just
                        // user_unique_id is enough.
                        val user = QSInviteUserBeanWarp().apply { user_unique_id = uniqueId }
                        val message = dataHandler.obtainMessage(MSG_INVITE_LIST_DELETE, user)
                        dataHandler.sendMessage(message)
                    }
                    else -> {
                        LogUtil.e(TAG, "onUserInvListUpdate action is invalid")
                    }
                }
            }
        } ?: run {
             LogUtil.e(TAG, "onUserInvListUpdate data is null")
        }
    }

    //人数超限提示
    fun onUserOutofLimit(msg: String) {
        // Shows the message as a long toast on the host activity; without an activity it is only
        // logged.
        LogUtil.d(TAG, "onUserOutofLimit msg = $msg")
        activity?.let {
            Toast.makeText(it, msg, Toast.LENGTH_LONG).show()
        } ?: LogUtil.e(TAG, "onUserOutofLimit activity is null")
    }

    //文件共享数据更新
     fun onFileDataUpdate(fileShareData: MeetingFileBusExternal?) {
        // Posted so it is ordered with the other file-share steps. A null payload ends sharing:
        // the preview is destroyed, the plugin gets null and the cached permission is cleared.
        // Otherwise the plugin gets the converted data, which is itself null when nothing is being
        // shared.
        shareFileHandler.post {
            LogUtil.d(TAG, "onFileDataUpdate newData = $fileShareData  curData = ${QSFeatureManager.fileShareData}")

            // The parameter hides the field of the same name, so the qualified name is needed to
            // store it.
            QSFeatureManager.fileShareData = fileShareData

            if (fileShareData == null) {
                destroyPreView() // 结束共享
                fileShareCB?.onFileShareState(null)
                startShareFile.updateCurFilePermission(null)
            } else {
                fileShareCB?.onFileShareState(transFileShareData(fileShareData) )
                startShareFile.updateCurFilePermission(fileShareData.data?.group_permission)
            }
        }
    }

    //文件权限变更
     fun onFilePermissionChange(permission: String) {
        shareFileHandler.post {
            LogUtil.d(TAG, "onFilePermissionChange permission = $permission")
            startShareFile.updateCurFilePermission(permission)
        }
    }

    //初始化文件共享
    override fun initFileShareWeight(cb: IQSFileShareCB) {
        LogUtil.d(TAG, "initFileShareWeight")
        // Replaces any earlier adapter. It is not posted, so it takes effect at once.
        fileShareCB = QSFileShareCBAdapter(cb)
    }

    //获取共享文件数据
    override fun getFileShareState(): ShareFileData? {
        // Returns null unless the stored data says sharing is in progress.
        LogUtil.d(TAG, "getFileShareState | file data = ${fileShareData?.data }")
        return transFileShareData(fileShareData)
    }

    /**
     * Returns null when source or its data is missing or isShareIng is false. An unparsable
     * fileType becomes 0, and group_permission is not copied.
     */
    private fun transFileShareData(source: MeetingFileBusExternal?): ShareFileData? {
        source?.data?.let {
            if(!it.isShareIng){
                LogUtil.d(TAG, "transFileShareData cur no sharing")
                return null
            }
            return ShareFileData().apply {
                userId = it.thirdUserId
                fileId = it.fileId
                fileUrl = it.fileUrl
                fileName = it.fileName
                fileSize = it.fileSize
                fileType = CommonUtil.parseInt(it.fileType, 0)
                group_id = it.group_id
            }
        }?: run {
            LogUtil.d(TAG, "transFileShareData source data is null")
            return null
        }
    }

    //关闭文件选择界面
    override fun closeFileSelectPage() {
        // Only logs; nothing is closed here.
        LogUtil.d(TAG, "closeFileSelectPage")
    }

    //打开文件选择界面
    override fun openFileSelectPage(activity: FragmentActivity) {
        // When the plugin has no feature, nothing opens and neither callback fires. A null
        // selection is reported as -4003; otherwise the chosen file's id, link, name, size, parsed
        // type and group are passed on.
        shareFileHandler.post {
            LogUtil.d(TAG, "openFileSelectPage")
            SDKFeaturePlugin.getInstance().getFeature()?.let {
                it.openFileSelect(activity) { data ->
                    LogUtil.d(TAG, "openFileSelectPage onFileSelectSuccess selectFileBean = $data")
                    //FileId;文件id FileUrl;文件链接 FileName;文件名 FileSize;文件大小 FileType文件类型
                    if (data == null) {
                        LogUtil.e(TAG, "openFileSelectPage onFileSelectSuccess selectFileBean is null")
                        fileShareCB?.onFileSelectFail(-4003, "File cb is null")
                    } else {
                        val shareFileData = ShareFileData().apply {
                            fileId = data.wpsFileId
                            fileUrl = data.linkPc
                            fileName = data.fileName
                            fileSize = data.fileSize
                            fileType = CommonUtil.parseInt(data.fileType, 0)
                            group_id = data.wpsGroupId
                        }
                        fileShareCB?.onFileSelectSuccess(shareFileData)
                    }
                }
            }
        }
    }

    //检查文件共享状态
    override fun checkFileShare(shareFileData: ShareFileData, cb: IFileCheckCB) {
        // Each call replaces checkFileCb before starting the check. The result comes back later
        // through onFileCheckData and is passed on to startShareFile in the same posted order.
        shareFileHandler.post {
            LogUtil.d(TAG, "checkFileShare shareFileData = $shareFileData")
            checkFileCb = QSCheckCBAdapter(cb)
            startShareFile.checkShareFile(shareFileData)
        }
    }

    fun onFileCheckData(data: MeetingFileCheckBus) {
        shareFileHandler.post {
            LogUtil.d(TAG, "onFileCheckData data = $data")
            startShareFile.onFileCheckData(data)
        }
    }

    //开启文件共享
    override fun startFileShare(shareFileData: ShareFileData) {
        shareFileHandler.post {
            LogUtil.d(TAG, "startFileShare shareFileData = $shareFileData")
            // A null group_permission is sent as an empty string; with no socket, nothing is sent.
            wss?.sendRequestDOCOpenNew(shareFileData.fileId,
                shareFileData.fileType,
                shareFileData.group_id,
                shareFileData.group_permission ?: ""
            )
        }
    }

    //停止文件共享
    override fun stopFileShare() {
        // Asks the server to close the file first, then stops the local share flow.
        shareFileHandler.post {
            LogUtil.d(TAG, "stopFileShare")
            wss?.sendRequestFileClose()
            startShareFile.stopFileShare()
        }
    }

    //点击权限管理
    override fun clickFilePermissionsManager() {
        // Posted like the other file-share steps, so the manager action runs after any earlier
        // queued ones.
        shareFileHandler.post {
            LogUtil.d(TAG, "clickFilePermissionsManager")
            startShareFile.onClickManager()
        }
    }

    //WPS 打开共享文件预览
    override fun openFilePreviewPage(container: FrameLayout) {
        // Every path that creates no view destroys the existing preview, and the creating path
        // destroys it first too, so at most one preview is ever tracked. Any exception is
        // swallowed without logging.
        shareFileHandler.post {

            try {
                LogUtil.d(TAG, "openFilePreviewPage | shareFile data = $fileShareData")
                val context = container.context
                if (context == null) {
                    LogUtil.e(TAG, "openFilePreviewPage context is null")
                    destroyPreView()
                } else {
                    fileShareData?.data?.let {
                        if(it.isShareIng){
                            LogUtil.d(TAG, "openFilePreviewPage real start preview")
                            destroyPreView()
                            LogUtil.d(TAG, "openFilePreviewPage new share view")
                            val shareView = ShareFileView(context, it)
                            fileShareViewWeak = WeakReference(shareView)
                            // The preview fills the whole container.
                            val lp = FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT)
                            shareView.layoutParams = lp
                            container.addView(shareView)
                        }
                        else{
                            LogUtil.e(TAG, "openFilePreviewPage file no sharing cur is no share")
                            destroyPreView()
                        }
                    } ?: run {
                        LogUtil.e(TAG, "openFilePreviewPage file is null cur is no share")
                        destroyPreView()
                    }
                }
            }catch (e: Exception){}
        }
    }


    //WPS 关闭共享文件预览
    override fun closeFilePreviewPage() {
        shareFileHandler.post {
            LogUtil.d(TAG, "closeFilePreviewPage")
            destroyPreView()
        }
    }

    /**
     * Acts only while the weak reference still holds the view: it calls onDestroy and drops the
     * reference, but does not remove the view from its parent. Exceptions are printed and do not
     * propagate.
     */
    private fun destroyPreView() {
        try {
            LogUtil.d(TAG, "destroyShareFileView")
            val shareView = fileShareViewWeak?.get()
            shareView?.let {
                LogUtil.d(TAG, "destroyShareFileView | real start destroy")
                it.onDestroy()
                fileShareViewWeak?.clear()
                fileShareViewWeak = null
            } ?: LogUtil.d(TAG, "destroyShareFileView | shareView is null")
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    //初始化邀请组件
    override fun initInviteWeight(cb: IQSInviteCB?) {
        LogUtil.d(TAG, "initInviteWeight")
        if (cb == null) {
            LogUtil.e(TAG, "initInviteWeight cb is null")
        }
        // An adapter is created even for a null callback, and the current list is pushed at once
        // so the component starts with data already held.
        inviteCb = QSInvCBAdapter(cb)
        //更新邀请列表
        inviteCb?.updateInviteList(QSInviteUserBeanWarp.transQSInviteUserBeanList(inviteDataList))
    }

    //获取邀请列表
    override fun getInviteList(): List<QSInviteUserBean>? {
        // Converts the list as it is now; later changes arrive through inviteCb.
        LogUtil.d(TAG, "getInviteList")
        return QSInviteUserBeanWarp.transQSInviteUserBeanList(inviteDataList)
    }

    //通过WSS 进行呼叫, call_type 为 1 的同步给插件
    fun callByPage(dataList: List<QSInviteUserBeanWarp>?) {
        // All entries are sent to the server with the access code. Only entries with call_type 1
        // are also passed to the plugin's call, so [A(type 1), B(type 0)] sends both and passes
        // [A].
        LogUtil.d(TAG, "callByIM dataList = $dataList")
        if (dataList.isNullOrEmpty()) {
            LogUtil.e(TAG, "callByIM dataList is null or empty")
            return
        }

        wss?.sendInviteByPage(accessCode, dataList)

        //是否有需和插件同步的数据
        val pluginDataList = mutableListOf<QSInviteUserBeanWarp>()
        dataList.forEach {
            if(it.call_type == 1)
            pluginDataList.add(it)
        }
        if (pluginDataList.isNotEmpty()) {
            inviteCb?.call(QSInviteUserBeanWarp.transQSInviteUserBeanList(pluginDataList))
        }
    }

    //通过拨号进行呼叫
    override fun phoneCall(users: List<QSInviteUserBean>?) {
        // A null or empty list sends nothing; otherwise the users go out over the socket with the
        // access code.
        LogUtil.d(TAG, "phoneCall users=$users")
        if (users.isNullOrEmpty()) return
        wss?.sendInviteByCall(accessCode, users)
    }

    //取消通讯录呼叫
    fun cancelByPage(dataList: List<QSInviteUserBeanWarp>?) {
        // Mirrors callByPage: all entries go to the server to cancel, and only call_type 1 entries
        // are passed to the plugin's hangUp. No access code is sent here.
        LogUtil.d(TAG, "cancelByPage dataList = $dataList")
        if (dataList.isNullOrEmpty()) {
            LogUtil.e(TAG, "cancelByPage dataList is null or empty")
            return
        }
        wss?.sendUserCancelByPage(dataList)
        //是否有需和插件同步的数据
        val pluginDataList = mutableListOf<QSInviteUserBeanWarp>()
        dataList.forEach {
            if(it.call_type == 1)
                pluginDataList.add(it)
        }
        if (pluginDataList.isNotEmpty()) {
            inviteCb?.hangUp(QSInviteUserBeanWarp.transQSInviteUserBeanList(pluginDataList))
        }
    }

    //获取会中成员
    private fun getInMeetingUsers(httpCallback: HttpCallback<ThirdInMeetingUserBean>, tag: Any): MeetingHttpRequest {
        // A GET with the access code; the caller's callback handles both outcomes, and the built
        // request is returned.
        val map = HashMap<String, Any>()
        map["access_code"] = accessCode
        return MeetingHttpRequest.Builder().api("/api/v3/third/meeting/attendees").get()
            .tag(tag).setParams(map).addCallback(httpCallback).build().request()
    }

    //打开通讯录选人组件
    private fun startOpenContactComponent(activity: FragmentActivity, defList: List<Long>) {
        // Opens the plugin's contact selector with the merged id list and true. A selection or
        // error is only logged, and isSuccess is null when the plugin has no feature.
        LogUtil.d(TAG, "startOpenContactComponent | defList = $defList")
        val isSuccess = SDKFeaturePlugin.getInstance().getFeature()?.openContactsSelectWidget(activity, true, defList, object : IContactsCallBackBase {
            override fun onSelect(dataList: List<ContactsBeanBase>?) {
                LogUtil.d(TAG, "startOpenContactComponent | selectResult = $dataList")
            }

            override fun onError(errorCode: Int, errorMsg: String?) {
                LogUtil.d(TAG, "startOpenContactComponent | error = $errorCode $errorMsg")
            }
        })
        LogUtil.d(TAG, "openInviteWeight | isSuccess = $isSuccess")
    }

    //打开邀请界面
    override fun openInviteWeight(activity: FragmentActivity?) {
        // A null activity is reported as -2002. Otherwise any open call dialog is dismissed and
        // in-meeting attendees are fetched; either way the contact selector then opens.
        LogUtil.d(TAG, "openInviteWeight")
        if (activity == null) {
            LogUtil.e(TAG, "openInviteWeight activity is null")
            inviteCb?.openInviteFail(-2002, "Activity is null")
            return
        }

        //先关闭之前的
        callDialog?.let {
            if (it.isShow()) {
                it.dismiss()
            }
            callDialog = null
        }

        //处理逻辑
        getInMeetingUsers(object : HttpCallback<ThirdInMeetingUserBean>() {
            // On success the id list merges invite entries with the returned attendees; on failure
            // only invite entries are used.
            override fun onSucceed(what: Int, response: ThirdInMeetingUserBean?) {
                super.onSucceed(what, response)
                startOpenContactComponent(activity, mergeContactDefIdList(inviteDataList, response?.users))
            }

            override fun onFailed(what: Int, errorCode: Int, errorMsg: String?) {
                super.onFailed(what, errorCode, errorMsg)
                startOpenContactComponent(activity, mergeContactDefIdList(inviteDataList, null))
            }
        }, "")
    }



    //关闭邀请界面
    override fun closeInviteWeight() {
        // Dismisses the call dialog only if it is showing, but always drops the reference.
        LogUtil.d(TAG, "closeInviteWeight")
        callDialog?.let {
            if (it.isShow()) {
                it.dismiss()
            }
            callDialog = null
        }
    }

    /**
     * A null activity is reported as -3003 and any exception as -3004. A previous dialog is
     * dismissed before a new CallDialogNew is shown, so only one is tracked.
     */
    override fun openCallPage(activity: FragmentActivity?) {
        try {
            LogUtil.d(TAG, "openCallPage")
            if (activity == null) {
                LogUtil.e(TAG, "openCallPage activity is null")
                inviteCb?.openCallFail(-3003, "Activity is null")
                return
            }

            //先关闭之前的
            callDialog?.let {
                if (it.isShow()) {
                    it.dismiss()
                }
                callDialog = null
            }

            //显示呼叫界面
            callDialog = CallDialogNew()
            //处理逻辑
            callDialog?.show(activity.supportFragmentManager, "CallDialogNew")
        } catch (e: Exception) {
            inviteCb?.openCallFail(-3004, "open call page exception")
        }
    }

    // 权限配置相关
     override fun isSupportPrivilegeDialog(): Boolean {
        // Always true, so hosts may call openPrivilegeDialog for any key.
        return true
    }

    //获取权限配置相关
     override fun openPrivilegeDialog(activity: FragmentActivity?, key: PrivilegeKey) {
        // Without an activity nothing happens and no callback fires. Otherwise the key name is
        // resolved first and passed to the plugin's dialog, and the key may be null for an
        // unhandled PrivilegeKey.
        LogUtil.d(TAG, "openPrivilegeDialog")
        if (activity == null) {
            LogUtil.d(TAG, "openPrivilegeDialog | activity == null return")
            return
        }
        getPrivilegeConfig(key) { configKey ->
            LogUtil.d(TAG, "openPrivilegeDialog | configKey = $configKey")
            SDKFeaturePlugin.getInstance().getFeature()?.openPrivilegeDialog(activity, configKey)
        }
    }

    //获取权限配置, 无缓存时请求服务端
    private fun getPrivilegeConfig(key: PrivilegeKey, result: (String?) -> Unit) {
        // Resolves a privilege key to a config name. With a cached bean it answers at once, using
        // the fixed default name for that key when the cached field is null or empty, and null for
        // unhandled keys. Without a cache it sends one request, and calls made before it returns
        // each send their own.
        LogUtil.d(TAG, "getPrivilegeConfig key = $key curPrivilegeKey = ${privilegeKey?.toString()}")
        val curPrivilegeKey = privilegeKey
        if (curPrivilegeKey != null) {
            LogUtil.d(TAG, "getPrivilegeConfig | privilegeKey is no null")
            when (key) {
                PrivilegeKey.LIVE -> {
                    val qsLive = curPrivilegeKey.qs_live
                    result(if (TextUtils.isEmpty(qsLive)) "kmeeting_qs_live" else qsLive)
                }
                PrivilegeKey.AI_SUMMARY -> {
                    val aiSummary = curPrivilegeKey.aisummary
                    result(if (TextUtils.isEmpty(aiSummary)) "saas_meeting_aisummary" else aiSummary)
                }
                PrivilegeKey.CALL -> {
                    val qsCnPstn = curPrivilegeKey.qs_cn_pstn
                    result(if (TextUtils.isEmpty(qsCnPstn)) "kmeeting_qs_cn_pstn" else qsCnPstn)
                }
                PrivilegeKey.INTERPRETATION -> {
                    val qsInterpretation = curPrivilegeKey.qs_interpretation
                    result(if (TextUtils.isEmpty(qsInterpretation)) "kmeeting_qs_interpretation" else qsInterpretation)
                }
                else -> result(null)
            }
            return
        }
        val map = HashMap<String, Any>()
        // The parameter map is empty, so the request carries no query parameters.
        MeetingHttpRequest.Builder().get().setParams(map).api("api/v3/privilege/info")
            .addCallback(object : HttpCallback<PrivilegeKeyBean>() {
                // A failure is not cached, so the next call asks the server again.
                override fun onFailed(what: Int, errorCode: Int, errorMsg: String?) {
                    super.onFailed(what, errorCode, errorMsg)
                    LogUtil.d(TAG, "getPrivilegeConfig | onFailed errorCode = $errorCode, errorMsg = $errorMsg")
                    when (key) {
                        PrivilegeKey.LIVE -> result("kmeeting_qs_live")
                        PrivilegeKey.AI_SUMMARY -> result("saas_meeting_aisummary")
                        PrivilegeKey.CALL -> result("kmeeting_qs_cn_pstn")
                        PrivilegeKey.INTERPRETATION -> result("kmeeting_qs_interpretation")
                        else -> result(null)
                    }
                }

                override fun onSucceed(what: Int, response: PrivilegeKeyBean?) {
                    super.onSucceed(what, response)
                    LogUtil.d(TAG, "getPrivilegeConfig | success response=${response?.toString()}")
                    // A null response keeps any existing cache instead of clearing it.
                    if (response != null) {
                        privilegeKey = response
                    } else {
                        LogUtil.e(TAG, "getPrivilegeConfig | response is null")
                    }
                    val bean = privilegeKey
                    if (bean != null) {
                        LogUtil.e(TAG, "getPrivilegeConfig | privilegeKey is $privilegeKey")
                        when (key) {
                            PrivilegeKey.LIVE -> {
                                val qsLive = bean.qs_live
                                result(if (TextUtils.isEmpty(qsLive)) "kmeeting_qs_live" else qsLive)
                            }
                            PrivilegeKey.AI_SUMMARY -> {
                                val aiSummary = bean.aisummary
                                result(if (TextUtils.isEmpty(aiSummary)) "saas_meeting_aisummary" else aiSummary)
                            }
                            PrivilegeKey.CALL -> {
                                val qsCnPstn = bean.qs_cn_pstn
                                result(if (TextUtils.isEmpty(qsCnPstn)) "kmeeting_qs_cn_pstn" else qsCnPstn)
                            }
                            PrivilegeKey.INTERPRETATION -> {
                                val qsInterpretation = bean.qs_interpretation
                                result(if (TextUtils.isEmpty(qsInterpretation)) "kmeeting_qs_interpretation" else qsInterpretation)
                            }
                            else -> result(null)
                        }
                    } else {
                        LogUtil.e(TAG, "getPrivilegeConfig | privilegeKey is null")
                        when (key) {
                            PrivilegeKey.LIVE -> result("kmeeting_qs_live")
                            PrivilegeKey.AI_SUMMARY -> result("saas_meeting_aisummary")
                            PrivilegeKey.CALL -> result("kmeeting_qs_cn_pstn")
                            PrivilegeKey.INTERPRETATION -> result("kmeeting_qs_interpretation")
                            else -> result(null)
                        }
                    }
                }
            }).setDebugLogEnable(true).tag(TAG).build().request()
    }

    //是否为 http 链接
    private fun isHttpUrl(urls: String): Boolean {
        var isUrl = false
        val regex = "(((https|http)?://)?([a-z0-9]+[.])|(www.))\\w+[.|\\/]([a-z0-9]{0,})?[[.]([a-z0-9]{0,})]+((/[\\S&&[^,;\u4e00-\u9fa5]]+)+)?([.][a-z0-9]{0,}+|/?)"
        try {
            // Both the pattern and the input are trimmed of leading and trailing characters up to
            // space, and matches() needs the whole input to fit. A pattern exception leaves the
            // result false.
            val pattern = Pattern.compile(regex.trim { it <= ' ' })
            isUrl = pattern.matcher(urls.trim { it <= ' ' }).matches()
            if (isUrl) {
                isUrl = true
            }
            return isUrl
        } catch (e: Exception) {
        }
        return isUrl
    }

    //获取共享信息
    override fun getShareData(cb: IShareDataCB) {
        LogUtil.d(TAG, "getShareData")
        val map = HashMap<String, Any>()
        // The access code is sent only when one has been stored.
        if (accessCode.isNotEmpty()) {
            map["access_code"] = accessCode
        }
        MeetingHttpRequest.Builder().get().setParams(map).api("api/v3/third/meeting/share_info")
            .addCallback(object : HttpCallback<QSMeetingShareInfo>() {
                // Each share_data entry (title, link) becomes a visible LINK entry of the SDK.
                override fun onSucceed(what: Int, response: QSMeetingShareInfo?) {
                    super.onSucceed(what, response)
                    cb.onResult(response?.share_data?.map { ExtraInfo(ExtraInfo.TYPE.LINK, it.title, it.link, true) } ?: emptyList())
                }

                // No result on failure, so the SDK keeps its own extra info and asks again later.
                override fun onFailed(what: Int, errorCode: Int, errorMsg: String?) {
                    super.onFailed(what, errorCode, errorMsg)
                    LogUtil.e(TAG, "getShareData failed $errorCode $errorMsg")
                }
            }).setDebugLogEnable(true).tag(TAG)
            .build().request()
    }

    /**
     * 是否支持发起文件共享
     */
     override fun isSupportStartFileShare(): Boolean {
        val isPublic = !CommonApp.isPrivatization()
        val isChinaPck = !CommonApp.isOverseas()
        // A missing region_id counts as 0. Example: a public, non-overseas build in region 0
        // returns true; region 2 returns false.
        val isChinaMeeting = (baseIntData?.region_id ?: 0) == 0
        LogUtil.d(TAG, "isSupportStartFileShare | isChinaPck = $isChinaPck, isChinaMeeting = $isChinaMeeting, isPublic = $isPublic")
        return isChinaPck && isChinaMeeting && isPublic
    }

    /**
     * Uses the same package and region test as isSupportStartFileShare but ignores privatization.
     */
    override fun isSupportShareDocumentRender(): Boolean {
        val isChinaPck = !CommonApp.isOverseas()
        val isChinaMeeting = (baseIntData?.region_id ?: 0) == 0
        LogUtil.d(TAG, "isSupportShareDocumentRender | isChinaPck = $isChinaPck, isChinaMeeting = $isChinaMeeting")
        return isChinaPck && isChinaMeeting
    }

    /**
     * True only for a public, non-overseas build.
     */
    override fun isSupportReport(): Boolean {
        val isPrivate = CommonApp.isPrivatization()
        val isOverseas = CommonApp.isOverseas()
        LogUtil.d(TAG, "isSupportReport | isPrivate = $isPrivate , isOverseas = $isOverseas")
        return !isPrivate && !isOverseas
    }

    //显示举报界面
     override fun showReportPage(activity: FragmentActivity?) {
        // Builds the complaint URL from the "meeting" privatization entry and the access code and
        // shows it in QSReportFragment. A missing entry or an exception is only logged.
        LogUtil.d(TAG, "showReportPage")
        if (activity == null) {
            LogUtil.d(TAG, "showReportPage activity == null")
            return
        }
        try{
            val privatizationConfig: PrivatizationConfigBean? = PrivatizationConfig.privatizationMap["meeting"]
            if (privatizationConfig == null) {
                LogUtil.e(TAG, "showReportPage() called with: isWOA = true but privatizationMap is null")
                return
            }
            val baseUrl: String = privatizationConfig.baseUrl
            // baseUrl is joined with no separator, so it must end with a slash for the path to be
            // valid.
            val complainUrl = baseUrl + "meeting/m/complain?access_code=" + accessCode
            LogUtil.d(TAG, "openFileSelectPage | complainUrl = $complainUrl")
            QSReportFragment.newInstance(
                url = complainUrl,
                title =  AppUtil.getString(R_2.string.cydelix_feedback_complaints)
            ).show(activity.supportFragmentManager)
        } catch (e: Exception){
            LogUtil.e(TAG, "openFileSelectPage failed",e)
        }
    }

    fun isSpeaker(): Boolean {
        val curWpsUId = localDataBean?.wps_user_id ?: 0L // 本端wpsId
        // Both ids must be positive and equal. Example: local 12 and speaker 12 give true; either
        // being 0 gives false.
        val tag = curWpsUId > 0 && speakerWpsUID > 0 && curWpsUId == speakerWpsUID
        LogUtil.d(TAG, "isSpeaker | curWpsUId = $curWpsUId speakerWpsUID=$speakerWpsUID")
        return tag
    }

    /**
     * Without a plugin callback, screen sharing is allowed by default.
     */
    fun isCanShareScreen(): Boolean {
        return pluginCb?.let {
            it.isCanScreenShare()
        } ?: true
    }

}
