/*
 * Shows server-sent compatibility alerts as a two-button tips dialog, or opens a web page directly
 * when the alert carries a direct URL. A JSON message enters through apiSupportAction, which
 * parses it and posts showAlert on the UI thread of the shared instance. showAlert derives button
 * texts and colours from the alert's button list and wires the dialog callback so the cancel
 * button runs button 0's action and the confirm button runs button 1's. The currently shown dialog
 * is held in dialogFragment, which showAlert, closeAlert and the do-nothing action replace or
 * clear.
 */
package cn.norvavio.yun.meetingsdk.net

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.annotation.ColorRes
import androidx.fragment.app.FragmentActivity
import cn.norvavio.yun.meeting.common.update.AppUpdateManager
import cn.norvavio.yun.meetingbase.bean.websocket.BaseResponseMessage
import cn.norvavio.yun.meetingbase.bean.websocket.SupportAlertBean
import cn.norvavio.yun.meetingbase.bean.websocket.SupportButtonsBean
import cn.norvavio.yun.meetingbase.common.ThreadManager
import cn.norvavio.yun.meetingbase.util.AppUtil
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.R
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp
import cn.norvavio.yun.meetingsdk.chatcall.util.SystemUtil
import cn.norvavio.yun.meetingsdk.ui.dialog.TipsDialogFragment
import cn.norvavio.yun.meetingsdk.web.IWebMeetingCallback
import com.google.gson.Gson

/**
 * @Description: 兼容支持
 */
open class ApiSupportManager {

    /**
     * Latest dialog built by showAlert; it is set before show and cleared when the dialog is
     * dismissed through closeAlert or a do-nothing button.
     */
    var dialogFragment: TipsDialogFragment? = null

    private fun getActionCallback(
        activity: FragmentActivity,
        alert: SupportAlertBean
    ): TipsDialogFragment.Callback {
        // Index 0 is always the cancel side and index 1 the confirm side; getOrNull yields null
        // for a missing button, which falls into the dismiss branch of getButtonAction.
        return object : TipsDialogFragment.Callback {
            override fun onCancel() {
                getButtonAction(activity, alert.buttons?.getOrNull(0))
            }

            override fun onConfirm() {
                getButtonAction(activity, alert.buttons?.getOrNull(1))
            }
        }
    }

    /**
     * Returns "" when there are no buttons. Outside KMeeting, a do-nothing first button gets a
     * fixed label instead of its title.
     */
    private fun getCancelButtonText(activity: FragmentActivity, alert: SupportAlertBean): String? {
        return if (alert.buttons.size > 0) {
            if (!MeetingSDKApp.getInstance().isKMeeting) {
                val bean = alert.buttons?.get(0)
                if (bean != null && bean.action == AlertButtonAction.doNothing) {
                    val bean1 = alert.buttons?.get(0)
                    // Rewrites the bean's style in place; showAlert calls this before picking
                    // colours, so the cancel colour then comes out as the default blue.
                    bean1?.style = AlertButtonStyle.default
                    activity.getString(R.string.meetingsdk_home_dialog_time_lack_btn)
                } else {
                    alert.buttons?.get(0)?.title
                }
            } else {
                alert.buttons?.get(0)?.title
            }
        } else {
            return ""
        }
    }

    /**
     * Needs at least two buttons, else "". Outside KMeeting an update-now second button gets an
     * empty label, while inside KMeeting the title is kept.
     */
    private fun getConfirmButtonText(activity: FragmentActivity, alert: SupportAlertBean): String? {
        return if (alert.buttons.size > 1) {
            if (!MeetingSDKApp.getInstance().isKMeeting) {
                val bean = alert.buttons?.get(1)
                if (bean != null && bean.action == AlertButtonAction.updateNow) {
                    ""
                } else {
                    alert.buttons?.get(1)?.title
                }
            } else {
                alert.buttons?.get(1)?.title
            }
        } else {
            ""
        }
    }

    /**
     * A parse failure or a message without an alert shows nothing; exceptions are printed and
     * swallowed.
     */
    open fun apiSupportAction(host: FragmentActivity?, json: String) {
        LogUtil.d("ApiSupportManager", "apiSupportAction")
        try {
            val alert: BaseResponseMessage = Gson().fromJson(json, BaseResponseMessage::class.java)
            if (alert.alert != null) {
                // Runs on the shared instance rather than this object, with a 500 ms delay on TV
                // and none elsewhere.
                ThreadManager.getInstance().runOnUiDelayed(
                    Runnable {
                        instance.showAlert(host, alert.alert)
                    },
                    if (MeetingSDKApp.getInstance().isTV) (500 + 0).toLong() else 0
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    open fun closeAlert() {
        try {
            LogUtil.d("ApiSupportManager", "closeAlert")
            // A dialog that is not visible is left alone and its reference kept.
            if (dialogFragment != null && dialogFragment?.isVisible == true) {
                dialogFragment?.dismiss()
                dialogFragment = null
            }
        }catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A null button, do-nothing or any unknown action dismisses the current dialog; the update and
     * URL branches leave it as it is.
     */
    fun getButtonAction(activity: FragmentActivity, button: SupportButtonsBean?) {
        when (button?.action) {
            AlertButtonAction.updateNow -> {  // 点击立即更新
                // Outside KMeeting the update-now button does nothing here.
                if (MeetingSDKApp.getInstance().isKMeeting) {
                    AppUpdateManager.getInstance().checkUpdate(activity, false)
                }
            }
            AlertButtonAction.openURL -> {    // 打开网页
                button?.actionData?.run {
                    LogUtil.d("ApiSupportManager", "open URL $this")
                    val url = this.url
                    if (!url.isNullOrBlank()) {
                        // Either opens the URL in an external browser or, when the activity
                        // implements IWebMeetingCallback, hands it to that activity; otherwise the
                        // click has no effect. Failures are only logged.
                        if (this.isOuter_browser_open) {
                            try {
                                SystemUtil.openInBrowser(this.url, (activity))
                            }catch (e : Exception) {
                                LogUtil.e("SystemUtil", "openInBrowser error: " + e.message)
                            }

                        } else {
                            if (activity is IWebMeetingCallback) {
                                try {
                                    activity.openUrl(this.url)
                                }catch (e : Exception){
                                    LogUtil.e("SystemUtil", "openUrl error: " + e.message)
                                }
                               
                            }
                        }
                    }
                }

            }
            else -> { //[AlertButtonAction.doNothing]
                dialogFragment?.run {
                    this.dismiss()
                    dialogFragment = null
                }
            }
        }
    }

    @ColorRes
    fun getButtonStyle(style: Int): Int {
        // The cancel style (1) has no case of its own and falls back to black, like any unknown
        // value.
        return when (style) {
            AlertButtonStyle.default -> {
                R.color.meetingsdk_blue
            }
            AlertButtonStyle.destructive -> {
                R.color.meetingsdk_dialog_text_red
            }
            else -> {
                android.R.color.black
            }
        }
    }

    /**
     * Broadcasts the alert to the app rather than showing it; the receiver reads it under
     * INTENT_SUPPORT_DATA_RESULT.
     */
    open fun sendShowAlert(alert: SupportAlertBean) {
        val intent = Intent().apply {
            action = "cn.norvavio.yun.meetingsdk_ACTION.COMPATIBLE_SUPPORT"
            putExtra(INTENT_SUPPORT_DATA_RESULT, alert)
        }
        (AppUtil.getApp() as Context?)?.sendBroadcast(intent)
        LogUtil.d("ApiSupportManager", "sendShowAlert $INTENT_SUPPORT_DATA_RESULT: $alert")
    }

    open fun showAlert(activity: FragmentActivity?, alert: SupportAlertBean?) {
        if (alert == null) {
            return
        }
        if (activity == null) {
            return
        }
        LogUtil.d("SystemUtil", "showAlert | alert=" + alert)
        // A non-empty directWebUrl skips the dialog entirely.
        if (!TextUtils.isEmpty(alert.directWebUrl)) {
            SystemUtil.openInBrowser(alert.directWebUrl, activity)
            return
        }
        // Texts are computed before colours because getCancelButtonText may change button 0's
        // style.
        val confirm = getConfirmButtonText(activity, alert)
        val cancel = getCancelButtonText(activity, alert)
        // Dismisses any earlier dialog so only one support alert is held at a time.
        dialogFragment?.dismiss()

        TipsDialogFragment.Builder()
            .setTitle(alert.title)
            .setContent(alert.message)
            .setCancel(cancel)
            .setConfirm(confirm)
            .setCallback(getActionCallback(activity, alert)).also { builder ->
                alert.buttons?.let {
                    // A null style maps to 0, the default blue; with one button only the cancel
                    // colour is set.
                    if (it.size >= 1) {
                        builder.setCancelColor(
                            getButtonStyle(it.get(0)?.style ?: 0)
                        )
                    }
                    if (it.size >= 2) {
                        builder.setConfirmColor(
                            getButtonStyle(it.get(1)?.style ?: 0)
                        )
                    }
                }
            }.build().also { dialog ->
                dialogFragment = dialog
            }.show(activity.supportFragmentManager, "SupportAlertDialog")
        LogUtil.d("ApiSupportManager", "showAlert $INTENT_SUPPORT_DATA_RESULT: $alert")
    }


    companion object {
        /**
         * Shared instance used by apiSupportAction for every posted alert.
         */
        val instance = ApiSupportManager()
        const val INTENT_SUPPORT_DATA_RESULT = "support_data_result"

        object AlertButtonAction {
            const val doNothing = 0// 什么都不做
            const val updateNow = 1 // 立即更新
            const val openURL = 2 // 打开网页
        }

        object AlertButtonStyle {
            const val default = 0 //默认样式
            const val cancel = 1 // 取消
            const val destructive = 2 // 破坏性提示
        }
    }
}
