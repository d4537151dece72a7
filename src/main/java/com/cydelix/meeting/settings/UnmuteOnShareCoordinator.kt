/*
 * Watches main-speaker changes and, when this user becomes main speaker while the unmute-on-share
 * setting is off and they were muted, mutes them again once their audio reads as open. attach
 * registers the object as a user and meeting callback and stores the coroutine scope. Each
 * main-speaker change cancels any pending poll and may start a new one. The poll checks the user's
 * audio status every 200 ms for up to 5 s. detach unregisters and cancels the poll.
 */
package com.cydelix.meeting.settings

import com.sellelor.common.utils.LogUtil
import com.cydelix.service.ConfigService
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.audio.MeetingAudioService
import com.cydelix.service.bean.GNetUser
import com.cydelix.service.meeting.MeetingService
import com.cydelix.service.meeting.MeetingServiceCallBack
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService
import com.cydelix.service.user.UserServiceCallBack
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * One shared instance receives callbacks from both services, so all state here is global.
 */
object UnmuteOnShareCoordinator : UserServiceCallBack, MeetingServiceCallBack {

    private const val TAG = "UnmuteOnShareCoordinator"

    @Volatile private var attached = false
    /**
     * Holds the running poll so that a later main-speaker change or detach can cancel it.
     */
    @Volatile private var mainSpeakerRoleJob: Job? = null

    /**
     * Set only in attach; a main-speaker change that reaches the launch before attach throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var scope: CoroutineScope

    private const val POLL_MS = 200L
    /**
     * With a 200 ms poll interval this allows about 25 status checks before giving up.
     */
    private const val WAIT_MAIN_SPEAKER_NO_AUTO_MUTE_MS = 5_000L

    /** Looks up a service in the ServiceManager, creating and registering it on first use. */
    private inline fun <reified T : Any> serviceOf(): T {
        val manager = ServiceManager
        if (manager.serviceMap[T::class.java] == null) {
            // The user and room-user keys share one instance, so the first lookup of either one
            // fills both keys and later lookups return the same object.
            if (T::class.java == UserService::class.java || T::class.java == RoomUserService::class.java) {
                LogUtil.i("ServiceManager", "user clz: ${manager.userServiceClz}")
                val service = manager.userServiceClz.newInstance() as UserService
                manager.serviceMap[UserService::class.java] = service
                manager.serviceMap[RoomUserService::class.java] = service
            } else if (T::class.java == StreamService::class.java || T::class.java == RoomStreamService::class.java) {
                LogUtil.i("ServiceManager", "stream clz: ${manager.streamServiceClz}")
                val service = manager.streamServiceClz.newInstance() as StreamService
                manager.serviceMap[StreamService::class.java] = service
                manager.serviceMap[RoomStreamService::class.java] = service
            } else {
                // Any other service type must have a public no-argument constructor, or
                // newInstance throws.
                manager.serviceMap[T::class.java] = T::class.java.newInstance()
            }
        }
        return manager.serviceMap[T::class.java] as T
    }

    @Throws(IllegalAccessException::class, InstantiationException::class)
    fun attach(coroutineScope: CoroutineScope) {
        // Locking on the object keeps attach and detach from interleaving their register and
        // unregister steps.
        synchronized(this) {
            scope = coroutineScope
            serviceOf<UserService>().addUserCallback(this)
            serviceOf<MeetingService>().addMeetingCallback(this)
            attached = true
            LogUtil.i(TAG, "attach")
        }
    }

    fun detach() {
        synchronized(this) {
            // Calling detach before attach, or calling it twice, does nothing.
            if (!attached) return
            // Errors from lookup or removal are only logged, so the poll is still cancelled and
            // the flag is still cleared.
            try {
                serviceOf<UserService>().removeUserCallback(this)
                serviceOf<MeetingService>().removeMeetingCallback(this)
            } catch (e: Throwable) {
                LogUtil.w(TAG, "detach: $e")
            }
            mainSpeakerRoleJob?.cancel()
            mainSpeakerRoleJob = null
            attached = false
            LogUtil.i(TAG, "detach")
        }
    }

    override fun onMainSpeakerChanged(oldUser: GNetUser?, newUser: GNetUser?, operatorId: Long) {
        val prefOn = ConfigService.unmuteOnShare()
        // A null new user is treated as status NONE.
        val previousStatus = newUser?.audioStatus ?: GNetUser.AudioStatus.NONE
        LogUtil.i(
            TAG,
            "onMainSpeakerChanged old=${oldUser?.userId} new=${newUser?.userId} isMySelf=${newUser?.isMySelf} operatorId=$operatorId " +
                "unmuteOnShare=$prefOn previousAudioStatus=$previousStatus",
        )
        // Cancelled before the self check, so a poll for an earlier change stops even when the new
        // speaker is someone else.
        mainSpeakerRoleJob?.cancel()
        if (newUser?.isMySelf != true) return
        // Example: with the setting off and a muted previous status, the poll starts. With the
        // setting on, it is skipped whatever the status.
        if (!shouldRestoreMuteAfterMainSpeakerChange(prefOn, previousStatus)) {
            LogUtil.i(
                TAG,
                "autoUnmuteOff: skip reverse mute, previousAudioStatus=$previousStatus",
            )
            return
        }

        mainSpeakerRoleJob = scope.launch(Dispatchers.Default) {
            val userService: UserService = serviceOf<UserService>()
            val audio: MeetingAudioService = serviceOf<MeetingAudioService>()
            pollMainSpeakerSelfMuteWhenNoAutoUnmute(userService, audio)
        }
    }

    /**
     * A pure decision kept apart from the callback so the rule can be checked on its own.
     */
    internal fun shouldRestoreMuteAfterMainSpeakerChange(
        unmuteOnShare: Boolean,
        previousAudioStatus: Long,
    ): Boolean =
        !unmuteOnShare && GNetUser.AudioStatus.isAudioMute(previousAudioStatus)

    /** 主讲切换后：轮询直到音频状态已开，再静音自己。 */
    private suspend fun pollMainSpeakerSelfMuteWhenNoAutoUnmute(
        userService: UserService,
        audio: MeetingAudioService,
    ) {
        var loggedPending = false
        // Returns Unit when the loop ends by muting and null on timeout. A cancellation from a
        // newer change propagates instead, so no timeout warning is logged then.
        val completed = withTimeoutOrNull(WAIT_MAIN_SPEAKER_NO_AUTO_MUTE_MS) {
            while (isActive) {
                val status = userService.self.audioStatus
                // Only these two statuses count as open; every other value keeps the loop waiting.
                if (status == GNetUser.AudioStatus.VOIP_ON || status == GNetUser.AudioStatus.PHONE_OPEN) {
                    // muteSelf is invoked on the main dispatcher while the polling stays on
                    // Default.
                    withContext(Dispatchers.Main) {
                        audio.muteSelf()
                    }
                    LogUtil.i(TAG, "autoUnmuteOff: muted self as main speaker after open (status=$status)")
                    return@withTimeoutOrNull
                }
                // Logs the waiting state once rather than on every 200 ms tick.
                if (!loggedPending) {
                    loggedPending = true
                    LogUtil.i(TAG, "autoUnmuteOff: wait for open audio status, status=$status")
                }
                delay(POLL_MS)
            }
        }
        if (completed == null) {
            LogUtil.w(
                TAG,
                "autoUnmuteOff: no open audio status within ${WAIT_MAIN_SPEAKER_NO_AUTO_MUTE_MS}ms",
            )
        }
    }
}
