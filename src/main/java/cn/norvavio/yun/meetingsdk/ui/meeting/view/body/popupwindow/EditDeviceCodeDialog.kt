/*
 * Shows a dialog that collects a cast code and passes it to clickListener. It sits at the bottom
 * at full width on phones and centered at 320 dp on pads. createView inflates the layout, binds
 * the views and blocks empty input with a toast. onStart sets the window position each time the
 * dialog starts, and onDismiss posts a soft-input event. Callers set clickListener before showing
 * the dialog and may call setErrorText once the views exist.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view.body.popupwindow

import android.app.Dialog
import android.content.DialogInterface
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import cn.norvavio.yun.meetingbase.common.base.dialog.BaseBottomDialog
import cn.norvavio.yun.meetingbase.util.AppUtil
import cn.norvavio.yun.meetingbase.util.ToastUtil
import cn.norvavio.yun.meetingbase.widget.divider.Dp2Px
import cn.norvavio.yun.meetingsdk.MeetingSdkResources
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp
import cn.norvavio.yun.meetingsdk.bean.eventbus.OnSoftInputEvent
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine
import cn.norvavio.yun.meetingbase.event.EventBusHelper

class EditDeviceCodeDialog : BaseBottomDialog() {

    private var editTextDeviceCode: AppCompatEditText? = null
    private var btConfirm: Button? = null
    private var tvTitle: TextView? = null
    private var tvErrorHint: TextView? = null
    private var rootView: View? = null

    var engine: IMeetingEngine? = null

    /**
     * Receives the raw, untrimmed field text when confirm is pressed with non-empty input; if it
     * is null, confirm only runs the empty check.
     */
    var clickListener: OnClickListener? = null

    override fun createView(inflater: LayoutInflater?, container: ViewGroup?): View? {
        // With a null inflater no view is built and null is returned, so every view field stays
        // null; setErrorText then does nothing and result is an empty string.
        inflater?.let { layoutInflater ->

            rootView = layoutInflater.inflate(
                MeetingSdkResources.layout.meetingsdk_layer_meeting_bottom_pop_edit_code,
                null
            )

            editTextDeviceCode = rootView?.findViewById(MeetingSdkResources.id.edt_device_code)
            editTextDeviceCode?.hint =
                AppUtil.getString(MeetingSdkResources.string.meetingsdk_please_input_cast_code)
            tvTitle = rootView?.findViewById(MeetingSdkResources.id.tv_title)
            tvTitle?.visibility = View.VISIBLE
            tvTitle?.text =
                AppUtil.getString(MeetingSdkResources.string.meetingsdk_cast_to_screen)
            tvErrorHint = rootView?.findViewById(MeetingSdkResources.id.tv_error_hint)

            btConfirm = rootView?.findViewById(MeetingSdkResources.id.bt_confirm)

            // Cancel controls are wired only on pads; on phones the dialog closes by back press or
            // an outside touch, both enabled in onStart.
            if (MeetingSDKApp.getInstance().isPad()) {
                rootView?.apply {
                    findViewById<View>(MeetingSdkResources.id.bt_cancel)?.setOnClickListener {
                        dismiss()
                    }
                    findViewById<View>(MeetingSdkResources.id.iv_cancel)?.setOnClickListener {
                        dismiss()
                    }
                }
            }

            btConfirm?.setOnClickListener {

                // Whitespace-only input such as two spaces is not empty for TextUtils.isEmpty, so
                // it reaches the listener.
                val result = result
                if (TextUtils.isEmpty(result)) {
                    ToastUtil.showCenterToast(AppUtil.getString(MeetingSdkResources.string.meetingsdk_please_input_cast_code))
                    return@setOnClickListener
                }
                clickListener?.onInputCode(result)
            }

            return rootView
        }
        return null
    }


    /**
     * Gives the current field text, or an empty string when the edit text was never bound.
     */
    val result: String
        get() = editTextDeviceCode?.text?.toString() ?: String()

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Sent after every dismissal, whether from cancel, back press or an outside touch.
        EventBusHelper.getInstance().post(OnSoftInputEvent(true))
    }

    interface OnClickListener {
        fun onInputCode(code: String?)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the cancel flags and window layout are applied again each time
        // the dialog comes back.
        val dialog: Dialog? = dialog
        if (dialog != null) {
            val window = dialog.window
            dialog.setCancelable(true)
            dialog.setCanceledOnTouchOutside(true)
            if (window != null) {
                val wlp = window.attributes
                if (MeetingSDKApp.getInstance().isPad()) {
                    wlp?.gravity = Gravity.CENTER
                    wlp?.width = Dp2Px.convert(window.context, 320f)
                } else {
                    wlp?.gravity = Gravity.BOTTOM
                    wlp?.width = WindowManager.LayoutParams.MATCH_PARENT
                }
                // Assigning the attributes back to the window is what applies the gravity and
                // width changes.
                window.attributes = wlp
            }
        }
    }

    fun setErrorText(errorText: String?) {
        // A null argument clears the hint text.
        tvErrorHint?.text = errorText ?: ""
    }
}
