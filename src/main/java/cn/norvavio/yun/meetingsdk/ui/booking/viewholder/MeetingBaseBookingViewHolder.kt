/*
 * Routes a booking join to one of three paths, chosen by CommonApp flags in a fixed order. In
 * third mode it joins through the shared BrimeZoViewModel and then calls the subclass's finish. In
 * default mix third mode it hands the access code or schedule token to KMixManager's delegate.
 * Otherwise it builds a meeting URL from the meeting view model's preSwitchConfig, adds an
 * optional camera flag and passes the URL to fragmentCallback. mBrimeZoViewModel is set only in
 * third mode with a non-null activity. mMeetingViewModel is not assigned in this class, and any
 * exception raised on a path is caught and printed.
 */
package cn.norvavio.yun.meetingsdk.ui.booking.viewholder

import android.text.TextUtils
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import cn.norvavio.yun.meeting.common.CommonApp
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.common.base.multiscreen.BaseMultiScreenHolder
import cn.norvavio.yun.meetingsdk.brimeZoKit.viewmodel.BrimeZoViewModel
import cn.norvavio.yun.meetingsdk.ui.booking.MeetingBookingViewModel
import cn.norvavio.yun.meetingsdk.ui.viewmodel.MeetingViewModel
import cn.norvavio.yun.meetingsdk.web.IFragmentCallback
import cn.norvavio.yun.meetingsdk.web.IWebMeetingCallback

import brimezo.KMixManager

abstract class MeetingBaseBookingViewHolder(
    fragment: Fragment?,
    activity: FragmentActivity?,
    manager: FragmentManager?,
    view: View?,
    callback: IWebMeetingCallback?,
    fragmentCallback: IFragmentCallback?,
    index: Int
) :
    BaseMultiScreenHolder<MeetingBookingViewModel>(
        fragment,
        activity,
        manager,
        view,
        callback,
        fragmentCallback,
        index
    ) {
    @JvmField
    protected var mMeetingViewModel: MeetingViewModel? = null
    private var lastClickTime: Long = 0
    protected var mBrimeZoViewModel: BrimeZoViewModel? = null

    companion object {
        private const val TAG = "MeetingBaseBookingViewHolder"
    }

    init {
        if (CommonApp.isThird() && activity != null) {
            BrimeZoViewModel.getInstance().apply {
                mBrimeZoViewModel = this
            }
        }
    }

    /**
     * Appends each entry as key=value, putting "?" before the first one when the URL has none and
     * "&" before the rest. For example, "a" with {camera=1} gives "a?camera=1", and "a?x=1" gives
     * "a?x=1&camera=1". A null url returns null, a null map returns url unchanged, and values are
     * appended without encoding.
     */
    private fun addUrlParams(
        url: String?,
        preSwitchConfig: Map<String, Int>?
    ): String? {
        var url = url
        if (url != null) {
            if (preSwitchConfig != null) {
                val keySet = preSwitchConfig.keys
                val stringBuilder = StringBuilder(url)
                for (key in keySet) {
                    if (stringBuilder.toString().contains("?")) { //已经存在参数
                        stringBuilder.append("&")
                            .append(key).append("=")
                            .append(preSwitchConfig[key])
                    } else {
                        stringBuilder.append("?")
                            .append(key).append("=")
                            .append(preSwitchConfig[key])
                    }
                }
                url = stringBuilder.toString()
            }
        }
        return url
    }

    /**
     * Always returns a new HashMap, so the caller can add keys without touching the map held by
     * preSwitchConfig. The result is empty when the view model, the config, its value or the map
     * is null or empty.
     */
    private fun getUrlParams(): HashMap<String, Int> {

        mMeetingViewModel?.let { meetingViewModel ->
            meetingViewModel.preSwitchConfig?.let { it ->
                it.value?.let {
                    if (it.isNotEmpty()) {
                        val preSwitchConfig = mMeetingViewModel?.preSwitchConfig?.value
                        val preSwitchConfigMap = HashMap<String, Int>()
                        preSwitchConfig?.let { preSwitchConfigMap.putAll(it) }
                        return preSwitchConfigMap
                    }
                }
            }


        }

        return HashMap()
    }


    fun goToMeetingFragment(url: String?, isCameraOpen: Boolean, meetingCode: String?) {
        goToMeetingFragment(url, isCameraOpen, meetingCode, "")
    }


    /**
     * Returns true when called within 300 ms of the last call that returned false. Only false
     * results move lastClickTime, so taps at 0, 200 and 400 ms give false, true, false.
     * Synchronized keeps the check and the update together across threads.
     */
    @Synchronized
    fun isFastClick(): Boolean {
        val time = System.currentTimeMillis()
        if (time - lastClickTime < 300) {
            return true
        }
        lastClickTime = time
        return false
    }


    fun goToMeetingFragment(
        url: String?,
        isCameraOpen: Boolean,
        meetingCode: String?,
        scheduleToken: String
    ) {
        try {
            if (CommonApp.isThird()) {
                mBrimeZoViewModel?.run {
                    // A non-empty meetingCode takes priority over scheduleToken. The
                    // three-argument overload passes "" as the token.
                    if(!TextUtils.isEmpty(meetingCode)){
                        joinByAccessCodeWithoutCheck(meetingCode!!)
                    }else{
                        presenter?.joinBrimeZoWithToken(scheduleToken)
                    }
                }
                // This runs even when mBrimeZoViewModel is null. The mix branch below never
                // calls finish.
                finish()
            } else if (CommonApp.isDefMixThird()) {
                if(!TextUtils.isEmpty(meetingCode)){
                    KMixManager.getDelegate().requestJoinInfoByAccessCode(activity, meetingCode!!)
                }else{
                    KMixManager.getDelegate().joinBrimeZoWithToken(CommonApp.defProvider, scheduleToken)
                }
            } else {
                val preSwitchConfig = getUrlParams()
                // 如果存在cameraOpen标识，则会议默认打开摄像头开关
                if (isCameraOpen) {
                    // The map is a fresh copy, so forcing camera=1 affects only this URL and not
                    // the stored config.
                    preSwitchConfig!!["camera"] = 1
                }
                val mUrl = addUrlParams(url, preSwitchConfig)
                LogUtil.d(TAG, "goToMeetingFragment | finalUrl = $mUrl")
                fragmentCallback?.actualShowMeetingFragment(meetingCode, mUrl, null)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    abstract fun finish()
}
