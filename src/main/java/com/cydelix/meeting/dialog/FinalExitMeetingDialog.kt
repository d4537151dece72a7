/*
 * A bottom sheet that offers two actions when leaving a meeting: exiting, or handing over the host
 * role. In onCreate the content view's width is set to the screen height in landscape and to the
 * screen width in portrait. Each button dismisses the sheet before it calls its matching
 * OnClickListener method. A configuration change, whether it is reported by the activity or
 * delivered to the view, refreshes the RTL handling and closes the sheet if it is showing.
 */
package com.cydelix.meeting.dialog

import android.content.Context
import android.content.res.Configuration
import android.view.View
import com.sellelor.common.popup.core.BottomPopupView
import com.sellelor.common.utils.helper.DisplayHelper
import com.cydelix.meeting.util.applyRtlLayout
import com.cydelix.meeting.util.handleRtlConfigurationChanged
import com.cydelix.tangmeeting.R_2

class FinalExitMeetingDialog(context: Context, private val click: OnClickListener) : BottomPopupView(context) {
    override fun getImplLayoutId() = R_2.layout.gnet_dialog_final_exit_meeting

    /**
     * Does the same work as onConfigurationChanged, for activities that route configuration
     * changes to this sheet themselves.
     */
    fun notifyConfigurationChangedFromActivity() {
        handleRtlConfigurationChanged()
        if (isShown) {
            dismiss()
        }
    }

    public override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        handleRtlConfigurationChanged()
        if (isShown) {
            dismiss()
        }
    }

    override fun onCreate() {
        super.onCreate()
        val orientation = context.resources.configuration.orientation
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            findViewById<View>(R_2.id.gnetLeaveMeetingDialogContent)?.layoutParams?.width =
                DisplayHelper.getScreenHeight(context)
        } else {
            findViewById<View>(R_2.id.gnetLeaveMeetingDialogContent)?.layoutParams?.width =
                DisplayHelper.getScreenWidth(context)
        }
        // The sheet is dismissed first, so the listener runs after the sheet has already started
        // closing.
        findViewById<View>(R_2.id.gnet_exit_meeting).setOnClickListener {
            dismiss()
            click.onExitBtnClicked()
        }
        findViewById<View>(R_2.id.gnet_transform_host).setOnClickListener {
            dismiss()
            click.onTransformHost()
        }
        applyRtlLayout()
    }

    interface OnClickListener {
        fun onExitBtnClicked()
        fun onTransformHost()
    }
}
