/*
 * Backs a document picker and sharing screen in a meeting. It reads the user, meeting, document,
 * stream and record services from ServiceManager and registers callbacks with four of them at
 * construction, turning their events into DefaultEventLiveData fields for the UI; onCleared
 * removes the same callbacks. The document list is fetched through ServiceManager.request with the
 * caller's identity and a fixed set of file types. Sharing goes through tryShareDocument and
 * executeRobCheckBeforeShare as gates before startShareDoc or startShareWpsDoc. The cloud-document
 * permission is changed by rewriting the meeting settings JSON, and deletes and appends are
 * launched as actions with quickLaunch.
 */
package com.cydelix.document.vm

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import com.sellelor.common.livedata.DefaultEventLiveData
import com.sellelor.common.mmkv.factory.PersistUtil
import com.sellelor.common.mvvm.http.exception.KThrowable
import com.sellelor.common.mvvm.mvvm.BaseViewModel
import com.sellelor.common.popup.GNetPopup
import com.sellelor.common.popup.core.BasePopupView
import com.sellelor.common.utils.LogUtil
import com.sellelor.common.utils.store.DataStore
import com.cydelix.TangSdkApp
import com.cydelix.api.API
import com.cydelix.beauty.viewmodel.ServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceRegistry
import com.cydelix.beauty.viewmodel.UserServiceFactory
import com.cydelix.beauty.viewmodel.UserServiceRegistry
import com.cydelix.document.bean.DocumentInfo
import com.cydelix.document.bean.DocumentListInfo
import com.cydelix.document.bean.DocumentSettingBean
import com.cydelix.document.data.UserInfo
import com.cydelix.meeting.bizeditor.replaceHostRoleNameIfNeeded
import com.cydelix.meeting.record.MeetingRecordService
import com.cydelix.meeting.vm.ShareViewModel
import com.cydelix.sdk.bean.ShareCheckBean
import com.cydelix.sdk.feature.ShareFileData
import com.cydelix.sdk.manager.TangService
import com.cydelix.service.ConfigService
import com.cydelix.service.ConfigService.ConfigSyncCallBack
import com.cydelix.service.DocumentService
import com.cydelix.service.DocumentService.DocumentServiceCallBack
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.bean.GNetUser
import com.cydelix.service.meeting.MeetingService
import com.cydelix.service.meeting.MeetingServiceCallBack
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService
import com.cydelix.service.user.UserServiceCallBack
import com.cydelix.tangmeeting.R
import com.tang.meetingsdk.QuitReason
import com.tang.meetingsdk.bean.MeetingStatus
import com.tang.meetingsdk.bean.StreamInfo
import org.json.JSONObject

class DocumentSelectViewModel : BaseViewModel() {

    /**
     * Each service is looked up in ServiceManager.serviceMap on first use and cast with as, so
     * access throws if the map holds no entry of that type at that moment.
     */
    private val userService by lazy { ServiceManager.serviceMap[UserService::class.java] as UserService }
    private val meetingService by lazy { ServiceManager.serviceMap[MeetingService::class.java] as MeetingService }
    private val documentService by lazy { ServiceManager.serviceMap[DocumentService::class.java] as DocumentService }
    /**
     * Not lazy: the first init block assigns it, so the record service is resolved, and created if
     * needed, as soon as the view model is constructed.
     */
    private val recordService: MeetingRecordService

    init {
        // 从 ServiceManager 获取录制服务，不存在时先创建并注册
        val manager = ServiceManager
        // Registration runs only when no MeetingRecordService is in the map yet, so a service
        // already registered is reused rather than replaced.
        if (manager.serviceMap[MeetingRecordService::class.java] == null) {
            val clz: Class<*> = MeetingRecordService::class.java
            if (clz != UserService::class.java && clz != RoomUserService::class.java) {
                if (clz != StreamService::class.java && clz != RoomStreamService::class.java) {
                    ServiceFactory.putNewInstance(
                        MeetingRecordService::class.java, "newInstance(...)", manager.serviceMap,
                        MeetingRecordService::class.java
                    )
                } else {
                    val service = StreamServiceFactory.create(
                        "ServiceManager", "stream clz: ${manager.streamServiceClz}", manager
                    ) as StreamService
                    StreamServiceRegistry.register(manager, service, StreamService::class.java, service)
                        .put(RoomStreamService::class.java, service)
                }
            } else {
                val service = UserServiceFactory.create(
                    "ServiceManager", "user clz: ${manager.userServiceClz}", manager
                ) as UserService
                UserServiceRegistry.register(manager, service, UserService::class.java, service)
                    .put(RoomUserService::class.java, service)
            }
        }
        // Read back from the map after the registration step; the cast throws if the map still has
        // no record service.
        recordService = manager.serviceMap[MeetingRecordService::class.java] as MeetingRecordService
    }

    private val streamService by lazy { ServiceManager.serviceMap[StreamService::class.java] as StreamService }

    /**
     * One-shot events for the UI; each is filled only from the callbacks or requests below.
     */
    var documentListData = DefaultEventLiveData<List<DocumentInfo>>()
    var documentShareResult = DefaultEventLiveData<Long>()
    var documentStopResult = DefaultEventLiveData<Long>()
    /**
     * Carries the permission from onCloudDocPermissionChanged, with 1 used when the service
     * reports null.
     */
    var docPermissionChange = DefaultEventLiveData<Int>()
    var hostChange = DefaultEventLiveData<Boolean>()

    val meetingDisconnect = DefaultEventLiveData<Boolean>()
    val docDeleteResult = DefaultEventLiveData<Long>()
    val docAppendResult = DefaultEventLiveData<List<Long>>()
    val robErrorStatus = DefaultEventLiveData<Boolean>()

    /**
     * These getters query the services on every access, so the values always reflect the current
     * meeting state.
     */
    val liveStatus: Long get() = meetingService.liveStatus
    /**
     * Depends on startLiveUserId, so the user is looked up again on every read.
     */
    val liveUser: GNetUser get() = userService.findUser(startLiveUserId)
    val startLiveUserId: Long get() = meetingService.startLiveUserId

    /**
     * Holds the document chosen by the UI; nothing in this class reads it.
     */
    var selectDocument: DocumentInfo? = null
    
    /**
     * Forwards document service events to LiveData or to a toast; it is registered in the second
     * init block and removed in onCleared.
     */
    private val documentServiceCallBack = object : DocumentServiceCallBack {
        override fun onDocumentStreamAdded(uGroupID: Long) {
            documentShareResult.setData(uGroupID)
        }

        override fun onStartDocShareFail(result: Long, error: String) {
            // The numeric result is appended to the localized failure text, for example result 3
            // gives the text followed by "code=3".
            showToast(TangSdkApp.appContext.getString(R.string.gnet_document_share_fail) + "code=" + result)
        }

        override fun onStopDocShareFail(result: Long, errorMessage: String) {
            showToast("结束共享失败 code=$result msg=$errorMessage")
        }

        override fun onStopDocShareSuccess(streamId: Long) {
            documentStopResult.setData(streamId)
        }

        override fun onRobShareStatus(status: Long) {
            LogUtil.d(TAG,"onRobShareStatus：status=$status")
            // Any positive status posts true; zero or a negative status posts false.
            robErrorStatus.setData(status > 0)
        }

    }

    private val meetingServiceCallBack = object : MeetingServiceCallBack {

        override fun onStatusChanged(status: MeetingStatus) {
            // Only STATUS_DISCONNECTED posts an event; every other status is ignored.
            when (status) {
                MeetingStatus.STATUS_DISCONNECTED -> meetingDisconnect.setData(true)
                else -> {
                }
            }
        }

        override fun onQuit(reason: QuitReason?) {
            // Any quit, whatever the reason, including null, is reported as a disconnect.
            meetingDisconnect.setData(true)
        }

    }
    private val configSyncCallback = object : ConfigSyncCallBack {
        override fun onCloudDocPermissionChanged(permission: Int?) {
            LogUtil.i(TAG,"onCloudDocPermissionChanged :${permission}")
            docPermissionChange.setData(permission ?: 1)
        }

    }
    private val userCallBack = object : UserServiceCallBack {
        override fun onHostChanged(oldUser: GNetUser?, newUser: GNetUser?) {
            // Emits only when the local user loses or gains the host role; host changes between
            // other users are ignored.
            if ((oldUser?.isMySelf == true) || (newUser?.isMySelf == true))
                hostChange.setData(true)
        }

        override fun onJointHostChanged(user: GNetUser, isJointHost: Boolean) {
            // Same rule for joint hosts: only a change that affects the local user emits.
            if (user.isMySelf)
                hostChange.setData(true)
        }
    }

    /**
     * Read from the record service on every access, so recordUser follows the current recorder.
     */
    private val recordUserId get() = recordService.getRecordUserId()
    /**
     * Maps the local role to a number: master 1, joint host 2, guest 3, otherwise 0. The checks
     * run in that order, so a master who is also a joint host gets 1, and a missing self gives 0.
     */
    private val role: Int
        get() = ConfigService.getSelf()?.run {
            when {
                isRoleMaster -> 1
                isJointHost -> 2
                isGuest -> 3
                else -> 0
            }
        } ?: 0
    private val recordUser: GNetUser
        get() = userService.findUser(recordUserId)

    /**
     * This init block comes after the callback property initializers, and Kotlin runs initializers
     * in declaration order, so the callbacks already exist when they are registered; moving this
     * block above them would register null.
     */
    init {
        documentService.addDocumentCallBack(documentServiceCallBack)
        meetingService.addMeetingCallback(meetingServiceCallBack)
        userService.addUserCallback(userCallBack)
        ConfigService.addSyncConfigCallback(configSyncCallback)
    }

    /**
     * Builds the caller's identity from the command line and the self user, with empty strings and
     * 0 as fallbacks, then requests the meeting's document list.
     */
    fun getDocumentList() {
        val curUser = userService.self
        val userInfo = UserInfo(
            ConfigService.getCmdline()?.userId?.toString() ?: "",
            accid = "",
            name = curUser?.userName ?: "",
            userId = ConfigService.getCmdline()?.puid?.toLong() ?: 0L,
            phone = getUserPhoneNumber(curUser),
            email = getUserEmail(curUser),
            role = role.toString(),
            avatar = curUser?.imagePath ?: ""
        )
        // File types sent with the request to select which kinds of documents the list returns.
        val list: List<String> = listOf(
            "pdf",
            "doc",
            "ppt",
            "excel",
            "wedcm"
        )
        val confId = ConfigService.getCmdline()?.confId ?: ""
        val conferenceId = ConfigService.getMeetingInfo()?.conferenceId ?: ""
        // On success the file list is posted even when it is null; on failure an empty list is
        // posted, so observers get a value in both cases.
        ServiceManager.request({
            GetDocumentListRequest(
                confId,
                conferenceId, userInfo, list
            )()
        },
            { info: DocumentListInfo? ->
                documentListData.setDataOrNull(info?.files)
            },
            { _: KThrowable? ->
                documentListData.setData(emptyList())
            })
    }

    /**
     * Starts a share from the persisted settings stored under "cloud_doc_settings": if that object
     * or either field is missing, playMode and followMode default to "1".
     */
    fun startShareDoc(documentInfo: DocumentInfo) {
        val params: MutableMap<String, String> = HashMap()
        params["url"] = documentInfo.fileData?.url ?: ""
        val setting = PersistUtil.getInstance()
            .getObject("cloud_doc_settings", DocumentSettingBean::class.java)
        if (setting == null) {
            params["playMode"] = "1"
            params["followMode"] = "1"

        } else {
            params["playMode"] =
                setting.playMode ?: "1"
            params["followMode"] =
                setting.followMode ?: "1"
        }
        //分享时增加host参数
        params["host"] = API.docServerUrl
        // A missing title or file type is sent as an empty string, and the document id is sent as
        // its string form.
        documentService.startDocShare(
            documentInfo.title ?: "",
            documentInfo.fileData?.fileType ?: "",
            documentInfo.id.toString(), params
        )
    }
    
    /**
     * Shares a WPS file with an empty url, both modes fixed at "1", the file type "wps" and the
     * fileId as the document id.
     */
    fun startShareWpsDoc(shareFileData: ShareFileData) {
        val params: MutableMap<String, String> = HashMap()
        params["url"] = ""
        params["playMode"] = "1"
        params["followMode"] = "1"
        //分享时增加host参数
        params["host"] = API.docServerUrl
        LogUtil.i(TAG,"startShareWpsDoc -> documentService.startDocShare")
        documentService.startDocShare(
            shareFileData.fileName ?: "",
            "wps",
            shareFileData.fileId.toString(), params)
    }

    fun stopShareDoc(streamId: Long) {
        documentService.stopDocShare(streamId)
    }

    /**
     * Runs three checks in order and stops at the first failure, showing a dialog and returning
     * false; true means sharing may proceed.
     */
    fun tryShareDocument(activity: Activity): Boolean {
        if (!ConfigService.canShare()) {
            // The message depends on why sharing is blocked: sync on outside a cloud-event live
            // gives msg5, otherwise a host or joint host gets the permission-revoked text, and
            // everyone else gets msg4.
            val errorData = if (!ConfigService.isLiveFromCloudEvent() && ConfigService.isSyncOn()) {
                R.string.gnet_big_conf_alert_msg5
            } else if (ConfigService.isSelfMasterOrJoinHost()) {
                R.string.gnet_meeting_host_revoke_share_permission
            } else {
                R.string.gnet_big_conf_alert_msg4
            }
            showShareDocumentErrorDialog(activity, TangSdkApp.appContext.getString(errorData))
            return false
        }
        // isLiveStart is checked first, so the live user is looked up only while a live is
        // running.
        if (isLiveStart && liveUser.isPhone) {
            showShareDocumentErrorDialog(
                activity, TangSdkApp.appContext.getString(
                    R.string.gnet_start_document_fail_for_live
                )
            )
            return false
        }
        // Same rule for recording: a recording started by a phone user blocks document sharing.
        if (isRecording && recordUser.isPhone) {
            showShareDocumentErrorDialog(
                activity, TangSdkApp.appContext.getString(
                    R.string.gnet_start_document_fail_for_record
                )
            )
            return false
        }
        return true
    }

    /**
     * Shows a confirm dialog that back press and outside touches cannot close, with no title, only
     * the confirm button label, no callbacks, and host role names replaced in the text.
     */
    private fun showShareDocumentErrorDialog(activity: Activity, content: String) {
        GNetPopup.Builder(activity)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .asConfirm(
                "",
                content.replaceHostRoleNameIfNeeded(),
                "",
                TangSdkApp.appContext.getString(R.string.gnet_alert_dialog_sure),
                null,
                null,
                true
            )
            ?.show()
    }

    /**
     * Asks the document service whether sharing would replace someone and reports the decision
     * through complete.
     */
    fun executeRobCheckBeforeShare(context: Context, complete: (Boolean) -> Unit) {
        val bean: ShareCheckBean = documentService.checkShare()
        LogUtil.i(TAG, "checkShare==${bean.checkShare} oldUserId=${bean.oldUserId}")
        // For example, checkShare 0 with a named oldUserId shows the replace dialog; 0 with an
        // unknown name continues with true; 1 gives false; any other value gives true.
        when (bean.checkShare) {
            0L -> {
                val userName = userService.findUser(bean.oldUserId).userName ?: ""
                if (userName.isNotEmpty()) {
                    // The two dialog callbacks report true and false; the caller gets its answer
                    // only when the user taps one of them.
                    val popupView: BasePopupView? = GNetPopup.Builder(context)
                        .dismissOnBackPressed(false)
                        .dismissOnTouchOutside(false)
                        .asConfirm(
                            "",
                            context.getString(R.string.gnet_share_current_has, userName),
                            context.getString(R.string.gnet_dialog_cancel),
                            context.getString(R.string.gnet_share_replace),
                            { complete(true) },
                            { complete(false) },
                            false
                        )
                    LogUtil.i(TAG, "executeRobCheckBeforeShare::dialog show::popupView==$popupView")
                    popupView?.show()
                } else {
                    complete(true)
                }
            }
            1L -> complete(false)
            else -> complete(true)
        }
    }

    /**
     * True only when the SDK flag is exactly true; null counts as not recording.
     */
    val isRecording: Boolean get() = TangService.getInstance().meetingIsRecording == true

    fun isDocumentPermissionEnabled(): Boolean {
        return ConfigService.isDocumentPermissionEnabled()
    }

    /**
     * Hosts and joint hosts may delete any document; others only their own. For example, puid 42
     * and creator 42 give true, while a missing creator becomes 0 and gives false.
     */
    fun canDeleteDocument(document: DocumentInfo?): Boolean {
        if (ConfigService.isSelfMasterOrJoinHost())
            return true
        val cUserId = ConfigService.getCmdline()?.puid?.toLong() ?: 0L
        val documentUserId = document?.creator?.userId ?: 0L
        return !(cUserId <= 0 || documentUserId <= 0) && cUserId == documentUserId
    }

    /**
     * Both the host role and the separate permission to change document power are required.
     */
    fun canEditDocumentSetting(): Boolean {
        return ConfigService.isSelfMasterOrJoinHost() &&
                ConfigService.canChangeDocPower()
    }

    fun canSelfUseDocument(): Boolean {
        return ConfigService.canUseDocument()
    }

    /**
     * Applies the new permission in two steps: a flat config item built from every setting, then a
     * settings update containing only the changed field.
     */
    fun changeCloudDocPermission(key: Int) {
        val meetingSettings = ConfigService.getMeetingSettings()
        if (meetingSettings != null) {
            // Each conferenceset entry is an object whose "v" holds the value; the loop turns it
            // into a flat map of key to value.
            val conferenceset =
                JSONObject(meetingSettings).optJSONObject("conferenceset")
            if (conferenceset != null) {
                val json = JSONObject()
                val keys = conferenceset.keys()
                while (keys.hasNext()) {
                    val k = keys.next()
                    // Every entry must be a JSON object; a value of any other type throws here.
                    val o = conferenceset.opt(k) as JSONObject?
                    json.put(k, o?.opt("v"))
                }
                json.remove("cloudDocPermission")
                // The new key overrides the flattened value, for example
                // {"cloudDocPermission":1,...} becomes {"cloudDocPermission":2,...} for key 2.
                json.put("cloudDocPermission", key)
                meetingService.setConfigDataItem(
                    74L,
                    json.toString()
                )
            }
            // The second step runs only when the settings already contain a cloudDocPermission
            // object.
            val cloudDocPermission =
                conferenceset?.optJSONObject("cloudDocPermission")
            if (cloudDocPermission != null) {
                val cloudDocPermissionObj = JSONObject()
                // The value is written as a string here, while the flat item above stores it as a
                // number; "h" and "l" keep their current flags, false when absent.
                cloudDocPermissionObj.put("v", "$key")
                cloudDocPermissionObj.put("h", cloudDocPermission.optBoolean("h"))
                cloudDocPermissionObj.put("l", cloudDocPermission.optBoolean("l"))
                val objTotal = JSONObject()
                val cloudDocPermissionSettings = JSONObject()
                cloudDocPermissionSettings.put("cloudDocPermission", cloudDocPermissionObj)
                // The result has the form
                // {"conferenceset":{"cloudDocPermission":{"v":"2","h":...,"l":...}}} and is passed
                // to updateSetting along with the original settings string.
                objTotal.put("conferenceset", cloudDocPermissionSettings)

                meetingService.updateSetting(meetingSettings, objTotal.toString())
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Removes the same four callbacks that the init block added, so the services stop calling
        // into this view model once it is cleared.
        documentService.removeDocumentCallBack(documentServiceCallBack)
        meetingService.removeMeetingCallback(meetingServiceCallBack)
        userService.removeUserCallback(userCallBack)
        ConfigService.removeSyncConfigCallback(configSyncCallback)
    }
    
    /**
     * Ids of zero or below are ignored; otherwise the action gets the id, the caller's puid, the
     * conference id and this view model.
     */
    fun deleteDocument(templateId: Long) {
        if (templateId <= 0) {
            return
        }
        val conferenceId = ConfigService.getMeetingInfo()?.conferenceId ?: ""
        val puid = ConfigService.getCmdline()?.puid?.toLong() ?: 0L
        quickLaunch(DeleteDocumentAction(templateId, puid, conferenceId, this))
    }
    
    /**
     * An empty list launches nothing.
     */
    fun appendDocuments(templateId: List<Long>) {
        if (templateId.isEmpty()) {
            return
        }
        val conferenceId = ConfigService.getMeetingInfo()?.conferenceId ?: ""
        val puid = ConfigService.getCmdline()?.puid?.toLong() ?: 0L
        quickLaunch(AppendDocumentsAction(puid, conferenceId, templateId, this))
    }

    /**
     * When the trimmed phone is null or empty, the value stored under "TEMP_PHONE" is used, with
     * "" as the default; otherwise the untrimmed original is returned.
     */
    private fun getUserPhoneNumber(user: GNetUser?): String {
        val tempPhone = user?.phoneNumber?.trim()
        return if (TextUtils.isEmpty(tempPhone)) {
            DataStore["TEMP_PHONE", ""]
        } else user?.phoneNumber ?: ""
    }

    /**
     * Same fallback for email, using the value stored under "TEMP_EMAIL".
     */
    private fun getUserEmail(user: GNetUser?): String {
        val tempEmail = user?.email?.trim()
        return if (TextUtils.isEmpty(tempEmail)) {
            DataStore["TEMP_EMAIL", ""]
        } else user?.email ?: ""
    }

    /**
     * Cloud documents need the module flag first; after that the role setting decides when it is
     * present, and true is returned when it is null.
     */
    fun isEnableCloudDoc(): Boolean {
        if (TangSdkApp.modules.document()?.isEnableCloudDoc() == true) {
            val canUploadCloudDoc = ConfigService.otherSetting.canRoleUploadCloudDoc()
            if (canUploadCloudDoc != null) {
                LogUtil.i(TAG, "canRoleUploadCloudDoc -> otherSetting: $canUploadCloudDoc")
                return canUploadCloudDoc
            }
            return true
        }
        return false
    }
    
    /**
     * 检查当前视图前共享者是否是自己
     */
    fun isShareDocumentBySelf(streamId: Long): Boolean {
        // True only when a document stream with this group id exists, its sourceId is not null,
        // and it equals the local user's id.
        streamService.getDocumentStreamInfoByGroupId(streamId)?.run {
            if (sourceId != null && sourceId == userService.selfId) {
                return true
            }
        }
        return false
    }
    
    /**
     * 获取自己共享的文档流信息
     */
    fun getSelfShareDocumentInfo(): StreamInfo? {
        // Returns the stream only when it has a positive streamId and the local user is its
        // source; otherwise null.
        val documentStream = documentService.getDocumentStream(7)
        val selfId = userService.selfId
        return documentStream?.run {
            if (streamId > 0 && this.sourceId == selfId) {
                this
            } else {
                null
            }
        }
    }
    
    /**
     * 是否正在直播
     */
    val isLiveStart: Boolean
        get() = liveStatus == 1L

    companion object {
        /**
         * Log tag used by the LogUtil calls in this class.
         */
        const val TAG = "DocumentSelectViewModel"
    }
}
