/*
 * Bottom-sheet prompt shown when leaving a meeting that may have a live stream running. The
 * constructor flags and host status from ConfigService pick one of four title messages. The Config
 * flag shows or hides the termination group, and the meeting options choose the checkbox label.
 * Only the left button is wired: it reads the checkbox, reports its state through
 * ExitMeetingDialog.OnClickListener and closes the dialog. updateDialogSize runs at creation and
 * again on every configuration change, so the widths follow rotation.
 */
package com.cydelix.meeting.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.sellelor.common.popup.core.BottomPopupView
import com.sellelor.common.utils.helper.DisplayHelper
import com.cydelix.meeting.bizeditor.replaceProductNameWhenExitMeetingIfNeeded
import com.cydelix.sdk.TangInterface
import com.cydelix.service.ConfigService
import com.cydelix.tangmeeting.AppResources

/**
 * Lint's ViewConstructor check is suppressed because the only constructor takes dialog arguments
 * besides Context.
 */
@SuppressLint("ViewConstructor")
/**
 * @param isLiveEnable 是否正在直播
 */
class ExitClientLiveDialog(
    context: Context,
    private val config: ExitMeetingDialog.Config,
    private val click: ExitMeetingDialog.OnClickListener,
    private val isLiveEnable: Boolean, // 是否正在直播
    private val isLocalLiveEnable: Boolean // 是否正在本地直播
) : BottomPopupView(context) {

    /**
     * Sets the popup content width to the first value of the real screen size. The inner content
     * width then follows the current orientation: screen height in landscape, screen width
     * otherwise. If the layout has no inner content view, that step is skipped.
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
        return AppResources.layout.gnet_dialog_leave_living
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        updateDialogSize()
    }

    override fun onCreate() {
        super.onCreate()
        updateDialogSize()

        // Message choice: not live gives confirm_msg; live and not host gives msg1 with the
        // product-name substitution; a live host gets msg3 when local live is on, otherwise msg2.
        findViewById<TextView>(AppResources.id.gnetVoiceChoiceTitle)?.let { msgView ->
            if (isLiveEnable) {
                if (!ConfigService.isHost()) {
                    msgView.text = context.getString(AppResources.string.gnet_leave_meeting_confirm_msg1)
                    msgView.text = msgView.text.toString().replaceProductNameWhenExitMeetingIfNeeded()
                } else {
                    if (isLocalLiveEnable) {
                        msgView.text = context.getString(AppResources.string.gnet_leave_meeting_confirm_msg3)
                    } else {
                        msgView.text = context.getString(AppResources.string.gnet_leave_meeting_confirm_msg2)
                    }
                }
            } else {
                msgView.text = context.getString(AppResources.string.gnet_leave_meeting_confirm_msg)
            }
        }

        // The termination group is visible exactly when config.canEndMeeting is true.
        if (!config.canEndMeeting) {
            findViewById<View>(AppResources.id.termination_group).visibility = View.GONE
        } else {
            findViewById<View>(AppResources.id.termination_group).visibility = View.VISIBLE
        }

        // The layout's checkbox text is kept unless the meeting options turn off report tips, in
        // which case the custom label replaces it.
        if (!TangInterface.meetingOptions().showMeetingReportTips) {
            findViewById<TextView>(AppResources.id.gnet_leave_meeting_dialog_checkbox_txt)?.text =
                resources.getString(AppResources.string.gnet_leave_meeting_check_msg_custom)
        }

        findViewById<TextView>(AppResources.id.gnet_leave_meeting_dialog_left_btn)?.let { tv ->
            tv.text = tv.text.toString().replaceProductNameWhenExitMeetingIfNeeded()
        }
        findViewById<View>(AppResources.id.gnet_leave_meeting_dialog_left_btn).setOnClickListener {
            // A missing checkbox counts as unchecked, so the listener receives false.
            val checked: Boolean =
                findViewById<CheckBox>(AppResources.id.gnet_leave_meeting_dialog_checkbox)?.isChecked ?: false
            // The callback runs before dismiss.
            click.onExitBtnClicked(checked)
            dismiss()
        }
    }
}
