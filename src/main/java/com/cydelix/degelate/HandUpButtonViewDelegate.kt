/*
 * Drives a hand-up button by binding it to several view models and keeping its visibility, role,
 * state, enabled flag and waiting count in step with them. onBind refreshes the button once and
 * then observes LiveData, so later changes re-run the same update methods. A click passes an
 * optional interceptor and meeting-level hooks, then opens either the hand-up list screen or a
 * HandUpDialog for a message and one optional photo. Sending uploads the media first, then sends
 * the request on the UI thread, with a retry popup if the upload fails. The handUpDialog reference
 * is shared state, reset whenever that dialog closes or the hand state returns to 0.
 */
package com.cydelix.degelate

import android.content.Intent
import com.sellelor.common.base.IItemClickInterceptor
import com.sellelor.common.base.ItemClickListener
import com.sellelor.common.popup.GNetPopup
import com.sellelor.common.utils.LogUtil
import com.cydelix.common.dialog.LoadingDialog
import com.cydelix.components.QsToast
import com.cydelix.components.base.BaseViewDelegate
import com.cydelix.degelate.base.HandUpButtonState
import com.cydelix.degelate.base.HandUpRoleState
import com.cydelix.degelate.base.IHandUpItem
import com.cydelix.media.GNetMedia
import com.cydelix.media.MediaHelper
import com.cydelix.media.MediaSelectConfig
import com.cydelix.media.fs.FsUploadListener
import com.cydelix.meeting.dialog.HandUpDialog
import com.cydelix.meeting.handup.HandAskData
import com.cydelix.meeting.handup.HandUpListActivity
import com.cydelix.meeting.handup.HandUpViewModel
import com.cydelix.meeting.vm.ActivityResultViewModel
import com.cydelix.meeting.vm.MeetingControlViewModel
import com.cydelix.sdk.TangInterface
import com.cydelix.service.ConfigService
import com.cydelix.service.room.RoomStateViewModel
import com.cydelix.tangmeeting.R
import com.cydelix.user.vm.UserViewModel

class HandUpButtonViewDelegate(
    private val handUpButton: IHandUpItem,
    private val itemClickInterceptor: IItemClickInterceptor? = null
) : BaseViewDelegate() {

    /**
     * Each view model is looked up lazily on first access, which happens in onBind or in callbacks
     * registered there.
     */
    private val userViewModel by lazy { getViewModel(UserViewModel::class.java) }
    private val handUpViewModel by lazy { getViewModel(HandUpViewModel::class.java) }
    private val meetingControlViewModel by lazy { getViewModel(MeetingControlViewModel::class.java) }
    private val activityResultViewModel by lazy { getViewModel(ActivityResultViewModel::class.java) }
    private val roomStateViewModel by lazy { getViewModel(RoomStateViewModel::class.java) }

    /**
     * Mirrors meetingQuitBefore; while true, the dialog's handUp callback returns without saving
     * or sending anything.
     */
    private var isQuitBefore = false
    /**
     * The dialog currently open, or null; it is reset on cancel, after a successful send, when the
     * hand state becomes 0, and before a new dialog is opened.
     */
    private var handUpDialog: HandUpDialog? = null
    /**
     * Created once and reused by every showLoading and hideLoading call.
     */
    private val loadingDialog by lazy { LoadingDialog(context) }

    /**
     * The three updates run before any observer is registered, so the button is correct even
     * before LiveData emits.
     */
    override fun onBind() {
        updateHandupButton()
        updateHandRole()
        updateHandState()
        handUpButton.setOnClickListener(object : ItemClickListener {
            override fun onClicked() {
                // When the interceptor returns true the click is dropped and onItemClicked is not
                // called either.
                if (itemClickInterceptor?.onIntercept() == true) return
                handleClick()
                itemClickInterceptor?.onItemClicked()
            }
        })

        meetingControlViewModel.meetingQuitBefore.observe(this) { quit ->
            isQuitBefore = quit
        }
        // Only results carrying REQUEST_PHONE_CODE are used, and only while a dialog exists and is
        // showing; just the first selected item is passed on, matching maxSelectNum = 1.
        activityResultViewModel.activityResultEvent.observe(this) {
            it.data?.let { data ->
                if (data.requestCode == REQUEST_PHONE_CODE) {
                    handUpDialog?.let { dialog ->
                        MediaHelper.handleSelect(context, data.data).let { list ->
                            if (list.isNotEmpty() && dialog.isShow)
                                dialog.onImageSelected(list[0])
                        }
                    }
                }
            }
        }
        handUpViewModel.handUpStateData.observe(this) {
            updateHandState()
        }
        handUpViewModel.handUpEnableLiveData.observe(this) { enabled ->
            LogUtil.i(TAG, "handUpEnableLiveData -> enabled: $enabled")
            handUpButton.setButtonEnabled(enabled)
        }
        // The badge counts hands still waiting, for example total 5 with 2 speaking shows 3.
        handUpViewModel.handUpCountData.observe(this) { handCount ->
            val count = handCount.total - handCount.speaking
            handUpButton.updateHandUpCount(count)
        }
        // Host and role changes matter only when they concern the local user, because visibility
        // and role come from the local user's config.
        userViewModel.masterChangeResult.observe(this) { user ->
            if (user?.isMySelf == true) {
                updateHandupButton()
                updateHandRole()
            }
        }
        userViewModel.userRoleChangeResult.observe(this) { user ->
            if (user?.isMySelf == true) {
                updateHandupButton()
                updateHandRole()
            }
        }
        // A template change has no user check, so the button is refreshed on every emission.
        userViewModel.userCustomTemplateChanged.observe(this) {
            updateHandupButton()
            updateHandRole()
        }
        // Room-level enabling affects visibility only; the role is left as it was.
        roomStateViewModel.handUpEnable.observe(this) {
            updateHandupButton()
        }
    }


    /**
     * 点击举手按钮触发的逻辑
     */
    private fun handleClick() {
        if (meetingControlViewModel.isDisconnecting()) {
            QsToast.show(context, context.getString(R.string.gnet_meeting_reconnect_click_tip))
            return
        }
        // Each Elvis step falls through when the previous expression is null, so a missing
        // interceptor leads to the click listener and a missing listener leads to doRaiseAndAsk.
        TangInterface.meetingOptions().handUpInterceptor?.onIntercept(context)
            ?: TangInterface.meetingOptions().handUpClickListener?.onClick(ConfigService.isSelfMaster())
            ?: doRaiseAndAsk()
    }

    private fun doRaiseAndAsk() {
        if (!meetingControlViewModel.isCanHandUp()) {
            QsToast.show(context, context.getString(R.string.gent_handup_no_support))
            return
        }
        // The list role takes precedence; with neither that role nor hand-up enabled, the click
        // does nothing.
        if (ConfigService.hasShowHandUpListRole()) {
            context.startActivity(Intent(context, HandUpListActivity::class.java))
        } else if (handUpViewModel.isHandUpEnabled()) {
            // Captured once; the callbacks below reuse its handState and replace only the message
            // and photo.
            val handAskData = handUpViewModel.getHandAskData()
            // Closing any earlier dialog keeps at most one open.
            handUpDialog?.dismiss()
            HandUpDialog(
                    context, handAskData,
                    object : HandUpDialog.HandUpDialogCallback {
                        override fun previewPhoto(media: GNetMedia) {
                            getBoundActivity()?.let {
                                MediaHelper.previewPhoto(it, media)
                            }
                        }

                        override fun selectPhoto() {
                            getBoundActivity()?.let {
                                MediaHelper.selectPhoto(
                                        it, MediaSelectConfig().apply {
                                            maxSelectNum = 1
                                            enableCompress = true
                                            minCompressSize = 5 * 1024
                                            // Ties the picker's result to the activityResultEvent
                                            // observer in onBind.
                                            requestCode = REQUEST_PHONE_CODE
                                        }
                                )
                            }
                        }

                        override fun isEditEnabled(): Boolean {
                            // 状态 2 为发言中，此时不可编辑
                            return if (handUpViewModel.handUpStateData.value == 2) {
                                showToast(context.getString(R.string.gnet_handup_edit_disabled));
                                false
                            } else true;
                        }

                        override fun handUp(message: String?, photo: GNetMedia?) {
                            if (isQuitBefore) return
                            // The data is stored in the view model before sending, so a reopened
                            // dialog shows what was sent.
                            val handAskDataAlial = HandAskData(handAskData.handState, message, photo)
                            handUpViewModel.setHandAskData(handAskDataAlial)
                            sendAsk(handAskDataAlial)
                        }

                        // Besides cancelling on the server side, the stored draft is cleared so
                        // the next dialog starts empty.
                        override fun cancelHandUp() {
                            handUpViewModel.cancelHandUp()
                            handUpViewModel.setHandAskData(null)
                            handUpDialog?.dismiss()
                            handUpDialog = null
                        }

                        // Stores a draft without sending it, keeping the original handState.
                        override fun saveHandAsk(saveMessage: String?, savePhoto: GNetMedia?) {
                            handUpViewModel.setHandAskData(HandAskData(
                                    handAskData.handState, saveMessage, savePhoto
                            ))
                        }

                        override fun onCleared() {
                            handUpViewModel.clearAskData()
                        }
                    }
            ).let {
                // The reference is kept before showing so later callbacks and state changes can
                // close it; isDestroyOnDismiss drops the popup when it closes.
                handUpDialog = it
                GNetPopup.Builder(context)
                        .isDestroyOnDismiss(true)
                        .hasStatusBar(true) //是否显示状态栏
                        .moveUpToKeyboard(false) //是否移动到软键盘上面
                        .isClickThrough(false) //是否启用基于事件分发机制的穿透
                        .enableDrag(false)
                        .asCustom(it)
                        .show() //显示弹窗
            }
        }
    }

    /**
     * 发送申请
     */
    private fun sendAsk(askData: HandAskData) {
        LogUtil.i(TAG, "user click to sendAsk: $askData")
        showLoading()
        // The media is uploaded first; the downloadUrl from onSuccess is then sent together with
        // the request.
        handUpViewModel.sendAskMedia(askData, object : FsUploadListener {
            override fun onSuccess(taskId: Long, downloadUrl: String) {
                getBoundActivity()?.let {
                    // The upload callbacks switch to the UI thread before touching dialogs; if no
                    // activity is bound, nothing runs.
                    it.runOnUiThread {
                        handUpViewModel.sendAsk(askData, downloadUrl)
                        hideLoading()
                        // Unlike cancelHandUp, the stored data is kept here, through dismissSave
                        // rather than dismiss.
                        handUpDialog?.dismissSave()
                        handUpDialog = null
                    }
                }
            }

            override fun onFailure(errorCode: Int, msg: String) {
                getBoundActivity()?.let {
                    it.runOnUiThread {
                        hideLoading()
                        GNetPopup.Builder(context)
                                .asConfirm("", context.getString(R.string.gnet_handup_media_upload_failed),
                                        context.getString(R.string.gnet_dialog_cancel),
                                        context.getString(R.string.gnet_handup_media_reupload), {
                                    // Retrying calls sendAsk again with the same data, which shows
                                    // the loading popup again and repeats the upload.
                                    sendAsk(askData)
                                }, null, false)
                                .show()
                    }
                }
            }
        })
    }

    private fun showLoading() {
        // The current shown flag is only logged; the popup is shown either way.
        LogUtil.i(TAG, "loadingDialog isShow: ${loadingDialog.isShow()}")
        GNetPopup.Builder(context)
                .hasShadowBg(false)
                .asCustom(loadingDialog).show()
    }

    private fun hideLoading() {
        LogUtil.i(TAG, "loadingDialog isShow: ${loadingDialog.isShow()}")
        loadingDialog.smartDismiss()
    }

    /**
     * 更新控制按钮的角色
     */
    private fun updateHandRole() {
        // The list role wins over the hand-up role; with neither role the button keeps its
        // previous role.
        if (ConfigService.hasShowHandUpListRole()) {
            handUpButton.onHandUpRoleChanged(HandUpRoleState.HAND_LIST)
        } else if (ConfigService.hasHandUpRole()) {
            handUpButton.onHandUpRoleChanged(HandUpRoleState.HAND_UP)
        }
    }

    /**
     * 更新控制按钮的状态
     */
    private fun updateHandState() {
        // A null value counts as 0; states 1 to 3 map to raised, speaking and forbidden, and any
        // other value falls back to none.
        val handState = when (handUpViewModel.handUpStateData.value ?: 0) {
            0 -> {
                // Returning to state 0 also closes an open dialog, since there is no longer a
                // request to edit.
                handUpDialog?.dismiss()
                handUpDialog = null
                HandUpButtonState.STATE_NONE
            }
            1 -> HandUpButtonState.STATE_HAND_UP
            2 -> HandUpButtonState.STATE_SPEAKING
            3 -> HandUpButtonState.STATE_FORBIDDEN
            else -> HandUpButtonState.STATE_NONE
        }
        handUpButton.onHandUpStateChanged(handState)
    }

    private fun updateHandupButton() {
        // Visible only when hand-up is enabled and the user holds at least one of the two roles,
        // for example enabled with only the list role shows the button.
        handUpButton.setButtonVisible(ConfigService.isHandUpEnabled() && (ConfigService.hasHandUpRole() || ConfigService.hasShowHandUpListRole()))
    }

    companion object {
        private const val TAG = "HandUpButtonViewDelegate"
        /**
         * Identifies photo-picker results among all activity results.
         */
        private const val REQUEST_PHONE_CODE = 19
    }
}
