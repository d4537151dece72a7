/*
 * Tracks an in-meeting roll call from "startTime|timeout|status" strings, keeps whether it is open
 * and its latest details, and tells registered listeners when it starts, updates or ends. rollCall
 * is the single point that changes that state: checkRollCallStatus asks the server whether this
 * attendee has signed yet and replays an open roll call through it. checkIn then sends the sign-in
 * to the server, and on success builds an "onCheckin," JSON message for the online hosts.
 * Listeners receive that message, the host ids and success or failure through onCheckIn. All
 * listener calls go out in the order listeners were added.
 */
package com.cydelix.meeting.rollcall

import android.text.TextUtils
import com.sellelor.common.utils.LogUtil
import com.google.gson.Gson
import com.cydelix.beauty.viewmodel.ServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceRegistry
import com.cydelix.beauty.viewmodel.UserServiceFactory
import com.cydelix.beauty.viewmodel.UserServiceRegistry
import com.cydelix.data.RollCallReq
import com.cydelix.service.ConfigService
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.base.BaseService
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService
import com.cydelix.tangmeeting.state.LoginContext

class RollCallService : BaseService() {

    companion object {
        const val TAG = "RollCallService"
    }

    /**
     * This is a plain ArrayList, so adding the same listener twice makes it get every event twice.
     */
    private val rollCallListeners = ArrayList<RollCallListener>()

    /**
     * True from an action 1 until an action 2; it decides whether an action 1 counts as a fresh
     * start or an update.
     */
    private var statusOn = false
    /**
     * The start time of the last roll call that rollCall accepted; it is compared with isCancelled
     * to drop a repeat of a cancelled roll call.
     */
    private var rollCallStartTime = 0L
    /**
     * Set only by setCancelled, and cleared whenever rollCall accepts an info string.
     */
    private var isCancelled = false

    private var currentRollCallInfo: RollCallInfo = RollCallInfo()

    // Looks up the shared UserService, creating and registering it on first use
    private val userService: UserService by lazy {
        val manager = ServiceManager
        val serviceClz: Class<*> = UserService::class.java
        if (manager.serviceMap[UserService::class.java] == null) {
            if (serviceClz != UserService::class.java && serviceClz != RoomUserService::class.java) {
                if (serviceClz != StreamService::class.java && serviceClz != RoomStreamService::class.java) {
                    ServiceFactory.putNewInstance(UserService::class.java, "newInstance(...)", manager.serviceMap, UserService::class.java)
                } else {
                    val streamClz = manager.streamServiceClz.toString()
                    val service = StreamServiceFactory.create("ServiceManager", "stream clz: $streamClz", manager) as StreamService
                    StreamServiceRegistry.put(manager, service, StreamService::class.java, service)
                        .put(RoomStreamService::class.java, service)
                }
            } else {
                val userClz = manager.userServiceClz.toString()
                val service = UserServiceFactory.create("ServiceManager", "user clz: $userClz", manager) as UserService
                UserServiceRegistry.put(manager, service, UserService::class.java, service)
                    .put(RoomUserService::class.java, service)
            }
        }
        // The service is read back from the shared map after any registration; the cast throws if
        // no UserService entry is present.
        manager.serviceMap[UserService::class.java] as UserService
    }

    object RollCallResult {
        const val SUCCESS = 0
        const val FAILED = 1
        const val CANCEL = 2
    }

    /**
     * This only blocks later rollCall calls whose start time equals rollCallStartTime; any other
     * start time clears the flag again.
     */
    fun setCancelled() {
        isCancelled = true
    }

    fun addRollCallListener(listener: RollCallListener) {
        rollCallListeners.add(listener)
    }

    fun removeRollCallListener(listener: RollCallListener) {
        rollCallListeners.remove(listener)
    }

    /**
     * Only the listeners are dropped; statusOn, the cancel flag and the current info keep their
     * values.
     */
    override fun release() {
        super.release()
        rollCallListeners.clear()
    }

    //当前签到信息变化时，仅通知
    private fun notifyRollCallInfoChanged() {
        for (listener in rollCallListeners) {
            listener.onRollCallUpdate(currentRollCallInfo)
        }
    }

    //开启签到或关闭签到时通知
    private fun notifyStatusChanged() {
        for (listener in rollCallListeners) {
            listener.onRollCallStatusChanged(currentRollCallInfo)
        }
    }

    /**
     * The request is built from the command-line config, so any part missing there is sent as
     * null. On success, the hosts are messaged through sendCheckInMsg; on failure, listeners get
     * onCheckIn(false) with no targets and an empty message.
     */
    fun checkIn() {
        val req = RollCallReq()
        req.tempConferenceId = ConfigService.cmdline?.confId
        // The roll call is identified by the start time last stored by rollCall, not by a value
        // passed in.
        req.openRollcallTime = currentRollCallInfo.startTime.toString()
        // Logged-in users add their email and mobile to the request, while guests send empty
        // strings.
        if (LoginContext.getInstance().isLogin) {
            req.setAttendeeSign(ConfigService.cmdline?.userId, LoginContext.getInstance().email, LoginContext.getInstance().mobile)
        } else {
            req.setAttendeeSign(ConfigService.cmdline?.userId, "", "")
        }
        req.userId = ConfigService.cmdline?.huid
        req.conferenceId = ConfigService.cmdline?.cid

        ServiceManager.request({
            ServiceManager.apiService().checkIn(req)
        }, { resultIn ->
            if (resultIn.isSuccess()) {
                LogUtil.i(TAG, "rollCall success, msg:${resultIn.msg}")
                sendCheckInMsg()
            } else {
                LogUtil.i(TAG, "rollCall failed, code=$${resultIn.status}, erroMsg:${resultIn.result?.toString()}")
                onCheckIn(false)
            }
        })


    }

    /**
     * Listeners hear about success only when at least one host is online; with no hosts, the
     * success is only logged and no listener is called.
     */
    private fun sendCheckInMsg() {

        val userUi = userService.self
        val jsobj: MutableMap<String, Any?> = HashMap()
        // The status field in the message always has the value 1.
        var sigData = 1
        jsobj["userId"] = userUi.userId
        jsobj["userName"] = userUi.userName
        jsobj["email"] = userUi.email
        if (!TextUtils.isEmpty(userUi.mobile)) {
            jsobj["mobile"] = userUi.mobile
        } else if (!TextUtils.isEmpty(userUi.phoneNumber)) {
            // Every "(86)" in the phone number is removed, so "(86)13800000000" becomes
            // "13800000000".
            jsobj["mobile"] = userUi.phoneNumber?.replace("(86)", "")
        } else {
            jsobj["mobile"] = ""
        }
        jsobj["status"] = sigData
        val signatureJson = "onCheckin," + Gson().toJson(jsobj)
        // Hosts are the online users flagged as control master or role master; they are the
        // targets of the check-in message.
        val hostIdList =
            userService.getOnLineUsers().filter { it.isControlMaster || it.isRoleMaster }.map { it.userId }.toMutableList()

        LogUtil.i(TAG, "check in : $signatureJson")
        if (hostIdList.isNotEmpty()) {
            onCheckIn(true, hostIdList, signatureJson)
        } else {
            LogUtil.i(TAG, "host is null")
        }

    }

    /**
     * The defaults let the failure path call this with just false.
     */
    private fun onCheckIn(isSuccess: Boolean, targetIds: MutableList<Long> = ArrayList(), msg: String = "") {
        for (listener in rollCallListeners) {
            listener.onCheckIn(isSuccess, targetIds, msg)
        }
    }

    // Queries the sign state of an open roll call and starts it locally if not signed yet
    fun checkRollCallStatus(rollCalInfo: String) {
        // The input uses the same three-part format as rollCall. A server query is made only when
        // the status part is "1".
        if (TextUtils.isEmpty(rollCalInfo)) {
            return
        }

        val infos = rollCalInfo.split("\\|".toRegex()).toTypedArray()
        if (infos.size != 3) {
            return
        }
        val status = infos[2]
        // This parsing is not inside a try block, so a non-numeric part throws to the caller.
        val startTime = infos[0].toLong()
        val timeout = infos[1].toInt()
        if (TextUtils.equals("1", status)) {
            val checkInReq = RollCallReq()
            checkInReq.openRollcallTime = startTime.toString()//如果有开启状态，这个值一般来讲就不为0
            checkInReq.tempConferenceId = ConfigService.cmdline?.confId

            if (LoginContext.getInstance().isLogin) {
                checkInReq.setAttendeeSign(ConfigService.cmdline?.userId, LoginContext.getInstance().email, LoginContext.getInstance().mobile)
            } else {
                checkInReq.setAttendeeSign(ConfigService.cmdline?.userId, "", "")
            }
            checkInReq.userId = ConfigService.cmdline?.huid
            checkInReq.conferenceId = ConfigService.cmdline?.cid

            // rollCall is replayed only when the server reports the roll call open (status "1")
            // and not yet signed (isSign 0). The server's currentTime is passed on so the
            // countdown uses server time.
            ServiceManager.request({ ServiceManager.apiService().getAttendeeSign(checkInReq) }, { resultIn ->
                if (resultIn.isSuccess()) {
                    val localSignData = resultIn.result
                    if (localSignData != null) {
                        if (TextUtils.equals("1", localSignData.status)) {
                            if (localSignData.isSign == 0) {
                                //没有签到
                                rollCall(rollCalInfo, localSignData.currentTime)
                            }
                        }

                    }
                } else {
                    LogUtil.i(TAG, "roll call failed, status = ${resultIn.status}, msg = ${resultIn.msg}")
                }
            })

        }

    }


    /**
     * Forwards the denial to every listener; none of this service's own state changes.
     */
    fun denyCheckIn() {
        for (listener in rollCallListeners) {
            listener.onDenyCheckIn()
        }
    }


    /**
     * Parses "startTime|timeout|action", where action 1 opens or updates and action 2 ends. Blank
     * or null input is ignored, and so is any input without exactly three parts.
     */
    fun rollCall(rollCalInfo: String?, localCurrentTime: Long = -1) {
        if (rollCalInfo == null || rollCalInfo.isEmpty()) {
            return
        }
        try {
            val infos = rollCalInfo.split("\\|".toRegex()).toTypedArray()
            if (infos.size != 3) {
                return
            }
            val action = infos[2].toInt()
            val startTime = infos[0].toLong()
            val timeout = infos[1].toLong()
            // For example, after setCancelled, "5000|60|1" with rollCallStartTime 5000 is dropped,
            // but "6000|60|1" gets through and clears the flag.
            if (isCancelled && rollCallStartTime == startTime) {//取消时，不再执行点名
                LogUtil.i(TAG, "the same roll call is denied")
                return
            }


            // Both values are reset before the action is checked, so an unknown action still
            // clears the cancellation and records the start time.
            isCancelled = false
            rollCallStartTime = startTime
            when (action) {
                1 -> {
                    if (statusOn) {//已经开始签到，则通知更新，签到结束时间
                        currentRollCallInfo =
                            RollCallInfo(statusOn, startTime, timeout, if (localCurrentTime > 0) localCurrentTime else startTime)
                        notifyRollCallInfoChanged()
                    } else {//开启签到
                        statusOn = true
                        // The flag is set before the info is built, so the info listeners receive
                        // carries status on.
                        currentRollCallInfo =
                            RollCallInfo(statusOn, startTime, timeout, if (localCurrentTime > 0) localCurrentTime else startTime)
                        notifyStatusChanged()
                    }
                }
                2 -> {
                    //结束签到
                    statusOn = false
                    // Ending replaces the info with a default RollCallInfo, so later check-ins
                    // send that object's start time.
                    currentRollCallInfo = RollCallInfo()
                    notifyStatusChanged()
                }
                else -> {
                }
            }
        } catch (ex: Exception) {
            // Parse errors, such as "abc|60|1", are only logged, and the state set before the
            // error is kept.
            LogUtil.i(TAG, "roll call exception:${ex.message}")
        }
    }


}
