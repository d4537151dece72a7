/*
 * Links the meeting's audio state to the customer-service module. On creation it registers as the
 * module's message listener and, after half a second, runs a mute check; the same check reruns on
 * each conference mute change. The check sends a normal status for the unMute entry when everyone
 * is muted. Otherwise it sends an unread status when the online count exceeds the module's limit
 * and the service is active. It also builds the user and conference parameters the module needs,
 * as JSON or as a UrlParam, and opens the service screen under the unMute source.
 */
package com.cydelix.meeting.vm

import android.app.Activity
import androidx.lifecycle.viewModelScope
import com.sellelor.common.mvvm.mvvm.BaseViewModel
import com.sellelor.common.utils.LogUtil
import com.google.gson.Gson
import com.cydelix.TangSdkApp
import com.cydelix.modules.customerservice.OnMessageListener
import com.cydelix.modules.customerservice.UrlParam
import com.cydelix.modules.customerservice.UrlParam.CsSource
import com.cydelix.modules.customerservice.UrlParam.Status
import com.cydelix.service.ConfigService
import com.cydelix.service.ServiceManager
import com.cydelix.service.audio.MeetingAudioService
import com.cydelix.service.user.UserService
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CustomerViewModel : BaseViewModel(),
    MeetingAudioService.MeetingAudioServiceCallback,
    OnMessageListener {

    companion object {
        private const val TAG = "CustomerViewModel"
    }

    /**
     * Both services are looked up from ServiceManager on first use, not when the view model is
     * built.
     */
    private val userService: UserService by lazy { ServiceManager.getService<UserService>() }
    private val meetingAudioService: MeetingAudioService by lazy { ServiceManager.getService<MeetingAudioService>() }

    init {
        TangSdkApp.modules.customerService()?.register(this)

        // Running in viewModelScope means the delayed check is cancelled if the view model is
        // cleared before 500 ms pass.
        viewModelScope.launch {
            delay(500)
            checkAllMuteStatus()
        }
    }

    private fun checkAllMuteStatus() {
        LogUtil.d(TAG, "is muteAll " + meetingAudioService.isAllMuted)
        if (meetingAudioService.isAllMuted) { // 判断是否全体静音
            val csSource = CsSource.unMute
            TangSdkApp.modules.customerService()?.updateMessage(
                csSource.source,
                csSource.sourceName,
                Status.normal.state
            )
        } else {
            LogUtil.d(TAG, "onlineUserCount: " + userService.onlineUserCount)
            // With no module, the limit falls back to 30, so 31 online users pass and 30 do not.
            if (userService.onlineUserCount > (TangSdkApp.modules.customerService()?.maxUnMuteCount() ?: 30)) {
                // If the service is not active, nothing is sent and the module keeps its earlier
                // state.
                if (TangSdkApp.modules.customerService()?.isActiveService() == true) {
                    val csSource = CsSource.unMute
                    TangSdkApp.modules.customerService()?.updateMessage(
                        csSource.source,
                        csSource.sourceName,
                        Status.unRead.state
                    )
                }
            }
        }
    }

    /**
     * Marks the unMute entry closed; does nothing when the module is absent.
     */
    fun closeCS() {
        val csSource = CsSource.unMute
        TangSdkApp.modules.customerService()?.updateMessage(
            csSource.source,
            csSource.sourceName,
            Status.closed.state
        )
    }

    /**
     * Fills the same fields as getCustomerServiceParam, then overwrites source and sourceName with
     * the module's mapped values, or with the in-meeting defaults if there is no module. Fields
     * taken from the command line stay null when ConfigService.cmdline is null.
     */
    fun getCustomerParam(): String {
        val user = userService.self
        val cmdLine = ConfigService.cmdline
        val urlParam = UrlParam()
        urlParam.uid = cmdLine?.puid
        urlParam.userName = user.userName
        urlParam.email = user.email
        urlParam.phone = user.mobile
        urlParam.customerCode = cmdLine?.customerCode
        urlParam.company = ""
        urlParam.env = cmdLine?.deployment
        urlParam.source = CsSource.inMeeting.source
        urlParam.sourceName = CsSource.inMeeting.sourceName
        urlParam.subConfId = cmdLine?.cid
        urlParam.confId = cmdLine?.confId
        urlParam.source = TangSdkApp.modules.customerService()?.getSource(CsSource.inMeeting.source) ?: CsSource.inMeeting.source
        urlParam.sourceName =
            TangSdkApp.modules.customerService()?.getSourceName(CsSource.inMeeting.sourceName) ?: CsSource.inMeeting.sourceName

        return Gson().toJson(urlParam)
    }

    /**
     * Unlike getCustomerParam, source and sourceName keep the raw in-meeting values without module
     * mapping.
     */
    fun getCustomerServiceParam(): UrlParam {
        val user = userService.self
        val cmdLine = ConfigService.cmdline
        val urlParam = UrlParam()
        urlParam.uid = cmdLine?.puid
        urlParam.userName = user.userName
        urlParam.email = user.email
        urlParam.phone = user.mobile
        urlParam.customerCode = cmdLine?.customerCode
        urlParam.company = ""
        urlParam.env = cmdLine?.deployment
        urlParam.source = CsSource.inMeeting.source
        urlParam.sourceName = CsSource.inMeeting.sourceName
        urlParam.subConfId = cmdLine?.cid
        urlParam.confId = cmdLine?.confId
        return urlParam
    }

    fun openCSUI(activity: Activity) {
        TangSdkApp.modules.customerService()?.let {
            val params = getCustomerServiceParam()
            // The unMute source replaces the in-meeting default before the screen opens.
            params.source = CsSource.unMute.source
            params.sourceName = CsSource.unMute.sourceName
            it.openCSUI(activity, params)
        }
    }

    override fun onConferenceMuteChanged(mute: Boolean) {
        checkAllMuteStatus()
    }

    /**
     * In-meeting updates from the module are ignored.
     */
    override fun updateInMeeting(source: Int, status: Int, hasNew: Boolean) {
    }
}
