/*
 * Decides whether the user must accept the AI service and privacy agreements and drives the accept
 * dialog. checkProtocolVersion answers AGREE at once for privatized or overseas deployments or
 * when a per-user flag is stored; otherwise it queries the latest agreements and hands the
 * response to LatestAgreementCallback. showAgreementDialog fills the single shared dialog and
 * wires its type codes: disagree reports DIS_AGREE, agree posts acceptance, and the link codes
 * open the agreement page in a web view. Outcomes reach the caller's ProtocolCallback as
 * ProtocolActionEnum values, and markAgreed writes the flag that later checks read.
 */
package cn.norvavio.yun.meetingsdk.ai.protocol

import agreement.AgreeAgreementsCallback
import agreement.LatestAgreementCallback
import agreement.ProtocolCallback
import agreement.callback.AgreeAgreementsResponseCallback
import agreement.callback.LatestAgreementsResponseCallback
import androidx.fragment.app.FragmentActivity
import cn.norvavio.yun.meeting.common.CommonApp
import cn.norvavio.yun.meeting.common.net.http.request.MeetingHttpRequest
import cn.norvavio.yun.meetingbase.util.AppUtil
import cn.norvavio.yun.meetingbase.util.GsonUtils
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingbase.util.SharedPrefsUtils
import cn.norvavio.yun.meetingsdk.ai.bean.Agreement
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp
import cn.norvavio.yun.meetingsdk.common.base.dialog.webview.CommonWebViewDialog

internal class CheckAIProtocolAction {

    companion object {
        private val TAG = "CheckAIProtocolAction"
        private val AI_PROTOCOL_KEY = "ai_protocol_key"
        /**
         * Shared instance; checkProtocolVersion is synchronized on it, so checks made through
         * instance run one at a time.
         */
        val instance = CheckAIProtocolAction()
        /**
         * One dialog object reused for every show; each call to showAgreementDialog replaces its
         * agreements and listener.
         */
        val dialogFragment = AIAgreementUpdateDialogFragment()

        /**
         * Reloaded from the stored flag on every checkProtocolVersion call rather than kept from
         * earlier calls.
         */
        @Volatile
        private var protocolChecked = false

        /**
         * The key is AI_PROTOCOL_KEY followed by the current user id, for example
         * ai_protocol_keyu42 for id u42, so each user agrees separately; a missing key reads as
         * false.
         */
        private fun hasStoredAgreement(): Boolean {
            var wpsUserId = MeetingSDKApp.getInstance().getWpsUserId()
            return SharedPrefsUtils.getBooleanPreference(AppUtil.getApp(), AI_PROTOCOL_KEY + wpsUserId, false)
        }

        private fun persistAgreed() {
            var wpsUserId = MeetingSDKApp.getInstance().getWpsUserId()
            SharedPrefsUtils.setBooleanPreference(AppUtil.getApp(), AI_PROTOCOL_KEY + wpsUserId, true)
        }

        /**
         * Writes the per-user flag, after which checkProtocolVersion for that user returns AGREE
         * without a request.
         */
        fun markAgreed() {
            persistAgreed()
        }

        fun notifyError(callback: ProtocolCallback?, reason: String?) {
            callback?.onResult(ProtocolActionEnum.ERROR, reason)
        }

        private fun scheduleShowAgreementUpdateDialog(activity: FragmentActivity, agreementItemData: List<AIAgreementUpdateDialogFragment.AgreementItemData>, callback: ProtocolCallback?) {
            // Skips showing when a fragment with the dialog tag is already added, and in that case
            // this call reports nothing to callback.
            val exist = activity.supportFragmentManager.findFragmentByTag("ai protocol dialog")
            if (exist != null && exist.isAdded) {
                LogUtil.w(TAG, "Dialog already added, skip")
                return
            }
            LogUtil.d(TAG, "scheduleShowAgreementUpdateDialog agreementItemData:${GsonUtils.toJson(agreementItemData)}")
            dialogFragment.self()
                .setAgreements(agreementItemData)
                .setListener { dialog, view, type ->
                    LogUtil.d(TAG, "scheduleShowAgreementUpdateDialog onClick")
                    // Reads the list from the dialog that fired the click, which is the shared
                    // dialogFragment.
                    val agreements = dialog.agreements
                    when (type) {
                        // disagree button
                        2 -> {
                            LogUtil.d(TAG, "AIAgreementUpdateDialogFragment BTN_DISAGREE")
                            // The listener is cleared before dismissing so no later click reaches
                            // this handler, and only then is DIS_AGREE reported.
                            dialog.listener = null
                            dialog.dismissAllowingStateLoss()
                            callback?.onResult(ProtocolActionEnum.DIS_AGREE, null)
                        }
                        // agree button
                        7 -> {
                            LogUtil.d(TAG, "AIAgreementUpdateDialogFragment BTN_AGREE")

                            val idList = agreements.map { agreementItemData -> agreementItemData.agreement.id }.joinToString(",")
                            // Posts the comma-joined agreement names to api/user/agreement; the
                            // response goes to AgreeAgreementsCallback, built from the dialog and
                            // the outer callback, which this local variable shadows.
                            val names = AIAgreementUtil.getQueryAgreementNames()
                            val callback = AgreeAgreementsCallback(dialog, callback)
                            val params: MutableMap<String, Any> = LinkedHashMap()
                            params["names"] = names
                            MeetingHttpRequest.Builder().hostTag("account").api("api/user/agreement")
                                .setParams(params).addCallback(AgreeAgreementsResponseCallback(callback))
                                .tag("ProtocolAccountService").setDebugLogEnable(true).post().build().request()
                        }
                        // user agreement link
                        6 -> {
                            // Finds the service agreement by exact, case-sensitive name and opens
                            // it; nothing happens if the list lacks it, and the privacy branch
                            // below works the same way.
                            val subList: MutableList<AIAgreementUpdateDialogFragment.AgreementItemData> = mutableListOf()
                            agreements.forEach {
                                if(it.agreement.name == "wps_ai_service"){
                                    subList.add(it)
                                }
                            }
                            if (subList.isNotEmpty()) {
                                jumpProtocolWebView(subList[0].agreement, activity)
                            }
                        }
                        // privacy statement link
                        5 -> {
                            val subList: MutableList<AIAgreementUpdateDialogFragment.AgreementItemData> = mutableListOf()
                            agreements.forEach {
                                if(it.agreement.name == "wps_ai_service_privacy"){
                                    subList.add(it)
                                }
                            }

                            if (subList.isNotEmpty()) {
                                LogUtil.d(TAG, "AIAgreementUpdateDialogFragment AI_PROTOCOL_PRIVACY")
                                jumpProtocolWebView(subList.get(0).agreement, activity)
                            }
                        }
                        else ->{
                        }
                    }
                }
            // DialogFragment.show can throw, for example IllegalStateException once the activity
            // state is saved; the message is then reported as ERROR and the method returns.
            try {
                dialogFragment.show(activity.supportFragmentManager, "ai protocol dialog")
            } catch (e: Exception) {
                e.printStackTrace()
                LogUtil.e(TAG, "scheduleShowAgreementUpdateDialog exception:${e.message}")
                notifyError(callback, e.message)
                return
            }
            // SHOW_DIALOG is reported only when show succeeded.
            callback?.onResult(ProtocolActionEnum.SHOW_DIALOG, null)
        }

        fun showAgreementDialog(activity: FragmentActivity, agreementItemData: List<AIAgreementUpdateDialogFragment.AgreementItemData>, callback: ProtocolCallback?) {
            scheduleShowAgreementUpdateDialog(activity, agreementItemData, callback)
        }

        /**
         * Shows the agreement in a CommonWebViewDialog with content as the URL and displayname as
         * the title; a null agreement does nothing.
         */
        fun jumpProtocolWebView(agreement: Agreement?, activity: FragmentActivity) {
            if (agreement != null) {
                val title = agreement.displayname
                val currentUrl = agreement.content
                LogUtil.d(TAG, "jumpProtocolWebView title:$title url:$currentUrl")
                val commonWebViewDialog = CommonWebViewDialog(title, currentUrl)
                commonWebViewDialog.show(activity.supportFragmentManager, "CommonWebViewDialog")
            }
        }
    }

    /**
     * Answers AGREE without a request for privatized or overseas deployments and when this user's
     * flag is stored. Otherwise it sends a GET for the latest versions of both agreements, and the
     * outcome is left to LatestAgreementCallback, which receives the activity and finalCallback.
     */
    @Synchronized
    fun checkProtocolVersion(activity: FragmentActivity, finalCallback: ProtocolCallback?) {
        LogUtil.d(TAG, "checkProtocolVersion this:${this.hashCode()}")
        if(CommonApp.isPrivatization() || CommonApp.isOverseas()){
            LogUtil.d(TAG, "checkProtocolVersion isPrivate return")
            finalCallback?.onResult(ProtocolActionEnum.AGREE, null)
            return
        }

        protocolChecked = hasStoredAgreement()
        if (protocolChecked) {
            LogUtil.d(TAG, "checkProtocolVersion hasChecked return")
            finalCallback?.onResult(ProtocolActionEnum.AGREE, null)
            return
        }

        val names = AIAgreementUtil.getQueryAgreementNames()

        val callback = LatestAgreementCallback(activity,finalCallback)
        val params: MutableMap<String, Any> = LinkedHashMap()
        params["names"] = names
        MeetingHttpRequest.Builder().hostTag("account").api("api/agreement/latest")
            .setParams(params).addCallback(LatestAgreementsResponseCallback(callback))
            .tag("ProtocolAccountService").setDebugLogEnable(true).get().build().request()
    }

}
