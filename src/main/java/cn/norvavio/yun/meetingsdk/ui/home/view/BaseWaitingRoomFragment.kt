/*
 * Shared waiting-room page that shows a meeting's details before joining and starts the meeting by
 * access code. onCreate reads the arguments, settles the access code, records and registers it,
 * and subscribes to a LiveData. onCreateView inflates the layout, hands it to WaitViewDelegate,
 * lets the subclass add its own views, and then loads data. Data comes either from a serialized
 * meeting_info argument or from a network lookup; in both cases it is posted to the LiveData,
 * whose observer pushes it into the delegate. onDestroy clears the recorded code and unregisters
 * it.
 */
package cn.norvavio.yun.meetingsdk.ui.home.view


import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer

import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback
import cn.norvavio.yun.meetingbase.MeetingBaseResources
import cn.norvavio.yun.meetingbase.util.AppUtil
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingbase.util.ToastUtil
import cn.norvavio.yun.meetingsdk.MeetingSdkResources
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp
import cn.norvavio.yun.meetingsdk.bean.WaitInitBean
import cn.norvavio.yun.meetingsdk.bean.chat.GetMeetingInfoResult
import cn.norvavio.yun.meetingsdk.common.base.BaseFragment
import cn.norvavio.yun.meetingsdk.data.ProtectedUnPeekLiveData
import cn.norvavio.yun.meetingsdk.net.ApiServer
import cn.norvavio.yun.meetingsdk.ui.home.phone.iinterface.WaitViewCallback
import cn.norvavio.yun.meetingsdk.web.WebMeetingWrap

/**
 * 等待入会详情页 - Fragment - Base
 */
abstract class BaseWaitingRoomFragment : BaseFragment(), WaitViewCallback {

    companion object {
        const val TAG = "BaseWaitingRoomFragment"
    }

    abstract fun initOtherView()

    /**
     * Parsed by WaitInitBean in initData, and required together with accessCode to start the
     * meeting.
     */
    private var meetingUrl: String? = ""
    //btn
    private var btStartMeeting: TextView? = null
    //data
    private var wpsSid: String? = null
    private var mRootView: View? = null
    /**
     * Set from the arguments, then overridden by the meeting_info code or by the URL's linkId. It
     * is the key registered with AccessCodeHelper and sent to the join call.
     */
    private var accessCode: String? = ""
    private var meetingUA: String? = null
    private var meetingInfoResult: GetMeetingInfoResult? = null

    //拆分UI和数据实现
    private var waitViewDelegate: WaitViewDelegate? = null

    //liveData
    private var getMeetingInfoLiveData: ProtectedUnPeekLiveData<GetMeetingInfoResult>? = ProtectedUnPeekLiveData()

    override fun clickClose() {
        LogUtil.d("BaseHomeWaitFragment", "clickClose | accessCode=$accessCode")
        // Closing is handed to AccessCodeHelper, keyed by the current access code.
        AccessCodeHelper.close(accessCode, "BaseWaitingRoomFragment")
    }

    override fun clickStartMeeting() {
        if (isFastClick) {
            return
        }
        LogUtil.d(TAG, "clickStartMeeting()")
        // Both values are needed; if either is empty, the join-failure toast is shown and nothing
        // else happens.
        if (TextUtils.isEmpty(accessCode) || TextUtils.isEmpty(meetingUrl)) {
            ToastUtil.showCenterToast(
                    AppUtil.getString(
                            context,
                            MeetingSdkResources.string.meetingsdk_join_fail_by_code
                    )
            )
            LogUtil.d(TAG, "accessCode or meetingUrl is null")
            return
        }
        // If the host has set no fragment callback, the click does nothing beyond the log.
        val fragmentCallback = MeetingSDKApp.getInstance().fragmentCallback
        //通过access_code进入会议
        fragmentCallback?.enterMeetingByCode(
                accessCode,
                meetingUrl,
                WebMeetingWrap.getSwitchConfig(fragmentCallback.hostActivity))
    }

    override fun closePage(reason: String, isClosePhoneView: Boolean) {
        LogUtil.d(TAG, "reason $reason, isClosePhoneView $isClosePhoneView")
        // Clears the recorded waiting code before closing; the reason and the flag are only
        // logged.
        MeetingSDKApp.getInstance().setWaitAccessCode("")
        closeSelf(javaClass.name)
    }

    /**
     * method to get Meeting info
     */
    fun getMeetingInfo(accessCode: String) {
        // On failure the error is only logged, so the page keeps whatever it already shows.
        ApiServer.getInstance().getMeetingInfo(accessCode, true,
                object : HttpCallback<GetMeetingInfoResult>() {
                    override fun onSucceed(
                            what: Int,
                            response: GetMeetingInfoResult?
                    ) {
                        LogUtil.i(TAG, "getMeetingDataBase: success")
                        // A null response posts nothing.
                        if (response != null) {
                            // A meeting without a booking gets a synthesized one, so the view
                            // still has a code, a theme and a start time. The theme is the
                            // creator's name, or an empty string, followed by the
                            // meetingbase_and_meeting string. The end time is set to -1 and
                            // whole-day is turned off.
                            if (response.booking == null) {
                                LogUtil.i(TAG, "meetingInfo booking is null:")
                                val booking = GetMeetingInfoResult.Booking()
                                response.booking = booking
                                booking.access_code = accessCode
                                booking.meeting_theme = ((response.creator
                                        ?.name ?: "") + AppUtil.getString(
                                        MeetingBaseResources.string.meetingbase_and_meeting,
                                        ""
                                ))
                                booking.meeting_start_at = response.start_time
                                booking.meeting_end_at = -1
                                booking.isWholeDay = false
                                LogUtil.i(TAG, "meetingInfo booking new : " + response.booking)
                            }
                            if (getMeetingInfoLiveData != null) {
                                getMeetingInfoLiveData!!.postValue(response)
                            }
                        }
                    }

                    override fun onFailed(what: Int, errorCode: Int, errorMsg: String?) {
                        LogUtil.e(TAG, "getMeetingDataBase: $errorMsg")
                    }
                },
                this)
    }

    open fun initData() {
        val meetingInfoResult = meetingInfoResult
        if (meetingInfoResult != null) {
            // A passed-in result takes precedence and needs no network request.
            accessCode = meetingInfoResult.access_code
            getMeetingInfoLiveData?.postValue(meetingInfoResult)
        } else {
            val bean = WaitInitBean.createWaitInitBean(meetingUrl)
            if (bean != null) {
                // The URL's linkId wins when it is not empty. For example, a URL with an empty
                // linkId and an access_code argument of 123 fetches with 123. If the URL gives no
                // bean or the chosen code is null, nothing is loaded.
                val code = if (TextUtils.isEmpty(bean.linkId)) {
                    accessCode
                } else {
                    bean.linkId
                }
                code?.let {
                    accessCode = it
                    getMeetingInfo(it)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //获取参数
        try {
            val arguments = arguments
            if (arguments != null) {
                meetingUrl = arguments.getString("url")
                wpsSid = arguments.getString("sid")
                meetingUA = arguments.getString("ua")
                accessCode = arguments.getString("access_code")
                // Only callers that put a GetMeetingInfoResult here skip the network lookup; a
                // value of any other type becomes null through the safe cast.
                val serializable = arguments.getSerializable("meeting_info")
                if (serializable != null) {
                    meetingInfoResult = serializable as? GetMeetingInfoResult
                }
            }
            LogUtil.d("BaseHomeWaitFragment", "onCreate | arg accessCode=$accessCode  meetingInfoResult=$meetingInfoResult")
            // The meeting_info code overrides the access_code argument.
            meetingInfoResult?.let {
                accessCode = it.access_code
            }
            LogUtil.d("BaseHomeWaitFragment", "onCreate | final accessCode=$accessCode")

            // Recorded app-wide and registered before any view exists; both are undone in
            // onDestroy.
            MeetingSDKApp.getInstance().setWaitAccessCode(accessCode ?: "")
            AccessCodeHelper.register(accessCode, this)

            // LiveData
            getMeetingInfoLiveData?.observeInFragment(this, Observer<GetMeetingInfoResult?> {
                if (it != null) {
                    setViewAndData(it)
                }
            })

            try {
                // 设置状态栏
                mFragmentCallback?.setCommonBgStatusBar(false, 2)
            } catch (e: Exception) {
                LogUtil.e(TAG, "setCommonBgStatusBar error: ${e.message}")
            }
        } catch (e: Exception) {
            e.localizedMessage
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        //获取UI
        mRootView = inflater.inflate(MeetingSdkResources.layout.meetingsdk_from_waiting_room_outer, container, false)
        //初始化数据实现类
        waitViewDelegate = WaitViewDelegate(mRootView, this).apply {
            initViews()
        }
        //初始化UI
        btStartMeeting = mRootView?.findViewById<TextView>(MeetingSdkResources.id.meetingsdk_outer_start_meeting)?.apply {
            setOnClickListener { clickStartMeeting() }
        }
        // The subclass hook runs after the delegate and the start button exist and before
        // initData, so subclasses can use getRootView and set up state that their initData relies
        // on.
        initOtherView()
        //初始化数据
        initData()
        return mRootView
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtil.d(TAG, "onDestroy")
        //清空房间号记录
        MeetingSDKApp.getInstance().setWaitAccessCode("")
        AccessCodeHelper.unregister(accessCode, this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        try {
            // 设置状态栏
            mFragmentCallback?.setCommonBgStatusBar(false, 0)
        } catch (e: Exception) {
            LogUtil.e(TAG, "setCommonBgStatusBar error: ${e.message}")
        }
    }

    /**
     * Reports whether the fragment is still attached.
     */
    override fun pageAlive() = isAdded

    fun getRootView() = mRootView

    fun setViewAndData(meetingInfo: GetMeetingInfoResult?) {
        //预约会议信息设置
        waitViewDelegate?.setViewAndData(meetingInfo, false)
    }

}
