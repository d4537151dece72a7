/*
 * Bottom-sheet prompt for leaving a meeting while a recording is involved. The title and both
 * button labels come from string resources and go through the product-name substitution, and the
 * recording tip is made visible. The top button reports onClick(false, false) and the bottom one
 * reports onClick(true, true), each followed by dismiss. The width is recomputed at creation and
 * on every configuration change.
 */
package com.cydelix.meeting.dialog

import android.content.Context
import android.content.res.Configuration
import android.view.View
import android.widget.TextView
import com.sellelor.common.popup.core.BottomPopupView
import com.sellelor.common.utils.helper.DisplayHelper
import com.cydelix.meeting.bizeditor.replaceProductNameWhenExitMeetingIfNeeded
import com.cydelix.tangmeeting.AppResources

/**
 * @param isHost 是否是主持人
 * @param isJointHost 是否是联席主持人
 * @param isSelfRecord 是否是自己在录制
 */
class ExitRecordingDialog(
    context: Context,
    private val clickListener: OnClickListener,
    private val isHost: Boolean,
    private val isJointHost: Boolean,
    private val isSelfRecord: Boolean,
    private val isRecording: Boolean
) : BottomPopupView(context) {

    /**
     * Receives the user's choice as two flags. This dialog always sends them equal, so stopping
     * the recording comes together with ending the conference.
     */
    interface OnClickListener {
        /**
         * @param stopConference true, meeting ending
         */
        fun onClick(stopRecord: Boolean, stopConference: Boolean)
    }

    /**
     * The popup takes the first real-screen-size value as its width. The inner content, if it
     * exists, gets screen height in landscape and screen width otherwise.
     */
    private fun updateDialogSize() {
        val contentView = popupContentView
        val params = contentView.layoutParams
        params.width = DisplayHelper.getRealScreenSize(context)[0]
        contentView.layoutParams = params

        val orientation = context.resources.configuration.orientation
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            findViewById<View>(AppResources.id.gnetLeaveMeetingDialogContent)?.layoutParams?.width =
                DisplayHelper.getScreenHeight(context)
        } else {
            findViewById<View>(AppResources.id.gnetLeaveMeetingDialogContent)?.layoutParams?.width =
                DisplayHelper.getScreenWidth(context)
        }
    }

    override fun getImplLayoutId(): Int {
        return AppResources.layout.gnet_dialog_leave_recording
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        updateDialogSize()
    }

    override fun onCreate() {
        super.onCreate()
        updateDialogSize()

        // Strings are fetched first and then substituted without the flag as they are assigned
        // below.
        val titleMsg = context.getString(AppResources.string.gnet_leave_meeting_recording_confirm_msg1)
        val topBtnMsg = context.getString(AppResources.string.gnet_leave_meeting_recording_check_msg)

        val bottomBtnMsg = context.getString(AppResources.string.gnet_leave_meeting_recording_check_msg1)

        findViewById<TextView>(AppResources.id.gnet_leave_meeting_recording_title)?.let { title ->
            title.text = titleMsg.replaceProductNameWhenExitMeetingIfNeeded()
        }

        findViewById<TextView>(AppResources.id.gnet_leave_meeting_recording_btn_top)?.let { closeBtn ->
            closeBtn.text = topBtnMsg.replaceProductNameWhenExitMeetingIfNeeded()
        }
        findViewById<TextView>(AppResources.id.gnet_leave_meeting_recording_btn_bottom)?.let { closeBtn ->
            closeBtn.text = bottomBtnMsg.replaceProductNameWhenExitMeetingIfNeeded()
        }

        // The tip is shown unconditionally.
        findViewById<View>(AppResources.id.gnet_leave_meeting_recording_tip).visibility = View.VISIBLE

        // Top button: both flags are false, so the listener is told to stop neither the recording
        // nor the conference.
        findViewById<View>(AppResources.id.gnet_leave_meeting_recording_btn_top).setOnClickListener {
            clickListener.onClick(stopRecord = false, stopConference = false)
            dismiss()
        }

        // Bottom button: both flags are true. In both handlers the callback fires before dismiss.
        findViewById<View>(AppResources.id.gnet_leave_meeting_recording_btn_bottom).setOnClickListener {
            clickListener.onClick(stopRecord = true, stopConference = true)
            dismiss()
        }
    }
}
