/*
 * Picks one meeting participant to feature as the current speaker and pushes that choice, and
 * later changes to it, to registered listeners. RTC volume reports become a volume-ordered list of
 * user unique keys, which is handed to a background HandlerThread. On that thread, a
 * self-rescheduling KEY_GET_TOP_SPEAKER message re-chooses the featured user every 2 seconds: a
 * remote screen sharer first, else the loudest listed user, else the host, else the local user.
 * Data-layer observers and RTC video callbacks forward updates to listeners only when the event
 * concerns the featured user. mSpeakers is only read and written on the handler thread, while
 * mSpeakerUser is written there and read from the callback threads.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.voicemotivate

import android.os.Handler
import android.os.HandlerThread
import android.text.TextUtils
import android.util.Log
import java.util.concurrent.CopyOnWriteArrayList
import cn.norvavio.yun.ksrtckit.rtc.listener.KSRTCCallBackAdapter
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCAudioVolumeInfo
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCVideoSourceType
import cn.norvavio.yun.meeting.common.bean.bus.CombUser
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.rtc.IMeetingRtcCtrlCallBack
import cn.norvavio.yun.meeting.common.data.engine.DataEngine
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.chatcall.widget.floatwin.meeting.AlviVanUserBean
import cn.norvavio.yun.meetingsdk.ui.meeting.index.viewModel.MeetingDataBase
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine

/**
 * Every lookup through mEngine uses safe calls, so with a null engine each selection helper
 * returns null and no speaker is ever featured.
 */
class VoiceMotivateManager(
    private val mEngine: IMeetingEngine?,
) :
    IMeetingRtcCtrlCallBack {
    /**
     * Message codes for mHandler: KEY_UPDATE_SPEAKER carries the new ordered key list in msg.obj,
     * and KEY_GET_TOP_SPEAKER runs selection and then schedules itself again.
     */
    companion object {
        const val TAG = "VoiceMotivateManager"
        const val KEY_UPDATE_SPEAKER = 1001
        const val KEY_GET_TOP_SPEAKER = 1002
    }

    /**
     * Assigned at the end of init, after mHandler exists, and returned by getKSRtcCallBackAdapter
     * so the RTC layer delivers volume and video events to it.
     */
    val rtc: KSRTCCallBackAdapter

    /**
     * Serializes all speaker-list changes and speaker selection on one thread; it is started in
     * init and quit in onDestroy.
     */
    private val mHandlerThird = HandlerThread("VoiceMotivateManager")

    /**
     * 按音量降序排列的说话人 uniqueId 列表
     */
    private var mSpeakers: MutableList<String>? = null

    /**
     * 当前说话人对象
     */
    private var mSpeakerUser: AlviVanUserBean? = null

    /**
     * Copy-on-write lets listeners be added or removed from any thread while the handler thread or
     * an observer iterates over a snapshot.
     */
    private val mListeners: MutableList<IVoiceMotivateListener> = CopyOnWriteArrayList()

    /**
     * The observers registered earlier in init reach this through safe calls, so a delete event
     * delivered before assignment posts nothing.
     */
    private var mHandler: Handler? = null


    /**
     * Null until the first successful selection, and it stays at the last chosen user when a later
     * selection yields nothing.
     */
    private fun getCurrentSpeakerCombUser(): CombUser? {
        return mSpeakerUser?.user
    }

    /**
     * Order matters: observers first, then the handler thread with its first poll 2000 ms out,
     * then the rtc adapter, which already needs mHandler.
     */
    init {
        LogUtil.d(TAG, "init")

        DataEngine.dataHelper.observeUserUpdate(null) {
            try {
                val event = it.event
                val data = it.data
                data ?: return@observeUserUpdate
                // 仅解析用户信息
                if (data.userType != 0) return@observeUserUpdate

                // This snapshot is only used in the log line below.
                val curUsers = mSpeakerUser
                LogUtil.d(TAG, "observeUserUpdate userUpdateBus:$it curUsers:$curUsers")

                when (event) {

                    "update.user" -> {
                        val combUserUniqueKey = data.getCombUserUniqueKey()

                        // Updates for anyone other than the featured user are dropped; with
                        // nothing featured the right side is null, so any non-null key is dropped
                        // as well.
                        if (combUserUniqueKey != getCurrentSpeakerCombUser()?.combUserUniqueKey) {
                            return@observeUserUpdate
                        }

                        // Re-reads the merged user from the data helper rather than using the
                        // event payload, so listeners get the current state.
                        val combUser =
                            DataEngine.dataHelper.getCombUser(data.getCombUserUniqueKey())

                        LogUtil.d(TAG, "observeUserUpdate | combUser: $combUser")

                        combUser ?: return@observeUserUpdate

                        val itemUpdateType = data.itemUpdateType

                        // Each listener gets the event's itemUpdateType with a freshly built bean;
                        // return@forEach skips only that listener if conversion yields null.
                        mListeners.forEach {
                            it.update(
                                itemUpdateType,
                                toAlviVanUserBean(combUser)
                                    ?: return@forEach
                            )
                        }
                    }

                    "delete.user" -> {
                        val curStr = data.getCombUserUniqueKey()
                        // 被删除的用户在说话人列表中时，将其移除
                        mHandler?.post {
                            if (mSpeakers?.contains(curStr) == true) {
                                LogUtil.d(TAG, "observeUserUpdate | real remove speaker: $curStr")
                                mSpeakers?.remove(curStr)
                            }
                        }

                        // Nothing is featured yet, so there is no displayed user to replace.
                        mSpeakerUser ?: return@observeUserUpdate

                        if (getCurrentSpeakerCombUser()?.combUserUniqueKey == data.getCombUserUniqueKey()) {
                            LogUtil.d(TAG, "observeUserUpdate | remove cur show")
                            // Cancelling the pending poll before sending an immediate one keeps a
                            // single loop alive, since each KEY_GET_TOP_SPEAKER run reschedules
                            // itself in finally.
                            mHandler?.removeMessages(KEY_GET_TOP_SPEAKER)
                            mHandler?.sendEmptyMessage(KEY_GET_TOP_SPEAKER)
                        }
                    }
                }
            } catch (e: Exception) {
                LogUtil.e(TAG, "observeUserUpdate error: ${e.message}", e)
            }
        }
        DataEngine.dataHelper.observeAudioStatus(null) {
            try {
                LogUtil.d(TAG, "observeAudioStatus")
                // Every listener is told the local mic state changed, whoever is featured; the
                // per-user update below only fires when the featured user is the local user.
                mListeners.forEach { it.localMicStateChanged() }

                val uniqueId = getCurrentSpeakerCombUser()?.combUserUniqueKey
                val localUniqueId = mEngine?.meetingData?.localUniqueId
                // A null or empty key on either side counts as "not local", so nothing is sent
                // before the first selection.
                if (TextUtils.isEmpty(uniqueId) || TextUtils.isEmpty(localUniqueId) || uniqueId != localUniqueId) {
                    return@observeAudioStatus
                }

                LogUtil.d(TAG, "observeAudioStatus: refresh mic state for local user")

                val localCombUser = mEngine?.meetingData?.localCombUser ?: return@observeAudioStatus
                // Sends the fixed item-update type 256 with a bean built from the local user.
                mListeners.forEach { it.update(256, toAlviVanUserBean(localCombUser) ?: return@forEach) }
            } catch (e: Exception) {
                LogUtil.e(TAG, "observeAudioStatus error: ${e.message}", e)
            }
        }

        DataEngine.dataHelper.observeMicroStatus(null) {
            try {
                LogUtil.d(TAG, "observeMicroStatus")
                // Same flow as the audio observer, driven by the micro status stream and also
                // using type 256.
                mListeners.forEach { it.localMicStateChanged() }

                val uniqueId = getCurrentSpeakerCombUser()?.combUserUniqueKey
                val localUniqueId = mEngine?.meetingData?.localUniqueId
                if (TextUtils.isEmpty(uniqueId) || TextUtils.isEmpty(localUniqueId) || uniqueId != localUniqueId) {
                    return@observeMicroStatus
                }

                LogUtil.d(TAG, "observeMicroStatus: refresh mic state for local user")

                val localCombUser = mEngine?.meetingData?.localCombUser ?: return@observeMicroStatus
                mListeners.forEach { it.update(256, toAlviVanUserBean(localCombUser) ?: return@forEach) }
            } catch (e: Exception) {
                LogUtil.e(TAG, "observeMicroStatus error: ${e.message}", e)
            }
        }
        DataEngine.dataHelper.observeCameraStatus(null) {
            try {
                LogUtil.d(TAG, "observeCameraStatus")
                // Same pattern for the camera, but listeners get localCameraStateChanged and the
                // per-user update uses type 1.
                mListeners.forEach { it.localCameraStateChanged() }

                val uniqueId = getCurrentSpeakerCombUser()?.combUserUniqueKey
                val localUniqueId = mEngine?.meetingData?.localUniqueId
                if (TextUtils.isEmpty(uniqueId) || TextUtils.isEmpty(localUniqueId) || uniqueId != localUniqueId) {
                    return@observeCameraStatus
                }

                LogUtil.d(TAG, "observeCameraStatus: refresh camera state for local user")

                val localCombUser = mEngine?.meetingData?.localCombUser ?: return@observeCameraStatus
                mListeners.forEach { it.update(1, toAlviVanUserBean(localCombUser) ?: return@forEach) }
            } catch (e: Exception) {
                LogUtil.e(TAG, "observeCameraStatus error: ${e.message}", e)
            }
        }

        // The thread must be started before reading its looper; getLooper waits until the thread's
        // looper is ready.
        mHandlerThird.start()
        val looper = mHandlerThird.looper
        // The callback returns true for every message, marking it handled.
        mHandler = Handler(looper, Handler.Callback { msg ->
            when (msg.what) {
                KEY_UPDATE_SPEAKER -> {
                    try {
                        @Suppress("UNCHECKED_CAST")
                        mSpeakers = msg.obj as MutableList<String>?
                    } catch (e: Exception) {
                        LogUtil.e(TAG, "KEY_UPDATE_SPEAKER error: ${e.message}", e)
                    }
                }

                KEY_GET_TOP_SPEAKER -> {
                    try {
                        getTopSpeakerInner()
                    } catch (e: Exception) {
                        LogUtil.e(TAG, "KEY_GET_TOP_SPEAKER error: ${e.message}", e)
                    } finally {
                        // Runs even when selection throws, so polling continues every 2000 ms
                        // until onDestroy clears the queue.
                        mHandler?.sendEmptyMessageDelayed(KEY_GET_TOP_SPEAKER, 2000)
                    }
                }
            }
            true
        })
        // First selection runs 2 seconds after construction; until then mSpeakerUser stays null.
        mHandler?.sendEmptyMessageDelayed(KEY_GET_TOP_SPEAKER, 2000)

        rtc = object : KSRTCCallBackAdapter() {
            override fun onAudioVolumeIndication(
                speakers: Array<out KSRTCAudioVolumeInfo>?,
                i: Int
            ) {
                try {
                    if (speakers.isNullOrEmpty()) {
                        return
                    }

                    // A report containing uid 0 is ignored as a whole, so the previous speaker
                    // list stays in place.
                    if (
                        speakers.isEmpty()
                        || speakers.any { it.uid == 0 } // 包含本地用户时忽略
                    ) {
                        return
                    }

                    // Sorts the array in place; volumes [30, 80, 50] become 80, 50, 30, so index 0
                    // is the loudest.
                    speakers.sortByDescending { it.volume }

                    LogUtil.d(TAG, "onAudioVolumeIndication | speakers: ${speakers.toList()}")

                    val results = ArrayList<String>()
                    // Uids that map to no merged user are dropped. The list can therefore come out
                    // empty, and selection then falls back to the host or local user.
                    speakers.forEach {
                        val u = mEngine?.meetingData?.getCombineUserByAgoraId(it.uid)
                        if (u != null && !TextUtils.isEmpty(u.combUserUniqueKey)) {
                            results.add(u.combUserUniqueKey)
                        } else {
                            LogUtil.d(
                                TAG,
                                "onAudioVolumeIndication | user not found for uid: ${it.uid}"
                            )
                        }
                    }

                    LogUtil.d(TAG, "onAudioVolumeIndication | trans results: $results")

                    mHandler?.apply {
                        // Hands the list to the handler thread, which replaces mSpeakers with it.
                        sendMessage(obtainMessage(KEY_UPDATE_SPEAKER, results))
                    }
                } catch (e: Exception) {
                    LogUtil.e(TAG, "onAudioVolumeIndication error: ${e.message}", e)
                }
            }

            override fun onVideoSizeChanged(
                sourceType: KSRTCVideoSourceType?,
                uid: Int,
                streamId: String?,
                width: Int,
                height: Int,
                rotation: Int
            ) {
                try {
                    LogUtil.d(
                        TAG,
                        "onVideoSizeChanged:sourceType=$sourceType" +
                                ",uid=$uid" +
                                ",streamId=$streamId" +
                                ",width=$width" +
                                ",height=$height" +
                                ",rotation=$rotation"
                    )

                    // Screen-share uids always return here, so they never go through the
                    // camera-user lookup below.
                    if (isScreenShareUid(uid)) {
                        LogUtil.d(TAG, "onRemoteVideoStateChanged | share user id: $uid")
                        val shareScreenAgoraUserId = mSpeakerUser?.shareScreenAgoraId
                            ?: return
                        LogUtil.d(
                            TAG,
                            "onRemoteVideoStateChanged | cur share user id: $shareScreenAgoraUserId"
                        )
                        // Compared as strings because shareScreenAgoraId is built from
                        // rtcUserId.toString() in getShareScreenAgoraId.
                        if (uid.toString() == shareScreenAgoraUserId) {
                            LogUtil.d(TAG, "onRemoteVideoStateChanged | refresh speaker")
                            mListeners.forEach {
                                it.update(
                                    1,
                                    toAlviVanUserBean(getCurrentSpeakerCombUser())
                                        ?: return@forEach
                                )
                            }
                        }

                        return
                    }

                    // For an ordinary camera stream, listeners refresh only when the uid maps to
                    // the featured user.
                    val findUser =
                        mEngine?.meetingData?.getCombineUserByAgoraId(uid)
                    if (findUser != null) {
                        LogUtil.d(TAG, "onVideoSizeChanged | findUser: $findUser")
                        val findUniqueId = findUser.combUserUniqueKey
                        val curUniqueId = getCurrentSpeakerCombUser()?.combUserUniqueKey
                        LogUtil.d(
                            TAG,
                            "onVideoSizeChanged | findUniqueId: $findUniqueId | curUniqueId: $curUniqueId"
                        )
                        if (findUniqueId == curUniqueId) {
                            LogUtil.d(TAG, "onVideoSizeChanged | refresh speaker")
                            mListeners.forEach {
                                it.update(
                                    1,
                                    toAlviVanUserBean(findUser)
                                        ?: return@forEach
                                )
                            }
                        } else {
                            LogUtil.d(
                                TAG,
                                "onVideoSizeChanged | not current speaker user, do nothing"
                            )
                        }
                    } else {
                        LogUtil.e(
                            TAG,
                            "onVideoSizeChanged | user not found for uid: $uid"
                        )
                    }
                } catch (e: Exception) {
                    LogUtil.e(TAG, "onVideoSizeChanged error: ${e.message}", e)
                }
            }

            override fun onRemoteVideoStateChanged(
                uid: Int,
                streamId: String?,
                state: Int,
                reason: Int,
                elapsedTime: Int
            ) {
                try {
                    LogUtil.i(
                        TAG, "onRemoteVideoStateChanged:uid=" + uid
                                + ",state(stop:0,starting:1,decoding:2,frozen:3)=" + state
                                + ",reason=" + reason
                    )

                    // Checks both the meeting data and its session manager before any lookup.
                    if (mEngine?.meetingData?.sessionManager == null || mEngine?.meetingData == null) {
                        return
                    }

                    // 1: starting, 3: frozen
                    if (
                        state == 1
                        || state == 3
                    ) {
                        // Because this returns before the screen-share check, starting and frozen
                        // states never refresh the featured user, including the share stream.
                        LogUtil.d(TAG, "onRemoteVideoStateChanged cur frozen or starting or refresh is screen user")
                        return
                    }

                    // From here on the logic matches onVideoSizeChanged: a share-stream refresh
                    // first, then a camera-user match.
                    if (isScreenShareUid(uid)) {
                        LogUtil.d(TAG, "onRemoteVideoStateChanged | share user id: $uid")
                        val shareScreenAgoraUserId = mSpeakerUser?.shareScreenAgoraId
                            ?: return
                        LogUtil.d(
                            TAG,
                            "onRemoteVideoStateChanged | cur share user id: $shareScreenAgoraUserId"
                        )
                        if (uid.toString() == shareScreenAgoraUserId) {
                            LogUtil.d(TAG, "onRemoteVideoStateChanged | refresh speaker")
                            mListeners.forEach {
                                it.update(
                                    1,
                                    toAlviVanUserBean(getCurrentSpeakerCombUser())
                                        ?: return@forEach
                                )
                            }
                        }

                        return
                    }

                    val findUser = mEngine?.meetingData?.getCombineUserByAgoraId(uid)
                    if (findUser != null) {
                        LogUtil.d(TAG, "onRemoteVideoStateChanged | findUser: $findUser")
                        val findUniqueId = findUser.combUserUniqueKey
                        val curUniqueId = getCurrentSpeakerCombUser()?.combUserUniqueKey
                        LogUtil.d(
                            TAG,
                            "onRemoteVideoStateChanged | findUniqueId: $findUniqueId | curUniqueId: $curUniqueId"
                        )
                        if (findUniqueId == curUniqueId) {
                            LogUtil.d(TAG, "onRemoteVideoStateChanged | refresh speaker")
                            mListeners.forEach {
                                it.update(
                                    1,
                                    toAlviVanUserBean(findUser)
                                        ?: return@forEach
                                )
                            }
                        } else {
                            LogUtil.d(
                                TAG,
                                "onRemoteVideoStateChanged | not current speaker user, do nothing"
                            )
                        }
                    } else {
                        LogUtil.e(
                            TAG,
                            "onRemoteVideoStateChanged | user not found for uid: $uid"
                        )
                    }
                } catch (e: Exception) {
                    LogUtil.e(TAG, "onRemoteVideoStateChanged error: ${e.message}", e)
                }
            }
        }
    }

    /**
     * Priority is remote screen sharer, then the top of mSpeakers, then the default speaker. For
     * example, a remote share by B with mSpeakers [A] features B. Listeners get refresh on every
     * poll that finds a user, even if that user is unchanged.
     */
    private fun getTopSpeakerInner() {
        LogUtil.d(TAG, "getTopSpeakerInner | mSpeakers: $mSpeakers")
        var resUsers: CombUser? = getShareScreenUser()
        if (resUsers != null) {
            LogUtil.d(TAG, "getTopSpeakerInner | shareScreenUser != null")
        } else {
            LogUtil.d(TAG, "getTopSpeakerInner | shareScreenUser == null")
            resUsers = if (mSpeakers.isNullOrEmpty()) {
                getDefSpeaker()
            } else {
                getTopUsers()
            }
        }

        LogUtil.d(TAG, "getTopSpeakerInner | result users: $resUsers")
        if (resUsers != null) {
            val bean = toAlviVanUserBean(resUsers)
            if (bean != null) {
                // Only a non-null result replaces mSpeakerUser; otherwise the previous speaker
                // stays featured.
                mSpeakerUser = bean
                mListeners.forEach { it.refresh(bean) }
            }
        }
    }

    private fun getTopUsers(): CombUser? {
        // Index 0 is the loudest user from the last volume report; callers only reach this with a
        // non-empty list.
        val uniqueId = mSpeakers?.get(0) ?: ""
        LogUtil.d(TAG, "getTopSpeaker | uniqueId: $uniqueId")
        if (uniqueId.isEmpty()) {
            return null
        }
        // The key may no longer resolve to a user, in which case null keeps the previous speaker.
        return mEngine?.meetingData?.getCombineUser(uniqueId)
    }

    /**
     * The returns inside let exit this function, so null means no share is active or the local
     * user is the one sharing.
     */
    private fun getShareScreenUser(): CombUser? {
        return mEngine?.meetingData?.let {
            if (it.screenShareInfo == null) {
                Log.d(TAG, "getShareScreenUser | it.screenShareInfo == null")
                return null
            }

            if (it.isLocalSharingScreen()) {
                Log.d(TAG, "getShareScreenUser | it.isLocalSharingScreen")
                return null
            }

            // Matches by wpsUserId first, and otherwise builds a merged user from the source user
            // found by userId.
            var shareScreenCombUser: CombUser? =
                it.getCombUserByWpsUserId(it.screenShareInfo.wpsUserId)
            if (shareScreenCombUser != null) return shareScreenCombUser

            val user = it.getSourceUserByUserId(it.screenShareInfo.userId)
            if (user != null) {
                shareScreenCombUser = CombUser.createMultiCombineUser(user)
            }

            shareScreenCombUser
        }
    }

    /**
     * Fallback when no one is speaking: the host if it resolves, otherwise the local user,
     * otherwise null.
     */
    private fun getDefSpeaker(): CombUser? {
        val hostUniqueId = mEngine?.meetingData?.hostUniqueId
        val hostUser = mEngine?.meetingData?.getCombineUser(hostUniqueId)

        LogUtil.d(TAG, "getDefSpeaker | hostUniqueId: $hostUniqueId | hostUser: $hostUser")

        if (hostUser != null) return hostUser

        val selfUniqueId = mEngine?.meetingData?.localUniqueId
        val selfUser = mEngine?.meetingData?.getCombineUser(selfUniqueId)
        LogUtil.d(TAG, "getDefSpeaker | selfUniqueId: $selfUniqueId | selfUser: $selfUser")
        return selfUser
    }

    /**
     * Yields the share stream's rtc uid as a string only when a remote share belongs to this
     * user's wpsUserId; the share branches compare against it to decide whether to refresh.
     */
    private fun getShareScreenAgoraId(user: CombUser): String? {
        val meetingDataBase = mEngine?.meetingData ?: return null
        val screenShareInfo = meetingDataBase.screenShareInfo ?: return null

        if (meetingDataBase.isLocalSharingScreen()) {
            return null
        }

        if (screenShareInfo.wpsUserId != user.wpsUserId) {
            return null
        }

        return screenShareInfo.rtcUserId.toString()
    }

    /**
     * Wraps the user together with its share stream id; returns null only for a null user.
     */
    private fun toAlviVanUserBean(user: CombUser?): AlviVanUserBean? {
        return user?.let {
            AlviVanUserBean().apply {
                this@apply.user = it
                shareScreenAgoraId = getShareScreenAgoraId(it)
            }
        }
    }

    /**
     * True only when uid equals meetingSpeaker.screenAgoraUserId; false for null meeting data or a
     * null meetingSpeaker.
     */
    private fun isCurShareScreen(meetingDataBase: MeetingDataBase?, uid: Int): Boolean {
        if (meetingDataBase == null) {
            return false
        }
        val meetingSpeaker = meetingDataBase.meetingSpeaker
        return meetingSpeaker != null && uid == meetingSpeaker.screenAgoraUserId
    }

    /**
     * A uid counts as a share stream when it equals the rtcUserId in the current screenShareInfo.
     */
    private fun isScreenShareUid(uid: Int): Boolean {
        val screenShareInfo = mEngine?.meetingData?.screenShareInfo
        if (screenShareInfo != null && uid == screenShareInfo.rtcUserId) {
            return true
        }
        return false
    }

    fun addLis(lis: IVoiceMotivateListener?) {
        lis ?: return
        LogUtil.d(TAG, "addLis")

        // A new listener gets the current speaker right away instead of waiting up to 2 seconds
        // for the next poll; null listeners are ignored.
        mSpeakerUser?.let { lis.refresh(it) }
        mListeners.add(lis)
    }

    fun removeLis(lis: IVoiceMotivateListener?) {
        if (lis == null) {
            return
        }
        mListeners.remove(lis)
    }

    fun onDestroy() {
        LogUtil.d(TAG, "onDestroy")
        // This clears pending messages, which stops the polling loop, and ends the background thread.
        mHandler?.removeCallbacksAndMessages(null)
        // quitSafely stops the looper once no more messages are due; posts and sends made after
        // that are not delivered.
        mHandlerThird.quitSafely()
    }

    fun screenShareSwitchStatus(isOn: Boolean) {
        LogUtil.d(TAG, "screenShareSwitchStatus | isOn = $isOn")
        // isOn is only logged; both switch directions force an immediate reselection, replacing
        // the pending poll so a single loop continues.
        mHandler?.removeMessages(KEY_GET_TOP_SPEAKER)
        mHandler?.sendEmptyMessage(KEY_GET_TOP_SPEAKER)
    }

    /**
     * Gives the RTC control layer the adapter built in init.
     */
    override fun getKSRtcCallBackAdapter(): KSRTCCallBackAdapter {
        return this.rtc
    }
}
