/*
 * Runs one in-meeting session: the engine owns the meeting data and builds the RTC, socket,
 * dynamic-subscription and IM controllers. It registers them, with the child views, in a
 * class-keyed lifecycle map, and passes each lifecycle step (enter, join, leave, finish, reset,
 * destroy) to every entry in insertion order. Server and RTC state arrives through DataEngine
 * observers and EventBus subscribers, which turn it into socket requests, view updates and a
 * free-duration countdown. Panels open through a FragmentHelper into a container chosen per
 * device. The assistant (Meetless) page moves from pending open params, to a creating entry, to an
 * active entry. The proxy that starts the meeting is built in enterMeeting, so doAction only
 * starts the meeting after enterMeeting; destroyMeeting ends in onCleared, which empties the
 * lifecycle map.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine

import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import cn.norvavio.yun.ksrtckit.rtc.listener.KSRTCCallBackAdapter
import cn.norvavio.yun.meeting.common.bean.bus.CombUser
import cn.norvavio.yun.meeting.common.bean.server.request.RequestCommonCommand
import cn.norvavio.yun.meeting.common.collection.subscribe_fee.SubscribeFeesReportManager
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.rtc.IMeetingRtcCtrlCallBack
import cn.norvavio.yun.meeting.common.net.socket.callback.MeetingSocketCallBackAdapter
import cn.norvavio.yun.meetingbase.bean.TimeBillBatchData
import cn.norvavio.yun.meetingbase.util.CommonUtil
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.aidl.ChatMessage
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp
import cn.norvavio.yun.meetingsdk.bean.chat.IMConnectStatus
import cn.norvavio.yun.meetingsdk.chatcall.engine.ExceptionLogHelper
import cn.norvavio.yun.meetingsdk.meetless.MeetlessMobileOpenParams
import cn.norvavio.yun.meetingsdk.meetless.MeetlessMobileOpenSource
import cn.norvavio.yun.meetingsdk.meetless.MeetlessMobilePageCoordinator
import cn.norvavio.yun.meetingsdk.meetless.MeetlessMobileWebViewFragment
import cn.norvavio.yun.meetingsdk.rtc.RtcDwEventHelper
import cn.norvavio.yun.meetingsdk.tvlink.socket.TVWebSocketManager
import cn.norvavio.yun.meetingsdk.ui.meeting.IMeetingLifeCycle
import cn.norvavio.yun.meetingsdk.ui.meeting.Tool.FragmentHelper
import cn.norvavio.yun.meetingsdk.ui.meeting.call.CallStateManager
import cn.norvavio.yun.meetingsdk.ui.meeting.index.viewModel.MeetingActionProxy
import cn.norvavio.yun.meetingsdk.ui.meeting.index.viewModel.MeetingDataBase
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.imchat.IMeetingIMCtrlCallBack
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.data.MeetingData
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.tool.EnginePluginType
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.plugin.FallbackToAudioOnlyTipsPlugin
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.plugin.MEExpirePlugin
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.plugin.MEFoldScreenPlugin
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.plugin.MEFeesReportPlugin
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.plugin.FileSharePlugin
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.plugin.MeetingCaptionsPlugin
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.plugin.MeetingAISummaryPlugin
import cn.norvavio.yun.meetingsdk.ui.meeting.view.newframe.viewpager.MeetingViewPageChildView
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserBase
import cn.norvavio.yun.meeting.common.bean.websocket.multidevice.ForScreenContentBean
import cn.norvavio.yun.meeting.common.bean.websocket.multidevice.NotificationMultiDeviceMsgBean
import cn.norvavio.yun.meetingbase.common.recycler.IRecyclerItemType
import android.content.Context
import android.widget.ImageView
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.plugin.TvJoinHelper
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.tool.MeetingAudioFocusHelper
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.tool.VolumeChangeHelper
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.viewmodel.js.MeetingJsViewModel
import cn.norvavio.yun.meetingsdk.ui.meeting.view.MeetingChildBaseView
import cn.norvavio.yun.meetingsdk.ui.meeting.view.MeetingViewManager
import cn.norvavio.yun.meetingsdk.ui.meeting.view.main.IMeetingMainView
import cn.norvavio.yun.meetingsdk.ui.meeting.view.main.MeetingMainView
import cn.norvavio.yun.meetingsdk.ui.meeting.voicemotivate.VoiceMotivateManager
import cn.norvavio.yun.meetingsdk.ui.viewmodel.MeetingDataViewModel
import cn.norvavio.yun.meetingsdk.web.IWebMeetingCallback
import cn.norvavio.yun.meetingsdk.imkit.iinterface.MeetingConnectStatusListener as ConnectionStatusListener
import cn.norvavio.yun.meetingsdk.imkit.iinterface.MeetingResultCallback as LoadUnReadNumCallback
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.imchat.OnReceiveMessageListener
import cn.norvavio.yun.meetingsdk.imkit.iinterface.ISendMessageCallback as SendMessageCallback
import cn.norvavio.yun.meetingsdk.chatcall.sensor.ProximitySensorListener as ProximitySensorController
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.socket.CommandArgsHelper
import java.lang.ref.WeakReference
import androidx.annotation.NonNull
import androidx.annotation.Nullable
import androidx.fragment.app.Fragment
import cn.norvavio.yun.meeting.common.bean.bus.BaseUserBus
import cn.norvavio.yun.meeting.common.bean.bus.MeetingControlStateBus
import cn.norvavio.yun.meeting.common.bean.bus.RtcDetailInfoBus
import cn.norvavio.yun.meeting.common.bean.server.request.RequestIdCommonCommand
import cn.norvavio.yun.meeting.common.data.engine.DataEngine
import cn.norvavio.yun.meetingbase.common.ThreadManager
import cn.norvavio.yun.meetingbase.util.AppUtil
import cn.norvavio.yun.meetingbase.util.SharedPrefsUtils
import cn.norvavio.yun.meetingbase.util.ToastUtil
import cn.norvavio.yun.meetingsdk.MeetingSdkResources
import cn.norvavio.yun.meetingsdk.agora.AgoraBoolLogger
import cn.norvavio.yun.meetingsdk.meetless.MeetlessMobileBottomSheetDialogFragment
import cn.norvavio.yun.meetingsdk.meetless.MeetlessWebLauncher
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.viewmodel.MeetingEvent
import cn.norvavio.yun.meetingsdk.ui.meeting.view.body.IMeetingBodyView
import cn.norvavio.yun.meetingsdk.ui.meeting.view.body.pad.MeetingBodyPadView
import cn.norvavio.yun.meetingsdk.util.MeetingBusinessUtil
import org.json.JSONException
import org.json.JSONObject
import cn.norvavio.yun.meeting.common.bean.bus.ApplySpeakListBus
import cn.norvavio.yun.meeting.common.bean.bus.DurationBalanceBus
import cn.norvavio.yun.meeting.common.bean.bus.MeetingApplyListBus
import cn.norvavio.yun.meeting.common.bean.bus.MeetingInfoBus
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserBean
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserListBus
import cn.norvavio.yun.meeting.common.bean.bus.SocketEventBus
import cn.norvavio.yun.meeting.common.bean.config.FunctionConfigManager
import cn.norvavio.yun.meeting.common.bean.server.NotificationMeetingAiBotChanged
import cn.norvavio.yun.meeting.common.bean.server.ResponseMeetingAiBotSet
import cn.norvavio.yun.meeting.common.data.util.MeetingRTCStatus
import cn.norvavio.yun.meetingbase.bean.chat.IMRoomInfoBean
import cn.norvavio.yun.meetingbase.common.PermissionDenyRecord
import cn.norvavio.yun.meetingbase.util.NetUtil
import cn.norvavio.yun.meetingsdk.app.ErrorCodeLogger
import cn.norvavio.yun.meetingsdk.app.IntValueLogger
import cn.norvavio.yun.meetingsdk.bean.InitMediaConfigBean
import cn.norvavio.yun.meetingsdk.bean.meeting.FIleStatus
import cn.norvavio.yun.meetingsdk.bean.rtc.RtcIpDetectEvent
import com.google.gson.Gson
import android.telephony.TelephonyManager
import androidx.fragment.app.FragmentTransaction
import cn.norvavio.yun.meeting.common.bean.bus.UserUpdateBus
import cn.norvavio.yun.meetingsdk.R
import cn.norvavio.yun.meetingsdk.app.ConcatBuilder
import cn.norvavio.yun.meetingsdk.app.StringPairLogger
import cn.norvavio.yun.meetingsdk.ui.meeting.Tool.JoinMeetingCostTimeHelper
import cn.norvavio.yun.meetingsdk.ui.meeting.Tool.TimeTool
import cn.norvavio.yun.meetingsdk.util.OnFrontUtil
import app.meeting.entry.MeetingLoadCostReport
import app.log.BooleanLogger
import java.lang.ref.Reference
import android.Manifest
import android.util.Log
import cn.norvavio.yun.meetingbase.MeetingConst
import cn.norvavio.yun.meetingsdk.KMeeting
import cn.norvavio.yun.meetingsdk.bean.meeting.CreateMeetingInfo
import cn.norvavio.yun.meetingsdk.bean.rtc.SessionManager
import cn.norvavio.yun.meetingsdk.common.base.dialog.common.TipDialog
import cn.norvavio.yun.meetingsdk.ui.meeting.Iinterface.JoinMeetingStatusListener
import cn.norvavio.yun.meetingsdk.ui.meeting.Tool.PcmRecordHelper
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.MeetingEnginePlugin
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.config.MeetingConfigManager
import cn.norvavio.yun.meetingsdk.ui.meeting.voicemotivate.IVoiceMotivateListener
import cn.norvavio.yun.meetingbase.event.EventBusHelper
import app.meeting.entry.NotifyPermissionManager
import java.util.LinkedHashMap
import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import cn.norvavio.yun.meetingsdk.bean.TvJoinResult
import cn.norvavio.yun.meetingsdk.tvlink.TVConfig
import cn.norvavio.yun.meetingsdk.ui.meeting.index.viewModel.IEnterMeetingProxy
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.imchat.IMeetingIMCtrl
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.imchat.MeetingIMCtrl
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.rtc.IMeetingRtcCtrl
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.rtc.MeetingRtcCtrl
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.socket.IMeetingWSSCtrl
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.socket.MeetingWSSCtrl
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.subscribe.DynaSubScribeCtrl
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.subscribe.IDynaSubScribeCtrl
import app.meeting.websocket.MeetingWebsocketApi
import cn.norvavio.yun.meetingsdk.data.repository.MeetingDataRepository
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import android.content.res.Configuration
import cn.norvavio.yun.meeting.common.bean.bus.MultiLinkDeviceEvent
import cn.norvavio.yun.meeting.common.bean.bus.NotifyBeanBus
import cn.norvavio.yun.meeting.common.bean.bus.RemoteAVOptBus
import cn.norvavio.yun.meeting.common.bean.bus.ShowTipDialogNotify
import cn.norvavio.yun.meeting.common.bean.bus.ShowToastNotify
import cn.norvavio.yun.meeting.common.bean.bus.UsersGetNotify
import cn.norvavio.yun.meeting.common.bean.bus.YunRecordApplyResultNotify
import cn.norvavio.yun.meeting.common.bean.server.NotificationAuditRisk
import cn.norvavio.yun.meetingbase.bean.websocket.NotificationMeetingExpire
import cn.norvavio.yun.meetingsdk.app.BooleanLogAppender
import cn.norvavio.yun.meetingsdk.app.StringBuilderLogger
import cn.norvavio.yun.meetingsdk.bean.RemoteAVOptBean
import cn.norvavio.yun.meetingsdk.chatcall.engine.IntLogHelper
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.IMeetingBaseCtrl
import cn.norvavio.yun.meetingsdk.ui.meeting.view.IMeetingView
import cn.norvavio.yun.meetingsdk.util.DialogUtil
import cn.norvavio.yun.meetingsdk.util.datacollection.DataCollectionUtils
import java.util.ArrayList
import java.util.Objects
import app.log.ExceptionLogger
import cn.norvavio.yun.meetingsdk.util.ParamMapFactory
import android.content.DialogInterface
import android.content.pm.PackageManager
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCBeautyOptions
import cn.norvavio.yun.meetingbase.util.FastActionLimitHelper
import cn.norvavio.yun.meetingbase.util.InputUtil
import cn.norvavio.yun.meetingsdk.ui.chatroom.ChatPanelFragment
import cn.norvavio.yun.meetingsdk.ui.meeting.captions.ui.CaptionsFullScreenFragment
import cn.norvavio.yun.meetingsdk.ui.meeting.captions.ui.CaptionsSettingFragment
import cn.norvavio.yun.meetingsdk.ui.meeting.control.ControlFragment
import cn.norvavio.yun.meetingsdk.ui.meeting.view.panel.DocPermissionPanel
import cn.norvavio.yun.meetingsdk.agora.ExceptionLogger as ErrorLogHelper
import androidx.annotation.StringRes
import cn.norvavio.yun.meeting.common.net.socket.callback.MSNotifyCallBackAdapter
import cn.norvavio.yun.meetingbase.bean.ShareLinkBean
import cn.norvavio.yun.meetingsdk.agora.AgoraLogger
import cn.norvavio.yun.meetingsdk.common.base.animBase.BaseAnimFragment
import cn.norvavio.yun.meetingsdk.ui.dialog.MeetingCommonDialog
import cn.norvavio.yun.meetingsdk.ui.meeting.record.YunRecordSettingFragment
import cn.norvavio.yun.meetingsdk.ui.meeting.setting.SettingFragment
import cn.norvavio.yun.meetingsdk.ui.meeting.userlist.UserListFragment
import cn.norvavio.yun.meetingsdk.ui.meeting.view.newframe.viewpager.itempage.VPControlFragment
import cn.norvavio.yun.meetingsdk.ui.meeting.view.newframe.viewpager.itempage.VPMeetingInfoPanelFragment
import cn.norvavio.yun.meetingsdk.ui.meeting.view.panel.ShareChoosePanelView

/**
 * Meeting-type engine on top of MeetingEngineBase. The constructor arguments are kept in fields
 * and passed to each plugin built in the first init block. The fees-report plugin is the
 * exception: it is built later, in initManager.
 */
open class MeetingEngine(
    activity: FragmentActivity?,
    view: IMeetingMainView?,
    fragmentManager: FragmentManager?,
    callback: IWebMeetingCallback?,
    timeBillBatchData: TimeBillBatchData?,
) : MeetingEngineBase(
    EnginePluginType.MEETING_TYPE, activity, view,
    fragmentManager, callback
) {
    /**
     * WebSocket Callback
     */
    inner class MeetingSocketCallBack : MeetingSocketCallBackAdapter() {

    }
    private val TAG = "MeetingEngineBase"
    /**
     * Created by initCallAndCheck only when the constructor got an activity. While it is null,
     * getAndListenCallState logs and skips phone-state listening, and destroyCallStateListener
     * does nothing.
     */
    private var callStateManager: CallStateManager? = null
    /**
     * Free-duration countdown. Each handleMeetingDurationFree call with a non-negative value
     * cancels and replaces it, a value above 620 leaves it null, and onCleared cancels it.
     */
    var mCountDownTimer: CountDownTimer? = null
    private var mMeetingJsViewModel: MeetingJsViewModel? = null
    /**
     * Built in initCtrollers around the new RTC controller. mRtcCtrlCallBack hands its KSRTC
     * adapter to the RTC controller, setVoiceMotivateCb attaches voice motivation to it, and
     * destroyMeeting tears it down.
     */
    private var mMeetingRtcAdapter: MeetingRtcAdapter? = null
    /**
     * Filled lazily by getMeetingVM once the main view's activity reaches onCreate. Callers that
     * use ?. simply skip work while it is still null.
     */
    private var mMeetingVM: MeetingDataViewModel? = null
    private var mSubscribeFeesReportManager: SubscribeFeesReportManager? = null
    private var mVoiceMotivateManager: VoiceMotivateManager? = null
    private var mWssCtrlCallBack: MeetingSocketCallBack? = null
    /**
     * Registered with the activity in the constructor. refreshProximitySensor switches it between
     * listening and not listening, and destroyMeeting unregisters it.
     */
    private var proximitySensor: ProximitySensorController? = null
    protected var mMeetingViewManager: MeetingViewManager? = null
    /**
     * Controllers and views keyed by interface or class. Being a LinkedHashMap, insertion order is
     * the order every lifecycle call reaches them: RTC, socket and dynamic subscription from
     * initCtrollers, then the child views and the view manager from initView.
     */
    private var mMeetingLifeCycleMap: MutableMap<Class<*>, IMeetingLifeCycle> = LinkedHashMap()
    /**
     * RTC listeners added through registerRtcCallBack. initCtrollers passes this same list object
     * to MeetingRtcAdapter; onCleared clears it.
     */
    private var mMeetingRtcCtrlCallBacks: MutableList<IMeetingRtcCtrlCallBack> = ArrayList()
    /**
     * Socket listeners added through registerSocketCallBack; onCleared clears them.
     */
    private var mMeetingWssCtrlCallBacks: MutableList<MeetingSocketCallBackAdapter> = ArrayList()
    /**
     * IM listeners that the fan-out objects below forward every IM event to. Null entries are
     * allowed in the type and are skipped at each call.
     */
    private var mMeetingIMCtrlCallBacks: MutableList<IMeetingIMCtrlCallBack?> = ArrayList()
    /**
     * Main-looper handler behind runOnUiThread and the delayed RTC network check. onCleared
     * removes every pending callback, so queued work does not run against a cleared engine.
     */
    protected var mHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Created in initView through initChildPanelHelper and set to null in onCleared. Most panel
     * show, hide and close methods return early while it is null.
     */
    private var fragmentHelper: FragmentHelper? = null
    /**
     * Assistant pages whose fragment transaction was submitted but whose commit callback has not
     * run yet, keyed by coordinator request id. The commit callback compares its fragment by
     * identity with this entry.
     */
    private val creatingMeetlessFragments = mutableMapOf<Long, MeetlessMobileWebViewFragment>()
    /**
     * Assistant pages whose commit was confirmed as attached, keyed by the fragment tag from
     * buildMeetlessFragmentTag. Close, remove and visibility checks walk these keys.
     */
    private val activeMeetlessFragments = mutableMapOf<String, MeetlessMobileWebViewFragment>()
    /**
     * Close or remove reasons that arrived while a page was still being created, keyed by request
     * id. onMeetlessPageCommitted takes the reason out and closes the page as soon as it is
     * attached.
     */
    private val closeMeetlessAfterCommitReasons = mutableMapOf<Long, String>()
    /**
     * Identifies this engine to the coordinator when it requests or cancels an open; it is
     * generated once per engine.
     */
    private val meetlessPageHostId: String =
        MeetlessMobilePageCoordinator.generateHostId()
    /**
     * Open parameters waiting for the coordinator to authorize or cancel, keyed by the request id
     * requestOpen returned. Leave, finish, destroy and onCleared clear it, which makes later
     * authorizations stale.
     */
    private val pendingMeetlessOpenParams: MutableMap<Long, MeetlessMobileOpenParams> =
        mutableMapOf()
    /**
     * Coordinator callback for this host. An authorization builds the page only while its params
     * are still pending and still belong to the same session.
     */
    private val meetlessPageHostController: MeetlessMobilePageCoordinator.HostController =
        object : MeetlessMobilePageCoordinator.HostController() {
            override fun onOpenAuthorized(request: MeetlessMobilePageCoordinator.OpenRequest) {
                // Removing the entry before checking it uses each request id at most once, whether
                // the request is accepted or dropped.
                val params = pendingMeetlessOpenParams.remove(request.requestId)
                // Missing params (already cleared) or a session id that no longer matches the
                // request's session key make the request stale. The coordinator is then told
                // creation failed instead of being left waiting for a page.
                if (params == null || !TextUtils.equals(
                        params.resolveSessionId(),
                        request.sessionKey
                    )
                ) {
                    LogUtil.i(
                        TAG,
                        "会中 Meetless 创建回调已过期，忽略并释放创建任务：requestId=${request.requestId}"
                    )
                    MeetlessMobilePageCoordinator.onPageCreationFailed(
                        request.requestId,
                        request.source
                    )
                } else {
                    createMeetlessMobileWebView(params, request)
                }
            }

            // A cancelled request only drops its pending params; the coordinator already knows
            // about the cancellation, so nothing is reported back.
            override fun onOpenCancelled(request: MeetlessMobilePageCoordinator.OpenRequest) {
                pendingMeetlessOpenParams.remove(request.requestId)
                LogUtil.i(
                    TAG,
                    "会中 Meetless 创建请求已取消并清理参数：requestId=${request.requestId}"
                )
            }
        }
    /**
     * Last phone call state that was read or reported. It starts at 0, which is
     * TelephonyManager.CALL_STATE_IDLE.
     */
    private var callState = 0
    /**
     * Set through the companion from the OnFrontUtil callbacks. refreshProximitySensor only lets
     * the sensor listen while this is false.
     */
    private var isApplicationBack = false
    /**
     * Set after the first risk-warning dialog is shown; every later meeting.risk.warning event is
     * ignored while it is true, and no shown code sets it back.
     */
    private var isRiskDialogShowed = false
    /**
     * True only when the observed allow-rename value is exactly 1; null or any other number gives
     * false.
     */
    private var isAllowRename = false
    /**
     * Given to the RTC controller in initCtrollers. It returns the adapter's KSRTC callback
     * adapter, or null while mMeetingRtcAdapter is not built.
     */
    private var mRtcCtrlCallBack: IMeetingRtcCtrlCallBack? = object : IMeetingRtcCtrlCallBack {
        override fun getKSRtcCallBackAdapter(): KSRTCCallBackAdapter? =
                if (mMeetingRtcAdapter != null) mMeetingRtcAdapter!!.mKSRTCCallBackAdapter else null
    }

    /**
     * Single IM status listener given to the IM controller. It forwards the status to each
     * registered callback's own listener, then applies the engine's own view reactions.
     */
    private val _connectStatusListener: ConnectionStatusListener = object : ConnectionStatusListener {
        //IM连接状态监听
        override fun onChanged(connectionStatus: IMConnectStatus) {
            // Callbacks without a connection listener are skipped. A status with code 3 still
            // reaches them before the engine closes the connection below.
            if (CommonUtil.isListValid(mMeetingIMCtrlCallBacks)) {
                for (callBack in mMeetingIMCtrlCallBacks!!) {
                    if (null != callBack && null != callBack.connectionStatusListener) {
                        callBack.connectionStatusListener.onChanged(connectionStatus)
                    }
                }
            }
            if (connectionStatus.code == 3) {
                //状态码为 3 时关闭 IM 连接
                if (null != mMainView) {
                    mMainView!!.closeIMConnect()
                }
            }
            // Runs on every status change, including right after the close for code 3, so the
            // quick-chat entry follows the latest state.
            if (null != mMainView) {
                mMainView!!.setQuickChatVisible()
            }
        }
    }
    private val _receiveMessageListener: OnReceiveMessageListener = object : OnReceiveMessageListener {
        //接收消息监听
        fun onReceived(message: ChatMessage?): Boolean {
            return false
        }

        // Gives each registered listener the message and the count of messages left. Their return
        // values are ignored, and this listener itself always returns false.
        override fun onReceived(message: ChatMessage?, nLeft: Int): Boolean {
            if (CommonUtil.isListValid(mMeetingIMCtrlCallBacks)) {
                for (callBack in mMeetingIMCtrlCallBacks!!) {
                    if (null != callBack && null != callBack.onReceiveMessageListener) {
                        callBack.onReceiveMessageListener
                            .onReceived(message, nLeft)
                    }
                }
            }
            return false
        }
    }
    private val _sendMessageCallback: SendMessageCallback = object : SendMessageCallback { //发送消息监听
        // Send success is forwarded only to callbacks that supply a send callback; this object has
        // no failure override.
        override fun onSuccess(message: ChatMessage?) {
            if (CommonUtil.isListValid(mMeetingIMCtrlCallBacks)) {
                for (callBack in mMeetingIMCtrlCallBacks!!) {
                    if (null != callBack && null != callBack.getISendMessageCallback()) {
                        callBack.getISendMessageCallback().onSuccess(message)
                    }
                }
            }
        }
    }
    private val _loadUnreadNumCallback: LoadUnReadNumCallback<Int> = object : LoadUnReadNumCallback<Int>() { //加载未读消息监听
        // Forwards the unread count, which may be null, unchanged to each registered unread
        // callback before logging.
        override fun onSuccess(t: Int?) {
            if (CommonUtil.isListValid(mMeetingIMCtrlCallBacks)) {
                for (callBack in mMeetingIMCtrlCallBacks!!) {
                    if (null != callBack && null != callBack.loadUnReadNumCallback) {
                        callBack.loadUnReadNumCallback.onSuccess(t)
                    }
                }
            }
            LogUtil.i(TAG, "loadUnReadMessageCount onSuccess")
        }

        // Forwards the error code unchanged, so every registered callback sees the same failure.
        override fun onError(errorCode: Int) {
            if (CommonUtil.isListValid(mMeetingIMCtrlCallBacks)) {
                for (callBack in mMeetingIMCtrlCallBacks!!) {
                    if (null != callBack && null != callBack.loadUnReadNumCallback) {
                        callBack.loadUnReadNumCallback.onError(errorCode)
                    }
                }
            }
            LogUtil.i(TAG, "loadUnReadMessageCount onError")
        }
    }
    /**
     * The one callback the IM controller knows about. Each getter returns one of the fan-out
     * objects above, so registered callbacks hear every event without the controller knowing about
     * them.
     */
    private val mIMCtrlCallBack: IMeetingIMCtrlCallBack = object : IMeetingIMCtrlCallBack {
        override fun getConnectionStatusListener(): ConnectionStatusListener {
            return _connectStatusListener
        }

        override fun getOnReceiveMessageListener(): OnReceiveMessageListener {
            return _receiveMessageListener
        }

        override fun getISendMessageCallback(): SendMessageCallback {
            return _sendMessageCallback
        }

        override fun getLoadUnReadNumCallback(): LoadUnReadNumCallback<Int> {
            return _loadUnreadNumCallback
        }

        // Registered callbacks hear about user info first; the main view then rebuilds its chat
        // bubble data from that info.
        override fun getUserInfoSuccess() {
            if (CommonUtil.isListValid(mMeetingIMCtrlCallBacks)) {
                for (callBack in mMeetingIMCtrlCallBacks!!) {
                    if (null != callBack) {
                        callBack.getUserInfoSuccess()
                    }
                }
            }
            if (null != mMainView) {
                mMainView!!.setBubbleDataSource()
            }
        }


        // Forwarded to every registered callback; the engine itself does nothing further when
        // messages load.
        override fun loadMsgSuccess() {
            if (CommonUtil.isListValid(mMeetingIMCtrlCallBacks)) {
                for (callBack in mMeetingIMCtrlCallBacks!!) {
                    if (null != callBack) {
                        callBack.loadMsgSuccess()
                    }
                }
            }
        }


    }
    /**
     * Weak reference so the engine does not keep the activity alive. getActivity returns null once
     * the activity is collected or after onCleared sets this to null.
     */
    protected var mHostActWeak: WeakReference<FragmentActivity?>? = null
    /**
     * Fragment manager from the host, used for the child view fragments and targeted show or hide
     * events. Panels use FragmentHelper on the activity's supportFragmentManager instead.
     */
    protected var mFragmentManager: FragmentManager?
    protected var mMainView: MeetingMainView? = null
    /**
     * Host callback used for permission checks, keeping the screen on, sharing and image loading.
     * Each of those returns false or does nothing while it is null.
     */
    protected var mCallback: IWebMeetingCallback?
    protected var mTimeBillBatchData: TimeBillBatchData?
    private var mMeetingData: MeetingData?
    private var volumeChangeHelper: VolumeChangeHelper? = null
    /**
     * Fold-screen plugin. It handles the speaker route and configuration changes, and is told when
     * the view is reloaded.
     */
    private var foldScreenPlugin: MEFoldScreenPlugin? = null
    /**
     * Registered as an RTC callback in initCtrollers, so it hears RTC events through the adapter's
     * callback list.
     */
    private var fallbackToAudioOnlyTipsPlugin: FallbackToAudioOnlyTipsPlugin? = null
    /**
     * Handles meeting-expire notifications and hang-up cancel messages; it gets the socket
     * controller in enterMeeting.
     */
    private var mExpirePlugin: MEExpirePlugin? = null
    /**
     * Built in initManager, not in the constructor, so every fees-report forwarder below does
     * nothing until initManager has run.
     */
    private var mFeesReportPlugin: MEFeesReportPlugin? = null
    private var mFileSharePlugin: FileSharePlugin? = null
    private var mCaptionsPlugin: MeetingCaptionsPlugin? = null
    private var mAISummaryPlugin: MeetingAISummaryPlugin? = null
    /**
     * Assigned only in initCtrollers; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mDynaSubScribeCtrl: IDynaSubScribeCtrl
    private var audioFocusHelper: MeetingAudioFocusHelper? = null

    /**
     * The constructor init: it stores the arguments, creates fresh meeting data, registers this
     * engine with RtcDwEventHelper and builds the plugins. Helpers that need a context are created
     * only when an activity is given.
     */
    init {
        mHostActWeak = WeakReference(activity)
        mFragmentManager = fragmentManager
        // Only a MeetingMainView is kept. Any other IMeetingMainView leaves mMainView null, so
        // every main-view call guarded by a null check is skipped, although the plugins still get
        // the raw view.
        if (view is MeetingMainView) {
            mMainView = view
        }
        mCallback = callback
        mTimeBillBatchData = timeBillBatchData
        mMeetingData = MeetingData()
        // Global registration that onCleared undoes by setting null, so RTC events stop reaching a
        // cleared engine.
        RtcDwEventHelper.getInstance().setMeetingEngine(this)
        foldScreenPlugin = MEFoldScreenPlugin(activity, this, view, fragmentManager, callback)
        fallbackToAudioOnlyTipsPlugin = FallbackToAudioOnlyTipsPlugin(activity, this, view, fragmentManager, callback)
        mExpirePlugin = MEExpirePlugin(activity, this, view, fragmentManager, callback)
        mFileSharePlugin = FileSharePlugin(activity, this, view, fragmentManager, callback)
        mCaptionsPlugin = MeetingCaptionsPlugin(activity, this, view, fragmentManager, callback)
        mAISummaryPlugin = MeetingAISummaryPlugin(activity, this, view, fragmentManager, callback)
        // Volume and audio-focus helpers need a real activity. Without one, firstTimeCheckVolume
        // and destroyMeeting skip them.
        if (activity != null) {
            volumeChangeHelper = VolumeChangeHelper(activity, this, mMainView)
            audioFocusHelper = MeetingAudioFocusHelper.create(activity)
        }
        initProximitySensor()
        // Phone-state permission is checked, and requested if needed, as soon as the engine
        // exists. Listening itself starts later, on socket open.
        activity?.let { initCallAndCheck(it) }
    }

    /**
     * Local leave. It flags the leave, tells the server (passing host to a given user first, then
     * either user.leave with a reason or a plain leave), stops the user's own screen share, exits
     * the meeting, destroys the RTC engine and tells the linked TV.
     */
    private fun _handlerLeaveMeetingInner(combUser: CombUser?, leaveReason: Int) {
        LogUtil.d(
            TAG,
            "handlerLeaveMeeting() called with: userId = [$combUser, leaveReason = $leaveReason]"
        )
        // The flag is set even when there is no socket controller and nothing is sent.
        getMeetingData()!!.isToLeaveMeeting = true
        mMeetingWSSCtrl?.let { wssCtrl ->
            combUser?.let {
                // The return leaves the whole method, because let is inline. So a given user
                // without a first device means no leave request, no exitMeeting and no RTC
                // teardown.
                val curUser = combUser.getFirstDevice() ?: return
                wssCtrl.sendMeetingHostSetRequest(curUser.userId)
            }
            // A positive reason goes out as an explicit user.leave command carrying exit_reason.
            // Zero or negative, including the -1 that handlerLeaveMeeting(user) passes, uses the
            // controller's plain leave request. Example: reason 2 builds the command; -1 calls
            // sendRequestMeetingLeave.
            if (leaveReason > 0) {
                if (null != getWebsocketApiHepler() && null != getMeetingData()) {
                    val websocketApiHepler = getWebsocketApiHepler()
                    val accessCode = getMeetingData()!!.accessCode
                    val agoraUid = getMeetingData()!!.localAgoraUid
                    val localUserId = getMeetingData()!!.localUserId
                    LogUtil.d(
                        "WebsocketApiHelper",
                        "send leave meeting, agoraId = $agoraUid, leaveReason = $leaveReason"
                    )
                    // 构造 user.leave 指令并附带离会原因
                    val command = RequestCommonCommand<HashMap<String, Any?>>()
                    command.command = "user.leave"
                    val map = HashMap<String, Any?>()
                    command.args = map
                    map["agora_user_id"] = agoraUid
                    map["user_id"] = localUserId
                    map["access_code"] = accessCode
                    // CommandArgsHelper puts the reason in map under exit_reason and sends the
                    // command through the websocket API helper.
                    CommandArgsHelper.putArgAndSend(leaveReason, map, "exit_reason", websocketApiHepler, command)
                }
            } else {
                wssCtrl.sendRequestMeetingLeave()
            }
        }
        // Screen share is stopped while the socket is still open. exitMeeting, through
        // leaveMeeting, force-closes the socket right after.
        stopScreenShareServiceMySelf()
        exitMeeting()
        // exitMeeting has already left the channel; the RTC engine itself is destroyed afterwards,
        // and only if the controller exists.
        mMeetingRtcCtrl?.let {
            it.destroyEngineForReLoadMeeting()
        }
        TVWebSocketManager.getInstance().sendLeaveMeetingTV()
    }

    /**
     * 子view 嵌套进容器
     *
     * @param child
     */
    private fun addChildFragment(tag: String, child: MeetingChildBaseView<*>) {
        if (mMeetingViewManager == null || mFragmentManager == null || TextUtils.isEmpty(tag)) {
            return
        }
        val realContainerId = mMeetingViewManager!!.getContainerId(tag)
        if (realContainerId == 0) {
            return
        }
        try {
            val transaction = mFragmentManager!!.beginTransaction()
            transaction?.let {
                it.add(realContainerId, child, tag)
                it.commitAllowingStateLoss()
            }
        } catch (e: Exception) {
            ExceptionLogHelper.logException(TAG, e)
        }
    }

    /**
     * One tag per request. Example: request 7 gives the fragment class name followed by
     * #in_meeting#7. The same string keys activeMeetlessFragments and finds the hosting fragment
     * or sheet.
     */
    private fun buildMeetlessFragmentTag(requestId: Long): String {
        return "${MeetlessMobileWebViewFragment::class.java.name}#in_meeting#$requestId"
    }

    /**
     * Access code, link id and room id each fall back to the SDK-wide value when the meeting data
     * has none or an empty one. The title uses the meeting theme, then the stored title name, else
     * stays empty.
     */
    private fun buildMeetlessMobileOpenParams(): MeetlessMobileOpenParams {
        val meetingDataBase: MeetingDataBase? = getMeetingData()
        val accessCode = meetingDataBase?.accessCode.orEmpty().let {
            if (TextUtils.isEmpty(it)) MeetingSDKApp.getInstance().accessCode else it
        }
        val linkId = meetingDataBase?.linkId.orEmpty().let {
            if (TextUtils.isEmpty(it)) MeetingSDKApp.getInstance().linkId else it
        }
        val meetingId = meetingDataBase?.roomId.orEmpty().let {
            if (TextUtils.isEmpty(it)) MeetingSDKApp.getInstance().roomId else it
        }
        var meetingTitle = ""
        if (meetingDataBase != null && meetingDataBase.getMeetingInfoSimp() != null) {
            meetingTitle = CommonUtil.getNotNull(meetingDataBase.getMeetingInfoSimp().meetingTheme)
        }
        if (TextUtils.isEmpty(meetingTitle) && meetingDataBase != null) {
            meetingTitle = CommonUtil.getNotNull(meetingDataBase.titleName)
        }

        // The SDK device id, three empty strings and the fixed in-meeting-assistant source
        // complete the params. resolveSessionId on the result decides whether an open can be
        // requested at all.
        val result = MeetlessMobileOpenParams(
            accessCode.orEmpty(),
            MeetingSDKApp.getInstance().deviceId,
            meetingTitle,
            linkId.orEmpty(),
            meetingId.orEmpty(),
            "",
            "",
            "",
            MeetlessMobileOpenSource.IN_MEETING_ASSISTANT
        )
        LogUtil.d(TAG, "buildMeetlessMobileOpenParams | result = $result")
        return result
    }

    companion object {
        val TAG: String = "MeetingEngineBase"

        @JvmStatic
        fun setApplicationBack(engine: MeetingEngine, isBack: Boolean) {
            engine.isApplicationBack = isBack
        }

        @JvmStatic
        fun callRefreshProximitySensor(engine: MeetingEngine) {
            engine.refreshProximitySensor()
        }

        @JvmStatic
        fun callFirstTimeCheckVolume(engine: MeetingEngine) {
            engine.firstTimeCheckVolume()
        }
    }

    /** The action proxy drives entering the meeting; the plugins read it from the engine. */
    private fun setEnterMeetingProxy(proxy: MeetingActionProxy?) {
        mMeetingActionProxy = proxy
    }

    /**
     * Shared error exit: the proxy caches its switch states, the reason is stored for the exit
     * path, the meeting exits and the RTC engine is destroyed. Callers pass the socket timeout
     * reason, the RTC network-check reason or the server's leave reason.
     */
    private fun connectError(leaveMeetingReason: Int) {
        LogUtil.d(TAG, "connectError() called with: leaveMeetingReason = [$leaveMeetingReason]")
        mMeetingActionProxy?.cacheSwitchStatus()
        meetingData.leaveMeetingReason = leaveMeetingReason
        exitMeeting()
        mMeetingRtcCtrl?.destroyEngineForReLoadMeeting()
    }

    /**
     * Needs both the RTC and socket controllers, so it is the last step of initCtrollers. It also
     * hands over the local config map that handleParams built earlier in enterMeeting.
     */
    private fun createEnterMeetingProxy() {
        mMeetingActionProxy = MeetingActionProxy(
            this,
            mMeetingRtcCtrl,
            mMeetingWSSCtrl, meetingData.mLocalConfigMap
        )
        setEnterMeetingProxy(mMeetingActionProxy)
    }

    /**
     * Builds the assistant page for an authorized request: a bottom sheet on phones and a
     * FragmentHelper panel on pads. Every failure path reports onPageCreationFailed, so the
     * coordinator is never left waiting for a page that will not come.
     */
    private fun createMeetlessMobileWebView(
        params: MeetlessMobileOpenParams,
        openRequest: MeetlessMobilePageCoordinator.OpenRequest
    ) {
        // The helper is gone after onCleared, so an authorization arriving after cleanup is turned
        // into a creation failure.
        val hostHelper = fragmentHelper
        if (hostHelper == null) {
            LogUtil.i(
                TAG,
                "[会中Meetless][创建] 宿主已释放，取消创建：requestId=${openRequest.requestId}"
            )
            MeetlessMobilePageCoordinator.onPageCreationFailed(
                openRequest.requestId,
                openRequest.source
            )
            return
        }
        try {
            val fragment = MeetlessWebLauncher.createFragment(params)
            // The page is bound to this engine before it is shown; stale pages and pages left at
            // onCleared are unbound again by binding null.
            fragment.bindMeetingEngine(this)
            val tag = buildMeetlessFragmentTag(openRequest.requestId)
            // However the page is removed later, this listener takes it out of the creating and
            // active maps and may announce that the assistant is hidden.
            fragment.pageRemovedListener = {
                onMeetlessPageRemoved(tag, fragment)
            }
            if (!MeetingSDKApp.getInstance().isPad()) {
                createMeetlessMobileBottomSheet(
                    fragment = fragment,
                    openRequest = openRequest,
                    tag = tag
                )
                return
            }

            // The tag prefix does not match the captions check, so on a pad the container is the
            // body pad view's panel container, then the SDK fragment callback's container, then
            // the root view.
            val panelContainerLayoutId = getChildPanelContainerLayoutId(
                "cn.norvavio.yun.meetingsdk.meetless.MeetlessMobileWebViewFragment#in_meeting"
            )
            // A container id of 0 or less means there is nowhere to put the page, so creation
            // fails before anything is recorded.
            if (panelContainerLayoutId <= 0) {
                MeetlessMobilePageCoordinator.onPageCreationFailed(
                    openRequest.requestId,
                    openRequest.source
                )
                LogUtil.e(
                    TAG,
                    "[会中Meetless][创建] 页面容器不可用：requestId=${openRequest.requestId}"
                )
                return
            }
            // Recorded before the transaction so a close arriving before the commit callback finds
            // it and queues its reason in closeMeetlessAfterCommitReasons.
            creatingMeetlessFragments[openRequest.requestId] = fragment
            fragment.bindPageCoordinator(openRequest)
            // One-shot show: the lambda runs after the transaction commits and confirms through
            // the pad branch that the panel holds this fragment.
            hostHelper.showOneShot(
                fragment,
                tag,
                panelContainerLayoutId
            ) {
                onWebViewPageCommitted(tag, fragment, openRequest)
            }
            LogUtil.i(
                TAG,
                "[会中Meetless][创建] 已提交 Fragment 创建事务：requestId=${openRequest.requestId}，device=${getMeetlessDeviceType()}"
            )
        } catch (throwable: Throwable) {
            // Any throw while creating, binding or submitting undoes both per-request maps,
            // reports failure and shows the assistant-unavailable toast.
            creatingMeetlessFragments.remove(openRequest.requestId)
            closeMeetlessAfterCommitReasons.remove(openRequest.requestId)
            MeetlessMobilePageCoordinator.onPageCreationFailed(
                openRequest.requestId,
                openRequest.source
            )
            LogUtil.e(
                TAG,
                "[会中Meetless][创建] 打开智能助手异常：requestId=${openRequest.requestId}，" +
                    "error=${throwable.javaClass.simpleName}"
            )
            ToastUtil.showCenterToast(MeetingSdkResources.string.meetingsdk_usage_ai_unavailable)
        }
    }

    /**
     * Phone path: the page goes inside a bottom-sheet dialog on the activity's own fragment
     * manager, not through FragmentHelper, and findMeetlessHostFragment later falls back to that
     * manager to find the sheet.
     */
    private fun createMeetlessMobileBottomSheet(
        @NonNull fragment: MeetlessMobileWebViewFragment,
        @NonNull openRequest: MeetlessMobilePageCoordinator.OpenRequest,
        @NonNull tag: String
    ) {
        val hostActivity = activity
        if (hostActivity == null) {
            MeetlessMobilePageCoordinator.onPageCreationFailed(
                openRequest.requestId,
                openRequest.source
            )
            LogUtil.e(
                TAG,
                "[会中Meetless][创建] Phone BottomSheet 宿主 Activity 不可用：requestId=${openRequest.requestId}"
            )
            return
        }

        // Recorded before showPage for the same reason as on the pad path: an early close can
        // queue its reason against this request.
        creatingMeetlessFragments[openRequest.requestId] = fragment
        val hostDialog = MeetlessMobileBottomSheetDialogFragment.showPage(
            hostActivity.supportFragmentManager,
            tag,
            fragment,
            openRequest
        ) {
            onBottomSheetPageCommitted(tag, fragment, openRequest)
        }
        // A null dialog means the sheet's transaction was not submitted, so the entry just
        // recorded and any queued reason are removed before failure is reported.
        if (hostDialog == null) {
            creatingMeetlessFragments.remove(openRequest.requestId)
            closeMeetlessAfterCommitReasons.remove(openRequest.requestId)
            MeetlessMobilePageCoordinator.onPageCreationFailed(
                openRequest.requestId,
                openRequest.source
            )
            LogUtil.e(
                TAG,
                "[会中Meetless][创建] Phone BottomSheet 事务提交失败：requestId=${openRequest.requestId}"
            )
            return
        }
        LogUtil.i(
            TAG,
            "[会中Meetless][创建] 已提交 Phone BottomSheet：requestId=${openRequest.requestId}"
        )
    }

    /**
     * 根据子面板 Fragment 类名选择其容器 id
     */
    private fun getChildPanelContainerLayoutId(fragmentClassName: String): Int {
        if ("cn.norvavio.yun.meetingsdk.ui.meeting.captions.ui.CaptionsFullScreenFragment" == fragmentClassName) {
            return rootView!!.id
        }
        if (MeetingSDKApp.getInstance().isPad()) {
            val lifeCycle = getMeetingLifeCycleMap()[IMeetingBodyView::class.java]
            if (lifeCycle is MeetingBodyPadView) {
                return lifeCycle.getMeetingPanelContainer()
            }
        }
        if (MeetingSDKApp.getInstance().getFragmentCallback() != null) {
            return MeetingSDKApp.getInstance().getFragmentCallback().getContainerId()
        }
        return rootView!!.id
    }

    /**
     * Returns the map that every lifecycle fan-out and registration in this class uses.
     */
    private fun getMeetingLifeCycleMap(): MutableMap<Class<*>, IMeetingLifeCycle> {
        if (mMeetingLifeCycleMap == null) {
            mMeetingLifeCycleMap = LinkedHashMap()
        }
        return mMeetingLifeCycleMap!!
    }

    @NonNull
    private fun getMeetlessDeviceType(): String {
        val platform = if (MeetingSDKApp.getInstance().isPad()) "pad" else "phone"
        return platform
    }

    /**
     * Runs after every host change. A local host keeps the assistant. For anyone else, when AI bot
     * use is not allowed, open or creating pages are closed, and the toast appears only when
     * something was actually closed or queued.
     */
    private fun handleAiBotPermissionAfterRoleChanged() {
        if (meetingData == null || meetingData.isLocalUserHoster) {
            return
        }
        if (!DataEngine.dataHelper.isAiBotAllowed()) {
            val closed = closeMeetlessMobileWebView("host_role_changed_ai_bot_disabled")
            AgoraBoolLogger.logFlag("主持人角色变化后校验 AI 托管权限：closed=", TAG, closed)
            if (closed) {
                ToastUtil.showCenterToast(MeetingSdkResources.string.meetingsdk_ai_custody_disabled)
            }
        }
    }

    /**
     * show and hide toggle the fragment found under targetTag in mFragmentManager. Any other event
     * name is handed to that fragment when it is a MeetingChildBaseView. A missing manager,
     * fragment or transaction ends the call silently.
     */
    private fun handleEventsByHasTarget(event: MeetingEvent?) {
        LogUtil.d(TAG, "handleEventsByHasTarget() called with: meetingEvent = [$event]")
        if (event == null)
            return
        if (TextUtils.isEmpty(event.event))
            return
        when (event.event) {
            "show" -> {
                val mFragmentManager = mFragmentManager ?: return
                val show = mFragmentManager.findFragmentByTag(event.targetTag) ?: return
                val ft = mFragmentManager.beginTransaction() ?: return
                ft.show(show)
                ft.commitAllowingStateLoss()
            }
            "hide" -> {
                val mFragmentManager = mFragmentManager ?: return
                val hide = mFragmentManager.findFragmentByTag(event.targetTag) ?: return
                val ft = mFragmentManager.beginTransaction() ?: return
                ft.hide(hide)
                ft.commitAllowingStateLoss()
            }
            else -> {
                val mFragmentManager = mFragmentManager ?: return
                val fragment = mFragmentManager.findFragmentByTag(event.targetTag)
                if (fragment != null && fragment is MeetingChildBaseView<*>) {
                    fragment.handleEvent(event)
                }
            }
        }
    }

    /**
     * Events without a target tag are only logged.
     */
    private fun handleEventsByNoTarget(event: MeetingEvent?) {
        LogUtil.d(TAG, "handleEventsByNoTarget() called with: meetingEvent = [$event]")
    }

    /**
     * 处理会议控制状态改变事件
     */
    private fun handleMeetingControlChanged(bus: MeetingControlStateBus?) {
        // Both bus data and event name are needed. Only user.mute and preview.doc.permission are
        // acted on; other events are ignored.
        val controlInfo = bus?.data ?: return
        val event = bus.event ?: return
        when (event) {
            "user.mute" -> {
                // The mute flag goes to hostMuteMemberMicroPhone, which closes the microphone only
                // for members who are neither host nor speaker.
                hostMuteMemberMicroPhone(controlInfo.mute)
            }
            // 处理文档预览权限变更
            "preview.doc.permission" -> {
                if (null != meetingData) {
                    val jsCall = meetingData.meetingJSCallback
                    // The JS side is asked to follow the document only when previewing is no
                    // longer permitted.
                    if (null != jsCall && !controlInfo.previewDocumentPermissible) {
                        jsCall.evaluateJSCallCommandFollowDoc()
                    }
                }
            }
        }
    }

    private fun handleMeetingAiBotChanged(){
    }


    /**
     * Must run before initCtrollers, because it builds the local config map that
     * createEnterMeetingProxy passes on. Then a JSON string saved under the meeting URL may
     * override the title and the title-bar flag; bad JSON is only printed.
     */
    private fun handleParams() {
        LogUtil.i(TAG, "handleParams --> handler after map = ${meetingData.mLocalConfigMap?.toString() ?: "null"}")
        initMeetingMediaConfig()
        val meetingTitleStr =
            SharedPrefsUtils.getStringPreference(activity, mMeetingUrl)
        if (CommonUtil.isStrValid(meetingTitleStr)) {
            try {
                val meetingTitle = JSONObject(meetingTitleStr)
                if (meetingTitle.has("title")) {
                    meetingData.titleName = meetingTitle.getString("title")
                }
                if (meetingTitle.has("needTitleBar")) {
                    meetingData.isShowTitleBar =
                        meetingTitle.getBoolean("needTitleBar")
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }


    /**
     * Server-side close. The meeting is marked finished with leave reason 100 before meetingClose
     * and exitMeeting, so the exit path sees both values.
     */
    private fun handlerMeetingClose() {
        LogUtil.i(TAG, "MeetingSocketNotifyCallBack  notifyMeetingClose")
        meetingData.isMeetingFinish = true
        meetingData.leaveMeetingReason = 100
        meetingClose()
        exitMeeting()
    }

    /**
     * rtc_token_get joins the channel with the new info. rtc_token_renew only refreshes the token
     * of the joined channel. Other events and an empty event are ignored.
     */
    private fun handlerRtcInfo(bus: RtcDetailInfoBus?) {
        if (null == bus || TextUtils.isEmpty(bus.event)) return
        when (bus.event) {
            "rtc_token_get" -> {
                onGetToken(bus.data)
            }
            "rtc_token_renew" -> {
                onGetNewToken(bus.data)
            }
            else -> {
                //do nothing
            }
        }
    }

    /**
     * 第一次进入检测当前媒体音量
     */
    private fun firstTimeCheckVolume() {
        // Speaker volume is checked as active only when the current audio user's id equals the
        // local user's id. Both helpers exist only when the constructor got an activity.
        volumeChangeHelper?.apply {
            val audioUser = meetingVM?.audioUser
            val localUser = meetingData.localUser
            val active = audioUser != null && TextUtils.equals(localUser.userId, audioUser.userId)
            checkEnterMeetingSpeakerVolume(active)
        }
        //初始化获取音频焦点
        audioFocusHelper?.requestCallAudioFocus()
    }

    /**
     * 监听通话状态
     */
    private fun getAndListenCallState(activity: FragmentActivity?) {
        if (activity == null) {
            LogUtil.e(TAG, "getAndListenCallState() activity is null")
            return
        }

        val manager = callStateManager ?: run {
            LogUtil.e(TAG, "getAndListenCallState() callStateManager is null")
            return
        }

        if (!manager.isPermissionGranted(activity)) {
            LogUtil.e(TAG, "getAndListenCallState() no permission")
            //do not request phone state
            return
        }

        LogUtil.d(TAG, "start getAndListenCallState()")

        // The state read now is sent over the socket right away, so the server knows about a call
        // already in progress when the socket opens.
        callState = manager.getCallState()
        reportCallState(callState)

        // Removing first keeps a single listener even though this runs on every socket open and
        // again after the permission is granted.
        manager.removeAllCallStateListeners()
        manager.addCallStateListener { callState, info ->
            onCallStateChanged(callState, info)
        }
    }

    private fun destroyCallStateListener() {
        LogUtil.d(TAG, "destroyCallStateListener()")
        callStateManager?.removeAllCallStateListeners()
    }

    /**
     * When the given host is the local user, the server is asked for the speak-apply list through
     * a request-id command with empty args. For anyone else only a log line is written.
     */
    private fun handleSpeakApplyData(bus: BaseUserBus?) {
        LogUtil.d(TAG, "handleSpeakApplyData() called with: hostUser = [${bus?.toString() ?: "null"}]")
        var data = bus?.data ?: return
        val curUser = meetingData.isLocalUser(data.combUserUniqueKey)
        if (null != bus && curUser) {
            LogUtil.d(TAG, "handleSpeakApplyData() cur user is host")
            mMeetingWSSCtrl?.getWebsocketApiHelper()?.apply {
                val command: RequestCommonCommand<HashMap<String, Any>> = RequestIdCommonCommand<HashMap<String, Any>>().apply {
                    this.command = "user.speak.apply.list"
                    this.args = hashMapOf()
                }
                sendCommand(command)
            }
        } else {
            LogUtil.d(TAG, "handleSpeakApplyData() cur user no is host")
        }
    }

    /**
     * Sets the warning flag and fills the duration-warning text with a description of the
     * remaining seconds, then updates the view on the UI thread. The countdown calls it on every
     * tick, and expiry calls it once with 0.
     */
    private fun handleTimeUseCount(remainingTime: Long) {
        if (meetingData == null) {
            return
        }
        meetingData.meetingRemainingTimeWarningFlag = true
        val string = AppUtil.getString(MeetingSdkResources.string.meetingsdk_meeting_duration_warning)
        val str: String =
            String.format(string, java.lang.String.valueOf(MeetingBusinessUtil.getReaminingTimeDesc(remainingTime)))
        if (mMainView != null) {
            ThreadManager.getInstance().runOnUi {
                updateTimeUseHint(str, remainingTime)
            }
        } else {
            LogUtil.e(TAG, "handleMeetingDurationFree:viewInterface==null")
        }
    }

    /**
     * FragmentHelper is searched first (pad panels), then the activity's fragment manager (phone
     * bottom sheets), so one lookup serves both hosts.
     */
    @Nullable
    private fun findMeetlessHostFragment(@NonNull tag: String): Fragment? {
        return fragmentHelper?.getFragment(tag)
            ?: activity?.supportFragmentManager?.findFragmentByTag(tag)
    }

    /**
     * When the given host is the local user, the server is asked for the enter-apply list and for
     * the record or AI-minutes apply lists of the three actions below. A null bus or data returns
     * at once.
     */
    private fun handleEnterApplyData(bus: BaseUserBus?) {
        LogUtil.d(TAG, "handleEnterApplyData() called with: hostUser = [${bus?.toString() ?: "null"}]")
        var data = bus?.data
        if((null == bus || null == data)){
            return
        }

        if(meetingData.isLocalUser(data.combUserUniqueKey)){
            LogUtil.d(TAG, "handleEnterApplyData() cur user is host")
            mMeetingWSSCtrl?.apply {
                this.requestApplyList()
                this.requestRecordAIApplyList("start_record")
                this.requestRecordAIApplyList("ai_minutes_start")
                this.requestRecordAIApplyList("ai_minutes_stop")
            }

        } else{
            LogUtil.d(TAG, "handleEnterApplyData() cur user no is host")
        }


    }
    private fun initViewModelData(vm: MeetingDataViewModel) {
    }

    /**
     * IM starts only when function 20 is available in FunctionConfigManager and the room info is
     * not null.
     */
    private fun imRoomInfoUpdated(bean: IMRoomInfoBean?) {
        if (bean == null) {
            return
        }
        if (FunctionConfigManager.instance.isFuncAvailable(20)) {
            startIMProcess(bean)
        }
    }

    /**
     * For each tag, the child view gets this engine and both controllers before its fragment is
     * added. Then the view's lifecycle object is registered under its class so that later fan-outs
     * reach it. A tag missing a view skips both steps; one missing a lifecycle or class skips only
     * registration.
     */
    private fun initChildViews() {
        if (mMeetingViewManager == null) {
            return
        }

        val tagList = mMeetingViewManager!!.mTagList
        if (tagList == null || tagList.isEmpty()) {
            return
        }

        for (tag in tagList) {
            val fta = mMeetingViewManager?.getFragmentBeanByTag(tag)
            val view = fta?.meetingChildBaseView ?: continue
            view.setMeetingEngine(this)
            view.setMeetingRtcCtrl(mMeetingRtcCtrl)
            view.setMeetingWSSCtrl(mMeetingWSSCtrl)
            addChildFragment(tag, view)

            val iLifeCycle = fta.iMeetingView ?: continue
            val aClass = fta.aClass ?: continue
            getMeetingLifeCycleMap()[aClass] = iLifeCycle
        }
    }

    /**
     * The helper runs on the activity's supportFragmentManager. Without an activity it stays null
     * and panels cannot open.
     */
    private fun initChildPanelHelper() {
        if (getActivity() == null) return
        fragmentHelper = FragmentHelper(
            getActivity()!!.supportFragmentManager
        )
    }

    // 读取链接参数和本地保存的入会音视频配置
    private fun initMeetingMediaConfig() {
        // Defaults are microphone 1, speaker 1 and camera 0 unless the URL already has them. A
        // saved InitMediaConfigBean then overrides all three and adds speaker_phone_mode. Example:
        // a URL without camera plus a saved bean with the camera open gives camera 1. The saved
        // value is removed after reading.
        try {
            getMeetingData().mLocalConfigMap = CommonUtil.getUrlParams(mMeetingUrl)
            LogUtil.i(
                "MeetingEngineBase",
                "handleParams --> enter map = " +
                    (if (getMeetingData().mLocalConfigMap == null) "null" else getMeetingData().mLocalConfigMap.toString())
            )
            if (getMeetingData().mLocalConfigMap == null) {
                getMeetingData().mLocalConfigMap = HashMap()
            }
            if (!getMeetingData().mLocalConfigMap.containsKey("microphone")) {
                getMeetingData().mLocalConfigMap.put("microphone", "1")
            }
            if (!getMeetingData().mLocalConfigMap.containsKey("speaker")) {
                getMeetingData().mLocalConfigMap.put("speaker", "1")
            }
            if (!getMeetingData().mLocalConfigMap.containsKey("camera")) {
                getMeetingData().mLocalConfigMap.put("camera", "0")
            }
            val value = AppUtil.getValue("init_media_config_bean")
            if (value != null && value.length > 0) {
                val bean = Gson().fromJson(value, InitMediaConfigBean::class.java)
                getMeetingData().mLocalConfigMap.put("microphone", if (bean.isMicroPhoneOpen) "1" else "0")
                getMeetingData().mLocalConfigMap.put("speaker", if (bean.isSpeakerOpen) "1" else "0")
                getMeetingData().mLocalConfigMap.put("camera", if (!bean.isCameraOpen) "0" else "1")
                getMeetingData().mLocalConfigMap.put("speaker_phone_mode", "" + bean.speakerPhoneMode)
            }
            AppUtil.removeKeyValue("init_media_config_bean")
        } catch (e: Exception) {
            ExceptionLogHelper.logException("MeetingEngineBase", e)
        }
    }

    /**
     * Creates the call state manager and requests phone-state permission when it is missing. When
     * AppUtil.isKMeeting() is true and a recorded denial is still in cooldown, no request is made.
     */
    private fun initCallAndCheck(activity: FragmentActivity) {
        callStateManager = CallStateManager(activity)
        val isPermissionGranted = callStateManager!!.isPermissionGranted(activity)
        BooleanLogger.logWithFlag("initCallState() isPermissionGranted = ", "MeetingEngineBase", isPermissionGranted)
        if (!isPermissionGranted) {
            if (AppUtil.isKMeeting()
                && PermissionDenyRecord.isInCooldown(activity, "read_phone_state")
            ) {
                LogUtil.d("MeetingEngineBase", "initCallState() in 48h cooldown, skip request")
                return
            }
            callStateManager!!.requestPermission(activity)
        }
    }

    /**
     * Stores the new state and reports it over the socket. The phone number is only logged.
     */
    private fun onCallStateChanged(state: Int, phoneNumber: String?) {
        ErrorCodeLogger.log("getAndListenCallState() listener callBack state = ", state, "  incomingNumber = ", phoneNumber, "MeetingEngineBase")
        this.callState = state
        reportCallState(state)
    }

    /**
     * Ordinary close: a phone page closes through its bottom-sheet host. A pad page, or any page
     * whose sheet cannot be found, is asked to close itself.
     */
    private fun closeMeetlessWebViewFromHost(
        reason: String,
        fragmentTag: String,
        interceptedFragment: MeetlessMobileWebViewFragment
    ) {
        val hostFragment = findMeetlessHostFragment(fragmentTag)
        if (hostFragment is MeetlessMobileBottomSheetDialogFragment) {
            hostFragment.requestOrdinaryClose(reason)
        } else {
            interceptedFragment.requestOrdinaryClose(reason)
        }
    }

    /**
     * Forced removal: a sheet is dismissed allowing state loss, and a pad page is removed by
     * FragmentHelper. Only when the helper is gone does it fall back to asking the page to close
     * itself.
     */
    private fun removeMeetlessWebViewFromHost(
        reason: String,
        fragmentTag: String,
        interceptedFragment: MeetlessMobileWebViewFragment
    ) {
        val hostFragment = findMeetlessHostFragment(fragmentTag)
        if (hostFragment is MeetlessMobileBottomSheetDialogFragment) {
            hostFragment.dismissPageAllowingStateLoss(reason)
        } else {
            val helper = fragmentHelper
            if (helper != null) {
                helper.removeSafely(fragmentTag)
            } else {
                interceptedFragment.requestOrdinaryClose(reason)
            }
        }
    }

    /**
     * Callers pass a reason and a request id. The reason is stored under the request id and
     * replaces any earlier reason for that request.
     */
    private fun putCloseReasonAfterCommit(fragmentTag: String, delayMs: Long) {
        closeMeetlessAfterCommitReasons[delayMs] = fragmentTag
    }

    /**
     * Same storage as the close variant, so for a page still being created a remove reason also
     * ends in an ordinary close once the commit callback runs.
     */
    private fun putRemoveReasonAfterCommit(fragmentTag: String, delayMs: Long) {
        closeMeetlessAfterCommitReasons[delayMs] = fragmentTag
    }

    /**
     * Bottom-sheet commit: the first argument is the page tag, and the page counts as attached
     * only if the sheet found under that tag hosts exactly this fragment.
     */
    private fun onBottomSheetPageCommitted(reason: String, fragment: MeetlessMobileWebViewFragment, request: MeetlessMobilePageCoordinator.OpenRequest) {
        onMeetlessPageCommitted(reason, fragment, request, true)
    }

    /**
     * Pad commit: the page counts as attached only if the fragment found under the tag is this
     * very fragment.
     */
    private fun onWebViewPageCommitted(reason: String, fragment: MeetlessMobileWebViewFragment, request: MeetlessMobilePageCoordinator.OpenRequest) {
        onMeetlessPageCommitted(reason, fragment, request, false)
    }

    private fun onWebViewPageRemoved(reason: String, fragment: MeetlessMobileWebViewFragment) {
        onMeetlessPageRemoved(reason, fragment)
    }

    /**
     * Used by onCleared so that creating and active pages drop their reference to this engine.
     */
    private fun unbindFromPageOnClear(fragment: MeetlessMobileWebViewFragment) {
        fragment.bindMeetingEngine(null)
    }

    private fun unbindFromPageOnClearSecond(fragment: MeetlessMobileWebViewFragment) {
        fragment.bindMeetingEngine(null)
    }

    /**
     * Registers with whatever getActivity returns, which is null when the constructor got no
     * activity.
     */
    private fun initProximitySensor() {
        proximitySensor = ProximitySensorController().apply {
            register(getActivity())
        }
    }

    // SocketOnMessage 消息处理------------------------------------------------------------------------------

    private fun handlerSocketEvent(bus: SocketEventBus?) {
        // Routes socket events published by DataEngine. base_socket_msg is not logged here, to
        // keep per-message traffic out of the log. A missing payload gives empty strings and close
        // code -1.
        if (bus == null ||
            bus.event == null
        ) {
            return
        }
        if (!TextUtils.equals(bus.event, "base_socket_msg")) {
            LogUtil.d("MeetingEngineBase", "observer data SocketEventBus is $bus")
        }
        when (bus.event) {
            "base_socket_open" -> {  // 收到链接成功回复
                onSocketOpen()
            }
            "base_socket_msg" -> { // socket 消息处理
                onSocketMessage(if (bus.data != null) bus.data!!.message else "")
            }

            "base_socket_close" -> { // socket close
                onSocketClosed(
                    if (bus.data != null) bus.data!!.closeCode else -1,
                    if (bus.data != null) bus.data!!.closeReason else ""
                )
            }
            "base_socket_fail" -> { // socket 链接失败
                onSocketFailure(if (bus.data != null) bus.data!!.failReason else "")
            }
            else -> {
            }
        }
    }

    //-------------------------------------WSSCtrl 消息处理 --------------------------------------

    private fun onJoinMeetingResult(rtcChannel: String?, uid: Int, need2Dialog: Boolean, integer: Int) {
        // Called from the joinChannel callback. Code 0 marks the meeting as joined and records the
        // channel. The uid is stored and beauty options reset to null whatever the code.
        LogUtil.i("MeetingEngineBase", "call joinMeeting result:$integer")
        if (integer == 0) {
            getMeetingData().inMeeting = true
            MeetingSDKApp.getInstance().setInMeeting(true)
            MeetingSDKApp.getInstance().setRtcChannel(rtcChannel)
        }
        getMeetingData().setLocalAgoraUId(uid)
        setBeautyEffectOptions(null)
    }

    //-------------------------------------leave meeting --------------------------------------

    private fun notifyDurationFreeExpired() {
        // Sends event 12 with -1 to the main view and the lifecycle entries; the countdown's
        // onFinish sends the same id with null.
        notifyEvent(12, -1)
    }

    private fun notifyHostCameraStreamCountOversizeOpenFailed() {
        // Only when meeting control asks for the video to be opened is the server told that the
        // camera open failed at the stream cap.
        if (getMeetingData() == null) return
        val meetingControl = getMeetingData().meetingControl
        if (meetingControl?.need_open_video ?: false) {
            if (mMeetingWSSCtrl != null) {
                LogUtil.i("MeetingEngineBase", "notifyHostCameraStreamCountOversizeOpenFailed() ")
                mMeetingWSSCtrl!!.notifyHostCameraStreamCountOversizeOpenFailed()
            }
        }
    }

    //----------------------------------meeting系统变化对应的处理------------------------------------------

    private fun logMeetingScene(scene: Int?) {
        LogUtil.d("MeetingEngineBase", "observe data | meeting scene scene = $scene")
    }

    private fun logMeetingSummaryOpen(isOpen: Boolean?) {
        LogUtil.d("MeetingEngineBase", "observeMeetingSummary | isOpen = $isOpen")
    }

    private fun handlerUserleave(reason: Int) {
        // The server's leave reason goes straight to the shared error exit.
        IntValueLogger.logIntValue(reason, "handlerUserLevel reason is ", "MeetingEngineBase")
        connectError(reason)
    }

    private fun handleRtcNetCheck(rtcNetCheckEvent: RtcIpDetectEvent) {
        // Runs one second after an RTC detect event that reports a disconnect. It exits with
        // reason 110000223 only while the network is connected and that reason is not already
        // stored, so a burst of events exits once.
        if (NetUtil.isNetConnected(getActivity()) && getMeetingData().leaveMeetingReason != 110000223) {
            LogUtil.d("MeetingEngineBase", "handleRtcNetCheckEvent called = $rtcNetCheckEvent")
            connectError(110000223)
        }
    }

    /**
     * Sets the warning text and the remaining seconds together; nothing is shown without a main
     * view.
     */
    private fun updateTimeUseHint(hintTxt: String?, remainSecond: Long) {
        if (mMainView != null) {
            mMainView!!.updateMeetingWarningHint(hintTxt)
            mMainView!!.notifyMeetingRemainingTime(remainSecond)
        }
    }

    /**
     * A new audio user may move audio to or from this device, so the proximity sensor is
     * re-evaluated.
     */
    private fun onAudioUserRefreshed(bean: MeetingUserBean?) {
        LogUtil.d("MeetingEngineBase", "observe data | audio user refresh userId is ${bean?.userId ?: "null"}" + "      local userId = ${getMeetingData().getLocalUserId()}")
        refreshProximitySensor() // 重置监听器
    }

    private fun onAudioRouteChanged(status: MeetingRTCStatus<Int>) {
        LogUtil.d("MeetingEngineBase", "observe data | audio route state = $status")
        refreshProximitySensor() // 重置监听器
    }

    /**
     * Toasts only for a member who is not host when the mic has been taken over; the host gets no
     * toast.
     */
    private fun logMicTakeOver(isTakeOver: Boolean) {
        val isHost = DataEngine.dataHelper.isHost()
        LogUtil.d("MeetingEngineBase", "observe data | mic take over isTakeOver = $isTakeOver" + "    isHost = " + isHost)
        if (!isHost && isTakeOver) {
            ToastUtil.showCenterToast(AppUtil.getString(MeetingSdkResources.string.meetingsdk_text_0737a0))
        }
    }

    private fun onMicTakeOverChanged(isTakeOver: Boolean) {
        LogUtil.d("MeetingEngineBase", "observe data | mic take over isTakeOver = $isTakeOver")
        // The host check runs 500 ms later on the UI thread and reads host state as it is then.
        ThreadManager.getInstance().runOnUiDelayed({ logMicTakeOver(isTakeOver) }, 500L)
    }

    private fun onAllowRenameChanged(allowRename: Int?) {
        LogUtil.d("MeetingEngineBase", "observerAllowRename | $allowRename ,now isAllowRename=$isAllowRename")
        // Example: 1 allows renaming; 0 or null does not.
        isAllowRename = allowRename == 1
    }

    private fun onPolledInLayoutChanged(isPolledInLayout: Boolean?) {
        // Null counts as not polled.
        LogUtil.d("MeetingEngineBase", "observerIsPolledInLayout | isPolledInLayout = $isPolledInLayout")
        if (mMainView != null) {
            mMainView!!.setPollState(isPolledInLayout == true)
        }
    }

    private fun onFileStatusChanged(status: FIleStatus?) {
        //文件播放的横竖屏
        if (status != null) {
            autoSetLandScape()
        }
    }

    private fun onMeetingInfoChanged(meetingInfoBus: MeetingInfoBus?) {
        // Status 1 goes to the proxy only when real meeting info arrived. The apply lists are
        // requested again whenever the local user is host.
        if (mMeetingActionProxy != null && meetingInfoBus != null && meetingInfoBus.data != null) {
            mMeetingActionProxy!!.postStatus(1)
        }
        handleEnterApplyData(DataEngine.dataHelper.getHost())
    }

    private fun onUserListChanged(userListBean: MeetingUserListBus?) {
        // The user list arriving posts status 2 to the proxy. With a known host, both apply lists
        // are refreshed when that host is local, and the polled-layout list is requested each
        // time.
        LogUtil.d("MeetingEngineBase", "observer data | observeCombUserList")
        if (mMeetingActionProxy != null) {
            mMeetingActionProxy!!.postStatus(2)
        }
        val host = DataEngine.dataHelper.getHost()
        if (host != null) {
            handleEnterApplyData(host)
            handleSpeakApplyData(host)
        }

        //请求会中轮询列表
        mMeetingWSSCtrl?.sendRequestLayoutPolledUserListGet()
    }

    private fun onAiBotChanged(bus: NotificationMeetingAiBotChanged?) {
        handleMeetingAiBotChanged()
    }

    /**
     * A non-zero error code means the server refused the AI bot setting and a toast is shown. Null
     * or code 0 stays silent.
     */
    private fun onAiBotSetResponse(response: ResponseMeetingAiBotSet?) {
        if (response != null && response.errorCode != 0) {
            LogUtil.e("MeetingEngineBase", "AI 托管设置请求被服务端拒绝：errorCode=${response.errorCode}")
            ToastUtil.showCenterToast(MeetingSdkResources.string.meetingsdk_ai_bot_setting_failed)
        }
    }

    private fun onDurationBalanceChanged(bus: DurationBalanceBus?) {
        // Restarts the free-duration handling from the server's balance.
        val data = bus?.data ?: return
        handleMeetingDurationFree(data.durationFree)
    }

    private fun onSpeakApplyListChanged(bean: ApplySpeakListBus?) {
        if (bean == null || bean.data == null) {
            return
        }
        // The not-read count of speak applications becomes the total the server reports.
        getMeetingVM()?.setSpeakApplyNotReadNum(bean.data!!.total)
    }

    private fun onHostChanged(host: BaseUserBus?) {
        // Event 14 goes out only for a real host.change whose unique id changed, not for repeats
        // of the same host.
        if (host != null &&
            host.data != null &&
            TextUtils.equals("host.change", host.event)
            && host.uniqueIdChanged
        ) {
            notifyEvent(14, null)
        }
        // A local host asks for fresh meeting info after the change.
        if (mMeetingWSSCtrl != null && getMeetingData().isLocalUserHoster()) {
            mMeetingWSSCtrl!!.sendRequestMeetingGetInfo()
        }
        // Restarts the countdown from the stored seconds. Example: 300 seconds left cancels the
        // old timer and starts a new 300-second one.
        handleMeetingDurationFree(getMeetingData().countLeftSecond)

        // Apply lists are only requested once the user list has entries, since the host check
        // compares against known users.
        if (host != null && DataEngine.dataHelper.getComUserListSize() > 0) {
            handleEnterApplyData(host)
            handleSpeakApplyData(host)
        }

        // Runs last, once the new role is in the meeting data, so a demoted user loses the
        // assistant if AI bot use is off.
        handleAiBotPermissionAfterRoleChanged()
    }

    private fun onCreatorChanged(host: BaseUserBus?) {
        // The local creator flag follows the creator's user id.
        if (host != null && host.data != null) {
            getMeetingData().setIsCreator(host.data!!.userId)
        }
    }

    private fun onSpeakerChanged(speaker: BaseUserBus?) {
        // Event 13 goes out only for a real speaker.change whose unique id changed while the local
        // user is in the meeting.
        if (speaker != null &&
            speaker.data != null &&
            TextUtils.equals("speaker.change", speaker.event)
            && speaker.uniqueIdChanged && getMeetingData().isInMeeting()
        ) {
            notifyEvent(13, null)
        }

        // A local speaker asks for fresh meeting info.
        if (mMeetingWSSCtrl != null && getMeetingData().isLocalSpeaker()) {
            mMeetingWSSCtrl!!.sendRequestMeetingGetInfo()
        }
    }

    private fun onApplyListChanged(bean: MeetingApplyListBus?) {
        // A null bus or data counts as 0 applications.
        val total = if (bean != null && bean.data != null) bean.data!!.total else 0
        getMeetingVM()?.updateEnterMeetingApplyCount(total)
    }

    private fun onMeetingRiskWarning(isLeave: Boolean) {
        // With isLeave true, a host closes the whole meeting and anyone else leaves. The SDK-wide
        // link id, access code and URL are cleared in both cases; false does nothing.
        BooleanLogger.logWithFlag("MEETING_RISK_WARNING | isLeave = ", "MeetingEngineBase", isLeave)
        if (isLeave) {
            if (mMeetingData!!.isHost()) {
                handlerCloseMeeting()
            } else {
                handlerLeaveMeeting(null)
            }
            MeetingSDKApp.getInstance().setLinkId("")
            MeetingSDKApp.getInstance().setAccessCode("")
            MeetingSDKApp.getInstance().setMeetingUrl("")
        }
    }
    /**
     * Every DataEngine observer binds to the main view's lifecycle owner, so they stop with the
     * view. The foreground listener follows, and the view-model observers are added only if
     * getMeetingVM already returns a model; otherwise those four are not added.
     */
    private fun observerData() {
        val engine = DataEngine
        engine.dataHelper.observerSocketEvent(getViewLifecycleOwner()) { bus -> handlerSocketEvent(bus) }
        engine.dataHelper.observerDurationBalanceBus(getViewLifecycleOwner()) { bus -> onDurationBalanceChanged(bus) }
        engine.dataHelper.observerRtcInfoBus(getViewLifecycleOwner()) { bus -> handlerRtcInfo(bus) }
        engine.dataHelper.observeMeetingInfo(getViewLifecycleOwner()) { bus -> onMeetingInfoChanged(bus) }
        engine.dataHelper.observeCombUserList(getViewLifecycleOwner()) { bus -> onUserListChanged(bus) }
        engine.dataHelper.observeHost(getViewLifecycleOwner()) { bus -> onHostChanged(bus) }
        engine.dataHelper.observeCreator(getViewLifecycleOwner()) { bus -> onCreatorChanged(bus) }
        engine.dataHelper.observeSpeaker(getViewLifecycleOwner()) { bus -> onSpeakerChanged(bus) }
        engine.dataHelper.observeMeetingControl(getViewLifecycleOwner()) { bus -> handleMeetingControlChanged(bus) }
        engine.dataHelper.observeMeetingAiBotChanged(getViewLifecycleOwner()) { changed -> onAiBotChanged(changed) }
        engine.dataHelper.observeMeetingAiBotSetResult(getViewLifecycleOwner()) { set -> onAiBotSetResponse(set) }
        engine.dataHelper.observerMeetingApplyList(getViewLifecycleOwner()) { bus -> onApplyListChanged(bus) }
        engine.dataHelper.observerMeetingApplySpeakList(getViewLifecycleOwner()) { bus -> onSpeakApplyListChanged(bus) }
        engine.dataHelper.observeMeetingScene(getViewLifecycleOwner()) { integer -> logMeetingScene(integer) }
        engine.dataHelper.observeAudioRoute(getViewLifecycleOwner()) { status -> onAudioRouteChanged(status) }
        engine.dataHelper.observeAudioUser(getViewLifecycleOwner()) { bean -> onAudioUserRefreshed(bean) }
        engine.dataHelper.observeMicTakeOver(getViewLifecycleOwner()) { b -> onMicTakeOverChanged(b) }
        engine.dataHelper.observeMeetingSummary(getViewLifecycleOwner()) { b -> logMeetingSummaryOpen(b) }
        engine.dataHelper.observerAllowRename(getViewLifecycleOwner()) { integer -> onAllowRenameChanged(integer) }
        engine.dataHelper.observerIsPolledInLayout(getViewLifecycleOwner()) { b -> onPolledInLayoutChanged(b) }
        // Going to the background or foreground updates the flag first, then re-evaluates the
        // proximity sensor with it.
        OnFrontUtil.getInstance().meetingListener(object : OnFrontUtil.OnFrontCallback {
            override fun onBack() {
                LogUtil.d("MeetingEngineBase", "onBack")
                val engine = this@MeetingEngine
                MeetingEngine.setApplicationBack(engine, true)
                MeetingEngine.callRefreshProximitySensor(engine)
            }

            override fun onFront() {
                LogUtil.d("MeetingEngineBase", "onFront")
                val engine = this@MeetingEngine
                MeetingEngine.setApplicationBack(engine, false)
                MeetingEngine.callRefreshProximitySensor(engine)
            }
        })
        val meetingVM = getMeetingVM()
        if (meetingVM != null) {
            meetingVM.observeFileStatus(getViewLifecycleOwner()) { status -> onFileStatusChanged(status) }
            // Method references send the apply counts straight to the body view's tip setters.
            meetingVM.observeEnterMeetingApplyCount(getViewLifecycleOwner(), this::setApplyTips)
            meetingVM.observeSpeakApplyCount(getViewLifecycleOwner(), this::setSpeakApplyTips)
            meetingVM.observeImRoomInfo(getViewLifecycleOwner()) { bean -> imRoomInfoUpdated(bean) }
        }
    }

    /**
     * Commit callback for both hosts. Both per-request maps are emptied first. A creating entry
     * that is not this fragment marks the callback as stale. Otherwise the page becomes active
     * only when its host really holds it, and a close queued during creation is applied at once.
     */
    private fun onMeetlessPageCommitted(
        hostId: String,
        fragment: MeetlessMobileWebViewFragment,
        request: MeetlessMobilePageCoordinator.OpenRequest,
        isBottomSheet: Boolean
    ) {
        val creatingFragment = creatingMeetlessFragments.remove(request.requestId)
        val ordinaryCloseReason = closeMeetlessAfterCommitReasons.remove(request.requestId)
        val sheetAttached = findMeetlessHostFragment(hostId)
        // Identity check: a remove or onCleared during creation took the entry away, so this late
        // page is unbound and closed instead of kept.
        if (creatingFragment !== fragment) {
            LogUtil.i("MeetingEngineBase", "[会中Meetless][创建] 丢弃已失效的事务回调：requestId=${request.requestId}")
            fragment.bindMeetingEngine(null)
            // A stale phone page closes through its sheet so the dialog goes too; otherwise the
            // page closes itself.
            if (sheetAttached is MeetlessMobileBottomSheetDialogFragment) {
                sheetAttached.requestOrdinaryClose("stale_creation_callback")
            } else {
                fragment.requestOrdinaryClose("stale_creation_callback")
            }
            return
        }
        // For a sheet, the sheet under the tag must host exactly this page; for a pad panel, the
        // fragment under the tag must be this one.
        val conversationHostAttached = if (isBottomSheet) sheetAttached is MeetlessMobileBottomSheetDialogFragment &&
            sheetAttached.meetlessPage === fragment else sheetAttached === fragment
        if (conversationHostAttached) {
            activeMeetlessFragments[hostId] = fragment
            LogUtil.i("MeetingEngineBase", "[会中Meetless][创建] 页面事务已完成：requestId=${request.requestId}")
            // Show-changed 1 goes out only after the commit is confirmed, not when the transaction
            // is submitted.
            notifyFragmentShowChanged("cn.norvavio.yun.meetingsdk.meetless.MeetlessMobileWebViewFragment#in_meeting", 1)
            if (!TextUtils.isEmpty(ordinaryCloseReason)) {
                LogUtil.i("MeetingEngineBase", "[会中Meetless][关闭] 创建期间收到宿主级关闭，事务完成后立即关闭：reason=$ordinaryCloseReason")
                fragment.requestOrdinaryClose(ordinaryCloseReason!!)
            }
        } else {
            // The transaction ran but left no attached page, so the coordinator is told creation
            // failed.
            MeetlessMobilePageCoordinator.onPageCreationFailed(request.requestId, request.source)
            LogUtil.e("MeetingEngineBase", "[会中Meetless][创建] 页面事务未生效：requestId=${request.requestId}")
        }
    }

    /**
     * Identity checks keep a newer page under the same key from being dropped. Show-changed 0 goes
     * out only when no page is left active or creating.
     */
    private fun onMeetlessPageRemoved(hostId: String, fragment: MeetlessMobileWebViewFragment) {
        if (activeMeetlessFragments[hostId] === fragment) {
            activeMeetlessFragments.remove(hostId)
        }
        // A page removed before its commit is found by value, and its queued reason is dropped
        // too.
        val creatingIds = creatingMeetlessFragments.entries.firstOrNull { it.value === fragment }?.key
        if (creatingIds != null) {
            creatingMeetlessFragments.remove(creatingIds)
            closeMeetlessAfterCommitReasons.remove(creatingIds)
        }
        if (activeMeetlessFragments.isEmpty() && creatingMeetlessFragments.isEmpty()) {
            notifyFragmentShowChanged("cn.norvavio.yun.meetingsdk.meetless.MeetlessMobileWebViewFragment#in_meeting", 0)
        }
        LogUtil.i("MeetingEngineBase", "[会中Meetless][移除] 页面索引已清理：剩余页面数=${activeMeetlessFragments.size}")
    }

    // RTC joined callback.
    private fun onRtcJoin() {
        // Status 4 goes to the proxy when the RTC channel reports joined.
        if (mMeetingActionProxy != null) {
            mMeetingActionProxy!!.postStatus(4)
        }
    }

    private fun onSocketOpen() {
        // On socket open: join timing is marked, the JS sample callback hears the open, the socket
        // controller requests initial data, and call-state listening starts. That also reports the
        // current call state now that the socket can carry it.
        TimeTool.getInstance().mark("MeetingEngine -> onSocketOpen()")
        MeetingLoadCostReport.setJoinParam("ws_end_time", System.currentTimeMillis())
        if (getMeetingData().meetingJSCallbackSample != null) {
            getMeetingData().meetingJSCallbackSample.onSocketOpen()
        }
        val mMeetingWSSCtrl = this.mMeetingWSSCtrl
        if (mMeetingWSSCtrl != null) {
            mMeetingWSSCtrl.requestInitData()
        }
        JoinMeetingCostTimeHelper.getInstance().joinWSFinished()
        // The activity is read from the weak reference; a collected activity gives null, which
        // getAndListenCallState logs and skips.
        val weakReference: Reference<*>? = mHostActWeak
        if (weakReference != null) {
            getAndListenCallState(weakReference.get() as FragmentActivity?)
        }
    }

    // Closes the local mic when the local audio user is in the interrupt state.
    private fun refreshLocalMicByUserList() {
        LogUtil.d("MeetingEngineBase", "refreshLocalMicByUserList()")
        // Closes the mic only when meeting data exists, audio runs on this device, a local audio
        // user exists, its specific state is interrupt, and the view model says the mic is open.
        val dataBase = mMeetingData
        if (dataBase == null) {
            LogUtil.d("MeetingEngineBase", "refreshLocalMicByUserList() | mMeetingData == null")
            return
        }
        if (!dataBase.isLocalUsedAudioDevice()) {
            LogUtil.d("MeetingEngineBase", "refreshLocalMicByUserList() | audio devices not local")
            return
        }
        val localAudioUsers = mMeetingData!!.getLocalAudioUser()
        if (localAudioUsers == null) {
            LogUtil.d("MeetingEngineBase", "refreshLocalMicByUserList() | audioUsers == null")
            return
        }
        val specificState = localAudioUsers.meeting_specific_state
        StringPairLogger.logConcat("refreshLocalMicByUserList() | specificState = ", specificState, "MeetingEngineBase")
        if (specificState != null && specificState == "interrupt") {
            val vm = getMeetingVM()
            if (vm == null) {
                LogUtil.e("MeetingEngineBase", "refreshLocalMicByUserList() | meetingDataViewModel == null")
                return
            }
            val micOpen = vm.isMicOpen()
            BooleanLogger.logWithFlag("refreshLocalMicByUserList() | isMicOpen = ", "MeetingEngineBase", micOpen)
            if (micOpen) {
                LogUtil.d("MeetingEngineBase", "refreshLocalMicByUserList() | real close mic")
                switchMicroPhoneStatus(false, 0, false)
            }
        }
    }

    /*
    only update user by phone event ,sdk can compare specific state
    */
    private fun refreshLocalMicByUserUpdate(userUpdateBus: UserUpdateBus?) {
        // Narrower than refreshLocalMicByUserList. The bus must be an update.user with user type 0
        // and bit 23 of itemUpdateType set, and it must be about the local user. The same
        // interrupt check then closes an open mic.
        LogUtil.d("MeetingEngineBase", "refreshLocalMicByUserUpdate()")
        if (userUpdateBus == null) {
            LogUtil.d("MeetingEngineBase", "refreshLocalMicByUserUpdate() | userUpdateBus == null")
            return
        }
        if ("update.user" != userUpdateBus.event) {
            LogUtil.d("MeetingEngineBase", "refreshLocalMicByUserUpdate() | event no update user")
            return
        }
        if (userUpdateBus.data == null) {
            LogUtil.d("MeetingEngineBase", "refreshLocalMicByUserUpdate() | userUpdateBus.getData() == null")
            return
        }
        if (userUpdateBus.data!!.userType != 0) {
            LogUtil.d("MeetingEngineBase", "refreshLocalMicByUserUpdate() | user no joined")
            return
        }
        // Bit test on 1 shl 23. Example: itemUpdateType 0x800000 passes, 0x400000 returns here.
        if ((userUpdateBus.data!!.itemUpdateType and (1 shl 23)) == 0) {
            LogUtil.d("MeetingEngineBase", "refreshLocalMicByUserUpdate() | no phone state change")
            return
        }
        val dataBase = mMeetingData
        if (dataBase == null) {
            LogUtil.d("MeetingEngineBase", "refreshLocalMicByUserUpdate() | mMeetingData == null")
            return
        }
        if (!dataBase.isLocalUser(userUpdateBus.data!!.uniqueId)) {
            LogUtil.d("MeetingEngineBase", "refreshLocalMicByUserUpdate() | no local user update")
            return
        }
        if (!mMeetingData!!.isLocalUsedAudioDevice()) {
            LogUtil.d("MeetingEngineBase", "refreshLocalMicByUserUpdate() | audio devices not local")
            return
        }
        val localAudioUsers = mMeetingData!!.getLocalAudioUser()
        if (localAudioUsers == null) {
            LogUtil.d("MeetingEngineBase", "refreshLocalMicByUserUpdate() | localAudioUsers == null")
            return
        }
        val specificState = localAudioUsers.meeting_specific_state
        StringPairLogger.logConcat(
            "refreshLocalMicByUserUpdate() | specificState = ",
            specificState,
            "MeetingEngineBase"
        )
        if (specificState != null && specificState == "interrupt") {
            val vm = getMeetingVM()
            if (vm == null) {
                LogUtil.e("MeetingEngineBase", "refreshLocalMicByUserUpdate() | meetingDataViewModel == null")
                return
            }
            val micOpen = vm.isMicOpen()
            BooleanLogger.logWithFlag(
                "refreshLocalMicByUserUpdate() | isMicOpen = ",
                "MeetingEngineBase",
                micOpen
            )
            if (micOpen) {
                LogUtil.d("MeetingEngineBase", "refreshLocalMicByUserUpdate() | real close mic")
                switchMicroPhoneStatus(false, 0, false)
            }
        }
    }

    /*
     * the controller will listen and trigger by
     * 1 audio output
     * 2 front and back status of this app
    *
    * if the audio is local, the audio channel is earpiece and the app is in front true.
    * if not false
    */
    private fun refreshProximitySensor() {
        // Audio route 1 counts as the earpiece. Example: local audio, route 1 and the app in front
        // make the sensor listen. Any other route, remote audio or a backgrounded app stop it.
        val audioLocal = getMeetingData().isLocalUsedAudioDevice()
        val audioRoute = DataEngine.dataHelper.getAudioRoute()
        val isEarpiece = (audioRoute == 1)
        val isApplicationFont = (!isApplicationBack)
        val isListener = (audioLocal && isEarpiece && !isApplicationBack)
        LogUtil.d(
            "MeetingEngineBase",
            ConcatBuilder.concatenate(
                "refreshProximitySensor | isAudioLocal = ", audioLocal, isEarpiece,
                "   isEarpiece = ", "    isApplicationFont = "
            ).append(isApplicationFont).append("   isListener = ").append(isListener).toString()
        )
        proximitySensor?.setEarpiece(isListener)
    }

    // Removes the fragment in the given transaction when its container is registered.
    private fun removeChildFragment(hostId: String?, fragment: Fragment?, fragmentTransaction: FragmentTransaction?) {
        // Nothing is removed when there is no view manager, tag or fragment, or when the view
        // manager reports container 0 for the tag.
        if (mMeetingViewManager != null && !TextUtils.isEmpty(hostId) && fragment != null) {
            val container = mMeetingViewManager!!.getContainerId(hostId!!)
            if (container == 0) {
                return
            }
            fragmentTransaction?.remove(fragment)
        }
    }

    /**
     * Reasons are queued for pages still being created. The hide events go out whether or not a
     * page exists, and every active page is then removed from its host.
     */
    private fun removeMeetlessMobileWebView(reason: String) {
        if (creatingMeetlessFragments.isNotEmpty()) {
            creatingMeetlessFragments.keys.forEach { requestId ->
                putRemoveReasonAfterCommit(reason, requestId)
            }
        }

        notifyEvent(10, "cn.norvavio.yun.meetingsdk.meetless.MeetlessMobileWebViewFragment#in_meeting")
        notifyFragmentShowChanged("cn.norvavio.yun.meetingsdk.meetless.MeetlessMobileWebViewFragment#in_meeting", 0)

        // Iterates a copy because removal callbacks run onMeetlessPageRemoved, which edits
        // activeMeetlessFragments.
        val activeFragments = LinkedHashMap(activeMeetlessFragments)
        activeFragments.forEach { (hostId, fragment) ->
            removeMeetlessWebViewFromHost(reason, hostId, fragment)
        }
        LogUtil.i(
            "MeetingEngineBase",
            "[会中Meetless][移除] 已请求移除全部页面：reason=$reason，数量=${activeFragments.size}"
        )
    }

    // Logs the call state and sends it over the meeting socket.
    private fun reportCallState(callState: Int) {
        // Only the three standard TelephonyManager states are named in the log; any value is still
        // sent.
        when (callState) {
            TelephonyManager.CALL_STATE_IDLE -> LogUtil.d("MeetingEngineBase", "reportCallState call state idle")
            TelephonyManager.CALL_STATE_RINGING -> LogUtil.d("MeetingEngineBase", "reportCallState call state ringing")
            TelephonyManager.CALL_STATE_OFFHOOK -> LogUtil.d("MeetingEngineBase", "reportCallState call state offhook")
            else -> {}
        }
        // Nothing is sent before initCtrollers has built the socket controller; an error is logged
        // instead.
        if (mMeetingWSSCtrl != null) {
            IntValueLogger.logIntValue(callState, "reportCallState() sendSpecificState state = ", "MeetingEngineBase")
            mMeetingWSSCtrl!!.sendSpecificState(callState)
        } else {
            LogUtil.e("MeetingEngineBase", "reportCallState() mMeetingWSSCtrl is null")
        }
    }

    private fun requestMeetlessMobileWebViewOpen() {
        MeetlessWebLauncher.ALLOWED_SCHEMES
        // Devices without arm64 support get the unavailable toast, and no open is requested.
        if (!MeetlessWebLauncher.isArm64Supported()) {
            ToastUtil.showCenterToast(R.string.meetingsdk_usage_ai_unavailable)
            return
        }
        val openParams = buildMeetlessMobileOpenParams()
        // An open needs a non-empty session id. A request id of 0 or less means the coordinator
        // refused, and pending params for other requests are left as they are.
        if (!TextUtils.isEmpty(openParams.resolveSessionId())) {
            val requestId = MeetlessMobilePageCoordinator.requestOpen(
                meetlessPageHostId,
                openParams.resolveSessionId(),
                openParams.source, meetlessPageHostController
            )
            if (requestId <= 0L) {
                LogUtil.i("MeetingEngineBase", "会中智能助手打开请求被拒绝，不修改宿主已有待打开参数")
                return
            }
            // Accepted params wait here until the controller's onOpenAuthorized or onOpenCancelled
            // takes them out.
            pendingMeetlessOpenParams[requestId] = openParams
            LogUtil.i("MeetingEngineBase", "会中智能助手打开请求已接受：requestId=$requestId")
        } else {
            LogUtil.e("MeetingEngineBase", "打开智能助手失败：缺少可用会话参数")
            ToastUtil.showCenterToast(R.string.meetingsdk_usage_ai_unavailable)
        }
    }

    /**
     * Runs after the first init block and the initializers above it, replacing the map with a new
     * empty one; nothing has been added to it yet.
     */
    init {
        mMeetingLifeCycleMap = LinkedHashMap()
    }

    /**
     * Used by both tip settings, so either switch shows or hides the same bubble view.
     */
    private fun setChatBubbleViewVisiable(visible: Boolean) {
        mMainView?.setChatBubbleViewVisible(visible)
    }

    /**
     * Starts only when a proxy exists and the meeting data has no access code yet. The callback
     * stores the ids returned by the join API before joinMeeting, and showMeetingView is called
     * after starting as well as on create and join success.
     */
    private fun startMeetingProcess() {
        LogUtil.i(
            "MeetingEngineBase",
            "startMeetingProcess"
        )
        mMeetingActionProxy?.let { actionProxy ->
            if (CommonUtil.isStrNull(getMeetingData().accessCode)) {
                actionProxy.setJoinedSuccessCallback(object : JoinMeetingStatusListener {
                    override fun joinMeetingSuccess(createMeetingInfo: CreateMeetingInfo?) {
                        JoinMeetingCostTimeHelper.getInstance().joinAPIFinished()
                        if (createMeetingInfo != null) {
                            LogUtil.i(
                                "MeetingEngineBase",
                                "startMeetingProcess joinMeetingSuccess | result is "
                                        + "  accessCode = " + createMeetingInfo.accessCode
                                        + "   linkId = " + (if (createMeetingInfo.link == null) "null" else createMeetingInfo.link.linkID)
                                        + "   chatId = " + createMeetingInfo.chatId
                                        + "   userId = " + createMeetingInfo.userId
                                        + "   appId = " + (if (createMeetingInfo.rtc == null) "null" else createMeetingInfo.rtc.appID)
                                        + "   provider = " + (if (createMeetingInfo.rtc == null) "null" else createMeetingInfo.rtc.provider)
                            )
                            Log.d(
                                "MeetingEngineBase",
                                "startMeetingProcess joinMeetingSuccess | result is "
                                        + "  accessCode = " + createMeetingInfo.accessCode
                                        + "   linkId = " + (if (createMeetingInfo.link == null) "null" else createMeetingInfo.link.linkID)
                                        + "   chatId = " + createMeetingInfo.chatId
                                        + "   appId = " + (if (createMeetingInfo.rtc == null) "null" else createMeetingInfo.rtc.appID)
                                        + "   provider = " + (if (createMeetingInfo.rtc == null) "null" else createMeetingInfo.rtc.provider)
                            )
                            // Ids are stored before joinMeeting so every lifecycle entry sees them
                            // during the join fan-out.
                            getMeetingData().accessCode = createMeetingInfo.accessCode
                            if (createMeetingInfo.link != null) {
                                getMeetingData().linkId = createMeetingInfo.link.linkID
                            }
                            getMeetingData().chatId = createMeetingInfo.chatId
                            getMeetingData()?.setUserID(createMeetingInfo.userId)
                            if (createMeetingInfo.rtc != null && !TextUtils.isEmpty(
                                    createMeetingInfo.rtc.appID
                                )
                            ) {
                                // A non-empty RTC app id from the server replaces the global one
                                // for this process.
                                MeetingConst.AGORA_APP_ID = createMeetingInfo.rtc.appID
                            }
                        } else {
                            LogUtil.i(
                                "MeetingEngineBase",
                                "startMeetingProcess joinMeetingSuccess | result is null"
                            )
                        }
                        TimeTool.getInstance()
                            .mark("MeetingEngine -> joinMeetingSuccess()")
                        showMeetingView()
                        joinMeeting(createMeetingInfo)
                    }

                    // The failure only closes the join timing with the error code; no exit runs
                    // here.
                    override fun failed(errCode: Int, msg: String) {
                        LogUtil.i(
                            "MeetingEngineBase",
                            "startMeetingProcess failed code = $errCode" + "  msg = $msg"
                        )
                        JoinMeetingCostTimeHelper.getInstance().joinAPIFinished()
                        JoinMeetingCostTimeHelper.getInstance().joinMeetingFinish(false, errCode)
                    }

                    override fun webSocketCreateSuccess() {
                        TimeTool.getInstance()
                            .mark("MeetingEngine -> webSocketCreateSuccess()")
                        LogUtil.i(
                            "MeetingEngineBase",
                            "startMeetingProcess webSocketCreateSuccess"
                        )
                    }

                    override fun createMeetingSuccess() {
                        LogUtil.i(
                            "MeetingEngineBase",
                            "startMeetingProcess | createMeetingSuccess"
                        )
                        showMeetingView()
                    }

                    // The main view is told and the volume is first checked only when the media
                    // switch config opened and a main view exists.
                    override fun mediaSwitchConfigCompleted(openMediaSwitch: Boolean) {
                        if (openMediaSwitch) {
                            mMainView?.let {
                                it.mediaSwitchConfigCompleted()
                                callFirstTimeCheckVolume(this@MeetingEngine)
                            }
                        }
                    }
                })
                val timeBillBatchData = mTimeBillBatchData
                if (timeBillBatchData != null && timeBillBatchData.getData() != null) {
                    actionProxy.setTimeBillBatchData(timeBillBatchData)
                }
                actionProxy.startMeeting(mMeetingUrl)
                showMeetingView()
            }
        }
    }

    private fun unProximitySensor() {
        proximitySensor?.unregister()
    }

    /**
     * A listener is added only when both the manager and the listener exist.
     */
    override fun addVoiceMotivateLis(listener: IVoiceMotivateListener?) {
        if (mVoiceMotivateManager != null && listener != null) {
            mVoiceMotivateManager!!.addLis(listener)
        }
    }

    override fun afterViewInit() {
        LogUtil.d(
            "MeetingEngineBase",
            "afterViewInit() called"
        )
    }

    override fun backMeetingActivity() {
        mMainView?.backMeetingActivity()
    }

    override fun checkAudioPermission(): Boolean {
        // Request code 301 matches the microphone branch of onRequestPermissionsResult. This
        // passes false as the rationale flag, while requestAudioPermission passes true.
        return checkSelfPermission(
            Manifest.permission.RECORD_AUDIO,
            301,
            false
        )
    }

    override fun checkNotificationPermissionAndShowTips() {
        // The SDK's notification channel id is checked and a tip is shown if notifications are
        // off.
        val channelId = KMeeting.getInstance().getNotificationChannelId()
        NotifyPermissionManager.InstanceHolder.instance.checkAndTipsIfNeed2(getActivity(), channelId)
    }

    override fun checkRtcSessionRouteNumOver(
        showErrorDialog: Boolean,
        remoteUserAgoraID: Int,
        type: Int
    ): Boolean {
        // Over only when a session manager exists, the remote uid has no session yet, the local
        // camera status is not 2, the local user is not speaker, and the opened routes have
        // reached the cap. Example: 9 opened with a cap of 9 for a new uid is over; 8 is not.
        if (getMeetingData() == null) {
            return false
        }
        val sessionManager: SessionManager? = getMeetingData().sessionManager
        var isOver = false
        if (sessionManager != null) {
            val openedNum: Int = getMeetingData().getUserAgoraRouteOpenedNum()
            val maxOpenNum: Int = getMeetingData().getMaxPushStreamCount()
            if (!sessionManager.hasUserSession(remoteUserAgoraID) && getLocalCameraStatus() != 2 && !getMeetingData().isSpeaker() && openedNum >= maxOpenNum) {
                isOver = true
                // Type 1 also tells the server. Type 2 picks the camera dialog title, any other
                // type the microphone title.
                if (type == 1) {
                    notifyHostCameraStreamCountOversizeOpenFailed()
                }
                if (showErrorDialog && getActivity() != null) {
                    val dialogTitle =
                        getActivity()!!.getString(if (type == 2) R.string.meetingsdk_open_camera_failed_title else R.string.meetingsdk_open_microphone_failed_title)
                    val dialogContent =
                        getActivity()!!.getString(if (getMeetingData().isLocalUserHoster()) R.string.meetingsdk_host_open_device_failed_message else R.string.meetingsdk_open_device_failed_message)
                    val dialog = TipDialog(getActivity()!!, dialogTitle, dialogContent)
                    dialog.show()
                }
            }
        }
        return isOver
    }

    /**
     * Delegates to the host callback; without one every check answers false.
     */
    override fun checkSelfPermission(
        permission: String,
        requestCode: Int,
        isShowRationaleShow: Boolean
    ): Boolean {
        LogUtil.i(
            "MeetingEngineBase",
            "checkSelfPermission：permission=$permission,requestCode=$requestCode,autoGranted=$isShowRationaleShow"
        )
        mCallback?.let {
            return it.checkSelfPermission(permission, requestCode, isShowRationaleShow)
        }
        return false
    }

    /**
     * Removes the speaker's screen-share uid from the mute map and its video session. A uid of 0
     * or less is ignored.
     */
    fun clearSpeakerScreenShareVideo() {
        if (getMeetingData().mMuteHashMap != null && getMeetingData().meetingSpeaker != null) {
            val deviceId = getMeetingData().meetingSpeaker.screenAgoraUserId
            if (deviceId > 0) {
                getMeetingData().mMuteHashMap.remove(deviceId)
                if (getMeetingData().getSessionManager() != null) {
                    getMeetingData().getSessionManager()?.removeVideoSession(
                        deviceId,
                        "clearSpeakerScreenShareVideo()"
                    )
                }
            }
        }
    }

    override fun clickBackBt() {
        mMeetingViewManager?.clickBackBt()
    }

    /**
     * Besides closing every helper panel, the assistant is closed with a panel reason and
     * show-changed 0 goes out for all tags.
     */
    override fun closeAllPanelFragment() {
        if (fragmentHelper == null) {
            return
        }
        fragmentHelper!!.closeAllFragment()
        closeMeetlessMobileWebView("close_all_panels")
        notifyFragmentShowChanged("ALL", 0)
    }

    override fun closeCoverMeetingPageFragment() {
        // popBackStack with flag 0 pops everything above the MeetingMainView entry and keeps that
        // entry; a destroyed activity or a missing fragment does nothing.
        try {
            if (!AppUtil.isDestroy(getActivity())) {
                val fragmentManager = getActivity()!!.supportFragmentManager
                val fragment =
                    fragmentManager.findFragmentByTag(MeetingMainView::class.java.name)
                if (fragment != null) {
                    fragmentManager.popBackStack(MeetingMainView::class.java.name, 0)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun closeIMConnection() {
        mMeetingIMCtrl?.disConnect()
    }

    override fun closeMeetlessMobileWebView(): Boolean {
        return closeMeetlessMobileWebView("external")
    }

    /**
     * Kept for older callers; it closes with its own reason exactly as closeMeetlessMobileWebView
     * does.
     */
    @Deprecated("Use closeMeetlessMobileWebView()")
    override fun collapseMeetlessMobileWebView(): Boolean {
        return closeMeetlessMobileWebView("legacy_collapse")
    }

    override fun destroyMeeting() {
        // Assistant opens are cancelled and pages removed before super.destroyMeeting. EventBus
        // and the global plugin engine are unset so no more events arrive. Lifecycle entries
        // destroy themselves before onCleared empties the map.
        LogUtil.i("MeetingEngineBase", "lifecycle destroyMeeting")
        destroyFreeReport()
        listOf(mFileSharePlugin, mCaptionsPlugin, mAISummaryPlugin).forEach { it?.onDestroy() }
        MeetlessMobilePageCoordinator.cancelPendingOpen(meetlessPageHostId)
        pendingMeetlessOpenParams.clear()
        removeMeetlessMobileWebView("destroy_meeting")
        super.destroyMeeting()
        EventBusHelper.getInstance().unregister(this)
        MeetingEnginePlugin.setMeetingEngine(null)
        mVoiceMotivateManager?.onDestroy()
        mMeetingRtcAdapter?.destroyMeeting()
        mMeetingActionProxy?.destroy()
        PcmRecordHelper.getInstance().cancel()
        MeetingSDKApp.getInstance().setInMeeting(false)
        closeIMConnection()
        // Every key must map to a non-null entry, since it is read with !!.
        if (mMeetingLifeCycleMap != null && mMeetingLifeCycleMap.size > 0) {
            for (baseLisClass in mMeetingLifeCycleMap.keys) {
                mMeetingLifeCycleMap[baseLisClass]!!.destroyMeeting()
            }
        }
        if (volumeChangeHelper != null) {
            volumeChangeHelper!!.unregisterReceiver()
        }
        if (audioFocusHelper != null) {
            audioFocusHelper!!.abandonCallAudioFocus()
        }
        unProximitySensor()
        destroyCallStateListener()
        OnFrontUtil.getInstance().clearMeetingListener()
        onCleared()
    }

    /**
     * Forced removal, unlike closeMeetlessMobileWebView, which only closes.
     */
    override fun destroyMeetlessMobileWebView() {
        removeMeetlessMobileWebView("external_remove")
    }

    /**
     * When the view model does not report the mic as authorized, mic permission is revoked in the
     * session manager, the audio session for 0 is removed, and the local mic status becomes 4.
     */
    override fun disableMicIconIfNeed() {
        LogUtil.d(
            "MeetingEngineBase",
            "disableMicIconIfNeed"
        )
        val sessionManager: SessionManager? = getMeetingData().getSessionManager()
        if (getMeetingVM()?.isMicAuthorized == true) {
            LogUtil.d(
                "MeetingEngineBase",
                "disableMicIconIfNeed --> localmicStatus = disable"
            )
        } else {
            if (sessionManager != null) {
                sessionManager.setGrantMicrophonePermission(false)
                sessionManager.removeAudioSession(0)
            }
            updateLocalMicPhoneStatus(4, 0)
        }
    }

    override fun dismissFragment(fragmentTag: String) {
        if (fragmentHelper == null) {
            return
        }
        // Closes the panel by tag, then announces it hidden; nothing happens without the helper.
        fragmentHelper!!.close(fragmentTag)
        notifyFragmentShowChanged(fragmentTag, 0)
    }

    override fun dismissSharePanel() {
        dismissFragment("cn.norvavio.yun.meetingsdk.ui.meeting.view.panel.ShareChoosePanelView")
    }

    override fun doAction() {
        LogUtil.i("MeetingEngineBase", "doAction")
        // Observers are registered before the controllers' onCreateViewed and before the meeting
        // starts, so the first socket and data events are handled.
        super.doAction() // the screen-share plugin starts listening for its share token
        observerData()
        mMeetingWSSCtrl?.onCreateViewed()
        mMeetingRtcCtrl?.onCreateViewed()
        startMeetingProcess()
    }

    override fun enableAIDeNoise(enable: Boolean) {
        BooleanLogger.logWithFlag(
            "enableAIDeNoise enable =",
            "MeetingEngineBase",
            enable
        )
        // The setting is saved only when the RTC call returns 0; with no controller the result is
        // -1 and nothing is saved.
        val ret = mMeetingRtcCtrl?.enableDeepLearningDenoise(enable) ?: -1
        if (ret == 0) {
            MeetingConfigManager.getInstance().saveAideNoiseConfig(enable)
        }
    }

    /**
     * Registers for EventBus and as the global plugin engine, stores the URL, sid and UA, then
     * runs handleParams, the controllers, the managers and the plugins in that order. Last,
     * enterMeeting is passed on to every lifecycle entry registered so far, including the
     * controllers.
     */
    override fun enterMeeting(meetingUrl: String, wpsSid: String, ua: String) {
        LogUtil.i(
            "MeetingEngineBase",
            "lifecycle enterMeeting --> meetingUrl = $meetingUrl meetingUA = $ua"
        )
        EventBusHelper.getInstance().register(this)
        MeetingEnginePlugin.setMeetingEngine(this)
        mMeetingUrl = meetingUrl
        mWpsSid = wpsSid
        mMeetingUA = ua
        handleParams()
        initCtrollers()
        initManager()
        setPlugin()
        // the engine's own plugins send over the same meeting socket as the base ones
        listOf(mFileSharePlugin, mCaptionsPlugin, mAISummaryPlugin, mExpirePlugin).forEach { it?.setMeetingWSSCtrl(mMeetingWSSCtrl) }
        if (mMeetingLifeCycleMap != null && mMeetingLifeCycleMap.size > 0) {
            for (baseLisClass in mMeetingLifeCycleMap.keys) {
                if (mMeetingLifeCycleMap[baseLisClass] != null) {
                    mMeetingLifeCycleMap[baseLisClass]!!.enterMeeting(meetingUrl, wpsSid, ua)
                }
            }
        }
    }

    override fun exitMeeting() {
        // leaveMeeting closes the socket and the channel first. Then the in-meeting flags, the
        // join state (-1) and the joined flag are reset, the main view exits, the speaker's
        // screen-share video is cleared, and finishMeeting is passed on.
        LogUtil.i("MeetingEngineBase", "exitMeeting")
        keepScreenOn(false)
        leaveMeeting()
        getMeetingData().inMeeting = false
        MeetingSDKApp.getInstance().setInMeeting(false)
        getMeetingData().rtcJoinChannelState = -1
        getMeetingData().setJoinChannel(false)
        mMainView?.exitMeeting()
        clearSpeakerScreenShareVideo()
        finishMeeting()
    }

    override fun finishMeeting() {
        // The assistant is cancelled and removed again here because finishMeeting can also be
        // called without leaveMeeting.
        LogUtil.i("MeetingEngineBase", "lifecycle finishMeeting")
        MeetlessMobilePageCoordinator.cancelPendingOpen(meetlessPageHostId)
        pendingMeetlessOpenParams.clear()
        removeMeetlessMobileWebView("finish_meeting")
        if (mMeetingLifeCycleMap != null && mMeetingLifeCycleMap.size > 0) {
            for (baseLisClass in mMeetingLifeCycleMap.keys) {
                mMeetingLifeCycleMap[baseLisClass]!!.finishMeeting()
            }
        }
    }

    override fun forceCloseWebSocket() {
        LogUtil.i("MeetingEngineBase", "forceCloseWebSocket")
        mMeetingWSSCtrl?.forceCloseWebSocket()
    }
    /**
     * Null when the reference is cleared or the activity was collected.
     */
    override fun getActivity(): FragmentActivity? {
        val hostActWeak = mHostActWeak
        if (hostActWeak == null) {
            return null
        }
        return hostActWeak.get()
    }

    /**
     * 0 without a view manager or body view.
     */
    override fun getTopHeight(): Int {
        val viewManager = mMeetingViewManager
        if (viewManager == null || viewManager.meetingBodyView == null) {
            return 0
        }
        return viewManager.meetingBodyView.topHeight
    }

    override fun getBottomHeight(): Int {
        val viewManager = mMeetingViewManager
        if (viewManager == null || viewManager.meetingBodyView == null) {
            return 0
        }
        return viewManager.meetingBodyView.bottomHeight
    }

    /**
     * Needs the view model: getMeetingVM()!! throws before it is created.
     */
    override fun getDataRepository(): MeetingDataRepository? {
        return getMeetingVM()!!.dataRepository
    }

    override fun getFeesReportManager(): SubscribeFeesReportManager? {
        return mSubscribeFeesReportManager
    }

    override fun getIMCtrl(): IMeetingIMCtrl? {
        return mMeetingIMCtrl
    }

    /**
     * -1 when the view model is not created yet.
     */
    fun getLocalCameraStatus(): Int {
        if (getMeetingVM() != null) {
            return getMeetingVM()!!.cameraStatus
        } else {
            return -1
        }
    }

    override fun getMainView(): IMeetingMainView? {
        return mMainView
    }

    /**
     * Recreates MeetingData after onCleared has set it to null, so callers always get an object.
     */
    override fun getMeetingData(): MeetingData {
        if (mMeetingData == null) {
            mMeetingData = MeetingData()
        }
        return mMeetingData!!
    }

    override fun getMeetingProxy(): IEnterMeetingProxy? {
        return mMeetingActionProxy
    }

    /**
     * 获取 MeetingDataViewModel 对象
     *
     * @return MeetingDataViewModel
     */
    override fun getMeetingVM(): MeetingDataViewModel? {
        // The first call only schedules creation: an observer on the main view's activity builds
        // the model at onCreate, delivered at once when the activity is already created, then
        // removes itself. null comes back until then, and the inner check keeps creation to one
        // even if several observers were added.
        if (mMeetingVM == null && mMainView is Fragment) {
            val lifecycleObserver: DefaultLifecycleObserver = object : DefaultLifecycleObserver {
                override fun onCreate(owner: LifecycleOwner) {
                    if (mMeetingVM == null) {
                        mMeetingVM = ViewModelProvider(mMainView!!.requireActivity(), ViewModelProvider.NewInstanceFactory()).get(MeetingDataViewModel::class.java)
                        initViewModelData(mMeetingVM!!)
                    }
                    owner.lifecycle.removeObserver(this)
                }
            }
            mMainView!!.requireActivity().lifecycle.addObserver(lifecycleObserver)
        }
        return mMeetingVM
    }

    /**
     * The main view's root view, or null without a main view.
     */
    override fun getRootView(): View? {
        val mainView = mMainView
        if (mainView == null) {
            return null
        }
        return mainView.rootView
    }

    override fun getRtcCtrl(): IMeetingRtcCtrl? {
        return mMeetingRtcCtrl
    }

    /**
     * The main view's view lifecycle owner, used by every observer in observerData; null without a
     * main view.
     */
    override fun getViewLifecycleOwner(): LifecycleOwner? {
        val mainView = mMainView
        if (mainView != null) {
            return mainView.viewLifecycleOwner
        }
        return null
    }

    override fun getWebSocketCtrl(): IMeetingWSSCtrl? {
        return mMeetingWSSCtrl
    }

    override fun getWebsocketApiHepler(): MeetingWebsocketApi? {
        val wssCtrl = mMeetingWSSCtrl
        if (wssCtrl != null) {
            return wssCtrl.websocketApiHelper
        }
        return null
    }

    override fun handleEvents(meetingEvent: MeetingEvent?) {
        LogUtil.d(TAG, "handleEvents() called with: meetingEvent = [" + meetingEvent + "]")
        if (meetingEvent == null) {
            return
        }
        LogUtil.i(TAG, "handleEvents --> meetingEvent = " + meetingEvent.toString())
        // Events without a target tag are only logged; targeted ones go to the fragment found
        // under that tag.
        if (TextUtils.isEmpty(meetingEvent.targetTag)) {
            handleEventsByNoTarget(meetingEvent)
        } else {
            handleEventsByHasTarget(meetingEvent)
        }
    }

    /**
     * 会议免费时长校验
     *
     * @param second 剩余秒数
     */
    override fun handleMeetingDurationFree(second: Long) {
        LogUtil.i(TAG, "handleMeetingDurationFree second = " + second)
        // Negative values are ignored. 0 fires the expiry event and a zero hint. Above 620 only
        // the remaining time is shown and no timer runs. 1 to 620 starts a countdown with
        // one-second ticks.
        if (second < 0) {
            return
        }
        val oldTimer = mCountDownTimer
        if (oldTimer != null) {
            oldTimer.cancel()
            mCountDownTimer = null
        }
        getMeetingData().countLeftSecond = second
        // After the early return only 0 reaches this branch.
        if (second <= 0) {
            ThreadManager.getInstance().runOnUi { notifyDurationFreeExpired() }
            handleTimeUseCount(0L)
            return
        } else if (second > 620 && mMainView != null) {
            mMainView!!.notifyMeetingRemainingTime(second)
            return
        }

        mCountDownTimer?.cancel()
        // 500 ms of slack so ticks land on whole seconds. Example: 600 gives 600500 ms; the first
        // tick reports 600500/1000 = 600, and later ticks count down from there.
        mCountDownTimer = object : CountDownTimer(second * 1000L + 500L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                if (getMeetingData() == null) {
                    LogUtil.e(TAG, "meetingInfo==null")
                    return
                }
                val currentSecond = millisUntilFinished / 1000L
                getMeetingData().countLeftSecond = currentSecond
                handleTimeUseCount(currentSecond)
            }

            // Sends the expiry event with null once the countdown reaches zero.
            override fun onFinish() {
                ThreadManager.getInstance().runOnUi { notifyEvent(12, null) }
            }
        }
        mCountDownTimer?.start()
    }

    /**
     * 接收Rtc sdk callback event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleRtcNetCheckEvent(rtcEvent: RtcIpDetectEvent?) {
        // Only disconnected detect events count. The check waits one second on mHandler, so
        // onCleared drops one still pending.
        if (rtcEvent == null || rtcEvent.connected) {
            return
        }
        mHandler.postDelayed({ handleRtcNetCheck(rtcEvent) }, 1000L)
    }

    /** A leave for another device of this account (sendNotificationLeaveMeeting): it goes to that device over the meeting socket. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleMultiLinkDeviceEvent(event: MultiLinkDeviceEvent?) {
        // Only device.user.leave.meeting is sent; its data is both the receiver and the user_id
        // value.
        if (event?.event == "device.user.leave.meeting") {
            sendDeviceNotification(event.event, event.data, "user_id", event.data.orEmpty())
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleTvJoinedResult(result: TvJoinResult?) {
        if (result != null) {
            // Null results are ignored; TvJoinHelper handles the rest with this engine.
            TvJoinHelper.onTvJoinResult(this, result)
        }
    }

    override fun handlerCloseMeeting() {
        // Host close: it flags leave and finish, sends meeting close, stops the local screen
        // share, then runs the local close and exit, and force-closes the socket last.
        LogUtil.d(TAG, "handlerCloseMeeting() called")
        getMeetingData().isToLeaveMeeting = true
        getMeetingData().isMeetingFinish = true

        // 保证会议结束之后服务不会被开启
        MeetingSDKApp.getInstance().setInMeeting(false)

        val wssCtrl = mMeetingWSSCtrl
        if (wssCtrl != null) {
            wssCtrl.sendRequestMeetingClose()
        }

        stopScreenShareServiceMySelf()

        meetingClose()

        exitMeeting()

        forceCloseWebSocket()
    }

    override fun handlerLeaveMeeting(user: CombUser?, leaveType: Int) {
        // The leave type is passed on as the leave reason, so a positive type sends user.leave
        // with exit_reason.
        _handlerLeaveMeetingInner(user, leaveType)
    }

    /**
     * 外层调用退出会议代理
     */
    override fun handlerLeaveMeetingForExternal() {
        // Other devices of the same account are told to leave first. Then the local leave runs
        // with reason -1, and the SDK-wide link, access code and URL are cleared.
        LogUtil.d(TAG, "handlerLeaveMeetingForExternal() called")
        // 通知其它的成员，离开会议
        notifyAllDeviceLeaveMeeting(getMeetingData().localCombUser, getMeetingData().localUserId)
        handlerLeaveMeeting(null)
        MeetingSDKApp.getInstance().setLinkId("")
        MeetingSDKApp.getInstance().setAccessCode("")
        MeetingSDKApp.getInstance().setMeetingUrl("")
    }

    /**
     * 折叠屏扬声器开关
     */
    override fun handlerSpeakerRouteForFoldScreen(): Boolean {
        // false when the fold-screen plugin is missing.
        val plugin = foldScreenPlugin
        if (plugin != null) {
            return plugin.handlerSpeakerRouteForFoldScreen()
        }
        return false
    }

    /**
     * Like closeAllPanelFragment but hides panels instead of closing them; the assistant is still
     * closed.
     */
    override fun hideAllPanelFragment() {
        val helper = fragmentHelper
        if (helper == null) {
            return
        }
        helper.hideAllFragment()
        closeMeetlessMobileWebView("hide_all_panels")
        notifyFragmentShowChanged("ALL", 0)
    }

    override fun hideNetStatusTip(secondTimeOut: Int) {
        val mainView = mMainView
        if (mainView != null) {
            mainView.hideNetStatus(secondTimeOut)
        }
    }

    override fun hideTopBackBt() {
        LogUtil.d(TAG, "hideTopBackBt() called")
        val viewManager = this.mMeetingViewManager
        if (viewManager != null) {
            viewManager.hideBackBt()
        }
    }

    /**
     * 收到全员静音消息时，非主持人、非主讲人的麦克风被关闭
     *
     * @param mute 是否全员静音
     */
    fun hostMuteMemberMicroPhone(mute: Boolean) {
        // The view model must exist when mute is true for a member who is neither host nor
        // speaker, since it is read with !! only in that case.
        if (mute && !getMeetingData().isHost && !getMeetingData().isSpeaker &&
                getMeetingVM()!!.isMicOpen()) {
            switchMicroPhoneStatus(false, 0, false)
        }
    }

    /**
     * 初始化控制器
     */
    override fun initCtrollers() {
        // Wires the controllers together: RTC reports to the socket, the socket to RTC, the
        // adapter gets the socket controller, and dynamic subscription uses RTC. The map order
        // RTC, socket, subscription is the fan-out order. The proxy is built last because it needs
        // both controllers.
        LogUtil.i(TAG, "initCtrollers")

        super.initCtrollers()

        //关闭音视频时提醒以及场景恢复回调
        registerRtcCallBack(fallbackToAudioOnlyTipsPlugin)

        val rtcCtrl = MeetingRtcCtrl(this)
        mMeetingRtcCtrl = rtcCtrl
        // The socket controller is built below, so the adapter gets it again through
        // setMeetingWSSCtrl once it exists.
        mMeetingRtcAdapter = MeetingRtcAdapter(this, rtcCtrl, mMeetingWSSCtrl,
                mMeetingRtcCtrlCallBacks)
        mMeetingRtcCtrl.setCallBack(mRtcCtrlCallBack)
        getMeetingLifeCycleMap().put(IMeetingRtcCtrl::class.java, mMeetingRtcCtrl)

        mMeetingWSSCtrl = MeetingWSSCtrl(this)
        val callBack = MeetingSocketCallBack()
        mWssCtrlCallBack = callBack
        mMeetingWSSCtrl.setCallBack(callBack)
        getMeetingLifeCycleMap().put(IMeetingWSSCtrl::class.java, mMeetingWSSCtrl)

        mDynaSubScribeCtrl = DynaSubScribeCtrl(this)
        mDynaSubScribeCtrl.setRTCCallBack(mMeetingRtcCtrl)
        getMeetingLifeCycleMap().put(IDynaSubScribeCtrl::class.java, mDynaSubScribeCtrl)

        // Rtc 、Socket 相关操作 需要在 ctroller 之间进行数据交互
        mMeetingRtcAdapter!!.setMeetingWSSCtrl(mMeetingWSSCtrl)

        mMeetingRtcCtrl.setWSSCallBack(mMeetingWSSCtrl)
        mMeetingWSSCtrl.setRTCCallBack(mMeetingRtcCtrl)

        mMeetingIMCtrl = MeetingIMCtrl(this)
        mMeetingIMCtrl.setCallBack(mIMCtrlCallBack)

        //远程响应控制
        mMeetingJsViewModel = MeetingJsViewModel(this, mMeetingWSSCtrl, mMeetingRtcCtrl)

        createEnterMeetingProxy()
    }

    override fun initManager() {
        // The fees report manager listens to RTC events through the callback list. Voice
        // motivation is attached to the RTC adapter, which exists because initCtrollers runs first
        // in enterMeeting.
        val feesReportManager = SubscribeFeesReportManager()
        mSubscribeFeesReportManager = feesReportManager
        registerRtcCallBack(feesReportManager)
        mFeesReportPlugin = MEFeesReportPlugin(getActivity(), this, mMainView, mFragmentManager, mCallback)

        val voiceMotivateManager = VoiceMotivateManager(this)
        mVoiceMotivateManager = voiceMotivateManager
        setVoiceMotivateCb(voiceMotivateManager)
    }

    override fun initView(meetingViewManager: MeetingViewManager) {
        // The view manager is registered after the controllers, then the child fragments are
        // added, the panel helper is created, and captions, AI summary and fees reporting start
        // now that views exist.
        LogUtil.i(TAG, "initView")
        super.initView(meetingViewManager)
        mMeetingViewManager = meetingViewManager
        getMeetingLifeCycleMap().put(MeetingViewManager::class.java, meetingViewManager)

        initChildViews()
        initChildPanelHelper()
        mCaptionsPlugin?.onCreateViewed()
        mAISummaryPlugin?.onCreateViewed()
        mFeesReportPlugin?.init()
    }

    override fun isMeetlessMobileWebViewVisible(): Boolean {
        // Visible when any active page's host fragment is visible; a copy of the keys is walked.
        val keyList: List<String> = ArrayList(activeMeetlessFragments.keys)
        for (key in keyList) {
            val fragment = findMeetlessHostFragment(key)
            if (fragment != null && fragment.isVisible) {
                return true
            }
        }
        return false
    }

    override fun isMuteForbidOpen(needTips: Boolean): Boolean {
        // Host and speaker are never blocked. Others are blocked when meeting control is unknown,
        // or when both mute and muteForbidOpen are set; only the second case shows the dialog, and
        // only when needTips is true.
        if (!getMeetingData().isHost && !getMeetingData().isSpeaker) {
            if (null == getMeetingData().meetingControl) {
                return true
            }
            val meetingControl: MeetingControlStateBus.MeetingControlState = getMeetingData().meetingControl!!
            if (meetingControl.mute && meetingControl.muteForbidOpen) {
                if (needTips) {
                    //用户不操作麦克风不弹禁言弹窗提示
                    val mainView = mMainView
                    if (mainView != null) {
                        mainView.showMuteAllDialog()
                    }
                }
                return true
            }
        }
        return false
    }

    override fun isShowFragment(tag: String?): Boolean {
        // false without the helper.
        val helper = fragmentHelper
        if (helper == null) {
            return false
        }
        return helper.isShowing(tag)
    }

    override fun joinMeeting(info: CreateMeetingInfo?) {
        // The local user id goes to the TV config and DataEngine. Each lifecycle entry joins, then
        // the main view.
        LogUtil.i(TAG, "lifecycle joinMeeting")
        super.joinMeeting(info)
        getMeetingData().inMeeting = true
        MeetingSDKApp.getInstance().setInMeeting(true)
        TVConfig.getInstance().setLocalUserId(getMeetingData().localUserId)
        DataEngine.dataHelper.setLocalUserId(info?.userId)
        val cycleMap = mMeetingLifeCycleMap
        if (cycleMap != null && cycleMap.size > 0) {
            for (key in cycleMap.keys) {
                val value = cycleMap[key]
                if (value != null) {
                    value.joinMeeting(info)
                }
            }
        }
        // the main view times the meeting from here and closes a rejoin's spinner
        mMainView?.joinMeeting(info)
    }

    override fun joinMeetingCore(info: RtcDetailInfoBus.RtcInfo?) {
        // Stores the stream cap, keeps the screen on, records the wps user id for data collection,
        // and joins the RTC channel with the token, channel, uid, encryption, access point, proxy
        // and domain limit. A missing result code becomes -1, and exceptions are printed.
        if (meetingData != null && info != null) {
            keepScreenOn(true)
            var rtcInfoData: RtcDetailInfoBus.RtcInfo? = info
            try {
                LogUtil.d(
                    "MeetingEngineBase", "joinMeetingCore | rtcInfoData = " +
                            rtcInfoData.toString()
                )
                meetingData.maxPushStreamCount = rtcInfoData!!.maxPushStreamCount
                val agoraToken = rtcInfoData.agoraToken
                val currentAgoraChannelName = rtcInfoData.currentAgoraChannelName
                val agoraUid = rtcInfoData.localAgoraUid.toInt()
                val encryptionMode = rtcInfoData.encryptionMode
                val encryptionSecret = rtcInfoData.encryptionSecret
                val user = meetingData.getSourceUserByUserId(meetingData.localUserId)
                if (user != null) {
                    DataCollectionUtils.getInstance().wpsUserID = user.wpsUserId.toInt()
                }
                mMeetingRtcCtrl?.joinChannel(
                    agoraToken, currentAgoraChannelName, agoraUid,
                    encryptionMode, encryptionSecret, rtcInfoData.localAccessPoint,
                    rtcInfoData.cloudProxy, rtcInfoData.domainLimit, meetingData.isSwitchRole
                ) { result: Boolean, code: Int? ->
                    onJoinMeetingResult(
                        currentAgoraChannelName, agoraUid, result, code ?: -1
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun joinRtcChannel() {
        // The server is told the RTC join happened before the lifecycle entries hear about it.
        LogUtil.i("MeetingEngineBase", "lifecycle joinRtcChannel")
        mMeetingWSSCtrl?.let {
            LogUtil.d("MeetingEngineBase", "joinRtcChannel notifyJoinedRtc")
            it.notifyJoinedRtc()
        }
        if (mMeetingLifeCycleMap != null && mMeetingLifeCycleMap!!.size > 0) {
            val keys = mMeetingLifeCycleMap!!.keys
            for (key in keys) {
                mMeetingLifeCycleMap!![key]!!.joinRtcChannel()
            }
        }
    }

    override fun keepScreenOn( on : Boolean ) {
        // Passed through to the host callback.
        mCallback?.keepScreenOn( on )
    }

    /**
     * -1 without an RTC controller.
     */
    override fun leaveChannel(): Int {
        LogUtil.i("MeetingEngineBase", "leaveChannel")
        return if (mMeetingRtcCtrl != null) mMeetingRtcCtrl!!.leaveChannel() else -1
    }

    override fun leaveMeeting() {
        LogUtil.i("MeetingEngineBase", "lifecycle leaveMeeting")
        // Assistant work stops first. Then each entry except the RTC and socket controllers
        // leaves, the view model data is cleared, and the socket and channel are closed.
        MeetlessMobilePageCoordinator.cancelPendingOpen(meetlessPageHostId)
        pendingMeetlessOpenParams.clear()
        removeMeetlessMobileWebView("leave_meeting")
        getMeetingCaptionsPlugin()?.onLeaveMeeting()
        if (mMeetingLifeCycleMap != null && mMeetingLifeCycleMap!!.size > 0) {
            val keys = mMeetingLifeCycleMap!!.keys
            for (key in keys) {
                // the RTC and socket controllers are shut down below, not through leaveMeeting
                if (key != IMeetingRtcCtrl::class.java && key != IMeetingWSSCtrl::class.java) {
                    mMeetingLifeCycleMap!![key]!!.leaveMeeting()
                }
            }
        }
        meetingVM?.clearData()
        forceCloseWebSocket()
        leaveChannel()

        MeetingSDKApp.getInstance().setTVDeviceInfo(null)
        // The in-meeting flag is cleared only after the channel leave call has returned, and the
        // meeting state that MeetingMainView set goes back to IDLE: in mix mode nothing else resets
        // it (MeetingSDKApp.clearData leaves it to the mix engines), and the home reads it.
        MeetingSDKApp.getInstance().setInMeeting(false)
        MeetingSDKApp.getInstance().setMeetingState(MeetingSDKApp.MeetingState.IDLE)
    }

    override fun leaveRtcChannel() {
        // Passed on to every entry, each read with !!.
        LogUtil.i("MeetingEngineBase", "lifecycle leaveRtcChannel")
        if (mMeetingLifeCycleMap != null && mMeetingLifeCycleMap!!.size > 0) {
            val keys = mMeetingLifeCycleMap!!.keys
            for (key in keys) {
                mMeetingLifeCycleMap!![key]!!.leaveRtcChannel()
            }
        }
    }

    override fun muteUserRemoteAudioStream(uid: Int, muted: Boolean) {
        // Left to the base class's RTC bus plugin when it exists.
        mRtcBusPlugin?.muteUserRemoteAudioStream(uid, muted)
    }

    override fun needReJoinAgoraChannel(): Boolean {
        // A rejoin is needed for join state 5 or -1. exitMeeting sets -1, so after an exit this
        // answers true.
        LogUtil.i("MeetingEngineBase", "needReJoinAgoraChannel")
        val mRTCState = meetingData.rtcJoinChannelState
        val needReJoin =
            mRTCState == 5 || mRTCState == -1
        if (needReJoin) {
            LogUtil.i("MeetingEngineBase", "needReJoinAgoraChannel ")
        }
        return needReJoin
    }

    /**
     * Every user id of the combined user except the current one gets a leave notification.
     * Example: ids a, b, c with current b notify a and c.
     */
    fun notifyAllDeviceLeaveMeeting(user: CombUser?, currentUserId: String?) {
        if (user == null) return

        val multiUserIds: List<String> = user.getMultiUserIds()
        if (CommonUtil.isListValid(multiUserIds)) {
            for (userId in multiUserIds) {
                if (!TextUtils.equals(userId, currentUserId)) {
                    MultiLinkDeviceEvent.sendNotificationLeaveMeeting(userId)
                }
            }
        }
    }

    override fun notifyCheckPermissionResult(type: Int, result: Boolean) {
        // 1 updates microphone permission, 2 camera; other types, or no session manager, are
        // ignored.
        val sessionManager = meetingData.sessionManager ?: return
        when (type) {
            1 -> sessionManager.setGrantMicrophonePermission( result )
            2 -> sessionManager.setGrantCameraPermission( result )
        }
    }

    /**
     * The main view gets the event first, then each lifecycle entry that is a view or a
     * controller. One exception stops the remaining entries and is logged.
     */
    override fun notifyEvent(eventId: Int, data: Any?) {
        try {
            if (mMainView != null) {
                mMainView!!.notifyEvent(eventId, data)
            }
            if (mMeetingLifeCycleMap != null && mMeetingLifeCycleMap!!.size > 0) {
                val keys = mMeetingLifeCycleMap!!.keys
                for (key in keys) {
                    val lifeCycle = mMeetingLifeCycleMap!![key]
                    if (lifeCycle is IMeetingView<*>) {
                        lifeCycle.notifyEvent(eventId, data)
                    }
                    if (lifeCycle is IMeetingBaseCtrl<*>) {
                        lifeCycle.notifyEvent(eventId, data)
                    }
                }
            }
        } catch (e: Exception) {
            ErrorLogHelper.log(e, StringBuilder("notifyEvent have exception = "), "MeetingEngineBase")
        }
    }

    fun notifyFragmentShowChanged(tag: String?, isShow: Int) {
        // Sends event 11 with fragment_tag and isShow, where 1 means shown and 0 hidden.
        val hashMap = ParamMapFactory.create("fragment_tag", tag)
        hashMap["isShow"] = isShow
        notifyEvent(11, hashMap)
    }

    /**
     * 订阅 MeetingExpire
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun notifyMeetingExpireTime(notification: NotificationMeetingExpire.DataBean?) {
        // Passed to the expire plugin, which handles a null notification itself.
        mExpirePlugin?.handleExpireTime(notification)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun notifyShowTipsDialog(notification: ShowTipDialogNotify?) {
        if (notification == null || notification.message == null) return
        DialogUtil.showTipDialog(activity, notification.title, notification.message)
    }

    /**
     * 订阅  ShowToastNotify
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun notifyShowToast(notification: ShowToastNotify?) {
        if (notification == null || notification.message == null) return

        val message = notification.message
        if (Objects.equals(message, "open_summary")) {
            activity?.let {
                ToastUtil.showCenterToast(it.getString(MeetingSdkResources.string.meetingsdk_auto_minutes_started_new))
            }
        } else if (Objects.equals(message, "stop_summary")) {
            activity?.let {
                ToastUtil.showCenterToast(it.getString(MeetingSdkResources.string.meetingsdk_auto_minutes_stopped_new))
            }
        } else {
            ToastUtil.showCenterToast(message)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun notifyYunRecordResult(notification: YunRecordApplyResultNotify?) {
        StringBuilderLogger.log(
            StringBuilder("notifyYunRecordResult | event = "),
            if (notification == null) "null" else notification.event,
            "MeetingEngineBase"
        )
        if (notification == null) {
            return
        }
        if ("record_apply" == notification.event) {
            if (!notification.result) {
                DialogUtil.showTipDialog(
                    activity,
                    AppUtil.getString(MeetingSdkResources.string.meetingsdk_ai_minutes_apply_reject),
                    AppUtil.getString(MeetingSdkResources.string.meetingsdk_host_rejected_your_recording_application_tip)
                ).show()
            }
        } else if ("record_upload_success" == notification.event) {
            if (DataEngine.dataHelper.isHost()) {
                ToastUtil.showCenterToast(
                    AppUtil.getString(MeetingSdkResources.string.meetingsdk_text_000d33)
                )
            }
        }
    }

    @Subscribe
    fun observerEventNotify(data: NotifyBeanBus<*>?) {
        StringBuilderLogger.log(
            StringBuilder("observerEventNotify data is "),
            if (data == null) "null" else data.toString(),
            "MeetingEngineBase"
        )
        if(data == null || TextUtils.isEmpty(data.event)) {
            return
        }
        when (data.event) {
            "users.get" -> {
                // Needs the socket controller; when it is null the NullPointerException is caught
                // and printed.
                data.data?.let {
                    if (it is UsersGetNotify) {
                        try {
                            mMeetingWSSCtrl!!.sendRequestUsers(it.userIds, it.fields)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }

            "meeting.close" -> {
                handlerMeetingClose()
            }

            "meeting.risk.warning" -> {
                BooleanLogAppender.log(
                    StringBuilder("MEETING_RISK_WARNING | isRiskDialogShowed = "),
                    isRiskDialogShowed,
                    "MeetingEngineBase"
                )
                // Only the first warning shows a dialog; the dialog's answer goes to
                // onMeetingRiskWarning.
                if(isRiskDialogShowed) {
                   return
                }
                if (data.data !is NotificationAuditRisk.DataDTO) {
                    return
                }
                isRiskDialogShowed = true
                DialogUtil.showRiskWarnDialog(activity,
                    (data.data as NotificationAuditRisk.DataDTO).tips
                ) { onMeetingRiskWarning(it) }
            }

            "meeting.user.leave" -> {
                // Data that is not an Int becomes reason -1.
                handlerUserleave(if (data.data is Int) data.data as Int else -1)
            }

            "rtc.joined" -> {
                onRtcJoin();
            }
            else -> {}
        }
    }

    @Subscribe
    fun observerRemoteAvOpt(remoteAvOpt: RemoteAVOptBus?) {
        StringBuilderLogger.log(
            StringBuilder("observerRemoteAvOpt data is "),
            if (remoteAvOpt == null) "null" else remoteAvOpt.toString(),
            "MeetingEngineBase"
        )
        if(remoteAvOpt == null || TextUtils.isEmpty(remoteAvOpt.event)) {
            return
        }
        val bean: RemoteAVOptBean = RemoteAVOptBean(remoteAvOpt)
        handleRTCUserSwitchNotification(bean)
    }

    open fun onCleared() {
        // Assistant cleanup runs only while the panel helper exists: opens are cancelled, pages
        // removed, the helper cleared, then pages unbound and the maps emptied. After that come
        // the lifecycle map, listeners, timer, handler messages, IM controller, meeting data,
        // activity and main view; DataEngine and the in-meeting flag reset last.
        LogUtil.i("MeetingEngineBase", "onCleared")
        mMeetingViewManager = null
        fragmentHelper?.let {
            MeetlessMobilePageCoordinator.cancelPendingOpen(meetlessPageHostId)
            pendingMeetlessOpenParams.clear()
            removeMeetlessMobileWebView("engine_cleared")
            it.clear()
            fragmentHelper = null
            // Pages are unbound after removal was requested, so late callbacks from them no longer
            // reach this engine.
            creatingMeetlessFragments.values.forEach(::unbindFromPageOnClear)
            activeMeetlessFragments.values.forEach(::unbindFromPageOnClearSecond)
            creatingMeetlessFragments.clear()
            activeMeetlessFragments.clear()
            closeMeetlessAfterCommitReasons.clear()
        }
        // Clearing the map makes every later lifecycle fan-out in this class a no-op.
        if (mMeetingLifeCycleMap != null) {
            mMeetingLifeCycleMap!!.clear()
        }
        mCountDownTimer?.let {
            it.cancel()
            mCountDownTimer = null
        }
        if (mMeetingRtcCtrlCallBacks != null) {
            mMeetingRtcCtrlCallBacks!!.clear()
        }
        if (mMeetingWssCtrlCallBacks != null) {
            mMeetingWssCtrlCallBacks!!.clear()
        }
        if (mMeetingIMCtrlCallBacks != null) {
            mMeetingIMCtrlCallBacks!!.clear()
        }
        mRtcCtrlCallBack = null
        mWssCtrlCallBack = null
        mMeetingIMCtrl = null
        // onCleared is called on the meeting data before the field is set to null; later
        // getMeetingData calls create fresh data.
        mMeetingData?.let {
            it.onCleared()
            mMeetingData = null
        }
        // Drops queued runnables, including a pending RTC network check.
        mHandler?.removeCallbacksAndMessages(null)
        mHostActWeak = null
        mMainView = null

        DataEngine.destroyFromMeeting()
        MeetingSDKApp.getInstance().setInMeeting(false)
        // The global RTC event helper stops pointing at this engine.
        RtcDwEventHelper.getInstance().setMeetingEngine(null)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        foldScreenPlugin?.onConfigurationChanged(newConfig)
    }

    fun onGetNewToken(rtcInfo: RtcDetailInfoBus.RtcInfo?) {
        // Renews only when the info and the RTC controller exist; the result code is only logged.
        rtcInfo?.let {
            mMeetingRtcCtrl?.let { mRTC ->
                val agoraToken = it.agoraToken
                val reNewCode = mRTC.reNewMeetingAgoraToken(agoraToken)
                IntLogHelper.logInt(reNewCode, "renewToken code = ", "MeetingEngineBase")
            }
        }

    }

    fun onGetToken(rtcInfo: RtcDetailInfoBus.RtcInfo?) {
        // A new token means a fresh join: the meeting is marked in progress, then joinMeetingCore
        // joins.
        rtcInfo?.let {
            meetingData.inMeeting = true
            MeetingSDKApp.getInstance().setInMeeting(true)
            joinMeetingCore(rtcInfo)
        }
    }
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>,
        grantResults: IntArray
    ) {
        try {
            LogUtil.d(
                "MeetingEngineBase",
                "onRequestPermissionsResult() called with: requestCode = [" + requestCode + "], permissions = [" + permissions + "], grantResults = [" + grantResults + "]"
            )
            // Empty permissions or no session manager end early; only grantResults[0] is read.
            if (permissions == null || permissions.isEmpty()) {
                return
            }
            val sessionManager = getMeetingData().sessionManager ?: return

            when (requestCode) {

                // camera permission requests
                202, 302 -> {
                    // 202 and 302 are camera requests. A grant enables local video and tells the
                    // proxy whether the request was 202; a denial disables video and sets camera
                    // status 4.
                    sessionManager.setGrantCameraPermission(grantResults!![0] == PackageManager.PERMISSION_GRANTED)
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        mMeetingRtcCtrl?.enableLocalVideo(true)
                        mMeetingActionProxy?.setCameraSwitchConfig(requestCode == 202)
                        // 开启摄像头权限成功
                        getMeetingData().meetingJSCallbackSample?.notifyPermissionResult(true, 2)
                    } else {
                        mMeetingRtcCtrl?.enableLocalVideo(false)
                        // 用户拒绝授权
                        getMeetingData().meetingJSCallbackSample?.notifyPermissionResult(false, 2)
                        updateLocalCameraStatus(4, 0)
                    }
                }
                // microphone permission request
                301 -> {
                    // 301 is the microphone request made by checkAudioPermission and
                    // requestAudioPermission. A grant resets local audio and sets the proxy's mic
                    // and speaker config; a denial sets mic status 4.
                    sessionManager.setGrantMicrophonePermission(grantResults!![0] == PackageManager.PERMISSION_GRANTED)
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        // 开启麦克风权限成功
                        mMeetingRtcCtrl?.resetLocalAudioStatus()
                        notifyCheckPermissionResult(1, true)
                        mMeetingActionProxy?.setAudioSwitchConfigWithMicAndSpeaker(true)
                        getMeetingData().meetingJSCallbackSample?.notifyPermissionResult(true, 1)
                    }
                    else {
                        // 用户拒绝授权
                        getMeetingData().meetingJSCallbackSample?.notifyPermissionResult(false, 1)
                        updateLocalMicPhoneStatus(4, 0)
                    }
                }

                // phone state permission request
                600 -> {
                    // 600 is the phone-state request. A grant starts call listening and clears the
                    // denial record, a denial records it; the record is touched only when
                    // AppUtil.isKMeeting() is true.
                    LogUtil.d("MeetingEngineBase", "onRequestPermissionsResult: REQUEST_PHONE_STATE")
                    if (grantResults!![0] == PackageManager.PERMISSION_GRANTED) {
                        mHostActWeak?.let { getAndListenCallState(it.get() as FragmentActivity) }
                        if (AppUtil.isKMeeting()) {
                            PermissionDenyRecord.clearRecord(
                                AppUtil.getApp(),
                                "read_phone_state"
                            )
                        }
                        return
                    } else {
                        if (AppUtil.isKMeeting()) {
                            PermissionDenyRecord.recordDeny(
                                AppUtil.getApp(),
                                "read_phone_state"
                            )
                        }
                        return
                    }
                }
                else -> return
            }
        } catch (e: Exception) {
            ErrorLogHelper.logError(e, StringBuilder("onRequestPermissionsResult error: "), "MeetingEngineBase")
        }
    }

    open fun onSocketClosed(code: Int, reason: String?) {
        // The JS sample callback hears the close, then the share status is reset.
        LogUtil.d("MeetingEngineBase", "onSocketClosed() called with: code = [$code], reason = [$reason]")
        getMeetingData().meetingJSCallbackSample?.onSocketClosed(code, reason)
        resetShareStatus()
    }

    open fun onSocketFailure(reason: String?) {
        LogUtil.d("MeetingEngineBase", "onSocketFailure() called with: reason = [$reason]")
        // Empty reasons are ignored entirely. ws.connect.timeout exits with reason 65531. Every
        // non-empty reason reaches JS, resets the share status and ends join timing as failed with
        // 0.
        if (TextUtils.isEmpty(reason)) {
            return
        }
        when (reason) {
            "ws.connect.timeout" -> connectError(65531)
            else -> {
            }
        }
        getMeetingData().meetingJSCallbackSample?.onSocketFailure(reason)

        resetShareStatus()
        JoinMeetingCostTimeHelper.getInstance().joinWSFinished()
        JoinMeetingCostTimeHelper.getInstance().joinMeetingFinish(false, 0)
    }

    open fun onSocketMessage(message: String?) {
        // Raw socket messages are only passed to the JS sample callback here.
        getMeetingData().meetingJSCallbackSample?.onSocketMessage(message)
    }

    override fun reConnectedWebsocket() {
        // Reconnects at once through the socket controller.
        LogUtil.i("MeetingEngineBase", "reConnectedWebsocket")
        mMeetingWSSCtrl?.reconnectRightNow()
    }

    override fun reLoadMeeting() {
        // Leaves the channel and asks for a new token; the rtc_token_get reply rejoins through
        // handlerRtcInfo and onGetToken.
        mMeetingRtcCtrl?.leaveChannel()
        mMeetingWSSCtrl?.sendRequestRtcTokenGet()
    }

    /**
     * Null is ignored and duplicates are added again, so a callback registered twice is called
     * twice.
     */
    override fun registerMeetingIMCtrlCallBacks(back: IMeetingIMCtrlCallBack?) {
        if (mMeetingIMCtrlCallBacks == null) {
            mMeetingIMCtrlCallBacks = mutableListOf<IMeetingIMCtrlCallBack?>()
        }
        if (back != null) {
            mMeetingIMCtrlCallBacks.add(back)
        }
    }

    /**
     * Same rules as the IM list; this list is also the one the RTC adapter holds.
     */
    override fun registerRtcCallBack(back: IMeetingRtcCtrlCallBack?) {
        if (mMeetingRtcCtrlCallBacks == null) {
            mMeetingRtcCtrlCallBacks = mutableListOf()
        }
        if (back != null) {
            mMeetingRtcCtrlCallBacks.add(back)
        }
    }

    /**
     * Null is ignored and duplicates are kept.
     */
    override fun registerSocketCallBack(adapter: MeetingSocketCallBackAdapter?) {
        if (mMeetingWssCtrlCallBacks == null) {
            mMeetingWssCtrlCallBacks = mutableListOf()
        }
        if (adapter != null) {
            mMeetingWssCtrlCallBacks.add(adapter)
        }
    }

    override fun rejoinMeeting() {
        LogUtil.i("MeetingEngineBase", "rejoinMeeting()")
        // Does nothing when there is no proxy yet.
        this.getMeetingProxy()?.reJoinMeeting()
    }

    override fun reloadView(manager: MeetingViewManager) {
        LogUtil.i("MeetingEngineBase", "reloadView")
        // The old view manager is taken out of the map and destroyed, and the fold-screen plugin
        // gets the new one. The new manager is not put in the map here.
        val viewManager = getMeetingLifeCycleMap().remove(MeetingViewManager::class.java)
        foldScreenPlugin?.reloadView(manager)
        if (viewManager is MeetingViewManager) {
            viewManager.destroyMeeting()
        }
    }

    override fun removeChildViews() {
        // One transaction for every tag, committed now with state loss allowed, so the fragments
        // are gone when this returns; exceptions are logged.
        mMeetingViewManager?.let { manager ->
            mFragmentManager?.let { fm ->
                val mTagList = manager.mTagList
                try {
                    val transaction = fm.beginTransaction()
                    if (mTagList != null && mTagList.isNotEmpty()) {
                        for (tag in mTagList) {
                            val fragment = manager.getFragmentByTag(tag)
                            if (fragment is Fragment) {
                                removeChildFragment(tag, fragment, transaction)
                            }
                        }
                    }
                    transaction.commitNowAllowingStateLoss()
                } catch (e: Exception) {
                    ExceptionLogHelper.logException("MeetingEngineBase", e)
                }
            }
        }
    }

    override fun removeVoiceMotivateLis(listener: IVoiceMotivateListener?) {
        if (mVoiceMotivateManager != null && listener != null) {
            mVoiceMotivateManager?.removeLis(listener)
        }
    }

    override fun requestAudioPermission() : Boolean {
        // Same microphone request code 301 as checkAudioPermission, but with the rationale flag
        // set to true.
        return checkSelfPermission(Manifest.permission.RECORD_AUDIO,
            301,
            true
        )
    }

    override fun resetData() {
        // The meeting data is reset before resetMeeting goes to every entry.
        LogUtil.i("MeetingEngineBase", "resetData")
        getMeetingData().resetData()
        resetMeeting()
    }

    override fun resetMeeting() {
        LogUtil.i("MeetingEngineBase", "lifecycle resetMeeting")
        // Every entry must be non-null, since each is read with !!.
        val mMeetingLifeCycleMap = mMeetingLifeCycleMap
        if (mMeetingLifeCycleMap != null && mMeetingLifeCycleMap.size > 0) {
            val keys = mMeetingLifeCycleMap.keys
            for (c in keys) {
                val meetingLifeCycle = mMeetingLifeCycleMap[c]
                meetingLifeCycle!!.resetMeeting()
            }
        }
    }

    override fun resetMeetingStatus() {
        LogUtil.i("MeetingEngineBase", "resetMeetingStatus()")
        this.getMeetingProxy()?.resetMeetingStatus()
    }

    /**
     * Posts on the main looper after the delay; null runnables are dropped.
     */
    override fun runOnUiThread(runnable: Runnable?, delay: Long) {
        if (runnable != null) {
            mHandler?.postDelayed(runnable, delay)
        }
    }

    override fun screenShareSwitchStatus(status: Boolean) {
        // The base class handles the switch first, then voice motivation hears it.
        super.screenShareSwitchStatus(status)
        if (mVoiceMotivateManager != null) {
            mVoiceMotivateManager?.screenShareSwitchStatus(status)
        }

    }

    override fun sendStartMeetingTV() {
        TVWebSocketManager.getInstance().sendStartMeetingTV()
    }

    /**
     * Needs both the view manager and its body view.
     */
    override fun setApplyTips(applyTips: Int) {
        if (mMeetingViewManager != null) {
            if (mMeetingViewManager!!.meetingBodyView != null) {
                mMeetingViewManager!!.meetingBodyView!!.setApplyTips(applyTips)
            }
        }
    }

    /**
     * Null resets the options; RTC join does this on every result.
     */
    open fun setBeautyEffectOptions(options: KSRTCBeautyOptions?) {
        mMeetingRtcCtrl?.setBeautyEffectOptions(options)
    }


    override fun setPadScreenLandscape(pad: Boolean) {
        // Does nothing while there is no main view.
        mMainView?.setPadScreenLandscape(pad)
    }

    /**
     * Same path as setApplyTips, for speak applications.
     */
    override fun setSpeakApplyTips(speakApplyTips: Int) {
        if (mMeetingViewManager != null) {
            if (mMeetingViewManager!!.meetingBodyView != null) {
                mMeetingViewManager!!.meetingBodyView!!.setSpeakApplyTips(speakApplyTips)
            }
        }
    }

    override fun setVoiceMotivateCb(back: IMeetingRtcCtrlCallBack?) {
        // Only set once initCtrollers has built the adapter.
        if (back != null && mMeetingRtcAdapter != null) {
            mMeetingRtcAdapter!!.setVoiceMotivateCB(back)
        }
    }

    override fun settingItemChanged(item: String, value: Boolean, extra: Any?) {
        // beauty stores the flag and applies extra as beauty options, so extra must be
        // KSRTCBeautyOptions or null. Both tip switches store their flag and set the same bubble
        // visibility.
        LogUtil.i("MeetingEngineBase", "Receipt of settings：item=$item,value=$value");

        when (item) {
            "beauty" -> {
                getMeetingData().bBeauty = value
                setBeautyEffectOptions(extra as KSRTCBeautyOptions?);
            }

            "userJoinTips" -> {
                getMeetingData().bUserJoinTips = value
                setChatBubbleViewVisiable(value) // 用户进入离开提示，直接调设置按钮可见来控制
            }
            "newMessageTipsSwitch" -> {
                getMeetingData().bChat = value
                setChatBubbleViewVisiable(value)
            }
        }
    }

    override fun showCaptionsFullScreenFragment() {
        // Fast repeat taps are dropped. A fragment already under the tag is hidden instead of
        // shown again, and dismissing it announces it hidden through dismissFragment.
        if (FastActionLimitHelper.isFastDo("showCaptionsFullScreenFragment")) {
            LogUtil.w("MeetingEngineBase", "showCaptionsFullScreenFragment: fast click")
            return
        }
        if (fragmentHelper == null) {
            return
        }
        if(showFragmentBefore(CaptionsFullScreenFragment::class.java.name)){
            return
        }
        val captionsFullScreenFragment = CaptionsFullScreenFragment(this)
        captionsFullScreenFragment.setDismissListener(DialogInterface.OnDismissListener {
            dismissFragment(CaptionsFullScreenFragment::class.java.name)
        })
        showFragment(CaptionsFullScreenFragment::class.java.name, captionsFullScreenFragment)
    }

    override fun showCaptionsSettingFragment() {
        // Same toggle and fast-tap guard as the full-screen captions panel.
        if (FastActionLimitHelper.isFastDo("showCaptionsSettingFragment")) {
            LogUtil.w("MeetingEngineBase", "showCaptionsSettingFragment: fast click")
            return
        }
        if (fragmentHelper == null) {
            return
        }
        if(showFragmentBefore(CaptionsSettingFragment::class.java.name)){
            return
        }
        val captionsSettingFragment = CaptionsSettingFragment(this)
        captionsSettingFragment.setDismissListener(DialogInterface.OnDismissListener {
            dismissFragment(CaptionsSettingFragment::class.java.name)
        })
        showFragment(CaptionsSettingFragment::class.java.name, captionsSettingFragment)
    }

    override fun showChatRoomFragment() {
        // Dismissing the chat panel also hides the keyboard.
        if (fragmentHelper == null) return
        if(showFragmentBefore(ChatPanelFragment::class.java.name)){
            return
        }
        val chatFragment = ChatPanelFragment(this)
        chatFragment.setDismissListener(DialogInterface.OnDismissListener {
            InputUtil.hideKeyboard(getRootView())
            dismissFragment(ChatPanelFragment::class.java.name)
        })
        showFragment(ChatPanelFragment::class.java.name, chatFragment)
    }

    override fun showControlFragment() {
        if (fragmentHelper == null) {
            return
        }
        // The tag is a fixed string, used the same way for lookup, dismiss and show.
        if(showFragmentBefore("cn.norvavio.yun.meetingsdk.ui.meeting.setting.ControlFragment")){
            return
        }
        val controlFragment = ControlFragment(this)
        controlFragment.setDismissListener(DialogInterface.OnDismissListener {
            dismissFragment("cn.norvavio.yun.meetingsdk.ui.meeting.setting.ControlFragment")
        })
        showFragment("cn.norvavio.yun.meetingsdk.ui.meeting.setting.ControlFragment", controlFragment)
    }

    /**
     * Same toggle pattern for the document permission panel.
     */
    override fun showDocPermissionFragment() {
        if (fragmentHelper == null) {
            return
        }
        if(showFragmentBefore(DocPermissionPanel::class.java.name)){
            return
        }
        val docPermissionFragment = DocPermissionPanel(this)
        docPermissionFragment.setDismissListener(DialogInterface.OnDismissListener {
            dismissFragment(DocPermissionPanel::class.java.name)
        })
        showFragment(DocPermissionPanel::class.java.name, docPermissionFragment)
    }
    //显示Fragment
    override fun showFragment(tag: String, fragment: Fragment) {
        // Any panel other than the assistant closes the assistant first. Nothing is shown when no
        // container id greater than 0 is found.
        val helper = fragmentHelper ?: return
        if ("cn.norvavio.yun.meetingsdk.meetless.MeetlessMobileWebViewFragment#in_meeting" != tag) {
            closeMeetlessMobileWebView("open_other_panel")
        }
        val container = getChildPanelContainerLayoutId(tag)
        if (container <= 0) return
        helper.show(fragment, tag, container)
        notifyFragmentShowChanged(tag, 1)
    }

    fun showFragmentBefore(tag: String): Boolean {
        // true when a BaseAnimFragment already exists under the tag; it is then hidden. Other
        // fragment types count as absent. Needs fragmentHelper, which every caller checks first.
        val oldFragment = fragmentHelper!!.getFragment(tag)
        if (oldFragment != null && oldFragment is BaseAnimFragment) {
            val animFragment = oldFragment as BaseAnimFragment
            animFragment.hide()
            notifyFragmentShowChanged(tag, 0)
            return true
        }
        return false
    }

    override fun runOnUiThread(runnable: Runnable?) {
        val handler = mHandler
        if (handler != null && runnable != null) {
            handler.post(runnable)
        }
    }

    //显示用户列表
    override fun showUserListFragment() {
        // Mode 0 is the default user list mode.
        showUserListFragment(0)
    }

    override fun showOnlyUserListFragment() {
        // A user list without meeting rights, with the same toggle as the other panels.
        if (fragmentHelper == null) return
        if (showFragmentBefore("cn.norvavio.yun.meetingsdk.ui.meeting.userlist.UserListFragment")) return
        val userListFragment: UserListFragment =
            UserListFragment(this).setMeetingUA(MeetingSDKApp.getInstance().getMeetingUA())
        userListFragment.setDisableMeetingRight(true)
        userListFragment.setDismissListener { dismissFragment("cn.norvavio.yun.meetingsdk.ui.meeting.userlist.UserListFragment") }
        showFragment("cn.norvavio.yun.meetingsdk.ui.meeting.userlist.UserListFragment", userListFragment)
    }

    override fun showOnlyUserListFragmentBy() {
        // When the list is already showing it is closed, and the new one shows 500 ms later;
        // otherwise it shows at once. There is no toggle.
        val helper = fragmentHelper ?: return
        val isShow = helper.isShowing("cn.norvavio.yun.meetingsdk.ui.meeting.userlist.UserListFragment")
        if (isShow) {
            helper.close("cn.norvavio.yun.meetingsdk.ui.meeting.userlist.UserListFragment")
        }
        val userListFragment: UserListFragment =
            UserListFragment(this).setMeetingUA(MeetingSDKApp.getInstance().getMeetingUA())
        userListFragment.setDisableMeetingRight(true)
        userListFragment.setDismissListener { dismissFragment("cn.norvavio.yun.meetingsdk.ui.meeting.userlist.UserListFragment") }
        ThreadManager.getInstance().runOnUiDelayed(object : Runnable {
            override fun run() {
                showFragment("cn.norvavio.yun.meetingsdk.ui.meeting.userlist.UserListFragment", userListFragment)
            }
        }, if (isShow) 500L else 0L)
    }

    override fun showUserListFragment(mode: Int) {
        if (fragmentHelper == null) return
        if (showFragmentBefore("cn.norvavio.yun.meetingsdk.ui.meeting.userlist.UserListFragment")) return
        val userListFragment: UserListFragment =
            UserListFragment(this, mode).setMeetingUA(MeetingSDKApp.getInstance().getMeetingUA())
        userListFragment.setCallback(mCallback)
        userListFragment.setDismissListener { dismissFragment("cn.norvavio.yun.meetingsdk.ui.meeting.userlist.UserListFragment") }
        showFragment("cn.norvavio.yun.meetingsdk.ui.meeting.userlist.UserListFragment", userListFragment)
    }

    // 页面显示
    override fun showVpControlFragment() {
        // Always replaces: an existing page is dismissed before the new one is shown.
        if (fragmentHelper == null) return
        dismissFragment("cn.norvavio.yun.meetingsdk.ui.meeting.view.newframe.viewpager.itempage.VPControlFragment")
        val vpControlFragment: VPControlFragment = VPControlFragment(this)
        vpControlFragment.setNeedTitle(true)
        vpControlFragment.setMeetingEngine(this)
        showFragment("cn.norvavio.yun.meetingsdk.ui.meeting.view.newframe.viewpager.itempage.VPControlFragment", vpControlFragment)
    }

    fun showToast(@StringRes resId: Int) {
        ToastUtil.showCenterToast(resId)
    }

    override fun showUserListFragmentByPop(mode: Int) {
        // Same close-then-show delay as showOnlyUserListFragmentBy, with the given mode and the
        // host callback.
        val helper = fragmentHelper ?: return
        val isShow = helper.isShowing("cn.norvavio.yun.meetingsdk.ui.meeting.userlist.UserListFragment")
        if (isShow) {
            helper.close("cn.norvavio.yun.meetingsdk.ui.meeting.userlist.UserListFragment")
        }
        val userListFragment: UserListFragment =
            UserListFragment(this, mode).setMeetingUA(MeetingSDKApp.getInstance().getMeetingUA())
        userListFragment.setCallback(mCallback)
        userListFragment.setDismissListener { dismissFragment("cn.norvavio.yun.meetingsdk.ui.meeting.userlist.UserListFragment") }
        ThreadManager.getInstance().runOnUiDelayed(object : Runnable {
            override fun run() {
                showFragment("cn.norvavio.yun.meetingsdk.ui.meeting.userlist.UserListFragment", userListFragment)
            }
        }, if (isShow) 500L else 0L)
    }

    override fun showMeetingInfoFragment() {
        // Replaces any open info panel with a new panel-style one.
        if (fragmentHelper == null) return
        dismissFragment("cn.norvavio.yun.meetingsdk.ui.meeting.view.newframe.viewpager.itempage.VPMeetingInfoPanelFragment")
        val panel = VPMeetingInfoPanelFragment(this)
        panel.setMeetingEngine(this)
        panel.setPanelStyle(true)
        showFragment("cn.norvavio.yun.meetingsdk.ui.meeting.view.newframe.viewpager.itempage.VPMeetingInfoPanelFragment", panel)
    }

    override fun showMeetlessMobileWebView() {
        // A local host passes this check whatever the AI bot setting. Others need AI bot use
        // allowed; if it is not, they get the disabled toast and no request.
        if (fragmentHelper == null) {
            LogUtil.e(TAG, "打开智能助手失败：FragmentHelper 为空")
            return
        }
        val meetingData = getMeetingData()
        val localIsHost = meetingData != null && meetingData.isLocalUserHoster()
        val aiBotAllowed = DataEngine.dataHelper.isAiBotAllowed()
        LogUtil.i(
            TAG,
            "showMeetlessMobileWebView | isLocalHost = $localIsHost  isAiBotAllowed = $aiBotAllowed"
        )
        if (!localIsHost && !aiBotAllowed) {
            LogUtil.i(
                TAG,
                "非主持人打开智能助手被会议级开关拒绝"
            )
            ToastUtil.showCenterToast(MeetingSdkResources.string.meetingsdk_ai_custody_disabled)
            return
        }

        LogUtil.i(
            TAG,
            "[会中Meetless][打开] 收到智能助手打开请求：device=${getMeetlessDeviceType()}"
        )
        requestMeetlessMobileWebViewOpen()
    }

    private fun closeMeetlessMobileWebView(reason: String): Boolean {
        // Creating pages get the reason queued and close after their commit. Returns true when any
        // page was active or creating. Example: one creating page and none active returns true
        // without sending hide events.
        val hadCreatingFragments = !creatingMeetlessFragments.isEmpty()
        if (hadCreatingFragments) {
            creatingMeetlessFragments.keys.forEach { id ->
                putCloseReasonAfterCommit(reason, id)
            }
        }

        if (activeMeetlessFragments.isEmpty()) {
            AgoraLogger.log("[会中Meetless][关闭] 页面不存在，忽略关闭：reason=", reason, TAG)
            return hadCreatingFragments
        }

        notifyEvent(10, "cn.norvavio.yun.meetingsdk.meetless.MeetlessMobileWebViewFragment#in_meeting")
        notifyFragmentShowChanged("cn.norvavio.yun.meetingsdk.meetless.MeetlessMobileWebViewFragment#in_meeting", 0)
        // Iterates a copy because close callbacks may edit the active map.
        val activeFragments = LinkedHashMap(activeMeetlessFragments)
        activeFragments.forEach { (key, fragment) ->
            closeMeetlessWebViewFromHost(reason, key, fragment)
        }
        LogUtil.i(
            TAG,
            "[会中Meetless][关闭] 已请求宿主全部页面关闭：reason=$reason，数量=${activeFragments.size}，device=${getMeetlessDeviceType()}"
        )
        return true
    }

    //显示网络状态提示
    override fun showNetStatusTip(status: Int) {
        // Skipped without a main view.
        mMainView?.showNetStatus(status)
    }

    //显示Rtc Local 提示
    override fun showRTCDeviceLocalDialog(type: Int) {
        // Needs a main view; it is read with !!.
        mMainView!!.showRTCDeviceLocalDialog(type)
    }

    override fun showSettingFragment() {
        if (fragmentHelper == null) return
        // Toggle pattern under a fixed string tag.
        if (showFragmentBefore("cn.norvavio.yun.meetingsdk.ui.meeting.control.SettingFragment")) return
        val loginSetting: SettingFragment = SettingFragment(this)
        loginSetting.setDismissListener { dismissFragment("cn.norvavio.yun.meetingsdk.ui.meeting.control.SettingFragment") }
        showFragment("cn.norvavio.yun.meetingsdk.ui.meeting.control.SettingFragment", loginSetting)
    }

    /**
     * 共享选择菜单的显示
     */
    override fun showShareChooseFragment() {
        // Toggle pattern for the share chooser.
        if (fragmentHelper == null) return
        if (showFragmentBefore("cn.norvavio.yun.meetingsdk.ui.meeting.view.panel.ShareChoosePanelView")) return
        val shareChoosePanelView: ShareChoosePanelView = ShareChoosePanelView(this)
        shareChoosePanelView.setDismissListener { dismissFragment("cn.norvavio.yun.meetingsdk.ui.meeting.view.panel.ShareChoosePanelView") }
        showFragment("cn.norvavio.yun.meetingsdk.ui.meeting.view.panel.ShareChoosePanelView", shareChoosePanelView)
    }

    override fun showYunRecordFragment() {
        // Toggle pattern for the recording settings panel.
        if (fragmentHelper == null) return
        if (showFragmentBefore("cn.norvavio.yun.meetingsdk.ui.meeting.record.YunRecordSettingFragment")) return
        val yunRecordFragment: YunRecordSettingFragment = YunRecordSettingFragment(this)
        yunRecordFragment.setDismissListener { dismissFragment("cn.norvavio.yun.meetingsdk.ui.meeting.record.YunRecordSettingFragment") }
        showFragment("cn.norvavio.yun.meetingsdk.ui.meeting.record.YunRecordSettingFragment", yunRecordFragment)
    }

    override fun singleShare(bean: ShareLinkBean) {
        // The first two share types are renamed to the platform values the host expects, the third
        // passes as is, and any other type returns without calling the host. The JSON carries
        // title, description, URL, image and mini-program fields, with isImageFile false.
        val json = JSONObject()
        try {
            val platform: String
            platform = if ("wechat" == bean.type) {
                "wechatSession"
            } else if ("timeline" == bean.type) {
                "wechatTimeline"
            } else if ("qq" == bean.type) {
                "qq"
            } else {
                return
            }
            json.put("platform", platform)
            json.put("title", bean.title)
            json.put("desc", bean.summary)
            json.put("url", bean.url)
            json.put("imageUrl", bean.thumbUrl)
            json.put("wxMiniPath", bean.wxMiniPath)
            json.put("wxMiniAppID", bean.wxMiniAppID)
            json.put("isImageFile", false)
            json.put("wxminiProgramType", bean.wxminiProgramType)
            if (mCallback != null) {
                mCallback!!.singleShare(bean, json.toString())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //显示通用 提示框（含点击事件）
    override fun showTipsDialog(
        title: String,
        content: String,
        okStr: String?,
        cancelStr: String?,
        listener: MeetingCommonDialog.MeetingCommonDialogListener?,
        bundle: String
    ) {
        // Forwarded unchanged to the base class's common dialog.
        showCommonDialog(title, content, okStr, cancelStr, listener, bundle)
    }

    //显示通用Toast提示框
    override fun showTipsToast(message: String?) {
        // Shown as a centered toast.
        ToastUtil.showCenterToast(message)
    }

    override fun showTopBackBt() {
        LogUtil.d(TAG, "showTopBackBt() called")
        // Skipped without a view manager.
        mMeetingViewManager?.showBackBt()
    }

    fun startIMProcess(bean: IMRoomInfoBean?) {
        // Prefers the SDK-wide wps user id and falls back to the meeting data's. IM starts only
        // when a room info bean is given.
        LogUtil.i(TAG, "startIMProcess()")
        if (getMeetingData() == null) return
        var localWpsUserId = MeetingSDKApp.getInstance().getWpsUserId()
        if (TextUtils.isEmpty(localWpsUserId)) {
            localWpsUserId = "" + getMeetingData()!!.getLocalWpsUserId()
        }
        mMeetingIMCtrl?.setLocalWpsUserId(localWpsUserId)
        val imCtrl: IMeetingIMCtrl? = mMeetingIMCtrl
        if (imCtrl != null && bean != null) {
            imCtrl.initIMParams(bean)
            imCtrl.startIMService()
        }
    }


    override fun stopScreenShareServiceMySelf() {
        // Only a local user who is sharing the screen as speaker, with a socket controller, sends
        // the screen leave and stops sharing.
        if (getMeetingData() == null) return
        if (getMeetingData()!!.isLocalSharingScreen()
            && getMeetingData()!!.isSpeaker()
            && mMeetingWSSCtrl != null
        ) {
            Log.i(TAG, "主动退出房间，共享屏幕被停止")
            mMeetingWSSCtrl!!.sendRequestRtcScreenLeave()
            stopScreenShare()
        }
    }

    override fun unRegisterIMCtrlCallBacks(back: IMeetingIMCtrlCallBack) {
        // Removes the first equal entry only, so a callback registered twice still has one
        // registration left.
        mMeetingIMCtrlCallBacks?.remove(back)
    }

    override fun unRegisterRtcCallBack(back: IMeetingRtcCtrlCallBack) {
        mMeetingRtcCtrlCallBacks?.remove(back)
    }

    override fun unRegisterSocketCallBack(back: MeetingSocketCallBackAdapter) {
        mMeetingWssCtrlCallBacks?.remove(back)
    }

    override fun handlerLeaveMeeting(localUser: CombUser?) {
        // -1 selects the plain leave request instead of user.leave.
        _handlerLeaveMeetingInner(localUser, -1)
    }

    //------------------------------ plugins: fee report, file share, captions, AI summary ------------------------------
    override fun openMicFreeReport() { mFeesReportPlugin?.openMicFreeReport() }
    /**
     * Each of these forwards to the fees report plugin, built in initManager; before that they do
     * nothing.
     */
    override fun closeMicFreeReport() { mFeesReportPlugin?.closeMicFreeReport() }
    override fun openCameraFreeReport() { mFeesReportPlugin?.openCameraFreeReport() }
    override fun closeCameraFreeReport() { mFeesReportPlugin?.closeCameraFreeReport() }
    override fun startScreenShareFreeReport() { mFeesReportPlugin?.startScreenShareFreeReport() }
    override fun stopScreenShareFreeReport() { mFeesReportPlugin?.stopScreenShareFreeReport() }
    override fun destroyFreeReport() { mFeesReportPlugin?.destroyFreeReport() }
    override fun setShareScreenUid(uid: Int) { mFeesReportPlugin?.setShareScreenUid(uid) }
    override fun getFileSharePlugin(): FileSharePlugin? = mFileSharePlugin
    override fun getMeetingAISummaryPlugin(): MeetingAISummaryPlugin? = mAISummaryPlugin
    override fun getMeetingCaptionsPlugin(): MeetingCaptionsPlugin? = mCaptionsPlugin
    /**
     * Left to the expire plugin; nothing is sent without it.
     */
    override fun sendMeetingHangupCancelMsg() { mExpirePlugin?.sendMeetingHangupCancelMsg() }

    override fun handlerWssRtcCtrNotification(ctrlCode: String, notificationMultiDeviceData: NotificationMultiDeviceMsgBean) {
        // Left to the base class's RTC bus plugin.
        mRtcBusPlugin?.handlerWssRtcCtrNotification(ctrlCode, notificationMultiDeviceData)
    }

    //------------------------------ linked devices: which device plays audio / camera, and commands to them ------------------------------
    override fun setCameraDevice(deviceId: String?) {
        // Only the second argument is set here, the first in setAudioDevice, and both in
        // setAudioCameraDevice.
        getWebsocketApiHepler()?.requestRtcDeviceSet(null, deviceId, null)
    }

    override fun setAudioDevice(deviceId: String?) {
        getWebsocketApiHepler()?.requestRtcDeviceSet(deviceId, null, null)
    }

    /** One device takes both audio and camera. */
    override fun setAudioCameraDevice(cameraDeviceId: String?) {
        getWebsocketApiHepler()?.requestRtcDeviceSet(cameraDeviceId, cameraDeviceId, null)
    }

    /** Tells the server the local layout mode (modeData is its number); viewPosition is the page shown. */
    override fun setLayoutMode(modeData: String?, viewPosition: Int) {
        // A modeData that is not a number sends nothing; viewPosition is only logged.
        val layoutMode = modeData?.toIntOrNull() ?: return
        LogUtil.d(TAG, "setLayoutMode: $layoutMode, viewPosition = $viewPosition")
        val command = RequestCommonCommand<Any>()
        command.command = "user.layout-mode.set"
        command.type = "request"
        command.args = hashMapOf("target_user_id" to getMeetingData().getLocalUserId(), "layout_mode" to layoutMode)
        getWebsocketApiHepler()?.sendCommand(command)
    }

    /** Sends a user.device.* notification to the linked device [receiver], with [key] set to [config]. */
    private fun sendDeviceNotification(event: String, receiver: String?, key: String, config: Any): Boolean {
        // Needs the socket API, a local user and a non-empty receiver, otherwise false. The
        // request_id is the current time in milliseconds.
        val api = getWebsocketApiHepler() ?: return false
        val localUser = getMeetingData().getLocalUser() ?: return false
        if (receiver.isNullOrEmpty()) return false
        val args = hashMapOf<String, Any>(
            "access_code" to getMeetingData().accessCode.orEmpty(),
            "request_id" to System.currentTimeMillis().toString(),
            "sender" to localUser.userId.orEmpty(),
            "sender_wps_user_id" to localUser.wpsUserId,
            "receiver" to receiver,
            key to config
        )
        return api.sendNotification(event, args)
    }

    override fun sendMicSwitch(selfUser: MeetingUserBean?, isMicrophoneOpen: Boolean) {
        // is_forced always equals on, so opening and closing are both sent as forced.
        sendDeviceNotification("user.device.mic.switch", selfUser?.userId, "mic_config", mapOf("on" to isMicrophoneOpen, "is_forced" to isMicrophoneOpen))
    }

    override fun sendAudioSwitch(selfUser: MeetingUserBean?, isAudioOpen: Boolean) {
        sendDeviceNotification("user.device.audio.switch", selfUser?.userId, "audio_config", mapOf("on" to isAudioOpen, "is_forced" to isAudioOpen))
    }

    /** Toggles the device's speaker: state 2 is open. */
    override fun sendSpeakerSwitch(selfUser: MeetingUserBean?) {
        // Example: speakerState 2 sends on false; any other value, or no user, sends on true.
        sendDeviceNotification("user.device.speaker.switch", selfUser?.userId, "speaker_config", mapOf("on" to (selfUser?.speakerState != 2)))
    }

    /** Toggles the device's camera: state 2 is open. */
    override fun sendCameraSwitch(selfUser: MeetingUserBean?) {
        sendDeviceNotification("user.device.camera.switch", selfUser?.userId, "camera_config", mapOf("on" to (selfUser?.cameraState != 2)))
    }

    override fun sendLayoutSwitch(user: MeetingUserBean?, from: Int) {
        // The layout mode sent is the from value as given.
        sendDeviceNotification("user.device.layout.switch", user?.userId, "layout_config", mapOf("layout_mode" to from))
    }

    /** Casts to the linked TV; without one there is nowhere to show it. */
    override fun showContentForScreen(data: IRecyclerItemType?, context: Context?) {
        // Only the first linked TV is used.
        val tv = getMeetingVM()?.linkTVList?.firstOrNull()
        if (tv == null) {
            LogUtil.d(TAG, "showContentForScreen: no linked TV")
            return
        }
        showContentForScreen(data, tv.userId)
    }

    /** Shows a user's video on the linked device whose user id is [type]. */
    override fun showContentForScreen(data: IRecyclerItemType?, type: String?) {
        // Data that is not a MeetingUserBase is ignored.
        val user = data as? MeetingUserBase ?: return
        val content = ForScreenContentBean()
        content.videoUser = ForScreenContentBean.VideoUser().also {
            it.wpsUserId = user.wpsUserId
            it.uniqueId = user.uniqueId
            it.meetingRoomId = user.meetingRoomId
        }
        sendDeviceNotification("user.device.show.content", type, "show_content_config", content)
    }

    //------------------------------ page orientation ------------------------------
    private fun viewPageChildView(): MeetingViewPageChildView<*>? =
        mMeetingViewManager?.meetingChildViews?.firstOrNull { it is MeetingViewPageChildView<*> } as? MeetingViewPageChildView<*>

    /**
     * Portrait is assumed when there is no view-page child view.
     */
    override fun isPortraitLayoutMode(): Boolean = viewPageChildView()?.isPortraitLayoutMode() ?: true

    /** pos: 1201 portrait, 1202 land. */
    override fun postOrientationMode(pos: Int) {
        // Skipped without a view-page child view.
        viewPageChildView()?.postOrientationMode(pos)
    }

    override fun destroyData() {
        // Ends fee reporting and resets the meeting data.
        LogUtil.i(TAG, "destroyData")
        destroyFreeReport()
        getMeetingData().resetData()
    }

    /**
     * Image loading is left to the host callback.
     */
    override fun loadImage(avatar: String?, ivUserAvatar: ImageView?, avatarSize: Int) {
        mCallback?.loadImage(avatar, ivUserAvatar, avatarSize)
    }

    //------------------------------ call buttons: a meeting has no call page, ChatCallEngine handles them ------------------------------
    override fun audioPermissionGrantedOrRefuse(granted: Boolean?) {
        // Same as the answer to microphone request 301; null means no answer yet.
        granted ?: return
        // Granted also resets local audio; refused sets mic status 4, as in the 301 branch.
        getMeetingData().sessionManager?.setGrantMicrophonePermission(granted)
        getMeetingData().meetingJSCallbackSample?.notifyPermissionResult(granted, 1)
        if (granted) mMeetingRtcCtrl?.resetLocalAudioStatus() else updateLocalMicPhoneStatus(4, 0)
    }
    override fun onClickCancel(cancel: Int) { LogUtil.d(TAG, "onClickCancel: no call in a meeting") }
    /**
     * Call buttons map onto the meeting's own buttons: mic, speaker, and hang-up as ending the
     * meeting.
     */
    override fun onClickChatCallMicroPhone() { onClickMicPhoneBtn() }
    override fun onClickHangup() { onClickOverMeetingBtn() }
    override fun onClickAccept() { LogUtil.d(TAG, "onClickAccept: no call in a meeting") }
    override fun onClickRefuse() { LogUtil.d(TAG, "onClickRefuse: no call in a meeting") }
    override fun onClickChatCallSpeaker() { onClickSpeakerBtn() }
    /**
     * There is no call in a meeting, so it is never over.
     */
    override fun isChatOver(): Boolean = false

    /**
     * Inner notify adapter built over a list of socket callback adapters; its body adds nothing to
     * MSNotifyCallBackAdapter.
     */
    inner class MSNotifyCallBack  //------------------------------以下是构造函数-----------------------------
    (list: List<MeetingSocketCallBackAdapter>?) : MSNotifyCallBackAdapter(list) {}
}
