/*
 * Bottom-sheet prompt for leaving a cloud event live session, offering two actions. The top button
 * reports onExitMeeting and the bottom one reports onEndMeeting to the supplied ClickListener, and
 * each then dismisses the dialog. Both button labels go through the product-name substitution with
 * its flag set. The popup width is recalculated at creation and after each configuration change.
 */
package com.cydelix.meeting.dialog

import android.content.Context
import android.content.res.Configuration
import android.view.View
import android.widget.TextView
import com.sellelor.common.popup.core.BottomPopupView
import com.sellelor.common.utils.helper.DisplayHelper
import com.sellelor.common.utils.setNoDoubleClickListener
import com.cydelix.meeting.bizeditor.replaceProductNameWhenExitMeetingIfNeeded
import com.cydelix.tangmeeting.AppResources

/**
 * 退出直播云 Event 活动弹窗
 */

class ExitCloudEventLiveDialog(
    context: Context,
    private val click: ClickListener
) : BottomPopupView(context) {

    /**
     * Callbacks for the two buttons; each press fires exactly one of them before the dialog
     * closes.
     */
    interface ClickListener {
        fun onExitMeeting()
        fun onEndMeeting()
    }

    /**
     * Same sizing as the sibling exit dialogs: the popup gets the first real-screen-size value as
     * its width, and the inner content, if present, gets screen height in landscape and screen
     * width otherwise.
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
        return AppResources.layout.gnet_dialog_leave_cloud_event_live
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        updateDialogSize()
    }

    override fun onCreate() {
        super.onCreate()
        updateDialogSize()

        val exitMeetingView = findViewById<TextView>(AppResources.id.gnet_leave_live_btn_top)
        val endMeetingView = findViewById<TextView>(AppResources.id.gnet_leave_live_btn_bottom)
        // Listeners are attached with setNoDoubleClickListener rather than setOnClickListener, and
        // the callback runs before dismiss.
        exitMeetingView?.setNoDoubleClickListener {
            click.onExitMeeting()
            dismiss()
        }
        endMeetingView?.setNoDoubleClickListener {
            click.onEndMeeting()
            dismiss()
        }
        // Labels are rewritten after the listeners are set; because of the safe call, a missing
        // view is simply skipped.
        exitMeetingView?.text =
            exitMeetingView.text.toString().replaceProductNameWhenExitMeetingIfNeeded(true)
        endMeetingView?.text =
            endMeetingView.text.toString().replaceProductNameWhenExitMeetingIfNeeded(true)
    }
}
