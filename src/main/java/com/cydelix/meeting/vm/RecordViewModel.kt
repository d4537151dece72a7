/*
 * Exposes a meeting's recording state to the UI as LiveData and forwards user actions to
 * MeetingRecordService. On construction, the init block forces the lazy lookup of the record and
 * user services from ServiceManager and registers two callbacks. Those callbacks turn service
 * events into postValue calls on the LiveData fields, so the events may arrive on any thread.
 * onCleared removes the same callbacks again. The remaining methods are synchronous queries or
 * commands that go straight to the record service, except canAccessMeetingRecording, which also
 * checks meeting options and the user's role.
 */
package com.cydelix.meeting.vm

import androidx.lifecycle.MutableLiveData
import com.sellelor.common.mvvm.mvvm.BaseViewModel
import com.sellelor.common.utils.LogUtil
import com.cydelix.beauty.viewmodel.ServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceRegistry
import com.cydelix.beauty.viewmodel.UserServiceFactory
import com.cydelix.beauty.viewmodel.UserServiceRegistry
import com.cydelix.data.RecordResultData
import com.cydelix.meeting.record.MeetingRecordService
import com.cydelix.meeting.record.RecordServiceCallback
import com.cydelix.meeting.record.RecordSetting
import com.cydelix.sdk.TangInterface
import com.cydelix.service.ConfigService
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.bean.GNetUser
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService
import com.cydelix.service.user.UserServiceCallBack

class RecordViewModel : BaseViewModel() {
    companion object {
        /**
         * Log tag shared by the start, stop, smart-summary and transfer commands below.
         */
        private const val TAG = "RecordService"
    }

    /**
     * Holds cloud OR local recording, so it is true while either kind runs; the next two fields
     * carry each kind on its own.
     */
    var meetingRecordChange = MutableLiveData<Boolean>()//会议录制状态更改
    var cloudRecordChange = MutableLiveData<Boolean>()//录制状态更改
    var localRecordChange = MutableLiveData<Boolean>()//本地录制状态更改
    var recordTimeChange = MutableLiveData<Long>()  //录制视频时长更改
    var recordReplayUrl = MutableLiveData<String>()  //回看录屏更改
    var recordTipChange = MutableLiveData<RecordResultData>()  //录屏通知更改
    var recordSettingChange = MutableLiveData<RecordSetting>()  //录制配置更改
    var smartSummaryStatusChange = MutableLiveData<Boolean>()  //智能摘要发生变化
    var aiSummaryRightsChange = MutableLiveData<Long>()  //权利发生变化

    // 从 ServiceManager 取服务，不存在时按类型创建并注册
    private val recordService: MeetingRecordService by lazy {
        // Runs once, on first access, which the init block triggers during construction. If
        // ServiceManager.serviceMap has no entry for the class, the branches choose a creation
        // path. User-service types go through UserServiceFactory, stream-service types through
        // StreamServiceFactory, and anything else through ServiceFactory.
        val manager = ServiceManager
        val clazz: Class<*> = MeetingRecordService::class.java
        if (manager.serviceMap[clazz] == null) {
            if (clazz != UserService::class.java && clazz != RoomUserService::class.java) {
                if (clazz != StreamService::class.java && clazz != RoomStreamService::class.java) {
                    ServiceFactory.createAndRegister(
                        MeetingRecordService::class.java, "newInstance(...)",
                        manager.serviceMap, MeetingRecordService::class.java
                    )
                } else {
                    val clz = manager.streamServiceClz.toString()
                    val serviceClass = StreamService::class.java
                    // The created stream service is registered under StreamService and also put
                    // under RoomStreamService, so both keys resolve to one instance.
                    val service = StreamServiceFactory.create("ServiceManager", "stream clz: $clz", manager) as StreamService
                    StreamServiceRegistry.register(manager, service, serviceClass, service)
                        .put(RoomStreamService::class.java, service)
                }
            } else {
                val clz = manager.userServiceClz.toString()
                val serviceClass = UserService::class.java
                val service = UserServiceFactory.create("ServiceManager", "user clz: $clz", manager) as UserService
                UserServiceRegistry.register(manager, service, serviceClass, service)
                    .put(RoomUserService::class.java, service)
            }
        }
        // The cast throws if serviceMap still has no entry for the class after the creation step.
        manager.serviceMap[clazz] as MeetingRecordService
    }

    // 从 ServiceManager 取服务，不存在时按类型创建并注册
    private val userService: UserService by lazy {
        // Same lookup-or-create logic as recordService. With clazz set to UserService, a missing
        // entry is created by UserServiceFactory.
        val manager = ServiceManager
        val clazz: Class<*> = UserService::class.java
        if (manager.serviceMap[clazz] == null) {
            if (clazz != UserService::class.java && clazz != RoomUserService::class.java) {
                if (clazz != StreamService::class.java && clazz != RoomStreamService::class.java) {
                    ServiceFactory.createAndRegister(
                        UserService::class.java, "newInstance(...)",
                        manager.serviceMap, UserService::class.java
                    )
                } else {
                    val clz = manager.streamServiceClz.toString()
                    val serviceClass = StreamService::class.java
                    val service = StreamServiceFactory.create("ServiceManager", "stream clz: $clz", manager) as StreamService
                    StreamServiceRegistry.register(manager, service, serviceClass, service)
                        .put(RoomStreamService::class.java, service)
                }
            } else {
                val clz = manager.userServiceClz.toString()
                val serviceClass = UserService::class.java
                val service = UserServiceFactory.create("ServiceManager", "user clz: $clz", manager) as UserService
                // Registers the instance under UserService and also under RoomUserService, so
                // later lookups by either key resolve to it.
                UserServiceRegistry.register(manager, service, serviceClass, service)
                    .put(RoomUserService::class.java, service)
            }
        }
        manager.serviceMap[clazz] as UserService
    }

    /**
     * Translates record service events into LiveData posts. postValue can be called off the main
     * thread. If several posts land before the main thread runs, observers see only the latest
     * value.
     */
    private val recordServiceCallback = object : RecordServiceCallback {
        override fun onRecordChanged(cloudRecording: Boolean, localRecording: Boolean) {
            // Example: cloudRecording=true, localRecording=false posts true here, true to
            // cloudRecordChange and false to localRecordChange.
            meetingRecordChange.postValue(cloudRecording || localRecording)
            cloudRecordChange.postValue(cloudRecording)
            localRecordChange.postValue(localRecording)
        }

        override fun onRecordTimeChange(time: Long) {
            recordTimeChange.postValue(time)
        }

        override fun onRecordUserResult(isRecordOn: Boolean, operatorId: Long) {
            recordTipChange.postValue(RecordResultData(isRecordOn, operatorId))
        }

        override fun onRecordReplayUrlChanged(url: String) {
            recordReplayUrl.postValue(url)
        }

        override fun onRecordSettingChanged(setting: RecordSetting) {
            recordSettingChange.postValue(setting)
        }

        override fun onAiSummaryRightsChanged() {
            // The event carries no data, so a timestamp is posted to give every notification a new
            // value that observers can react to.
            aiSummaryRightsChange.postValue(System.currentTimeMillis())
        }

        override fun onSmartSummaryStatusChanged(status: Boolean) {
            smartSummaryStatusChange.postValue(status)
        }
    }

    //主持人或联席角色变化
    val hostRoleChange = MutableLiveData<Long>()


    /**
     * Both host and joint-host changes post the current time to hostRoleChange. Observers re-read
     * roles rather than receiving the changed users.
     */
    private val userServiceCallback = object : UserServiceCallBack {
        override fun onHostChanged(oldHost: GNetUser?, newHost: GNetUser?) {
            hostRoleChange.postValue(System.currentTimeMillis())
        }

        override fun onJointHostChanged(user: GNetUser, isJointHost: Boolean) {
            hostRoleChange.postValue(System.currentTimeMillis())
        }
    }

    /**
     * Registration happens here, and removal happens in onCleared; the two must stay paired so the
     * services do not keep calling a cleared view model.
     */
    init {
        recordService.addRecordServiceCallback(recordServiceCallback)
        userService.addUserCallback(userServiceCallback)
    }

    private fun updateRecordState() {
        val isRecording = recordService.isRecording()
        meetingRecordChange.postValue(isRecording)
    }

    /**
     * 是否有权限查看会议录制
     */
    fun canAccessMeetingRecording(): Boolean {
        // The meeting option is checked first. When it hides the link, the answer is false even
        // for the recording user or the host.
        if (!TangInterface.meetingOptions().showMeetingRecordLink) {
            // 设置不展示录像链接，强制隐藏，不允许查看
            return false
        }
        // 在录自己，可看；当前身份是主持人/联席，可看
        return isSelfRecording() || userService.getSelf().isRoleMasterOrJoinHost()
    }

    /**
     * 获取用户是否开启摘要权限
     */
    fun canEnableSmartSummary(): Boolean = ConfigService.canEnableSmartSummary()

    /**
     * 获取用户当前录制时长
     */
    fun getCurrentRecordTime(): Long = recordService.getCurrentRecordTime()

    /**
     * 获取录制配置
     */
    fun getRecordSetting() = recordService.getRecordSetting()

    /**
     * True when either source reports a user id above zero. A null record user info counts as 0.
     * Example: record user id 0 and info with userId 42 gives true.
     */
    fun hasRecorded(): Boolean {
        return recordService.getRecordUserId() > 0 || (recordService.getRecordUserInfo()?.userId
            ?: 0) > 0
    }

    /**
     * Delegates directly to the record service without caching the result.
     */
    fun isCloudRecordTransferPending(): Boolean {
        return recordService.isCloudRecordTransferPending()
    }

    /**
     * 是否为云录制
     */
    fun isCouldRecording() = recordService.isCloudRecording()

    /**
     * 是否为本地录制
     */
    fun isLocalRecording() = recordService.isLocalRecording()

    /**
     * 已开始录制
     */
    fun isRecording(): Boolean {
        // Combines the two service queries in this class, rather than calling
        // recordService.isRecording() as isSelfRecording does.
        return isCouldRecording() || isLocalRecording()
    }

    /**
     * Only reports whether the current user is the record user; it does not check that a recording
     * is running.
     */
    fun isSelfRecordUser(): Boolean = recordService.isSelfRecordUser()


    /**
     * 是否由自己发起的录制
     */
    fun isSelfRecording(): Boolean {
        // Requires both an active recording and the current user being the record user. Example:
        // if the user once recorded but recording has stopped, this gives false.
        return recordService.isRecording() && recordService.isSelfRecordUser()
    }

    /**
     * 是否开启智能摘要
     */
    fun isSmartSummaryOn() = recordService.isSmartSummaryOn()

    /**
     * Calls super first, then unregisters the two callbacks added in init.
     */
    override fun onCleared() {
        super.onCleared()
        recordService.removeRecordServiceCallback(recordServiceCallback)
        userService.removeUserCallback(userServiceCallback)
    }

    /**
     * 查询录制时长
     */
    fun queryRecordTime(): Boolean = recordService.queryRecordTime()

    /**
     * The two flags are passed through unchanged; results come back through recordServiceCallback
     * rather than as a return value.
     */
    fun startRecord(sttOpen: Boolean, audioOnly: Boolean) {
        LogUtil.i(TAG, "startRecord()")
        recordService.startRecord(sttOpen, audioOnly)
    }

    /**
     *  开启智能摘要
     */
    fun startSmartSummary() {
        // Smart summary start and stop share switchSmartSummary, differing only in the boolean
        // passed.
        LogUtil.i(TAG, "startSmartSummary")
        recordService.switchSmartSummary(true)
    }

    /**
     * Stop results also arrive asynchronously through onRecordChanged.
     */
    fun stopRecord() {
        LogUtil.i(TAG, "stopRecord()")
        recordService.stopRecord()
    }

    /**
     * 关闭智能摘要
     */
    fun stopSmartSummary() {
        // Passes false to switchSmartSummary. The resulting status comes back through
        // onSmartSummaryStatusChanged.
        LogUtil.i(TAG, "stopSmartSummary")
        recordService.switchSmartSummary(false)
    }


    /**
     * 将云录制转移给自己
     */
    fun transferCloudRecordToSelf() {
        // Only issues the request; any resulting state change is delivered through the record
        // callbacks.
        LogUtil.i(TAG, "transferCloudRecordToSelf()")
        recordService.transferCloudRecordToSelf()
    }

    /**
     * Reads the current URL directly from the service. recordReplayUrl instead delivers later
     * changes pushed by onRecordReplayUrlChanged.
     */
    fun getRecordReplayUrlText(): String = recordService.getRecordReplayUrl()
}
