/*
 * Tracks which combined users are shown on screen and turns their remote video streams on or off
 * to match. onUserExpose and onUserUnExpose record the latest state for a user key. After a 200 ms
 * delay on the UI thread, each one commits that state only if no opposite event replaced it in the
 * meantime. A committed state moves the key between the visible and invisible sets and asks the
 * registered IVideoSubscribe to mute or unmute. Stream changes happen only after
 * setVideoSubscribeCallback has been called, and clear(), also run on lifecycle destroy, drops all
 * sets and the callback.
 */
package cn.norvavio.yun.meeting.common.view.widget.expose

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import cn.norvavio.yun.meeting.common.bean.bus.CombUser
import cn.norvavio.yun.meeting.common.data.engine.DataEngine
import cn.norvavio.yun.meetingbase.common.ThreadManager
import cn.norvavio.yun.meetingbase.util.CommonUtil
import cn.norvavio.yun.meetingbase.util.LogUtil
import java.util.Collections
import java.util.HashMap
import java.util.HashSet

/**
 * 描述：曝光view管理类
 */
class ExposeItemViewManager private constructor() : DefaultLifecycleObserver {

    // 超过这个时间才认为是真正的结果,避免极端情况view刚显示出来又消失
    private val SAFE_CHECK_DELAY_TIME = 200L
    /**
     * Stays null until setVideoSubscribeCallback is called; while null, every mute or unmute
     * request is silently dropped at the safe call at the end of the uid overload.
     */
    private var videoSubscribe: IVideoSubscribe? = null

    /**
     * Both sets hold combUserUniqueKey values, and collectVisibleUser keeps each key in at most
     * one of them; the synchronized wrappers make single add/remove/contains calls atomic across
     * threads.
     */
    private val visibleUserSet = Collections.synchronizedSet(HashSet<String>())
    private val inVisibleUserSet = Collections.synchronizedSet(HashSet<String>())
    /**
     * Latest pending state per user key (true = exposed, false = unexposed); the delayed checks
     * compare against it, so only the most recent event within the delay window takes effect.
     */
    private val mTempExposeMap = Collections.synchronizedMap(HashMap<String, Boolean>())

    companion object {
        @JvmStatic
        fun getInstance(): ExposeItemViewManager = Holder.instance
        private const val TAG = "ExposeItemViewManager"
    }

    /**
     * Kotlin initializes this object on first access, so the single manager is created on the
     * first getInstance() call.
     */
    object Holder {
        val instance = ExposeItemViewManager()
    }

    /**
     * 收集可见用户
     * @param visible 是否可见
     */
    private fun collectVisibleUser(
        combUser: CombUser,
        visible: Boolean,
        position: Int,
        exposeInfo: ExposeInfo,
    ) {
        val combUserId = combUser.combUserUniqueKey
        if (visible) {
            if (inVisibleUserSet.contains(combUserId)) {
                inVisibleUserSet.remove(combUserId)
            }
            visibleUserSet.add(combUserId)
            LogUtil.d(
                TAG,
                "collectVisibleUser----> " + "position=$position " + "combUser=${combUser.cameraUser?.deviceName} " +
                    "exposeInfo=${exposeInfo.reason} " + " visible=$visible"
            )

            // This must run after the key is added to visibleUserSet, because the unmute path
            // refuses users not in that set.
            muteRemoteUserVideo(combUser, false)
        } else {
            if (visibleUserSet.contains(combUserId)) {
                visibleUserSet.remove(combUserId)
            }
            inVisibleUserSet.add(combUserId)
            LogUtil.d(
                TAG,
                "collectVisibleUser----> " + "position=$position " + "combUser=${combUser.cameraUser?.deviceName} " +
                    "exposeInfo=${exposeInfo.reason} " + " visible=$visible"
            )

            muteRemoteUserVideo(combUser, true)
        }
    }

    private fun muteRemoteUserVideo(
        combUser: CombUser,
        mute: Boolean,
    ) {
        LogUtil.d(
            TAG,
            "muteRemoteUserVideo----> " + " combUser=${combUser.cameraUser?.deviceName} ${combUser.cameraUser?.name} " +
                " ${combUser.cameraUser?.agoraUserId} mute=$mute"
        )
        // When muting a user that has linked device uids, only those linked uids are muted and the
        // camera user's own uid is left alone; when unmuting, or with no linked uids, only the
        // camera user's uid is changed.
        val linkMeetingUserIdList = combUser.getLinkDeviceAgoraUserIds()
        if (mute && CommonUtil.isListValid(linkMeetingUserIdList)) {
            linkMeetingUserIdList?.forEach {
                it?.let {
                    muteRemoteUserVideo(it, mute)
                }
            }
        } else {
            combUser.cameraUser?.let {
                muteRemoteUserVideo(it.agoraUserId, mute)
            }
        }
    }

    /**
     * Also drops the callback, so no stream changes happen until setVideoSubscribeCallback is
     * called again.
     */
    fun clear() {
        visibleUserSet.clear()
        inVisibleUserSet.clear()
        mTempExposeMap.clear()
        videoSubscribe = null
    }

    /**
     * Returns false when DataEngine no longer knows the user, otherwise membership in the
     * committed visible set; pending changes in mTempExposeMap are not considered.
     */
    fun isUserVisible(combUserId: String): Boolean {
        val meetingUser = DataEngine.dataHelper.getCombUser(combUserId) ?: return false
        return visibleUserSet.contains(combUserId)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    /**
     * Only destroy has behaviour; the other lifecycle overrides just delegate to the default.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        clear()
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    /**
     * 用户完全展示出来
     */
    fun onUserExpose(
        exposeInfo: ExposeInfo,
        combUser: CombUser,
        position: Int,
    ) {
        LogUtil.d(
            TAG,
            "onUserExpose----> position=$position combUser=${combUser.cameraUser?.deviceName} " +
                "exposeInfo=${exposeInfo.reason}"
        )
        // Example: expose at 0 ms sets true, unexpose at 100 ms sets false; the expose check at
        // 200 ms sees false and does nothing, and the unexpose check at 300 ms commits invisible.
        mTempExposeMap[combUser.combUserUniqueKey] = true
        ThreadManager.getInstance().runOnUiDelayed({
            if (mTempExposeMap[combUser.combUserUniqueKey] == true) {
                collectVisibleUser(combUser, true, position, exposeInfo)
            }
        }, SAFE_CHECK_DELAY_TIME)
    }

    /**
     * 用户完全从屏幕上消失了
     */
    fun onUserUnExpose(
        exposeInfo: ExposeInfo,
        combUser: CombUser,
        position: Int,
    ) {
        LogUtil.d(
            TAG,
            "onUserUnExpose----> position=$position combUser=${combUser.cameraUser?.deviceName} " +
                "exposeInfo=${exposeInfo.reason}"
        )
        mTempExposeMap[combUser.combUserUniqueKey] = false
        ThreadManager.getInstance().runOnUiDelayed({ 
            if (mTempExposeMap[combUser.combUserUniqueKey] == false) {
                collectVisibleUser(combUser, false, position, exposeInfo)
            }
        }, SAFE_CHECK_DELAY_TIME)
    }

    /**
     * 设置视频订阅回调事件
     */
    fun setVideoSubscribeCallback(callback: IVideoSubscribe) {
        videoSubscribe = callback
    }

    // 设置是否允许接收远端视频流
    private fun muteRemoteUserVideo(
        uid: Int,
        mute: Boolean,
    ) {
        muteRemoteUserVideo(uid, mute, true)
    }

    // 设置是否允许接收远端视频流
    private fun muteRemoteUserVideo(
        uid: Int,
        mute: Boolean,
        checkVisibility: Boolean,
    ) {
        // Muting always goes through. Unmuting with checkVisibility requires that the uid resolves
        // to a user whose key is in visibleUserSet.
        val meetingUser = DataEngine.dataHelper.getUserWithAgoraUserID(uid)
        if (!mute && checkVisibility) {
            // 如果是打开订阅时
            if (meetingUser == null || !visibleUserSet.contains(meetingUser.combUserUniqueKey)) {
                // 如果没有这个用户或者已经不可见了
                LogUtil.d(TAG, "不可见用户不能订阅：$uid ${meetingUser?.deviceName}")
                return
            }
        }
        videoSubscribe?.muteUserRemoteVideoStream(uid, mute)
    }

    /**
     * Implemented by the owner of the video engine; receives a uid and whether its remote video
     * should be muted.
     */
    interface IVideoSubscribe {
        // 设置是否允许接收远端视频流
        fun muteUserRemoteVideoStream(
            uid: Int,
            mute: Boolean,
        )
    }
}
