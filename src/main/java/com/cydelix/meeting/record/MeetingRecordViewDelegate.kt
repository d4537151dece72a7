/*
 * Shows a recording status badge inside the given container and starts or stops meeting recording
 * on request. onBind adds the badge, subscribes to the RecordViewModel streams and draws the badge
 * once; onUnbind removes it again. Changes to recording, smart summary and host role all go
 * through renderStatus, which asks RecordStatusDisplayPolicy what to show. Starting a recording
 * first passes the audio-encryption check and the optional interceptor; the manual path then opens
 * a RecordDialog and the automatic path starts at once. The most recent dialog is kept so that
 * setting updates can reach it.
 */
package com.cydelix.meeting.record

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout

import com.sellelor.common.mmkv.factory.PersistUtil
import com.sellelor.common.popup.GNetPopup
import com.sellelor.common.utils.LogUtil
import com.cydelix.components.QsToast
import com.cydelix.meeting.dialog.RecordDialog
import com.cydelix.meeting.view.RecordStatusView
import com.cydelix.meeting.vm.RecordViewModel
import com.cydelix.service.ConfigService
import com.cydelix.tangmeeting.AppResources

/**
 * 会议录制入口
 */
class MeetingRecordViewDelegate(
    private val container: ConstraintLayout,
    private val recordInterceptor: RecordHandleInterceptor? = null,
    private val onClickListener: (() -> Unit)? = null
) : BaseRecordViewDelegate() {
    /**
     * Holds the latest dialog opened by showRecordDialog so recordSettingChange can push new
     * settings into it; it stays set after the popup is dismissed.
     */
    private var recordDialog: RecordDialog? = null
    /**
     * Resolved on first use, so it is not fetched until onBind or another call needs it.
     */
    private val recordViewModel: RecordViewModel by lazy { getViewModel(RecordViewModel::class.java) }
    private var recordStatusView: RecordStatusView? = null

    companion object {
        private const val TAG = "MeetingRecord"
    }

    override fun onBind() {
        bindView()

        // Every recording change redraws the badge and is passed to the event handler, if one is
        // set, with the new state.
        recordViewModel.meetingRecordChange.observe(this) {
            renderStatus()
            recordEventHandler?.onRecordStateChanged(it)
        }

        recordViewModel.smartSummaryStatusChange.observe(this) {
            renderStatus()
        }

        recordViewModel.hostRoleChange.observe(this) {
            LogUtil.d(TAG, "hostRoleChange ---> isShowRecordStatus = ${ConfigService.isShowRecordingStatus}")
            renderStatus()
        }

        recordViewModel.recordTimeChange.observe(this) {
            recordEventHandler?.onRecordTimeChanged(it)
        }

        // Has no effect until a dialog has been opened, because recordDialog starts out null.
        recordViewModel.recordSettingChange.observe(this) {
            recordDialog?.updateRecordSetting(it)
        }

        recordViewModel.recordTipChange.observe(this) {
            if (!ConfigService.isLive() && it.operatorId > 0) {
                val isMe = (it.operatorId == ConfigService.self?.userId)
                if (!isMe) {
                    ConfigService.self?.isRoleMasterOrJoinHost()
                }
            }
        }
        // Draws the badge once from the current state so it does not wait for the first change.
        renderStatus()
    }

    override fun onUnbind() {
        unBindView()
    }

    /**
     * Uses the same isCouldRecording check that decides between stopping and starting in both
     * handle methods.
     */
    override fun isRecording() = recordViewModel.isCouldRecording()

    override fun isSmartSummaryOn() = recordViewModel.isSmartSummaryOn()

    /**
     * Toggles recording without asking the user: it stops if recording is possible, and otherwise
     * starts straight away with the stored audio-only choice. A start is blocked by the encryption
     * toast or by the interceptor; interceptStopRecord is not consulted when stopping.
     */
    override fun autohandleRecord() {
        if (recordViewModel.isCouldRecording()) {
            recordViewModel.stopRecord()
        } else {
            if (ConfigService.cmdline?.isAudioEcrptTp == true) {
                QsToast.show(context, context.getString(AppResources.string.gnet_tool_audio_encrtTp_tip))
                return
            }
            if (recordInterceptor?.interceptStartRecord() == true) return
            autoStartRecord()
        }
    }

    private fun autoStartRecord() {
        // The stored flag defaults to false when it was never saved, so a recording with video is
        // the default.
        val audioOnly = PersistUtil.getInstance().getBoolean(
            "SP_RECORD_AUDIO_ONLY",
            false
        )
        // The automatic path always starts with the first flag false, unlike the dialog, which
        // passes the user's sttOpen choice.
        recordViewModel.startRecord(false, audioOnly)
    }

    /**
     * Same checks as autohandleRecord, but a start opens the settings dialog instead of recording
     * at once.
     */
    override fun handleRecord() {
        if (recordViewModel.isCouldRecording()) {
            recordViewModel.stopRecord()
        } else {
            if (ConfigService.cmdline?.isAudioEcrptTp == true) {
                QsToast.show(context, context.getString(AppResources.string.gnet_tool_audio_encrtTp_tip))
                return
            }
            if (recordInterceptor?.interceptStartRecord() == true) return
            showRecordDialog()
        }
    }

    private fun showRecordDialog() {
        val recordSetting = recordViewModel.getRecordSetting()
        // The dialog starts from the view model's current settings and starts recording only
        // through this callback.
        val dialog = RecordDialog(context, recordSetting, object : RecordDialog.RecordDialogCallback {
            override fun onRecordStart(sttOpen: Boolean, audioOnly: Boolean) {
                recordViewModel.startRecord(sttOpen, audioOnly)
            }
        })
        recordDialog = dialog
        GNetPopup.Builder(context)
            .isDestroyOnDismiss(true)
            .enableDrag(false)
            .hasStatusBar(false)
            .hasShadowBg(true)
            .asCustom(dialog)
            .show()
    }

    private fun bindView() {
        recordStatusView = RecordStatusView(context, null)
        // Clears everything in the container, so the badge is its only child afterwards.
        container.removeAllViews()
        val lp = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.WRAP_CONTENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
        lp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        lp.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
        container.addView(recordStatusView, lp)
        recordStatusView?.setRecordStatusClick {
            onClickListener?.invoke()
        }

        // INVISIBLE keeps the badge's layout space while it stays hidden until renderStatus
        // decides whether to show it.
        recordStatusView?.visibility = View.INVISIBLE
    }

    private fun unBindView() {
        if (recordStatusView != null) {
            container.removeView(recordStatusView)
            recordStatusView = null
        }
    }

    /**
     * Example: when the policy returns mode SMART_SUMMARY and visible true, the badge is drawn in
     * smart-summary style and shown; when visible is false, it is hidden whatever its mode.
     */
    private fun renderStatus() {
        val decision = RecordStatusDisplayPolicy.resolve(
            canShowRecordingStatus = ConfigService.isShowRecordingStatus,
            isRecording = recordViewModel.isRecording(),
            isSmartSummaryOn = recordViewModel.isSmartSummaryOn()
        )
        recordStatusView?.render(
            isSmartSummaryOn = decision.mode == RecordStatusDisplayPolicy.Mode.SMART_SUMMARY,
            isLocalRecording = recordViewModel.isLocalRecording()
        )
        if (decision.visible) recordStatusView?.show() else recordStatusView?.hide()
    }

    override val currentRecordTime: Long
        get() = recordViewModel.getCurrentRecordTime()

    override fun queryRecordTime() {
        recordViewModel.queryRecordTime()
    }
}
