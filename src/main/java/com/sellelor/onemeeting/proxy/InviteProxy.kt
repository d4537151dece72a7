/*
 * Connects the meeting SDK's invite service to the invite module's IInviteProxy contract, in both
 * directions. initInviteService takes the shared InviteService2 from ServiceManager's map and
 * registers this object as its callback. Roster changes and call results then flow back into
 * InviteManager's member records and its messageProxy. Requests from the invite module, such as
 * phone calls, IM invites and waiting-room admission, go to that service only while isServiceInit
 * is true; otherwise they are dropped or return fallback values. onBeforeQuit releases
 * InviteManager and drops the service, so initInviteService must run again before later requests
 * take effect.
 */
package com.sellelor.onemeeting.proxy

import android.app.Activity
import android.content.Intent
import com.blankj.utilcode.util.ActivityUtils
import com.sellelor.common.utils.LogUtil
import com.sellelor.contact.ContactManager
import com.sellelor.contact.service.UniformRepository
import com.sellelor.imlib.IMSDK
import com.sellelor.imlib.mgr.listener.SignalMsgListener
import com.sellelor.imlib.mgr.listener.SignalType
import com.sellelor.invite.InviteManager
import com.sellelor.invite.constant.Status
import com.sellelor.invite.model.MeetingInfo
import com.sellelor.invite.model.Member
import com.sellelor.invite.modules.IInviteProxy
import com.sellelor.onemeeting.SDKProxyManager
import com.sellelor.onemeeting.util.InviteUtils
import com.sellelor.router.ProviderManager
import com.sellelor.router.meeting.listener.OnMeetingListener
import com.cydelix.common.utils.PhoneNumberUtils
import com.cydelix.meeting.ui.InMeetingActivity
import com.cydelix.sdk.MeetingReq
import com.cydelix.sdk.PreferredVoiceType
import com.cydelix.sdk.TangInterface
import com.cydelix.service.ConfigService
import com.cydelix.service.InviteService2
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.bean.GNetUser
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService
import com.cydelix.tangmeeting.util.StatUtil
import org.json.JSONObject

class InviteProxy : IInviteProxy, InviteService2.InviteServiceCallBack {

    /**
     * Held service; null before initInviteService runs and again after onBeforeQuit.
     */
    private var mInviteService: InviteService2? = null

    /**
     * Gate for the requests forwarded to mInviteService; set only after the callback is registered
     * and cleared in onBeforeQuit.
     */
    var isServiceInit: Boolean = false

    override fun initInviteService() {

        LogUtil.d(TAG, "start init inviteService")

        // While a service is held, repeated calls do nothing, so this object is added as a
        // callback once per init cycle.
        if (mInviteService == null) {
            // Creates the service on first use and caches it in the ServiceManager map
            val clz: Class<*> = InviteService2::class.java
            if (ServiceManager.serviceMap[clz] == null) {
                if (clz == UserService::class.java || clz == RoomUserService::class.java) {
                    LogUtil.i("ServiceManager", "user clz: ${ServiceManager.userServiceClz}")
                    val service = ServiceManager.userServiceClz.newInstance() as UserService
                    ServiceManager.serviceMap[UserService::class.java] = service
                    ServiceManager.serviceMap[RoomUserService::class.java] = service
                } else if (clz == StreamService::class.java || clz == RoomStreamService::class.java) {
                    LogUtil.i("ServiceManager", "stream clz: ${ServiceManager.streamServiceClz}")
                    val service = ServiceManager.streamServiceClz.newInstance() as StreamService
                    ServiceManager.serviceMap[StreamService::class.java] = service
                    ServiceManager.serviceMap[RoomStreamService::class.java] = service
                } else {
                    // The service is created reflectively through its no-argument constructor and
                    // stored in the map, so later lookups of the same class return this instance.
                    ServiceManager.serviceMap[clz] = clz.newInstance()
                }
            }
            val service = ServiceManager.serviceMap[clz] as InviteService2
            mInviteService = service
            // This registration is what routes onUsersAdded, onUsersRemoved, onCallFailed,
            // onCallSuccess and onBeforeQuit to this object.
            service.addInviteServiceCallBack(this)
            isServiceInit = true
        }

    }

    /**
     * Each joined user is matched against the invited members by a probe Member built from
     * umsUserId and mobile, with a null mobile sent as an empty string. Only matches not yet in
     * the meeting are marked SUCCESS and collected, so repeated join notices cause no duplicate
     * events. Example: three users join, one matches an invitee who is not yet in the meeting, and
     * onUserAdd receives a one-element list.
     */
    override fun onUsersAdded(userList: MutableList<GNetUser>) {
        val addList = mutableListOf<Member>()
        val inviteMembers = userList.map {
            val mobile = it.mobile ?: ""
            InviteManager.findInviteMember(Member(it.umsUserId, mobile = mobile))?.apply {
                if (inMeeting.not()) {
                    status = Status.SUCCESS
                    inMeeting = true
                    addList.add(this)
                }
            }
        }

        // A batch with no newly joined invitees is not reported.
        if (addList.isNotEmpty()) {
            InviteManager.messageProxy.onUserAdd(addList)
        }
    }

    /**
     * Mirrors onUsersAdded: only matched members now marked in the meeting are reset to NONE and
     * reported, so a repeated leave notice is ignored.
     */
    override fun onUsersRemoved(userList: MutableList<GNetUser>) {
        val removeList = mutableListOf<Member>()
        val inviteMembers = userList.map {
            val mobile = it.mobile ?: ""
            InviteManager.findInviteMember(Member(it.umsUserId, mobile = mobile))?.apply {
                if (inMeeting) {
                    status = Status.NONE
                    inMeeting = false
                    removeList.add(this)
                }
            }
        }

        if (removeList.isNotEmpty()) {
            InviteManager.messageProxy.onUserRemoved(removeList)
        }
    }

    override fun onCallFailed(phoneNumber: String?, errorCode: Long) {
        InviteManager.messageProxy.onCallFailed(phoneNumber, errorCode)
    }

    override fun onCallSuccess(phoneNumber: String?) {
        InviteManager.messageProxy.onCallSuccess(phoneNumber)
    }

    /**
     * InviteManager is released first, then the gate and reference are cleared. From here on,
     * every gated request returns its fallback.
     */
    override fun onBeforeQuit() {
        InviteManager.release()
        isServiceInit = false
        mInviteService = null
    }

    /**
     * Builds a fresh MeetingInfo on each call. Fields keep MeetingInfo's defaults when
     * ConfigService has no meetingInfo or cmdline, and nullable strings other than the title
     * become empty.
     */
    override fun getMeetingInfo(): MeetingInfo {
        val meetingInfo = MeetingInfo()

        ConfigService.meetingInfo?.let {
            meetingInfo.confName = it.conferenceTitle
            meetingInfo.pcode = it.pcode2.orEmpty()
            meetingInfo.conferenceId = it.conferenceId.orEmpty()
            meetingInfo.startTime = it.startTime.orEmpty()
            meetingInfo.endTime = it.endTime.orEmpty()
        }

        ConfigService.cmdline?.let {
            meetingInfo.confId = it.confId
        }

        return meetingInfo
    }

    /**
     * False when the service is not initialized or is absent.
     */
    override fun allowUserFromWaitingRoom(userIds: MutableList<Long>): Boolean {
        return if (isServiceInit) {
            mInviteService?.admitWaitingRoomUserToMeeting(userIds) ?: false
        } else {
            false
        }
    }

    /**
     * Maps an account umsUserId to that waiting-room entry's userId, and the first match wins. A
     * result of 0 means no match, or no service is held.
     */
    override fun checkUserInWaitingRoom(umsUserId: Long): Long {
        val list = mInviteService?.waitingRoomList ?: return 0
        list.forEach {
            if (it.umsUserId == umsUserId) {
                return it.userId
            }
        }
        return 0
    }

    override fun getInviteMembers(): List<Member>? {
        return InviteManager.inviteMembers
    }

    /**
     * The Member is converted by InviteUtils into the service's own invitee type before the check;
     * the result is false while uninitialized.
     */
    override fun isInviteeInMeeting(invitee: Member): Boolean {
        return if (isServiceInit) {
            mInviteService?.isInviteeInMeeting(InviteUtils.switchToInviteMember(invitee))?: false
        } else {
            false
        }
    }

    /**
     * The call is dropped silently when the service is not initialized.
     */
    override fun invitePhones(name: String, phone: String) {
        if (isServiceInit) {
            mInviteService?.startCall(name, phone)
        }
    }

    override fun cancelInvitePhones(phone: String) {
        if (isServiceInit) {
            mInviteService?.cancelCall(phone)
        }
    }

    override fun sendInviteChatMessage(
        confId: Int,
        pcode: String,
        toUserIdList: MutableList<Long>,
        fromUserId: Int?,
        fromUserName: String?,
        fromUserAvatarUrl: String?,
    ) {
        if (isServiceInit) {
            mInviteService?.sendImMsg(
                confId,
                pcode,
                toUserIdList,
                fromUserId,
                fromUserName,
                fromUserAvatarUrl
            )
        }
    }

    /**
     * Returns the service's value, or 30 when the service is uninitialized or absent.
     */
    override fun getPstnLimit(): Int {
        return if (isServiceInit) {
            mInviteService?.getPstnLimit() ?: 30
        } else {
            30
        }
    }

    /**
     * Empty string when the service is unavailable.
     */
    override fun getSelfName(): String {
        return if (isServiceInit) {
            mInviteService?.getSelfName() ?: ""
        } else {
            ""
        }
    }

    /**
     * Only OUT_CALL signals are acted on, and their data is passed to messageProxy as text. Other
     * types are only logged, and a signal with null data is skipped.
     */
    private val signalMsgListener = SignalMsgListener { type, messageObject ->
        LogUtil.d(TAG, type?.name)
        when (type) {
            SignalType.OUT_CALL -> {
                messageObject?.data?.apply {
                    InviteManager.messageProxy.onMessageReceived(toString())
                }
            }
            else -> {

            }
        }
    }

    companion object {
        const val TAG = "InviteProxy"
    }

    /**
     * Registered at construction, apart from initInviteService, so out-call signals reach
     * messageProxy even before the invite service exists.
     */
    init {
        IMSDK.registerSignalMsgListener(signalMsgListener)
    }

    // Finds the first activity that is not paused through ActivityThread's internal records
    private fun getCurrentActivity(): Activity? {
        var activity: Activity? = null
        try {
            val activityThreadClass = Class.forName("android.app.ActivityThread")
            val activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null)
            val activitiesField = activityThreadClass.getDeclaredField("mActivities")
            activitiesField.isAccessible = true
            val activities = activitiesField.get(activityThread) as Map<*, *>
            for (activityRecord in activities.values) {
                val recordClass = activityRecord!!.javaClass
                val pausedField = recordClass.getDeclaredField("paused")
                pausedField.isAccessible = true
                if (!pausedField.getBoolean(activityRecord)) {
                    val activityField = recordClass.getDeclaredField("activity")
                    activityField.isAccessible = true
                    activity = activityField.get(activityRecord) as Activity
                    break
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return activity
    }

    /**
     * Compares the given code with the current meeting's pcode2 as read by getMeetingInfo.
     */
    override fun isSameMeeting(pcode: String): Boolean {
        val meetingInfo = getMeetingInfo()
        return meetingInfo.pcode == pcode
    }

    override fun joinMeetingByInvite(isHost: Boolean, pCode: String, callback: (success: Boolean, errorMsg: String) -> Unit) {

        val meetingReq = MeetingReq()
        // When loginInfo is null, the caller is told the join failed.
        SDKProxyManager.loginInfo?.apply {
            meetingReq.name = userName
            meetingReq.userId = userId
            meetingReq.pcode = pCode
            meetingReq.preferredVoiceType = PreferredVoiceType.VOIP
            meetingReq.isShowInputName = false
            meetingReq.joinFrom = StatUtil.JOIN_TYPE_LOGIN

            // Any Throwable is printed and reported to the caller as a failure.
            try {

                // The join is skipped when there is no top activity.
                ActivityUtils.getTopActivity()?.let {

                    // The join goes through the meeting provider as a JSON string. For example,
                    // pcode "123", name "Ann" and userId 7 become
                    // {"pcode":"123","name":"Ann","userId":7}.
                    val meetingProvider = ProviderManager.meetingProvider
                    val json = JSONObject().apply {
                        put("pcode", pCode)
                        put("name", userName)
                        put("userId", userId)
                    }.toString()
                    // The listener turns onSuccess into callback(true, "") and onFailed into
                    // callback(false, message or empty).
                    meetingProvider.joinMeeting(it, json, object : OnMeetingListener {
                        override fun onSuccess() = callback(true, "")
                        override fun onFailed(code: Int, message: String?) = callback(false, message.orEmpty())
                    }, true)
                } ?: callback(false, "no top activity")
            } catch (e: Throwable) {
                e.printStackTrace()
                callback(false, e.message.orEmpty())
            }
        } ?: callback(false, "no login info")
    }

    override fun quickInvite() {

    }

    /**
     * UniformRepository is created reflectively in ContactManager's map on first use, then this
     * suspends on its query and returns its status code unchanged.
     */
    override suspend fun getConferenceStatusByConferenceId(conferenceId: String): Int {
        if (ContactManager.serviceMap[UniformRepository::class.java] == null) {
            ContactManager.serviceMap[UniformRepository::class.java] = UniformRepository::class.java.newInstance()
        }
        val repo = ContactManager.serviceMap[UniformRepository::class.java] as UniformRepository
        return repo.getConferenceStatusByConferenceId(conferenceId)
    }

    override fun isConferenceCreated(): Boolean {
        return TangInterface.isConferenceCreated
    }

    /**
     * Delegates entirely to PhoneNumberUtils.removeCountryCode, including its null result.
     */
    override fun formatPhoneNum(phone: String): String? {
        return PhoneNumberUtils.removeCountryCode(phone)
    }

    override fun inviteHardware(ipString: String) {
    }

    override fun getMeetingIntent(): Intent? {

        // An intent is built only when a conference exists and InMeetingActivity is in the stack.
        // Otherwise the result is null.
        if (isConferenceCreated() && ActivityUtils.isActivityExistsInStack(InMeetingActivity::class.java)) {
            val intent = Intent(ActivityUtils.getTopActivity(), InMeetingActivity::class.java)
            // NEW_TASK lets the intent be started from a context that is not an activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            return intent
        }
        return null
    }

}
