/*
 * Exposes the meeting's sharing state (desktop, whiteboard and document) to the UI as LiveData,
 * and forwards the UI's share, stop and pre-check requests to the meeting services. Construction
 * registers this object and three callback objects with the services, then reads the current state
 * once, so a screen opened mid-share starts correct. After that, the service callbacks keep the
 * LiveData fields up to date until onCleared unregisters every listener added in init. Services
 * come from findOrCreateService, which builds and registers a missing service on first lookup.
 */
package com.cydelix.meeting.vm

import android.app.Activity
import android.content.Context
import android.media.projection.MediaProjectionManager
import androidx.lifecycle.MutableLiveData
import com.sellelor.common.livedata.DefaultEventLiveData
import com.sellelor.common.mvvm.mvvm.BaseViewModel
import com.sellelor.common.popup.GNetPopup
import com.sellelor.common.utils.LogUtil
import com.cydelix.TangSdkApp
import com.cydelix.beauty.viewmodel.ServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceRegistry
import com.cydelix.beauty.viewmodel.UserServiceFactory
import com.cydelix.beauty.viewmodel.UserServiceRegistry
import com.cydelix.data.CmdlineBean
import com.cydelix.data.FraudReq
import com.cydelix.data.FraudResp
import com.cydelix.degelate.StringResUtils
import com.cydelix.meeting.bean.CheckDesktopShareUserInfo
import com.cydelix.meeting.bizeditor.replaceHostRoleNameIfNeeded
import com.cydelix.meeting.pool.custom.CustomLayoutHelper
import com.cydelix.meeting.record.MeetingRecordService
import com.cydelix.sdk.TangInterface
import com.cydelix.sdk.manager.TangService
import com.cydelix.service.AudioService
import com.cydelix.service.ConfigService
import com.cydelix.service.DesktopService
import com.cydelix.service.DesktopShareService
import com.cydelix.service.DeviceService
import com.cydelix.service.DocumentService
import com.cydelix.service.FloatViewService
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.VideoService
import com.cydelix.service.WhiteboardService
import com.cydelix.service.bean.GNetUser
import com.cydelix.service.meeting.MeetingService
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService
import com.cydelix.service.util.ConferenceContext
import com.cydelix.tangmeeting.AppResources
import com.tang.meetingsdk.bean.DesktopShareParam

class ShareViewModel : BaseViewModel(), DesktopService.DesktopServiceCallBack,
    WhiteboardService.WhiteboardServiceCallBack, ConfigService.ConfigSyncCallBack {
    companion object {
        private const val TAG = "ShareViewModel"

        /**
         * Returns the application-wide context from TangSdkApp, not an Activity, so it can be used
         * with no screen attached.
         */
        fun getContext(): Context {
            return TangSdkApp.getAppContext()
        }
    }

    /**
     * These lazy services are built on first access, but init touches all of them except
     * desktopShareService, userService and videoService, so only those three are really deferred.
     */
    private val desktopService by lazy {
        findOrCreateService<DesktopService>()
    }
    private val desktopShareService by lazy {
        findOrCreateService<DesktopShareService>()
    }
    private val whiteboardService by lazy {
        findOrCreateService<WhiteboardService>()
    }
    private val userService by lazy {
        findOrCreateService<UserService>()
    }
    private val streamService by lazy {
        findOrCreateService<StreamService>()
    }
    private val floatViewService by lazy {
        findOrCreateService<FloatViewService>()
    }
    private val videoService by lazy {
        findOrCreateService<VideoService>()
    }
    private val documentService by lazy {
        findOrCreateService<DocumentService>()
    }
    /**
     * Eager services are looked up while the object is being built, before the init block runs.
     */
    private val meetingService = findOrCreateService<MeetingService>()

    private val recordService = findOrCreateService<MeetingRecordService>()

    private val audioService = findOrCreateService<AudioService>()

    private val deviceService = findOrCreateService<DeviceService>()


    /**
     * True while any share stream is reported, whoever owns it; every start and stop callback
     * overwrites it, so the last callback decides.
     */
    var hasShare = MutableLiveData(false)
    /**
     * Whether the local user is sharing; written only through setShareStatus.
     */
    var shareStatus = MutableLiveData(false)
    var documentShareStatus = MutableLiveData(false)
    var desktopSelfShareEvent = DefaultEventLiveData<Boolean>()

    // 音量过低
    var audioVolumeLowEvent = DefaultEventLiveData<Float>()

    //自己分享桌面的状态
    var desktopSelfShareStatus = DefaultEventLiveData<Boolean>()

    //运行桌面启动三方推流情况
    var isShareScreenFromThird = DefaultEventLiveData<Boolean>()
    /**
     * Set from onRobShareStatus: true when the reported stream id is positive.
     */
    var robErrorStatus = MutableLiveData(false)

    // 浮窗服务回调
    val floatViewEvent = DefaultEventLiveData<Int>()

    private var mediaProjectionManager: MediaProjectionManager? = null
    private var fraudInfo: FraudResp? = null
    /**
     * Shared by the desktop and whiteboard callbacks, so it reflects whichever share started most
     * recently; onDesktopShareStopped reads it to decide whether to emit desktopSelfShareEvent.
     */
    private var isShareBySelf = false
    private val recorderReqCode = 18

    /**
     * Declared above init on purpose: Kotlin runs property initializers and init blocks in source
     * order, so moving these objects below init would register null callbacks.
     */
    private val documentServiceCallBack = object : DocumentService.DocumentServiceCallBack {
        override fun onDocumentStreamAdded(uGroupID: Long) {
            hasShare.postValue(true)
            documentShareStatus.postValue(true)
        }

        override fun onDocumentStreamRemoved(uGroupID: Long) {
            hasShare.postValue(false)
            documentShareStatus.postValue(false)
        }
    }

    private val floatViewServiceCallBack = object : FloatViewService.FloatServiceCallback {
        override fun onHideStopShareFloatView() {
            desktopSelfShareStatus.setData(false)
        }
    }
    private val streamServiceFileCallback = object : StreamService.StreamServiceFileCallback {
        override fun shareScreenCb() {
            isShareScreenFromThird.setData(true)
        }
    }

    private fun changeVideoHDStandard() {
        if (userService.getSelf().isVideoShare && ConfigService.getVideoStandardSet() > 1) {
            videoService.setVideoLevel(2)
        }
    }

    /**
     * Listeners are registered before checkShare runs, so a share event that arrives after the
     * snapshot is still delivered through the callbacks.
     */
    init {
        desktopService.addDesktopCallback(this)
        whiteboardService.addWhiteboardCallback(this)
        documentService.addDocumentCallBack(documentServiceCallBack)
        floatViewService.addFloatServiceCallback(floatViewServiceCallBack)
        streamService.addStreamFileCallback(streamServiceFileCallback)
        ConfigService.addSyncConfigCallback(this)
        requestFraudInfo()
        checkShare()
    }

    /**
     * Builds the starting state from the services. hasShare is true if any of document, whiteboard
     * or desktop is present, for example when only another user's whiteboard is open.
     */
    private fun checkShare() {
        setShareStatus(
            1,
            desktopService.isDesktopShareBySelf() || whiteboardService.isWhiteboardShareBySelf()
        )
        desktopSelfShareStatus.setData(desktopService.isDesktopShareBySelf())
        documentShareStatus.postValue(documentService.haDocumentShare())
        hasShare.postValue(documentService.haDocumentShare() || whiteboardService.hasWhiteboard() || desktopService.hasDesktop())
    }

    /**
     * documentService reports the local user's document stream id rather than a flag; a value of 0
     * or less means the local user has no document share.
     */
    private fun isDocShareBySelf() : Boolean{
        val streamId = documentService.isDocumentShareBySelf()
        LogUtil.i(TAG,"isDocShareBySelf::streamId==$streamId")
        return streamId > 0L
    }

    /**
     * Sends the request only when a command line bean exists. fraudInfo is stored only on a reply
     * with kCode 0, so on any failure it stays null.
     */
    private fun requestFraudInfo() {
        val cmdline: CmdlineBean? = ConfigService.getCmdline()
        val fraudReq = cmdline?.let {
            FraudReq(
                cmdline.umsUserId.toLong(),
                cmdline.pcode,
                cmdline.confId
            )
        }
        if (fraudReq != null) {
            quickLaunch<FraudResp?> {
                request {
                    ServiceManager.meetingApiService().getFraudInfo(fraudReq)
                }
                onSuccessRsp { data ->
                    if (data.kCode == 0) {
                        fraudInfo = data.kData
                    }
                }
            }
        }
    }

    fun getLiveStatus(): Long {
        return meetingService.liveStatus
    }


    fun getRecordUserId(): Long {
        return recordService.getRecordUserId()
    }

    fun getShareUserInfo(userId: Long): GNetUser {
        return userService.findUser(userId)
    }

    fun getLiveUser(): GNetUser {
        return userService.findUser(startLiveUserId)
    }

    fun getRecordUser(): GNetUser {
        return userService.findUser(getRecordUserId())
    }

    fun isRecording(): Boolean {
        return TangService.getInstance().meetingIsRecording
    }

    fun isLiveStart(): Boolean {
        // Only a status of exactly 1 counts as live; 0, 2 or any other value reads as not live.
        return getLiveStatus() == 1L
    }

    fun hasShareStream(): Boolean {
        return streamService.hasShareInstance()
    }

    //check share board
    fun checkShareBoard(): Long {
        return streamService.checkShareBoard()
    }

    val startLiveUserId: Long
        get() = meetingService.startLiveUserId

    fun haDocumentShare(): Boolean {
        return documentService.haDocumentShare()
    }

    fun hasWhiteboard(): Boolean {
        return whiteboardService.hasWhiteboard()
    }

    /**
     * Any start marks hasShare. The share counts as the local user's only when type is 1 and the
     * operator is the self id, so a self share with another type is treated as remote.
     */
    override fun onDesktopShareStarted(
        uResult: Long,
        uOperatorID: Long,
        uGroupID: Long,
        type: Long
    ) {
        hasShare.postValue(true)
        if (type == 1L && uOperatorID == userService.selfId) {
            isShareBySelf = true
            TangInterface.setShareFileData(1, null)
            setShareStatus(4, true)
            desktopSelfShareStatus.setData(true)
        } else {
            isShareBySelf = false
        }
        // Checks the volume at most once per armed flag. With speaker on and 0.3 volume, the flag
        // is cleared first and then the event is emitted. At 0.5, or with the speaker off, the
        // flag stays set and the next share checks again.
        if (ConfigService.supportAudioSharing()) {
            if (ConferenceContext.state.isCheckVolumeWhenSharingAudio()) {
                val volumePercent = deviceService.getSystemVolumePercent()
                if (volumePercent < 0.4f && audioService.isSpeakerOn()) {
                    ConferenceContext.state.setCheckVolumeWhenSharingAudio(false)
                    audioVolumeLowEvent.setData(volumePercent)
                }
            }
        }
    }

    /**
     * The self-share event fires only if the last started share was the local user's; shareStatus
     * is cleared in every case.
     */
    override fun onDesktopShareStopped(uGroupID: Long) {
        hasShare.postValue(false)
        if (isShareBySelf) {
            desktopSelfShareEvent.setData(false)
        }
        setShareStatus(5, false)
    }

    /**
     * Another user has taken over the share. The self flags are cleared whatever the stream id is;
     * only robErrorStatus depends on it being positive.
     */
    override fun onRobShareStatus(streamId: Long) {
        LogUtil.d(
            TAG,
            "onRobShareStatus：status=$streamId"
        )
        robErrorStatus.postValue(streamId > 0)
        setShareStatus(3, false)
        desktopSelfShareStatus.setData(false)
    }

    override fun onShareChanged() {

    }

    /**
     * Removes exactly the listeners added in init, so the services stop calling into a cleared
     * view model.
     */
    override fun onCleared() {
        super.onCleared()
        mediaProjectionManager = null
        desktopService.removeDesktopCallback(this)
        whiteboardService.removeWhiteboardCallback(this)
        documentService.removeDocumentCallBack(documentServiceCallBack)
        floatViewService.removeFloatServiceCallback(floatViewServiceCallBack)
        streamService.removeStreamFileCallback(streamServiceFileCallback)
        ConfigService.removeSyncConfigCallback(this)

    }

    /**
     * Unlike the desktop callback, no type check is made here: any whiteboard opened by the self
     * id counts as the local user's share.
     */
    override fun onWhiteboardShareStarted(
        streamId: Long,
        operatorId: Long,
        pageWidth: Long,
        pageHeight: Long
    ) {
        hasShare.postValue(true)
        if (operatorId == userService.selfId) {
            isShareBySelf = true
            ConfigService.setSharing(false)
            setShareStatus(6, true)
            TangInterface.setShareFileData(3, null)

        } else {
            isShareBySelf = false
        }
    }

    override fun onWhiteboardShareStopped(streamId: Long) {
        hasShare.postValue(false)
        setShareStatus(7, false)
    }

    /**
     * Shows a confirm popup that cannot be closed with the back key or an outside touch. The given
     * text passes through replaceHostRoleNameIfNeeded, the other text slots are empty strings, and
     * the confirm button gets the localized label.
     */
    fun showShareDocumentErrorDialog(activity: Activity, title: String) {
        GNetPopup.Builder(activity)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .asConfirm("", title.replaceHostRoleNameIfNeeded(),
                "", TangSdkApp.getAppContext().getString(AppResources.string.gnet_alert_dialog_sure),
                null, null, true)
            ?.show()
    }

    /**
     * Runs the checks in order and stops at the first failure, showing its dialog and returning
     * false; it returns true only when every check passes.
     */
    fun tryShareDocument(activity: Activity, isCustomPool: Boolean): Boolean {
        if (!ConfigService.canShare()) {
            val msg: String
            // Branch order matters. With sync on and not live from a cloud event, the sync message
            // wins even for a host. If isLiveFromCloudEvent is true, control moves on to the host
            // test.
            when {
                !ConfigService.isLiveFromCloudEvent() && ConfigService.isSyncOn() -> {
                    msg = TangSdkApp.getAppContext().getString(AppResources.string.gnet_big_conf_alert_msg5)
                }
                ConfigService.isSelfMasterOrJoinHost() -> {
                    msg =
                        TangSdkApp.getAppContext().getString(AppResources.string.gnet_meeting_host_revoke_share_permission)
                }
                else -> {
                    msg = TangSdkApp.getAppContext().getString(AppResources.string.gnet_big_conf_alert_msg4)
                }
            }
            showShareDocumentErrorDialog(activity, msg)
            return false
        }

        // 如果是自定义宫格模式且没有共享布局，则不能共享
        if (isCustomPool && !CustomLayoutHelper.containsShareLayout) {
            LogUtil.w("InMeetingActivity", "no share layout, unable to share")
            GNetPopup.Builder(activity)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asConfirm(
                    TangSdkApp.getAppContext().getString(AppResources.string.gnet_prompt),
                    StringResUtils.getStringWithHostRoleName(
                        TangSdkApp.getAppContext(),
                        AppResources.string.gnet_no_share_layout_no_share,
                        "getString(...)"
                    ),
                    "",
                    TangSdkApp.getAppContext().getString(AppResources.string.gnet_conf_video_confirm),
                    null, null, true
                )?.show()
            return false
        }

        // Blocked when the user who started the live stream, or the recording user, is on a phone.
        if (isLiveStart() && getLiveUser().isPhone) {
            val msg = TangSdkApp.getAppContext().getString(AppResources.string.gnet_start_document_fail_for_live)
            showShareDocumentErrorDialog(activity, msg)
            return false
        }

        if (isRecording() && getRecordUser().isPhone) {
            val msg =
                TangSdkApp.getAppContext().getString(AppResources.string.gnet_start_document_fail_for_record)
            showShareDocumentErrorDialog(activity, msg)
            return false
        }
        // A positive share-board value means a board is already being shared, so the document
        // share is refused.
        if (checkShareBoard() > 0) {
            val msg =
                TangSdkApp.getAppContext().getString(AppResources.string.gnet_cloud_doc_host_is_sharing_board)
            showShareDocumentErrorDialog(activity, msg)
            return false
        }
        return true
    }

    /**
     * Recording is refused while any document is being shared; the dialog text gets the host role
     * name filled in.
     */
    fun tryStartRecord(activity: Activity): Boolean {
        if (haDocumentShare()) {
            GNetPopup.Builder(activity)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asConfirm(
                    "",
                    StringResUtils.getStringWithHostRoleName(
                        TangSdkApp.getAppContext(),
                        AppResources.string.gnet_start_record_fail_for_docment,
                        "getString(...)"
                    ),
                    "",
                    TangSdkApp.getAppContext().getString(AppResources.string.gnet_alert_dialog_sure),
                    null, null, true
                )
                ?.show()
            return false
        }
        return true
    }

    /**
     * desktopSelfShareStatus is set here only when the service accepts the request; the later
     * onDesktopShareStarted callback sets it again.
     */
    fun startShareScreen(desktopShareParam: DesktopShareParam): Boolean {
        var result = false
        if (desktopShareService.startShareScreen(desktopShareParam)) {
            desktopSelfShareStatus.setData(true)
            result = true
        }
        return result
    }

    /**
     * A missing stream passes a null extension to isWpsDocType.
     */
    fun isDocumentWps(): Boolean {
        return ConfigService.isWpsDocType(
            documentService.getDocumentStream(17)?.docExt,
            1
        )
    }

    fun isDocumentWEDCM() :Boolean{
        // A missing stream gives null, which never equals the literal, so the result is false.
        return documentService.getDocumentStream(9)?.docExt == "wedcm"
    }

    fun canUseDocuments(): Boolean {
        return ConfigService.canUseDocument()
    }

    fun startShareWhiteboard() {
        whiteboardService.startWhiteboard()
    }

    /**
     * pos is only logged. Each stop call below checks its own ownership and is attempted whatever
     * the others did, so this ends whichever share the local user holds.
     */
    fun stopShare(pos: Int) {
        LogUtil.i(TAG, "[FileSharePlugin] stopShare::pos==$pos")
        stopShareDesktop(2)
        stopShareWhiteboard(2)
        stopShareDocument(3)
    }

    fun stopShareDesktop(pos: Int) {
        LogUtil.i(TAG, "stopShareDesktop::pos==$pos")
        val result = desktopShareService.stopShareDesktop()
        // Comparing to true means any other result, including a failed stop, leaves
        // desktopSelfShareStatus unchanged.
        if (result == true) {
            desktopSelfShareStatus.setData(false)
        }
    }

    /**
     * action runs only when the local user owns a document stream, and only after stopDocShare has
     * been called; if there is nothing to stop, it is skipped.
     */
    fun stopShareDocument(pos: Int, action: () -> Unit = {}) {
        val streamId = documentService.isDocumentShareBySelf()
        if (streamId > 0L) {
            LogUtil.i(TAG, "stopShareDocument::pos==$pos;streamId==$streamId")
            documentService.stopDocShare(streamId)
            action()
        }
    }

    fun stopWpsDocShare(pos: Int, isNeed: Boolean) {
        LogUtil.i(TAG, "[FileSharePlugin] stopWpsDocShare::pos==$pos;isNeed==$isNeed")
        // If featurePlugin is null, nothing is stopped, but the WPS mode can still be reset when
        // isNeed is true.
        TangInterface.featurePlugin?.stopFileShare()
        if (isNeed) {
            ConfigService.setWpsDocShareMode(false, 2)
        }
    }

    fun stopShareWhiteboard(pos: Int) {
        // Short-circuit evaluation means stopWhiteboard is called only when the local user owns
        // the whiteboard, and the status is cleared only if that call returns true.
        if (whiteboardService.isWhiteboardShareBySelf() && whiteboardService.stopWhiteboard()) {
            LogUtil.i(TAG, "stopShareWhiteboard::pos==$pos")
            setShareStatus(2, false)
        }
    }

    /**
     * Returns the same LiveData instance on every call; pos is only used for logging.
     */
    fun getShareStatus(pos: Int): MutableLiveData<Boolean> {
        LogUtil.i(
            TAG,
            "getShareStatus::pos==$pos;shareStatus=${shareStatus.value}"
        )
        return shareStatus
    }

    /**
     * pos only tags the log line. postValue delivers on the main thread later, and if several
     * posts happen before delivery, only the last value reaches observers.
     */
    private fun setShareStatus(pos: Int, status: Boolean) {
        LogUtil.i(TAG, "setShareStatus::pos==$pos;status==$status")
        shareStatus.postValue(status)
    }

    /**
     * When the local user is not the sharer, the name comes from the stream's source id, or from
     * id 0 if the stream is missing. Otherwise it is the localized "you" string.
     */
    fun wpsDocShareByUserName(): String? {
        val documentStream = documentService.getDocumentStream(4)
        return if (!isDocShareBySelf()) {
            userService.findUser(documentStream?.sourceId ?: 0L).userName
        } else TangSdkApp.getAppContext().getString(AppResources.string.wps_doc_share_you)
    }

    /**
     * Pairs the service's check flag with the user found for the previous sharer's id.
     */
    fun checkShareDesktopUserInfo() : CheckDesktopShareUserInfo {
        val checkShare = desktopService.checkShare()
        return CheckDesktopShareUserInfo(
            checkShare.checkShare,
            userService.findUser(checkShare.oldUserId)
        )
    }
}

// Returns the registered service of type T, creating and registering it first if missing.
private inline fun <reified T : Any> findOrCreateService(): T {
    val manager = ServiceManager
    // Creation happens only on a cache miss; on later calls the stored instance is returned
    // unchanged.
    if (manager.serviceMap[T::class.java] == null) {
        // User services get their own factory, and one instance is stored under both the
        // UserService and RoomUserService keys, so either lookup returns the same object.
        if (T::class.java != UserService::class.java && T::class.java != RoomUserService::class.java) {
            // Stream services follow the same pattern: one StreamService instance is registered
            // for both stream keys; every other type goes through the generic factory.
            if (T::class.java != StreamService::class.java && T::class.java != RoomStreamService::class.java) {
                ServiceFactory.createAndPut(T::class.java, "newInstance(...)", manager.serviceMap, T::class.java)
            } else {
                val clzName = manager.streamServiceClz.toString()
                val service = StreamServiceFactory.create("ServiceManager", "stream clz: $clzName", manager) as StreamService
                StreamServiceRegistry.register(manager, service, StreamService::class.java, service)
                    .put(RoomStreamService::class.java, service)
            }
        } else {
            val clzName = manager.userServiceClz.toString()
            val service = UserServiceFactory.create("ServiceManager", "user clz: $clzName", manager) as UserService
            UserServiceRegistry.register(manager, service, UserService::class.java, service)
                .put(RoomUserService::class.java, service)
        }
    }
    // The map is read again after creation, so the result is whatever instance the factory or
    // registry stored under T.
    return manager.serviceMap[T::class.java] as T
}
