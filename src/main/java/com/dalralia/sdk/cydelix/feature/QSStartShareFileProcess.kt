/*
 * Runs the checks that decide whether a meeting file is shared as a file, shared as a screen, or
 * not shared. checkShareFile stores the file and either sends a check request through
 * QSFeatureManager.wss or hands the file straight to QSFeatureManager.checkFileCb. onFileCheckData
 * takes a check result, passes it through an optional confirmation dialog, and then into
 * handleFileCheckData, which opens the file, shows a toast, or shows a dialog whose buttons lead
 * to shareFileCb or shareScreenCb. Per-share state lives in file, fileCheck, isCanManager and
 * curFilePermission; clearData resets it, and onClickManager relies on the fileCheck kept from the
 * last result.
 */
package com.dalralia.sdk.cydelix.feature

import android.app.Dialog
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import cn.norvavio.yun.meeting.common.bean.bus.MeetingFileCheckBus
import cn.norvavio.yun.meetingbase.bean.IdName
import cn.norvavio.yun.meetingbase.util.AppUtil
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingbase.util.ToastUtil
import com.dalralia.sdk.cydelix.R_2
import com.dalralia.sdk.cydelix.feature.ui.FilePermissionDialog
import com.dalralia.sdk.cydelix.feature.ui.dialog.DialogUtil
import com.cydelix.sdk.feature.ShareFileData

/**
 * 启动文件共享流程
 */
class QSStartShareFileProcess {

    companion object {
        /**
         * Tag for every log line written by this class.
         */
        const val TAG = "QSShareFileProcess"
    }

    /** 文件是否可管理*/
    var isCanManager = false
    /**
     * The file being shared; set by checkShareFile, filled in and passed on by fileOpenWrap, and
     * null again after clearData.
     */
    var file: ShareFileData? = null
    /**
     * The last result accepted by handleFileCheckData; while it is null, onClickManager only logs.
     */
    var fileCheck: MeetingFileCheckBus.MeetingFileCheck? = null
    /**
     * The file's current group permission as an IdName, where id -1 with an empty name means no
     * permission; every write goes through postValue.
     */
    private val curFilePermission = MutableLiveData<IdName>()
    /**
     * Only one plain dialog is tracked at a time: each show path closes the previous one first, so
     * clearData can dismiss whatever is open.
     */
    private var normalDialog: Dialog? = null
    /**
     * Permission picker opened from onClickManager; clearData dismisses it only while it is added
     * to a fragment manager.
     */
    private var filePermissionDialog: FilePermissionDialog? = null

    /** 是否打开共享文件检测流程 */
    var isOpenFileCheck = true

    /**
     * Decides whether the file's link lets meeting members open it. A link with status "close"
     * fails at once. Otherwise ranges "company" passes only when all users share the file's
     * company, ranges "close" fails, and any other value, null included, passes. Example: status
     * "open", ranges "company" and all_user_file_same_company false give false, which sends
     * handleFileCheckData to showFileGroupPermissionAlert.
     */
    private fun checkFileRange(link: MeetingFileCheckBus.MeetingFileCheck.LinkDTO,all_user_file_same_company:Boolean): Boolean {
        LogUtil.d(TAG, "checkFileRange | status = ${link.status}")
        if (link.status == "close") {
            LogUtil.d(TAG, "checkFileRange | result = false")
            return false
        }
        LogUtil.d(TAG, "checkFileRange | ranges = ${link.ranges} isSameCompany = ${all_user_file_same_company}")
        val result = when (link.ranges) {
            "company",->{
                if (!all_user_file_same_company){
                    false
                }else{
                    true
                }
            }
            "close" -> false
            else -> true
        }
        LogUtil.d(TAG, "checkFileRange | result = ${result}")
        return result
    }

    /**
     * Gate before handleFileCheckData: when confirmation is required, the dialog decides whether
     * the normal handling runs at all.
     */
    private fun checkNeedShareConfirm(meetingCheckData: MeetingFileCheckBus.MeetingFileCheck) {
        LogUtil.d(TAG, "checkNeedShareConfirm | need_share_confirm=${meetingCheckData.need_share_confirm}")

        if (meetingCheckData.need_share_confirm) {
            showNeedShareConfirmAlert(meetingCheckData)
        } else {
            LogUtil.d(TAG, "checkNeedShareConfirm | no need confirm, proceed to handleFileCheckData")
            handleFileCheckData(meetingCheckData)
        }
    }

    /**
     * Resets all per-share state and closes both dialogs. checkShareFile calls it before storing
     * the new file; calling it afterwards would null the file again.
     */
    private fun clearData() {
        LogUtil.d(TAG, "clearData")
        fileCheck = null
        isCanManager = false
        file = null
        // Id -1 with an empty name is the same "no permission" value that updateCurFilePermission
        // posts for null input.
        curFilePermission.postValue(IdName(-1, ""))
        closeNormalDialogIfNeed()
        closeFilePermissionDialogIfNeed()
    }

    private fun closeFilePermissionDialogIfNeed(){
        filePermissionDialog?.let {
            if (it.isAdded){
                it.dismiss()
            }
        }
    }
    private fun closeNormalDialogIfNeed() {
        normalDialog?.apply {
            if (isShowing) {
                dismiss()
            }
        }
    }

    /**
     * Final step of the file path: it stamps the manage flag from the last check and the chosen
     * group permission onto the shared file, then hands the file to shareFileCb. An empty
     * groupPermission grants no temporary access, while the only-view label is passed when a
     * manager accepts temporary access. With no file, the callback still fires, with null.
     */
    private fun fileOpenWrap(groupPermission: String) {
        LogUtil.d(TAG, "fileOpenWrap | group_permission=${groupPermission} isCanManager = $isCanManager")
        file?.apply {

            // Writes into the same object that was passed to checkShareFile, because file holds
            // that reference.
            isCanManagerFile = this@QSStartShareFileProcess.isCanManager
            group_permission = groupPermission
            startFileCb(this) // 实际开始共享文件

        } ?: let {
            LogUtil.e(TAG, "fileOpenWrap | shareFileData is null")
            startFileCb(null)
        }
    }

    /**
     * Builds the "audience|access" text for the manage dialog from the stored link. It returns an
     * empty string without a link, a fixed designated-person pair when status is "close", and
     * otherwise the audience label joined to the access label. Example: ranges "anyone",
     * link_permission "read" and status "open" give the anyone label, "|", then the only-view
     * label. Any other ranges, null included, gives the company-members label, and any other
     * link_permission gives the edit label.
     */
    private fun getFilePermission(): String {
        if (fileCheck?.link == null) {
            return ""
        }
        val owner = when (fileCheck?.link?.ranges) {
            "anyone" -> {
                AppUtil.getString(R_2.string.cydelix_anyone)
            }
            else -> {
                AppUtil.getString(R_2.string.cydelix_company_members)
            }
        }
        val permisson = when (fileCheck?.link?.link_permission) {
            "read" -> {
                AppUtil.getString(R_2.string.cydelix_only_view)
            }
            else -> {
                AppUtil.getString(R_2.string.cydelix_only_edit)
            }
        }
        return when (fileCheck?.link?.status) {
            "close" -> {
                AppUtil.getString(R_2.string.cydelix_designated_person_only) + "|" + AppUtil.getString(
                    R_2.string.cydelix_only_view_or_edit
                )
            }
            else -> {
                // 公开
                owner + "|" + permisson
            }
        }
    }

    /**
     * 获取文件权限实体
     * @param permission 文件权限
     * @return 权限实体
     */
    private fun getPermissionBeanNew(permission: String): IdName {
        // Maps a localized permission label back to a numeric id by comparing it with the current
        // string resources, so the input must match the label text exactly. The only-view label
        // gives IdName(1, label); view gives 2, edit 3, comment 4 and manage 5. Anything else, the
        // empty string included, gives id -1 and keeps the text.
        return when (permission) {
            AppUtil.getString(R_2.string.cydelix_only_view) -> {
                IdName(1, permission)
            }
            AppUtil.getString(R_2.string.cydelix_view) -> {
                IdName(2, permission)
            }
            AppUtil.getString(R_2.string.cydelix_only_edit) -> {
                IdName(3, permission)
            }
            AppUtil.getString(R_2.string.cydelix_comment) -> {
                IdName(4, permission)
            }
            AppUtil.getString(R_2.string.cydelix_manage) -> {
                IdName(5, permission)
            }
            else -> {
                IdName(-1, permission)
            }
        }
    }

    /**
     * 处理文件检测信息
     */
    private fun handleFileCheckData(meetingCheckData: MeetingFileCheckBus.MeetingFileCheck) {
        LogUtil.d(TAG, "handleFileCheckData | meetingCheckData=${meetingCheckData} ")

        // The result is stored before branching because fileOpenWrap reads isCanManager, and
        // onClickManager later reads fileCheck.
        this.fileCheck = meetingCheckData
        this.isCanManager = meetingCheckData.has_manage_permission
        // 文件可管理
        if (isCanManager) {
            // For a manageable file, any protection flag shows the protection notice whether or
            // not a link exists. Without such flags, a missing link opens the file directly, and a
            // link goes through the range check.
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
                    // The !! holds because this branch is reached only when link is non-null.
                    if (checkFileRange(meetingCheckData.link!!,meetingCheckData.all_user_file_same_company)) {
                        fileOpenWrap("")
                    } else {
                        showFileGroupPermissionAlert(meetingCheckData)
                    }
                }
            }
        } else {
            // 文件不可管理
            if (meetingCheckData.link == null) {
                // Without a link a non-manager cannot share. Only a toast appears, neither
                // shareFileCb nor shareScreenCb is called, and the caller gets no callback for
                // this share.
                ToastUtil.showCenterToast(AppUtil.getString(R_2.string.cydelix_unable_share_create_close))
            } else {
                if (checkFileRange(meetingCheckData.link!!,meetingCheckData.all_user_file_same_company)) {
                    fileOpenWrap("")
                } else {
                    showFileGroupPermissionAlert(meetingCheckData)
                }
            }

        }
    }

    /**
     * 文件是否安全
     */
    private fun isFileSafe(meetingCheckData: MeetingFileCheckBus.MeetingFileCheck): Boolean {
        // True when any of the five protection flags is set, and false only when all are off. A
        // true result sends managers to the protection notice instead of the range check.
        return meetingCheckData.password_encrypt
                || meetingCheckData.ip_control
                || meetingCheckData.secure_encrypt
                || meetingCheckData.share_company_outside_control
                || meetingCheckData.share_group_outside_control
    }

    /**
     * 显示安全授予权限弹框提示
     * @param meetingCheckData 文件检测数据
     */
    private fun showFileGroupPermissionAlert(meetingCheckData: MeetingFileCheckBus.MeetingFileCheck) {
        // 可管理
        if (meetingCheckData.has_manage_permission) {
            // A manager can grant temporary only-view access. When screen sharing is available the
            // dialog also offers the screen; otherwise the single button opens the file with the
            // only-view label.
            val activity = QSFeatureManager.activity
            val isCanShareScreen = QSFeatureManager.isCanShareScreen()
            var content =
                AppUtil.getString(R_2.string.cydelix_document_manager_limit_visitors_screen)
            if (isCanShareScreen) {
                content =
                    content + "，" + AppUtil.getString(R_2.string.cydelix_document_manager_select_screen)
                closeNormalDialogIfNeed()
                normalDialog = DialogUtil.showDialog(
                    activity,
                    AppUtil.getString(R_2.string.cydelix_doc_permission),
                    content,
                    AppUtil.getString(R_2.string.cydelix_temporary_access_enable),
                    AppUtil.getString(R_2.string.cydelix_share_screen), true
                ) { isChecked, _ ->
                    if (isChecked == true) {
                        // A true flag grants temporary only-view access; any other value, null
                        // included, switches to screen sharing.
                        val permission =
                            AppUtil.getString(R_2.string.cydelix_only_view)
                        fileOpenWrap(permission)
                    } else {
                        onShareScreen()
                    }
                }
            } else {
                closeNormalDialogIfNeed()
                normalDialog = DialogUtil.showTipDialog(
                    activity,
                    AppUtil.getString(R_2.string.cydelix_temporary_access_enable),
                    content, AppUtil.getString(R_2.string.cydelix_temporary_access_enable)
                ) {
                    val permission =
                        AppUtil.getString(R_2.string.cydelix_only_view)
                    fileOpenWrap(permission)
                }
            }

        } else {
            // 非可管理
            val activity = QSFeatureManager.activity
            // A non-manager cannot change access, so the only choices are sharing the screen or
            // continuing with the file unchanged, passed on with an empty permission.
            val isCanShareScreen = QSFeatureManager.isCanShareScreen()
            var content =
                AppUtil.getString(R_2.string.cydelix_document_limit_visitors_screen)

            if (isCanShareScreen) {
                content =
                    content + "，" + AppUtil.getString(R_2.string.cydelix_recommended_share_screen)
                closeNormalDialogIfNeed()
                normalDialog = DialogUtil.showDialog(
                    activity,
                    AppUtil.getString(R_2.string.cydelix_doc_permission),
                    content,
                    AppUtil.getString(R_2.string.cydelix_share_screen),
                    AppUtil.getString(R_2.string.cydelix_continue_sharing_documents), true
                ) { isChecked, _ ->
                    if (isChecked == true) {
                        onShareScreen()
                    } else {
                        fileOpenWrap("")
                    }
                }
            } else {
                closeNormalDialogIfNeed()
                normalDialog = DialogUtil.showTipDialog(
                    activity,
                    AppUtil.getString(R_2.string.cydelix_doc_permission),
                    content,
                    AppUtil.getString(R_2.string.cydelix_continue_sharing_documents)
                ) {
                    fileOpenWrap("")
                }
            }
        }
    }

    /**
     * 获取群组权限提示，进入文件检测时，文件安全时弹出该提示
     */
    private fun showGroupPermissionTip(meetingCheckData: MeetingFileCheckBus.MeetingFileCheck) {
        // Builds the notice from a single reason, chosen in priority order: outside-sharing
        // control, then secure encryption, then IP control. Password encryption alone adds no
        // reason text. Example: with secure_encrypt and ip_control both true, only the team-view
        // sentence is added.
        val activity = QSFeatureManager.activity
        var content = AppUtil.getString(R_2.string.cydelix_document_safeguard)
        content = if (meetingCheckData.share_company_outside_control || meetingCheckData.share_group_outside_control) {
            content + " " + AppUtil.getString(R_2.string.cydelix_document_forbid_share_externally)
        } else {
            if (meetingCheckData.secure_encrypt) {
                content + " " + AppUtil.getString(R_2.string.cydelix_document_only_team_view)
            } else {
                if (meetingCheckData.ip_control) {
                    content + " " + AppUtil.getString(R_2.string.cydelix_document_network_limitation)
                } else {
                    content
                }
            }
        }
        content = content + " " + AppUtil.getString(R_2.string.cydelix_may_not_be_viewed)
        // Both branches end in shareScreenCb or in the file opened with an empty permission, so
        // this notice never grants access.
        if (QSFeatureManager.isCanShareScreen()) {
            closeNormalDialogIfNeed()
            normalDialog = DialogUtil.showDialog(
                activity,
                AppUtil.getString(R_2.string.cydelix_doc_permission),
                content,
                AppUtil.getString(R_2.string.cydelix_share_screen),
                AppUtil.getString(R_2.string.cydelix_continue_sharing_documents), true
            ) { isChecked, _ ->
                if (isChecked == true) {
                    onShareScreen()
                } else {
                    fileOpenWrap("")
                }
            }

        } else {
            closeNormalDialogIfNeed()
            normalDialog = DialogUtil.showTipDialog(
                activity,
                AppUtil.getString(R_2.string.cydelix_doc_permission),
                content,
                AppUtil.getString(R_2.string.cydelix_continue_sharing_documents)
            ) {
                fileOpenWrap("")
            }
        }
    }

    /**
     * 显示需要共享确认弹框
     * @param meetingCheckData 文件检测数据
     */
    private fun showNeedShareConfirmAlert(meetingCheckData: MeetingFileCheckBus.MeetingFileCheck) {
        LogUtil.d(TAG, "showNeedShareConfirmAlert | show dialog")
        val activity = QSFeatureManager.activity
        closeNormalDialogIfNeed()
        // A true flag shares the screen. Otherwise handleFileCheckData runs directly and skips the
        // need_share_confirm test, so this dialog is not shown a second time.
        normalDialog = DialogUtil.showDialog(
            activity,
            AppUtil.getString(R_2.string.cydelix_doc_permission),
            AppUtil.getString(R_2.string.cydelix_need_share_confirm_content),
            AppUtil.getString(R_2.string.cydelix_share_screen),
            AppUtil.getString(R_2.string.cydelix_temporary_access_enable), true
        ) { isChecked, _ ->
            if (isChecked == true) {
                LogUtil.d(TAG, "showNeedShareConfirmAlert | user clicked share screen")
                onShareScreen()
            } else {
                LogUtil.d(TAG, "showNeedShareConfirmAlert | user clicked allow temporary access, proceed to handleFileCheckData")
                handleFileCheckData(meetingCheckData)
            }
        }
    }

    private fun startFileCb(shareFile: ShareFileData?) {
        LogUtil.d(TAG, "startFileCb | shareFile=${shareFile} ")
        // When checkFileCb is null, the result is dropped after the log line; onShareScreen
        // behaves the same way.
        QSFeatureManager.checkFileCb?.shareFileCb(shareFile)
    }

    private fun onShareScreen() {
        LogUtil.d(TAG, "onShareScreen ")
        QSFeatureManager.checkFileCb?.shareScreenCb()
    }

    /**
     * 开始文件共享后，检测文件
     */
    fun checkShareFile(shareFileData: ShareFileData) {
        LogUtil.d(TAG, "startFileShare shareFileData = $shareFileData")

        clearData()
        this.file = shareFileData
        // Seeds curFilePermission from the incoming file, so onClickManager can tell whether a
        // group permission already exists.
        updateCurFilePermission(shareFileData.group_permission)
        // 打开文件检测流程
        if (isOpenFileCheck) {
            // With the check turned off, the file is passed on as it arrived, without the manage
            // flag and permission that fileOpenWrap would set.
            QSFeatureManager.wss?.sendRequestFileCheck(shareFileData.fileId, shareFileData.group_id)
        } else {
            QSFeatureManager.checkFileCb?.shareFileCb(shareFileData)
        }
    }

    /**
     * 销毁时清理数据
     */
    fun destroy() {
        LogUtil.d(TAG, "destroy")
        clearData()
    }

    /**
     *  单击了管理文件权限按钮
     */
    fun onClickManager() {
        // Acts only after a result has been stored and only for managers. The return inside let
        // leaves onClickManager entirely, because let is inline.
        fileCheck?.let {
            LogUtil.d(TAG, "onClickManager | isCanManager = ${it.has_manage_permission}")
            if (!it.has_manage_permission) {
                return
            }
            // 文件安全
            if (isFileSafe(it)) {
                // With protection flags set, the dialog only explains: its sole action is screen
                // sharing, and the file's access stays unchanged.
                val isCanShareScreen = QSFeatureManager.isCanShareScreen()
                var content = AppUtil.getString(R_2.string.cydelix_document_safeguard)
                if (it.share_company_outside_control || it.share_group_outside_control) {
                    content = content + " " + AppUtil.getString(R_2.string.cydelix_document_forbid_share_externally)
                } else {
                    if (it.secure_encrypt) {
                        content = content + " " + AppUtil.getString(R_2.string.cydelix_document_only_team_view)
                    } else {
                        if (it.ip_control) {
                            content = content + " " + AppUtil.getString(R_2.string.cydelix_document_network_limitation)
                        }
                    }
                }
                content = content + " " + AppUtil.getString(R_2.string.cydelix_may_not_be_viewed)
                if (isCanShareScreen) {
                    content =
                        "$content ，" + AppUtil.getString(R_2.string.cydelix_recommended_share_screen)
                    val activity = QSFeatureManager.activity
                    closeNormalDialogIfNeed()
                    normalDialog = DialogUtil.showDialog(
                        activity,
                        AppUtil.getString(R_2.string.cydelix_doc_permission),
                        content, AppUtil.getString(R_2.string.cydelix_share_screen),
                        AppUtil.getString(R_2.string.cydelix_cancel),
                        true
                    ) { isChecked, _ ->
                        if (isChecked == true) {
                            onShareScreen()
                        }
                    }
                } else {
                    val activity = QSFeatureManager.activity
                    closeNormalDialogIfNeed()
                    normalDialog = DialogUtil.showTipDialog(
                        activity,
                        AppUtil.getString(R_2.string.cydelix_doc_permission),
                        content, AppUtil.getString(R_2.string.cydelix_cancel)
                    )
                }
            } else {
                // An empty group permission name means there is no group access yet. In that case
                // the dialog offers setting only-view through sendRequestDocPermissionUpdate.
                // Otherwise the picker opens with the current label and sends an update only when
                // a different permission is selected.
                val gourp_permission =
                    curFilePermission.value?.name
                LogUtil.d(TAG, "onClickManager | gourp_permission=$gourp_permission")
                if (TextUtils.isEmpty(gourp_permission)) {
                    val activity = QSFeatureManager.activity
                    closeNormalDialogIfNeed()
                    normalDialog = DialogUtil.showDialog2(
                        activity,
                        AppUtil.getString(R_2.string.cydelix_doc_permission),
                        String.format(
                            AppUtil.getString(R_2.string.cydelix_document_manager_limit_visitors_format),
                            getFilePermission()
                        )
                    ) { isChecked, _ ->
                        if (isChecked!!) {
                            QSFeatureManager.wss?.sendRequestDocPermissionUpdate(
                                it.group_id,
                                it.file_id,
                                AppUtil.getString(R_2.string.cydelix_only_view)
                            )
                        }
                    }
                } else {
                    closeFilePermissionDialogIfNeed()
                    val activity = QSFeatureManager.activity
                    activity?.run {
                        filePermissionDialog =
                            FilePermissionDialog.newInstance(gourp_permission, { selectPermission ->
                                LogUtil.d(
                                    TAG,
                                    "file permission dialog callBack selectPermission=$selectPermission  curPermission=$curFilePermission"
                                )
                                if (selectPermission != gourp_permission) {
                                    QSFeatureManager.wss?.sendRequestDocPermissionUpdate(
                                        it.group_id,
                                        it.file_id,
                                        selectPermission!!
                                    )
                                }
                            })
                        filePermissionDialog?.show(supportFragmentManager, "FilePermissionDialog")
                    }
                }
            }
        } ?: let {
            LogUtil.d(TAG, "onClickManager | shareMeetingFileCheck is null")
        }
    }

    /**
     * 收到文件检测数据，检测文件检测数据
     */
    fun onFileCheckData(data: MeetingFileCheckBus) {
        LogUtil.d(TAG, "onFileCheckData data = $data")

        // A result without data still shares the file, with an empty permission, so a missing
        // payload does not block sharing.
        data.data?.also {
            checkNeedShareConfirm(it)
        } ?: let {
            LogUtil.e(TAG, "onFileCheckData | data.data is null")
            fileOpenWrap("")
        }
    }

    /**
     * 停止文件共享
     */
    fun stopFileShare() {
        // Only resets local state and dialogs; nothing is sent through wss or checkFileCb.
        LogUtil.d(TAG, "stopFileShare")
        clearData()
    }

    /**
     * 更新当前文件权限
     * @param group_permission 文件权限
     */
    fun updateCurFilePermission(group_permission: String?) {
        LogUtil.d(TAG, "updateCurFilePermission | group_permission=${group_permission}")
        // Null and unknown labels both end as id -1. Null keeps an empty name, while an unknown
        // label keeps its text, which onClickManager then treats as an existing permission.
        if (group_permission == null) {
            curFilePermission.postValue(IdName(-1, ""))
        } else {
            curFilePermission.postValue(getPermissionBeanNew(group_permission))
        }
    }
}
