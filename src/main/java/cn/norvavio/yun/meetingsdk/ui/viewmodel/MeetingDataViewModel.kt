/*
 * Exposes in-meeting state from two sources: a lazily created MeetingDataRepository that holds
 * LiveData values and id-to-name maps, and DataEngine.dataHelper for device statuses, device lists
 * and current users. Most getters read the current LiveData value and fall back to a default when
 * it is null. Setters write in one of three ways: directly through value on the main thread,
 * through postValue from any thread with later delivery, or inside ThreadManager's runOnUi. The
 * observe methods register lifecycle-bound observers and do nothing when the owner is null.
 * clearData resets both sources when meeting data must be dropped.
 */
package cn.norvavio.yun.meetingsdk.ui.viewmodel

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import cn.norvavio.yun.meetingsdk.data.repository.MeetingDataRepository

import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserBean
import cn.norvavio.yun.meeting.common.data.engine.DataEngine
import cn.norvavio.yun.meetingbase.bean.chat.IMRoomInfoBean
import cn.norvavio.yun.meetingbase.common.ThreadManager
import cn.norvavio.yun.meetingsdk.bean.meeting.FIleStatus
import cn.norvavio.yun.meetingsdk.speech.dialog.LiveDataObserverHelper
import cn.norvavio.yun.meetingsdk.ui.meeting.view.sharecast.bean.ShareCastStateBean

import java.util.ArrayList
import java.util.HashMap

/**
 *  会中数据 ViewModel：用户数据、IM房间、用户设备、上麦申请、屏幕共享、入会申请提示，
 *  以及音视频打开的逻辑计算
 */
open class MeetingDataViewModel : MeetingBaseViewModel() {
    //会中数据的 LiveData 仓库
    val dataRepository: MeetingDataRepository by lazy {
        // Created on first access to dataRepository, so each ViewModel instance gets its own
        // repository.
        MeetingDataRepository()
    }

    /**
     * 订阅音频的用户列表
     */
    open val audioSubscribeUser: HashMap<Int, String>
        get() = dataRepository.getIdNameMap()

    /**
     * 订阅视频的用户列表
     */
    open val videoSubscribeUser: HashMap<Int, String>
        get() = dataRepository.getIdNameCache()

    /**
     * 共享状态
     */
    open val shareCastState: ShareCastStateBean?
        get() = dataRepository.getShareCastStateLiveData().value

    /**
     * 共享文档的状态
     */
    open val fileShareStatus: FIleStatus
        get() = dataRepository.getFileStatusLiveData().value ?: FIleStatus()

    /**
     * IM房间信息
     */
    val imRoomInfo: IMRoomInfoBean?
        get() = dataRepository.getRoomInfoLiveData().value

    /**
     * 待处理上麦申请数
     */
    open val speakApplyNotReadNum: Int
        get() = dataRepository.getCountLiveData().value ?: 0

    /**
     * 入会申请提示数
     */
    open val enterMeetingApplyTipsCount: Int
        get() = dataRepository.getIntLiveData().value ?: 0

    /**
     * 音频输出通道
     */
    val audioRoute: Int
        get() = DataEngine.dataHelper.getAudioRoute()

    /**
     * 音频开关状态
     */
    val audioStatus: Int
        get() = DataEngine.dataHelper.getAudioStatus()

    /**
     * 麦克风开关状态
     */
    val microStatus: Int
        get() = DataEngine.dataHelper.getMicroStatus()

    /**
     * 当前设备 麦克风 是否授权
     * return true 授权 false 不授权
     */
    val isMicAuthorized: Boolean
        get() = DataEngine.dataHelper.isMicAuthorized()

    /**
     * speaker 开关状态
     */
    val speakerStatus: Int
        get() = DataEngine.dataHelper.getSpeakerStatus()

    /**
     * 摄像头开关状态
     */
    val cameraStatus: Int
        get() = DataEngine.dataHelper.getCameraStatus()

    /**
     * 获取多设备列表
     */
    open val multiDeviceList: List<MeetingUserBean>
        get() = DataEngine.dataHelper.getMultiDeviceList()

    /**
     * 获取可投屏的TV设备列表
     * deviceType = "tv"
     */
    open val linkTVList: List<MeetingUserBean>
        get() {
            // The device list may be null, hence the safe call; in that case, or when nothing
            // matches, an empty list is returned.
            val list = DataEngine.dataHelper.getMultiDeviceList()
            val tvList: MutableList<MeetingUserBean> = ArrayList()
            list?.forEach {
                // Exact, case-sensitive match: a deviceType of "TV" would not be included.
                if (it.deviceType == "tv") {
                    tvList.add(it)
                }
            }
            return tvList
        }
    //当前摄像头用户
    open val cameraUser: MeetingUserBean?
        get() = DataEngine.dataHelper.getCameraUser()

    //当前麦克风用户
    open val audioUser: MeetingUserBean?
        get() = DataEngine.dataHelper.getAudioUser()

    //当前麦克风用户ID
    open val audioUserId: String
        get() = audioUser?.userId ?: ""

    // 获取刷新麦克风或者扬声器的status
    open val rtcDeviceUserStatus: Int
        get() = dataRepository.getOtherIntLiveData().value ?: 0

    /**
     * 当前是否拥有同终端多设备
     * return true，拥有
     *        false,不拥有该功能
     */
    open fun hasMultiDevice(): Boolean {
        return DataEngine.dataHelper.hasMultiDevice()
    }

    /**
     * 当前是否连接了可投屏的TV设备
     * true 有
     * false 没有
     */
    open fun hasLinkTVDevice(): Boolean {
        // Rebuilds the filtered list on every call; true when at least one entry has deviceType
        // "tv".
        return (linkTVList?.size ?: 0) > 0
    }

    /**
     * 麦克风是否打开（状态为2或0）
     * return true 开了
     *        false 关了
     */
    fun isMicOpen(): Boolean {
        val status = microStatus
        // Status values 2 and 0 count as open and any other value counts as closed; for example, a
        // microStatus of 1 gives false. The three checks below use the same rule.
        return status == 2 || status == 0
    }

    /**
     * speaker是否打开
     * return true 开了
     *        false 关了
     */
    fun isSpeakerOpen(): Boolean {
        val status = speakerStatus
        return status == 2 || status == 0
    }

    /**
     * 摄像头是否打开
     * return true 开了
     *        false 关了
     */
    fun isCameraOpen(): Boolean {
        val status = cameraStatus
        return status == 2 || status == 0
    }

    /**
     * 音频是否打开
     * return true 开了
     *        false 关了
     */
    fun isAudioOpen(): Boolean {
        val status = audioStatus
        return status == 2 || status == 0
    }

    /**
     * 订阅音频数量
     */
    open fun getAudioSubscribeNum(): Int {
        return audioSubscribeUser.size
    }

    /**
     * 添加音频订阅用户
     */
    open fun addAudioSubscribeUser(agoraUserId: Int, userId: String): HashMap<Int, String> {
        // An existing key is overwritten with the new userId; the same map is returned for the
        // caller's use.
        audioSubscribeUser[agoraUserId] = userId
        return audioSubscribeUser
    }

    /**
     * 移除音频订阅用户
     */
    open fun delAudioSubscribeUser(agoraUserId: Int?): HashMap<Int, String> {
        // A null id leaves the map unchanged, but the map is still returned.
        if (null != agoraUserId) {
            audioSubscribeUser.remove(agoraUserId)
        }
        return audioSubscribeUser
    }

    /**
     * 添加视频订阅用户
     */
    open fun addVideoSubscribeUser(agoraUserId: Int, userId: String): HashMap<Int, String> {
        videoSubscribeUser[agoraUserId] = userId
        return videoSubscribeUser
    }

    /**
     * 移除视频订阅用户
     */
    open fun delVideoSubscribeUser(agoraUserId: Int?): HashMap<Int, String> {
        if (null != agoraUserId) {
            videoSubscribeUser.remove(agoraUserId)
        }
        return videoSubscribeUser
    }

    /**
     * 更新 RTCDeviceUserStatus
     */
    open fun setRtcDeviceUserStatus(status: Int): Int? {
        // Until the main thread applies this post, rtcDeviceUserStatus can still read the previous
        // value.
        dataRepository.getOtherIntLiveData().postValue(status)
        // postValue only schedules the update on the main thread, so the new status is returned
        // directly.
        return status
    }

    /**
     * 设置当前摄像头用户
     */
    @MainThread
    open fun setCameraUser(meetingUser: MeetingUserBean?) {
        DataEngine.dataHelper.setCameraUser(meetingUser)
    }

    /**
     * 设置当前麦克风用户
     */
    @MainThread
    open fun setAudioUser(meetingUser: MeetingUserBean?) {
        DataEngine.dataHelper.setAudioUser(meetingUser)
    }

    /**
     * 设置当前共享桌面的用户
     */
    @MainThread
    open fun setShareScreenUsers(user: MeetingUserBean?) {
        // Assigning value directly must happen on the main thread, and observers are notified
        // before this returns.
        dataRepository.getUserBeanLiveData().value = user
    }

    /**
     * 设置共享状态
     */
    open fun postShareCastState(state: ShareCastStateBean?) {
        dataRepository.getShareCastStateLiveData().postValue(state)
    }

    /**
     * 设置文档分享状态
     * @param playMode 文档的显示模式
     * @param orientation 文档的朝向,默认为null，不更新
     */
    open fun postFileStatus(playMode: Int?, orientation: Int? = null) {
        // The read-modify-write runs on the UI thread. A null argument keeps that field's current
        // value, so postFileStatus(3) changes only the display mode. The same object is set back,
        // so observers are notified again even though the reference is unchanged.
        ThreadManager.getInstance().runOnUi {
            val oldState = dataRepository.getFileStatusLiveData().value ?: FIleStatus()
            if (playMode != null) {
                oldState.fileDisPlayMode = playMode
            }
            if (orientation != null) {
                oldState.fileOrientation = orientation
            }
            dataRepository.getFileStatusLiveData().value = oldState
        }
    }

    @MainThread
    fun postImRoomInfo(imRoomInfoBean: IMRoomInfoBean) {
        ThreadManager.getInstance().runOnUi {
            dataRepository.getRoomInfoLiveData().value = imRoomInfoBean
        }
    }

    /**
     * 更新待处理上麦总数
     */
    open fun setSpeakApplyNotReadNum(num: Int) {
        // Uses value, not postValue, so unlike updateEnterMeetingApplyCount it must be called on
        // the main thread.
        dataRepository.getCountLiveData().value = num
    }

    /**
     * 更新入会申请提示数
     */
    open fun updateEnterMeetingApplyCount(count: Int) {
        dataRepository.getIntLiveData().postValue(count)
    }

    /**
     * 设置音频外放方式
     */
    @MainThread
    fun setAudioRouteStatus(stateLiveData: Int, fromType: Int? = 0) {
        // fromType defaults to 0 and is passed on as nullable, so an explicit null also reaches
        // dataHelper.
        DataEngine.dataHelper.setAudioRouteStatus(stateLiveData, fromType)
    }

    /**
     * 清除会中数据
     */
    @MainThread
    fun clearData() {
        // The engine data is cleared first and then the repository. Most LiveData values are set
        // to null at once, after which the getters return their defaults (0 or a new FIleStatus).
        // The RTC status is posted as 0, so it updates only later. The two subscription maps are
        // emptied in place.
        DataEngine.dataHelper.clear()
        dataRepository.getFileStatusLiveData().value = null
        dataRepository.getOtherIntLiveData().postValue(0)
        dataRepository.getIdNameMap().clear()
        dataRepository.getIdNameCache().clear()
        dataRepository.getRoomInfoLiveData().value = null
        dataRepository.getUserBeanLiveData().value = null
        dataRepository.getCountLiveData().value = null
        dataRepository.getIntLiveData().value = null
    }

    /**
     * 清除文档分享状态
     */
    open fun clearFileStatus() {
        // Posted, so it is safe to call off the main thread; once it is applied, fileShareStatus
        // returns a fresh default.
        dataRepository.getFileStatusLiveData().postValue(null)
    }


    /**
     * 订阅imRoomInfo的信息变更
     */
    open fun observeImRoomInfo(owner: LifecycleOwner?, observer: Observer<IMRoomInfoBean>) {
        // With a null owner nothing is registered, and the observer is never called.
        owner?.let {
            LiveDataObserverHelper.observeWithIdentity(dataRepository.getRoomInfoLiveData(), observer, it, observer)
        }
    }

    /**
     * 订阅FileStatus的信息变更
     */
    open fun observeFileStatus(owner: LifecycleOwner?, observer: Observer<FIleStatus>) {
        owner?.let {
            LiveDataObserverHelper.observeWithIdentity(dataRepository.getFileStatusLiveData(), observer, it, observer)
        }
    }

    /**
     * 订阅上麦申请数
     */
    open fun observeSpeakApplyCount(owner: LifecycleOwner?, observer: Observer<Int>) {
        owner?.let {
            LiveDataObserverHelper.observeWithIdentity(dataRepository.getCountLiveData(), observer, it, observer)
        }
    }

    /**
     * 订阅可投屏的TV设备列表
     */
    open fun observeLinkTvList(owner: LifecycleOwner, observer: Observer<List<MeetingUserBean>>) {
        // The owner is non-null here, and registration goes through dataHelper rather than the
        // repository.
        DataEngine.dataHelper
            .observeLinkTvList(owner, observer)
    }

    /**
     * 订阅ShareCastStateBean的信息变更
     */
    open fun observeShareCastState(owner: LifecycleOwner?, observer: Observer<ShareCastStateBean?>) {
        owner?.let {
            LiveDataObserverHelper.observeWithIdentity(dataRepository.getShareCastStateLiveData(), observer, it, observer)
        }
    }

    /**
     * 订阅入会申请提示数
     */
    open fun observeEnterMeetingApplyCount(owner: LifecycleOwner?, observer: Observer<Int>) {
        owner?.let {
            LiveDataObserverHelper.observeWithIdentity(dataRepository.getIntLiveData(), observer, it, observer)
        }
    }

}
