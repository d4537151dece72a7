/*
 * Runs the sharing of a document into a meeting. It decides whether the local user may open the
 * file, shows the matching permission dialogs, and sends open or permission-update requests
 * through mIMeetingWSSCtrl. The server type, read once, picks one of two flows. On V7, startShare
 * opens the file directly and DocPermissionViewModel owns the permission state. Otherwise
 * startShare sends a file check, and the reply comes back through a DataEngine observer into
 * checkNeedShareConfirm and then handleFileCheckData, which either opens the file or asks the user
 * first. The fields shareMeetingFile, shareMeetingFileCheck, isCanManager and
 * curFilePermissionData hold the state shared across these steps; clearData resets most of it on
 * close.doc and on destroy.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.plugin

import android.app.Dialog
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import cn.norvavio.yun.meeting.common.bean.bus.MeetingFileCheckBus.MeetingFileCheck
import cn.norvavio.yun.meeting.common.bean.server.MeetingGetInfoResponse.MeetingFile
import cn.norvavio.yun.meeting.common.data.engine.DataEngine
import cn.norvavio.yun.meeting.common.net.privatization.ServerEnvManager
import cn.norvavio.yun.meetingbase.bean.IdName
import cn.norvavio.yun.meetingbase.common.ThreadManager
import cn.norvavio.yun.meetingbase.util.AppUtil
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingbase.util.ToastUtil
import cn.norvavio.yun.meetingsdk.MeetingSdkResources
import cn.norvavio.yun.meetingsdk.ui.meeting.Tool.MeetingConstant
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.viewmodel.panel.DocPermissionViewModel
import cn.norvavio.yun.meetingsdk.ui.meeting.view.dialog.FilePermissionDialog
import cn.norvavio.yun.meetingsdk.ui.meeting.view.main.IMeetingMainView
import cn.norvavio.yun.meetingsdk.ui.meeting.view.panel.DocPermissionUpdateCallback
import cn.norvavio.yun.meetingsdk.util.DialogUtil
import cn.norvavio.yun.meetingsdk.web.IWebMeetingCallback

/**
 * Implements DocPermissionUpdateCallback so that the V7 view model can push changes back through
 * filePermissionChanged and switchFilePermission. isVirtualMeeting is copied once in init; when it
 * is true, every check reply opens the file with an empty permission and shows no dialog.
 */
class FileSharePlugin(
    activity: FragmentActivity?,
    engine: IMeetingEngine?,
    meetingMainView: IMeetingMainView?,
    fragmentManager: FragmentManager?,
    callback: IWebMeetingCallback?,
    isVirtualMeeting: Boolean = false
) :
    MeetingEnginePluginBase(activity, engine, meetingMainView, fragmentManager, callback), DocPermissionUpdateCallback {

    companion object {
        const val TAG = "FileSharePlugin"
    }

    /**
     * Read only at construction, so the plugin stays on the flow chosen here for its whole
     * lifetime, even if the server environment changes later.
     */
    private val isV7: Boolean = ServerEnvManager.isV7()

    /**
     * Set only from a check reply on the non-V7 path; isCanManager() ignores this field when isV7
     * is true.
     */
    private var isCanManager = false
    /**
     * Holds the permission label shown for the current document. IdName(-1, "") means no document
     * or no known permission. Every write uses postValue, so a read right after a write can still
     * see the old value until the main thread dispatches it.
     */
    private val curFilePermissionData = MutableLiveData<IdName>()
    /**
     * The file the local user asked to share. fileOpenWrap takes the ids from here once the check
     * reply arrives, so it must be set before that reply is handled.
     */
    private var shareMeetingFile: MeetingFile? = null
    /**
     * The last check reply that was acted on. While it is non-null, fileCheckIfNeed sends no new
     * check, and onClickManager uses it to build its dialogs.
     */
    private var shareMeetingFileCheck: MeetingFileCheck? = null

    private var mIsVirtualMeeting = false

    /**
     * Only one plain dialog is tracked at a time: every place that shows one first calls
     * closeNormalDialogIfNeed, then stores the new dialog here.
     */
    private var normalDialog: Dialog? = null

    private var filePermissionDialog: FilePermissionDialog? = null

    private var docPermissionViewModel: DocPermissionViewModel? = null

    init {
        LogUtil.d(TAG, "init isV7=$isV7 mIsVirtualMeeting=$isVirtualMeeting")
        mIsVirtualMeeting = isVirtualMeeting
        // ViewModelProvider hands back the instance already held by the main view's
        // ViewModelStoreOwner, so this view model is shared with anything else that asks that
        // owner for it. If the main view or its owner is null, docPermissionViewModel stays null
        // and the getters below return their defaults.
        if (isV7) {
            this@FileSharePlugin.mMainView?.let { mainView ->
                docPermissionViewModel =
                    mainView.viewModelStoreOwner?.let {
                        ViewModelProvider(
                            it
                        )
                    }
                        ?.get(DocPermissionViewModel::class.java)
            }

            docPermissionViewModel?.apply {
                // The view model sends its own requests through the same websocket controller this
                // plugin uses.
                setMeetingWSSCtrl(mIMeetingWSSCtrl)

                setPermissionUpdateCallback(this@FileSharePlugin)

                mMainView?.apply {
                    // observerFilePermission is called only when a lifecycle owner exists, so the
                    // observation ends when that owner is destroyed.
                    lifecycleOwner?.let { observerFilePermission(it) }
                }
            }
        } else {
            // Non-V7 flow: both observers are bound to the main view's lifecycle owner; if that
            // owner is missing, no check replies or document events are received at all.
            mMainView?.let { mainView ->
                mainView.lifecycleOwner?.let { lifecycleOwner ->
                    DataEngine.dataHelper.observerMeetingFileCheck(lifecycleOwner) { meetingCheckData ->
                        LogUtil.d(TAG, "observe meeting file check")
                        // Replies whose data is null are dropped, so no dialog appears for them.
                        meetingCheckData.data?.let {
                            // 检查是否需要共享权限确认
                            checkNeedShareConfirm(it)
                        }
                    }

                    DataEngine.dataHelper.observerMeetingFile(lifecycleOwner) { fileEvent ->
                        LogUtil.d(TAG, "observe meeting file event = ${fileEvent.event}")
                        fileEvent.event?.let { event ->
                            when (event) {
                                "open.doc" -> {
                                    // The check runs on the UI thread 200 ms later, while the
                                    // permission update below is posted right away.
                                    // fileCheckIfNeed then skips the check if a reply is already
                                    // cached or the user is not the speaker.
                                    ThreadManager.getInstance().runOnUiDelayed({
                                        fileCheckIfNeed()
                                    }, 200)
                                    updateCurFilePermission(fileEvent.data?.group_permission)
                                }

                                "close.doc" -> {
                                    // The event's permission is posted first and clearData then
                                    // posts IdName(-1, ""), so observers end up on the reset
                                    // value.
                                    updateCurFilePermission(fileEvent.data?.group_permission)
                                    clearData()
                                }

                                "doc.permission.update" -> {
                                    updateCurFilePermission(fileEvent.data?.group_permission)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // 调用分享的权限检查函数
    private fun checkNeedShareConfirm(meetingCheckData: MeetingFileCheck) {
        // A reply with need_share_confirm goes through the confirm dialog first; any other reply
        // goes straight to handleFileCheckData.
        LogUtil.d(TAG, "checkNeedShareConfirm | need_share_confirm=${meetingCheckData.need_share_confirm}")
        if (meetingCheckData.need_share_confirm) {
            // 需要共享权限确认弹窗
            showNeedShareConfirmAlert(meetingCheckData)
        } else {
            // 不需要确认，直接走 handleFileCheckData
            LogUtil.d(TAG, "checkNeedShareConfirm | no need confirm, proceed to handleFileCheckData")
            handleFileCheckData(meetingCheckData)
        }
    }

    /**
     * If the host activity is gone, no dialog is shown and the reply is dropped. Right button:
     * switch to screen sharing. Other button: continue as temporary access with the same reply.
     */
    private fun showNeedShareConfirmAlert(meetingCheckData: MeetingFileCheck) {
        LogUtil.d(TAG, "showNeedShareConfirmAlert | show dialog")
        (mHostActWeak?.get() as? FragmentActivity)?.let { act ->
            closeNormalDialogIfNeed()
            normalDialog = DialogUtil.showDialog(act,
                AppUtil.getString(MeetingSdkResources.string.meetingsdk_doc_permission),
                AppUtil.getString(MeetingSdkResources.string.meetingsdk_need_share_confirm_content),
                AppUtil.getString(MeetingSdkResources.string.meetingsdk_share_screen),
                AppUtil.getString(MeetingSdkResources.string.meetingsdk_temporary_access_enable),
                true
            ) { isClickRight, _ ->
                if (isClickRight) {
                    // 用户选择共享屏幕
                    LogUtil.d(TAG, "showNeedShareConfirmAlert | user clicked share screen")
                    mEngine.onClickShareScreen()
                } else {
                    // 用户选择临时访问
                    LogUtil.d(TAG, "showNeedShareConfirmAlert | user clicked allow temporary access, proceed to handleFileCheckData")
                    handleFileCheckData(meetingCheckData)
                }
            }
        }
    }

    /**
     * The file is stored before the null check, so passing null also clears any earlier file. V7
     * opens at once with no check; the other flow only sends a check and waits for the reply.
     */
    fun startShare(file: MeetingFile?) {
        LogUtil.d(TAG, "startShare | isV7 = $isV7")
        shareMeetingFile = file
        file
            ?: run {
                LogUtil.d(TAG,"startShare | file is null return")
                return
        }
        if (isV7) {
            fileOpenV7(file.fileId, file.fileType)
        } else {
            fileCheck(file.fileId, file.group_id)
        }
    }

    /**
     * Used after an open.doc event. It sends a check only when none is cached and the local user
     * is the speaker, and it takes the ids from DataEngine's cached meeting file rather than from
     * shareMeetingFile.
     */
    private fun fileCheckIfNeed() {
        if (shareMeetingFileCheck != null) {
            LogUtil.d(TAG,"fileCheckIfNeed | shareMeetingFileCheck != null return")
            return
        }
        if (!DataEngine.dataHelper.isSpeaker()) {
            LogUtil.d(TAG,"fileCheckIfNeed | cur is no speaker")
            return
        }
        val cacheMeetingFile = DataEngine.dataHelper.meetingFile
        val file_id = cacheMeetingFile.fileId
        val group_id = cacheMeetingFile.group_id
        LogUtil.d(TAG,"fileCheckIfNeed | file_id=$file_id group_id=$group_id")
        fileCheck(file_id, group_id)
    }

    /**
     * Fire-and-forget: the result comes back asynchronously through observerMeetingFileCheck in
     * init.
     */
    fun fileCheck(file_id: Long, group_id: Long) {
        LogUtil.d(TAG, "fileCheck | file_id=$file_id group_id=$group_id")
        mIMeetingWSSCtrl.sendRequestFileCheck(file_id, group_id)
    }

    /**
     * In this file group_permision is either "" (open with no extra permission) or the localized
     * only-view text (temporary view access).
     */
    private fun fileOpen(
        file_id: Long,
        file_type: Int,
        group_id: Long,
        group_permision: String?
    ) {
        LogUtil.d(TAG, "fileOpen | file_id=$file_id file_type=$file_type group_id=$group_id group_permision=$group_permision")
        mIMeetingWSSCtrl.sendRequestDOCOpenNew(file_id, file_type, group_id, group_permision)
    }

    /**
     * The V7 open request carries no group id and no permission; those are handled by
     * DocPermissionViewModel.
     */
    private fun fileOpenV7(
        file_id: Long,
        file_type: Int
    ) {
        LogUtil.d(TAG,"fileOpenV7 | file_id=$file_id file_type=$file_type")
        mIMeetingWSSCtrl.sendRequestDOCOpen(file_id, file_type)
    }

    /**
     * If shareMeetingFile is null, for example after clearData or when the check came from
     * fileCheckIfNeed without startShare, nothing is sent and only a log line is written.
     */
    private fun fileOpenWrap(group_permission: String) {
        shareMeetingFile?.apply {
            fileOpen(fileId, fileType, group_id, group_permission)
        } ?: run {
            LogUtil.d(TAG,"handleFileCheckData | shareMeetingFile is Null")
        }
    }

    /**
     * Decision order: a virtual meeting opens at once. A manager with a protected file gets the
     * tip dialog; a manager with an unprotected file and no link opens directly; otherwise the
     * link range decides. A non-manager without a link only sees a toast. Example: manager, link
     * status "open", ranges "company", different company, no protection flags → checkFileRange is
     * false → showFileGroupPermissionAlert.
     */
    private fun handleFileCheckData(meetingCheckData: MeetingFileCheck) {
        LogUtil.d(TAG,"handleFileCheckData | meetingCheckData=$meetingCheckData mIsVirtualMeeting=$mIsVirtualMeeting")
        // The reply is cached before any dialog is shown, so onClickManager can use it while the
        // dialog is still open.
        shareMeetingFileCheck = meetingCheckData
        isCanManager = meetingCheckData.has_manage_permission
        if (mIsVirtualMeeting) {
            fileOpenWrap("")
        } else if (isCanManager) {
            if (meetingCheckData.link == null) {
                if (isFileSafe(meetingCheckData)) {
                    showGroupPermissionTip(meetingCheckData)
                } else {
                    fileOpenWrap("")
                }
            } else {
                if (isFileSafe(meetingCheckData)) {
                    showGroupPermissionTip(meetingCheckData)
                } else {
                    // Here link was just checked to be non-null, which makes the !! assertion
                    // hold.
                    if (checkFileRange(meetingCheckData.link!!)){
                        fileOpenWrap("")
                    } else {
                        showFileGroupPermissionAlert(meetingCheckData)
                    }
                }
            }
        } else {
            if (meetingCheckData.link == null) {
                ToastUtil.showCenterToast(
                    AppUtil.getString(MeetingSdkResources.string.meetingsdk_unable_share_create_close)
                )
            } else {
                if (checkFileRange(meetingCheckData.link!!)){//权限校验通过，允许分享
                    fileOpenWrap("")
                } else {
                    showFileGroupPermissionAlert(meetingCheckData)
                }
            }
        }
    }

    /**
     * A status of "close" returns false before ranges is read. After that: "anyone" gives true,
     * "company" gives isSameCompany, "close" gives false, and any other value, including null,
     * gives true. Example: status "open", ranges "company", isSameCompany false → false.
     */
    private fun checkFileRange(link: MeetingFileCheck.LinkDTO): Boolean {
        LogUtil.d(TAG, "checkFileRange | status = ${link.status}")
        if (link.status == "close") {
            LogUtil.d(TAG, "checkFileRange | result = false")
            return false
        }
        val isSameCompany = DataEngine.dataHelper.isSameCompany
        LogUtil.d(TAG, "checkFileRange | ranges = ${link.ranges} isSameCompany = $isSameCompany")
        val result = if (link.ranges == "anyone") {
            true
        } else if (link.ranges == "company") {
            isSameCompany
        } else if (link.ranges == "close") {
            false
        } else {
            true
        }
        LogUtil.d(TAG, "checkFileRange | result = $result")
        return result
    }

    // 检查文件是否安全
    private fun isFileSafe(meetingCheckData: MeetingFileCheck): Boolean {
        // True as soon as any one of the five protection flags is set; such files go to
        // showGroupPermissionTip instead of the range check.
        return meetingCheckData.password_encrypt
                || meetingCheckData.ip_control
                || meetingCheckData.secure_encrypt
                || meetingCheckData.share_company_outside_control
                || meetingCheckData.share_group_outside_control
    }

    private fun showGroupPermissionTip(data: MeetingFileCheck) {
        (mHostActWeak?.get() as? FragmentActivity)?.let { act ->
            var msg = AppUtil.getString(MeetingSdkResources.string.meetingsdk_document_safeguard)
            // Only one reason is added, in priority order: outside-share controls, then
            // secure_encrypt, then ip_control. password_encrypt alone adds no reason. Example:
            // secure_encrypt and ip_control both true → only the team-view text.
            if (data.share_company_outside_control || data.share_group_outside_control) {
                msg =
                    "$msg ${AppUtil.getString(MeetingSdkResources.string.meetingsdk_document_forbid_share_externally)}"
            } else if (data.secure_encrypt) {
                msg =
                    "$msg ${AppUtil.getString(MeetingSdkResources.string.meetingsdk_document_only_team_view)}"
            } else if (data.ip_control) {
                msg =
                    "$msg ${AppUtil.getString(MeetingSdkResources.string.meetingsdk_document_network_limitation)}"
            }

            msg =
                "$msg ${AppUtil.getString(MeetingSdkResources.string.meetingsdk_may_not_be_viewed)}"

            // With screen-share rights the user chooses between screen sharing and opening the
            // document; without them, the single button can only open the document.
            if (mEngine.getMeetingData().isCanScreenShare) {//是否有屏幕共享权限
                closeNormalDialogIfNeed()
                normalDialog = DialogUtil.showDialog(act,
                    AppUtil.getString(MeetingSdkResources.string.meetingsdk_doc_permission),
                    msg,
                    AppUtil.getString(MeetingSdkResources.string.meetingsdk_share_screen),
                    AppUtil.getString(MeetingSdkResources.string.meetingsdk_continue_sharing_documents),
                    true
                ) { isClickRight, _ ->
                    if (isClickRight) {
                        mEngine.onClickShareScreen()
                    } else {
                        fileOpenWrap("")
                    }
                }
            } else {
                closeNormalDialogIfNeed()
                DialogUtil.showTipDialog(act, AppUtil.getString(MeetingSdkResources.string.meetingsdk_doc_permission),
                    msg,
                    AppUtil.getString(MeetingSdkResources.string.meetingsdk_continue_sharing_documents)
                ) {
                    fileOpenWrap("")
                }.also {
                    normalDialog = it
                }
            }
        }
    }

    private fun showFileGroupPermissionAlert(data: MeetingFileCheck) {
        // Managers are offered temporary view access, which reopens the file with the localized
        // only-view text as its group permission. Non-managers can only share the screen or
        // continue with an empty permission.
        if (data.has_manage_permission) {
            (mHostActWeak?.get() as? FragmentActivity)?.also { act ->
                val isCanScreenShare = mEngine.getMeetingData().isCanScreenShare
                var msg = AppUtil.getString(MeetingSdkResources.string.meetingsdk_document_manager_limit_visitors_screen)
                if (isCanScreenShare) {
                    // A full-width comma joins the two sentences, and the second one is added only
                    // when screen sharing is allowed.
                    msg += "，" + AppUtil.getString(MeetingSdkResources.string.meetingsdk_document_manager_select_screen)
                }

                if (isCanScreenShare) {
                    closeNormalDialogIfNeed()
                    normalDialog = DialogUtil.showDialog(act,
                        AppUtil.getString(MeetingSdkResources.string.meetingsdk_doc_permission),
                        msg,
                        AppUtil.getString(MeetingSdkResources.string.meetingsdk_temporary_access_enable),
                        AppUtil.getString(MeetingSdkResources.string.meetingsdk_share_screen),
                        true
                    ){ isClickRight, _ ->
                        if (isClickRight) {
                            // The value sent is whatever text this string resource resolves to in
                            // the current locale.
                            val group_permission = AppUtil.getString(MeetingSdkResources.string.meetingsdk_only_view)
                            fileOpenWrap(group_permission)
                        } else {
                            mEngine.onClickShareScreen()
                        }
                    }
                } else {
                    closeNormalDialogIfNeed()
                    // Without screen-share rights, the title and the only button both use the
                    // temporary-access text, and the button opens the file as view-only.
                    DialogUtil.showTipDialog(act,
                        AppUtil.getString(MeetingSdkResources.string.meetingsdk_temporary_access_enable),
                        msg,
                        AppUtil.getString(MeetingSdkResources.string.meetingsdk_temporary_access_enable)
                    ) {
                        val group_permission = AppUtil.getString(MeetingSdkResources.string.meetingsdk_only_view)
                        fileOpenWrap(group_permission)
                    }.also {
                        normalDialog = it
                    }
                }
            }
        } else {
            (mHostActWeak?.get() as? FragmentActivity)?.also { act ->
                val isCanScreenShare = mEngine.getMeetingData().isCanScreenShare
                var msg = AppUtil.getString(MeetingSdkResources.string.meetingsdk_document_limit_visitors_screen)
                if (isCanScreenShare) {
                    msg += "，" + AppUtil.getString(MeetingSdkResources.string.meetingsdk_recommended_share_screen)
                }

                if (isCanScreenShare) {
                    closeNormalDialogIfNeed()
                    normalDialog = DialogUtil.showDialog(act,
                        AppUtil.getString(MeetingSdkResources.string.meetingsdk_doc_permission),
                        msg,
                        AppUtil.getString(MeetingSdkResources.string.meetingsdk_share_screen),
                        AppUtil.getString(MeetingSdkResources.string.meetingsdk_continue_sharing_documents),
                        true
                    ){ isClickRight, _ ->
                        if (isClickRight) {
                            mEngine.onClickShareScreen()
                        } else {
                            fileOpenWrap("")
                        }
                    }
                } else {
                    closeNormalDialogIfNeed()
                    DialogUtil.showTipDialog(act,
                        AppUtil.getString(MeetingSdkResources.string.meetingsdk_doc_permission),
                        msg,
                        AppUtil.getString(MeetingSdkResources.string.meetingsdk_continue_sharing_documents)
                    ) {
                        fileOpenWrap("")
                    }.also {
                        normalDialog = it
                    }
                }
            }
        }
    }

    /**
     * A null value resets the label to IdName(-1, ""); any other value is mapped through
     * MeetingConstant.getPermissionBeanNew before it is posted.
     */
    fun updateCurFilePermission(group_permission: String?) {
        if (group_permission == null) {
            curFilePermissionData.postValue(IdName(-1, ""))
        } else {
            curFilePermissionData.postValue(
                MeetingConstant.getPermissionBeanNew(group_permission)
            )
        }
    }

    fun getCurFilePermission(): IdName {
        // Returns the last value the main thread has dispatched, or the reset value if nothing was
        // ever posted.
        return curFilePermissionData.value ?: IdName(-1, "")
    }

    /**
     * Both getters take their data from the V7 view model; without it they return an empty list
     * and the "none" permission.
     */
    fun getFilePermissionList() = docPermissionViewModel?.permissionList ?: arrayListOf()
    fun getUserPermission() = docPermissionViewModel?.userPerm ?: MeetingConstant.getPermissionBean(
        "none"
    )

    fun isCanManager(): Boolean {
        return if(isV7) {
            docPermissionViewModel?.isCanManager() ?: false
        } else {
            isCanManager
        }
    }

    fun observeCurFilePermission(owner: LifecycleOwner, observer: Observer<IdName>) {
        curFilePermissionData.observe(owner, observer)
    }

    /**
     * Builds "range|permission" for the manager dialog. Example: ranges "anyone", link_permission
     * "write", status "open" → anyone text|edit text. A status of "close" replaces both halves. It
     * returns "" when there is no cached reply or no link.
     */
    private fun getFilePermission(): String {
        shareMeetingFileCheck ?: return ""
        val link = shareMeetingFileCheck?.link ?: return ""
        var range_msg = if ("anyone" == link.ranges) {
            AppUtil.getString(MeetingSdkResources.string.meetingsdk_anyone)
        } else {
            AppUtil.getString(MeetingSdkResources.string.meetingsdk_company_members)
        }
        var permission_msg = if ("read" == link.link_permission) {
            AppUtil.getString(MeetingSdkResources.string.meetingsdk_only_view)
        } else {
            AppUtil.getString(MeetingSdkResources.string.meetingsdk_only_edit)
        }
        if ("close" == link.status) {//如果是关闭分享，显示关闭的文案
            range_msg =
                AppUtil.getString(MeetingSdkResources.string.meetingsdk_designated_person_only)
            permission_msg = AppUtil.getString(MeetingSdkResources.string.meetingsdk_only_view_or_edit)
        }
        return "$range_msg|$permission_msg"
    }

    /**
     * Does something only when a check reply is cached and it grants manage permission. Protected
     * files get an information dialog only. Otherwise an empty current permission offers a
     * one-step switch to view-only, and a non-empty one opens FilePermissionDialog to pick a new
     * value.
     */
    fun onClickManager() {
        shareMeetingFileCheck?.apply {
            LogUtil.d(TAG, "onClickManager | isCanManager = $has_manage_permission")
            if (!has_manage_permission) return
            if (isFileSafe(this)) {
                val isCanScreenShare = mEngine.meetingData.isCanScreenShare
                var msg =
                    AppUtil.getString(MeetingSdkResources.string.meetingsdk_document_safeguard)
                // Same reason priority as showGroupPermissionTip, but here the screen-share hint
                // is added as well when it is allowed.
                if (share_company_outside_control || share_group_outside_control) {
                    msg += " " + AppUtil.getString(MeetingSdkResources.string.meetingsdk_document_forbid_share_externally)
                } else if (secure_encrypt) {
                    msg += " " + AppUtil.getString(MeetingSdkResources.string.meetingsdk_document_only_team_view)
                } else if (ip_control) {
                    msg += " " + AppUtil.getString(MeetingSdkResources.string.meetingsdk_document_network_limitation)
                }
                msg += " " + AppUtil.getString(MeetingSdkResources.string.meetingsdk_may_not_be_viewed)
                if (isCanScreenShare) {
                    msg += " ，" + AppUtil.getString(MeetingSdkResources.string.meetingsdk_recommended_share_screen)
                    (mHostActWeak?.get() as? FragmentActivity)?.let { act ->
                        closeNormalDialogIfNeed()
                        normalDialog = DialogUtil.showDialog(act,
                            AppUtil.getString(MeetingSdkResources.string.meetingsdk_doc_permission),
                            msg,
                            AppUtil.getString(MeetingSdkResources.string.meetingsdk_share_screen),
                            AppUtil.getString(cn.norvavio.yun.meetingbase.R.string.meetingbase_public_cancel),
                            true
                        ) { isClick, _ ->
                            if (isClick) mEngine.onClickShareScreen()
                        }
                    }
                } else {
                    (mHostActWeak?.get() as? FragmentActivity)?.let { act ->
                        closeNormalDialogIfNeed()
                        // This tip dialog has only a cancel button and no action, so its only
                        // effect is to inform.
                        normalDialog = DialogUtil.showTipDialog(act,
                            AppUtil.getString(MeetingSdkResources.string.meetingsdk_doc_permission),
                            msg,
                            AppUtil.getString(cn.norvavio.yun.meetingbase.R.string.meetingbase_public_cancel)
                        )
                    }
                }
            } else {
                // The current permission is read from DataEngine, not from curFilePermissionData.
                val meetingFilePermission = DataEngine.dataHelper.meetingFilePermission
                if (TextUtils.isEmpty(meetingFilePermission)) {
                    (mHostActWeak?.get() as? FragmentActivity)?.let { act ->
                        closeNormalDialogIfNeed()
                        normalDialog = DialogUtil.showDialog2(
                            act,
                            AppUtil.getString(MeetingSdkResources.string.meetingsdk_doc_permission),
                            String.format(
                                AppUtil.getString(MeetingSdkResources.string.meetingsdk_document_manager_limit_visitors_format),
                                getFilePermission()
                            )
                        ) { isClick, _ ->
                            if (isClick) {
                                // Confirming sends a permission update for the cached group and
                                // file ids; the new label comes back later through the
                                // doc.permission.update event.
                                mIMeetingWSSCtrl.sendRequestDocPermissionUpdate(
                                    group_id,
                                    file_id,
                                    AppUtil.getString(MeetingSdkResources.string.meetingsdk_only_view)
                                )
                            }
                        }
                    }
                } else {
                    // Any earlier FilePermissionDialog is dismissed first, so only one is attached
                    // at a time.
                    closeFilePermissionDialogIfNeed()

                    filePermissionDialog =
                        FilePermissionDialog.newInstance(mEngine, meetingFilePermission) { p ->
                            LogUtil.d(TAG, "file permission dialog callBack selectPermission=$p  curPermission=$curFilePermissionData")
                            // A request is sent only when the selection differs from the
                            // permission the dialog was opened with.
                            if (p != meetingFilePermission) {
                                mIMeetingWSSCtrl.sendRequestDocPermissionUpdate(
                                    group_id,
                                    file_id,
                                    p
                                )
                            }
                        }
                    filePermissionDialog?.show(mFragmentManager, "FilePermissionDialog")
                }

            }
        } ?: run {
            LogUtil.d(TAG,"onClickManager | shareMeetingFileCheck is null")
        }
    }

    override fun onDestroy() {
        // The dialogs are dismissed before clearData so that none of their callbacks can run on
        // state that has already been cleared.
        super.onDestroy()
        closeNormalDialogIfNeed()
        closeFilePermissionDialogIfNeed()
        clearData()
    }

    /**
     * The permission name is mapped to a localized string through PERMISSION_MAP_RES, and the raw
     * name is kept when it has no entry; a null newPerm resets the label.
     */
    override fun filePermissionChanged(oldPerm: IdName?, newPerm: IdName?) {
        LogUtil.d(TAG, "docPermissionChanged | newPerm=${newPerm?.toString()}" )
        newPerm?.apply {
            curFilePermissionData.postValue(IdName(
                    id, MeetingConstant.PERMISSION_MAP_RES[name]?.let {
                        AppUtil.getString(
                            it
                        )
                    } ?: name))
        } ?: run {
            curFilePermissionData.postValue(IdName(-1, ""))
        }
    }

    override fun switchFilePermission(permName: String?) {
        LogUtil.d(TAG, "handleOnclickPermission | permName = $permName")
        // The request goes straight to the view model and does nothing when it is null (the non-V7
        // flow).
        docPermissionViewModel?.handleOnclickPermission(permName)
    }

    /**
     * Only the permission label and the cached file and reply are reset; isCanManager keeps its
     * last value.
     */
    private fun clearData() {
        LogUtil.d(TAG, "clearData")
        curFilePermissionData.postValue(IdName(-1, ""))
        shareMeetingFileCheck = null
        shareMeetingFile = null
    }

    private fun closeFilePermissionDialogIfNeed() {
        filePermissionDialog?.apply {
            // isAdded guards against dismissing a fragment that was never shown or is already
            // gone; the reference itself is kept.
            if (isAdded) {
                dismiss()
            }
        }
    }

    private fun closeNormalDialogIfNeed() {
        normalDialog?.apply {
            // The dialog is dismissed only while it is showing; the reference stays and is
            // replaced the next time a dialog is shown.
            if (isShowing) {
                dismiss()
            }
        }
    }
}
