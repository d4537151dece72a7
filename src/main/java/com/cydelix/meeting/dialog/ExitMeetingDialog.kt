/*
 * Bottom-sheet prompt for leaving an ordinary meeting; its Config and OnClickListener types are
 * also used by ExitClientLiveDialog. When Config.canEndMeeting is false, the leave button is
 * hidden and the ending button is relabelled as a plain leave action, with a matching title.
 * Button presses dismiss first and then call onExitBtnClicked, passing true only for the ending
 * button while ending is allowed. Sizing and RTL handling run at creation and on each
 * configuration change.
 */
package com.cydelix.meeting.dialog

import android.content.Context
import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.sellelor.common.popup.core.BottomPopupView
import com.sellelor.common.utils.LogUtil
import com.sellelor.common.utils.helper.DisplayHelper
import com.cydelix.meeting.bizeditor.replaceProductNameWhenExitMeetingIfNeeded
import com.cydelix.meeting.util.applyRtlLayout
import com.cydelix.meeting.util.handleRtlConfigurationChanged
import com.cydelix.tangmeeting.AppResources

class ExitMeetingDialog(
    context: Context,
    private val config: Config,
    private val click: OnClickListener
) : BottomPopupView(context) {
    private val TAG = "ExitMeetingDialog"
    /**
     * Mutable settings read in onCreate and again when the ending button is pressed; canEndMeeting
     * defaults to false.
     */
    data class Config(
        var canEndMeeting: Boolean = false
    )

    /**
     * The flag passed to onExitBtnClicked depends on the dialog: here it marks ending the meeting,
     * while ExitClientLiveDialog passes its checkbox state.
     */
    interface OnClickListener {
        fun onExitBtnClicked(checked: Boolean)
        fun onCancelBtnClicked()
    }

    /**
     * Parameters arrive in left, right, top, bottom order, but setMargins takes left, top, right,
     * bottom, so they are reordered here. Existing MarginLayoutParams are reused, and any other
     * params are wrapped in new MarginLayoutParams built from them. Returns null for a null view.
     */
    private fun setViewMargin(view: View?, left: Int, right: Int, top: Int, bottom: Int): ViewGroup.LayoutParams? {

        view ?: return null
        val params = view.layoutParams.run {
            this as? ViewGroup.MarginLayoutParams ?: ViewGroup.MarginLayoutParams(this)
        }
        params.setMargins(left, top, right, bottom)
        view.layoutParams = params
        return params
    }

    /**
     * Unlike the sibling dialogs, the inner width comes from resources.displayMetrics:
     * heightPixels in landscape, widthPixels otherwise.
     */
    private fun updateDialogSize() {
        val contentView = popupContentView
        val params = contentView.layoutParams
        params.width = DisplayHelper.getRealScreenSize(context)[0]
        contentView.layoutParams = params
        val orientation = context.resources.configuration.orientation
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            findViewById<View>(AppResources.id.gnetLeaveMeetingDialogContent)?.layoutParams?.width =
                resources.displayMetrics.heightPixels
        } else {
            findViewById<View>(AppResources.id.gnetLeaveMeetingDialogContent)?.layoutParams?.width =
                resources.displayMetrics.widthPixels
        }
    }

    override fun getImplLayoutId(): Int {
        return AppResources.layout.gnet_dialog_leave_meeting
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        // Logs visibility and the new orientation before reapplying RTL handling and sizing; super
        // is not called here.
        LogUtil.i(TAG, "isShown: ${isShown()}, newConfig: orientation = ${newConfig?.orientation.toString()}")
        this.handleRtlConfigurationChanged()

        updateDialogSize()
    }

    override fun onCreate() {
        super.onCreate()
        // This relabelling happens before the product-name pass below, so the substitution also
        // applies to these replacement strings.
        if (!config.canEndMeeting) {
            findViewById<TextView>(AppResources.id.gnetVoiceChoiceTitle)?.let { msgView ->
                msgView.text = resources.getString(AppResources.string.gnet_leave_meeting_confirm_msg)
            }
            findViewById<TextView>(AppResources.id.gnet_leave_meeting_dialog_ending_btn)?.let { tv ->
                tv.text = resources.getString(AppResources.string.gnet_meeting_leave)
            }
            findViewById<View>(AppResources.id.gnet_leave_meeting_dialog_leave_btn).visibility = View.GONE
        }

        updateDialogSize()

        // The title uses the substitution without the flag, while both buttons pass true.
        findViewById<TextView>(AppResources.id.gnetVoiceChoiceTitle)?.let { tv ->
            tv.text = tv.text.toString().replaceProductNameWhenExitMeetingIfNeeded()
        }
        findViewById<TextView>(AppResources.id.gnet_leave_meeting_dialog_leave_btn)?.let { btn ->
            btn.text = btn.text.toString().replaceProductNameWhenExitMeetingIfNeeded(true)
        }
        findViewById<TextView>(AppResources.id.gnet_leave_meeting_dialog_ending_btn)?.let { btn ->
            btn.text = btn.text.toString().replaceProductNameWhenExitMeetingIfNeeded(true)
        }
        findViewById<View>(AppResources.id.gnet_leave_meeting_dialog_leave_btn).setOnClickListener {
            dismiss()
            click.onExitBtnClicked(false)
        }
        // Example: with canEndMeeting true this sends onExitBtnClicked(true). With it false the
        // call sends false, the same as the leave button, because this button then serves as
        // leave.
        findViewById<View>(AppResources.id.gnet_leave_meeting_dialog_ending_btn).setOnClickListener {
            dismiss()

            if (!config.canEndMeeting) {
                click.onExitBtnClicked(false)
            } else {
                click.onExitBtnClicked(true)
            }

        }
        // Runs after all texts, visibility and listeners are in place.
        applyRtlLayout()
    }
}
