/*
 * Keeps the meeting's audio state for the UI: it forwards mute, VoIP, PSTN dial-out and
 * speaker/route commands to a MeetingAudioService and turns that service's callbacks into LiveData
 * events. Route changes flow through selectAudioRoute and onAudioRouteChanged. These share
 * lastPublishedRoute, a pending user route and a source-kind field, so a user tap, a stale SDK
 * callback, a headset unplug and the join-time default output are told apart. After VoIP connects,
 * delayed main-thread runnables re-apply the displayed route inside a silent window, in which
 * publishing, toasts and speaker events are held back. A USER-sourced selection turns that auto
 * sync off until resetAudioRouteSessionForNewMeeting.
 */
package com.cydelix.meeting.vm

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.sellelor.common.livedata.DefaultEventLiveData
import com.sellelor.common.mvvm.common.ActivityManager
import com.sellelor.common.mvvm.mvvm.BaseViewModel
import com.sellelor.common.popup.GNetPopup
import com.sellelor.common.utils.LogUtil
import com.sellelor.common.utils.store.DataStore
import com.cydelix.TangSdkApp
import com.cydelix.common.bean.AudioRoute
import com.cydelix.common.bean.CallResult
import com.cydelix.common.bean.HistoryNum
import com.cydelix.common.bean.PstnResult
import com.cydelix.common.utils.CountryCodeUtils
import com.cydelix.common.utils.MeetingUtil
import com.cydelix.common.utils.PhoneStatusManager
import com.cydelix.extension.getString
import com.cydelix.meeting.bean.PhoneCallBean
import com.cydelix.meeting.dialog.NoiseDialog
import com.cydelix.service.AudioService
import com.cydelix.service.ConfigService
import com.cydelix.service.audio.MeetingAudioService
import com.cydelix.service.bean.GNetUser
import com.cydelix.service.bean.SpeakingStatus
import com.cydelix.service.util.ConferenceContext
import com.cydelix.service.util.PermissionCheckHelper
import com.cydelix.tangmeeting.R_2
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.ArrayList

/**
 * Registered as the service's AudioServiceCallBack and, through the object below, as its
 * MeetingAudioServiceCallback in init; onCleared removes both. Route-state fields are plain vars.
 * onAudioRouteChanged re-posts itself to the main looper, and the ensure runnables run on
 * mainHandler.
 */
class AudioViewModel : BaseViewModel(), AudioService.AudioServiceCallBack {

    /**
     * Created on first access, which is the addCallback call in init, so every later member works
     * with that one instance.
     */
    internal val meetingAudioService: MeetingAudioService by lazy {
        MeetingAudioService()
    }

    /**
     * Set once per session by whichever comes first: the first self VoIP status or the first route
     * callback that gets past the guards. Until then, a route callback is published as-is with no
     * toast.
     */
    private var hasInitRouteState: Boolean = false

    /**
     * Guards the one-time join default output (wired, else Bluetooth, else speaker) in
     * onAudioStatusChanged. Only resetAudioRouteSessionForNewMeeting clears it.
     */
    private var hasInitDefaultOutput: Boolean = false

    private var noiseDialog: NoiseDialog? = null

    /** 用户主动操作标记：区别于被动/自动路由变化。 */
    private var isUserInitiatedRouteChange: Boolean = false

    /**
     * Holds the showToast argument of the last selectAudioRoute call that reached the service. The
     * user-initiated and unchanged-route branches of onAudioRouteChanged reset it.
     */
    private var shouldShowToastForUserChange: Boolean = false

    /** 标志：下次路由变化时不弹 toast（用于入会后默认输出的选择） */
    private var suppressNextRouteToast: Boolean = false

    /** 用户本次点选但 SDK 回调尚未到达；期间忽略其他路由的旧回调。 */
    private var pendingUserRoute: AudioRoute? = null

    /**
     * elapsedRealtime stamp of the user pick, compared with USER_ROUTE_GUARD_MS. It uses a
     * monotonic clock, so wall-clock changes neither widen nor close the window.
     */
    private var pendingUserRouteTimeMs: Long = 0L

    /**
     * onUserManualAudioRouteSelected sets this to true each time a USER-sourced selection turns
     * auto route sync off.
     */
    val cancelAutoRoutePlaybackEvent = DefaultEventLiveData<Boolean>()

    /** 静默自动路由播放进行中时，不更新 UI 显示、不弹 toast。 */
    private fun isSilentAutoRoutePlayback(): Boolean = silentAutoRoutePlaybackDepth > 0

    /**
     * beginSilentAutoRoutePlayback raises it, endSilentAutoRoutePlayback lowers it and
     * abortSilentAutoRoutePlayback forces it to 0. End checks for <= 0 first, so an abort in the
     * middle of an ensure cannot drive it negative.
     */
    private var silentAutoRoutePlaybackDepth: Int = 0

    /** 用户手动选择路由后禁用自动播放同步。 */
    private var autoRoutePlaybackDisabled: Boolean = false

    /** 在此时间点之前抑制自动路由变化的通知。 */
    private var autoRouteNotifySuppressUntilMs: Long = 0L

    /**
     * Main-looper handler for the delayed ensure runnables, so they run on the same thread that
     * onAudioRouteChanged hops to.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Keeps every runnable posted by scheduleEnsureDisplayedRoutePlaybackAfterVoip, so
     * cancelPendingRoutePlaybackEnsure can remove exactly those from mainHandler.
     */
    private val pendingRoutePlaybackRunnables = ArrayList<Runnable>()

    /**
     * Drops all nesting at once without publishing. When the in-flight ensure later reaches
     * endSilentAutoRoutePlayback, it sees depth 0 and returns, so an aborted ensure publishes
     * nothing as it finishes.
     */
    private fun abortSilentAutoRoutePlayback(reason: String) {
        if (silentAutoRoutePlaybackDepth <= 0) {
            return
        }
        LogUtil.i(TAG, "[AudioRoutePlayback] abort silent sync reason=$reason depth=$silentAutoRoutePlaybackDepth")
        silentAutoRoutePlaybackDepth = 0
    }

    /**
     * Suppresses while a silent ensure runs, or within the grace window after one began. Example:
     * a begin at 10000 ms sets the limit to 12000 ms, so an auto route callback at 11500 ms is
     * dropped and one at 12100 ms goes through.
     */
    private fun shouldSuppressAutoRouteNotification(): Boolean {
        if (autoRoutePlaybackDisabled) {
            // After a manual user selection, auto-route notifications are never suppressed.
            return false
        }
        return isSilentAutoRoutePlayback() || SystemClock.elapsedRealtime() < autoRouteNotifySuppressUntilMs
    }

    /**
     * Removes only this class's own posted runnables from mainHandler. Any reason except
     * "reschedule" also clears the scheduled and active flags, so the next self VoIP status
     * callback may post a new round.
     */
    private fun cancelPendingRoutePlaybackEnsure(reason: String) {
        val pending = pendingRoutePlaybackRunnables.size
        if (pending > 0) {
            LogUtil.i(TAG, "[AudioRoutePlayback] cancel pending ensure count=$pending reason=$reason")
        }
        pendingRoutePlaybackRunnables.forEach { mainHandler.removeCallbacks(it) }
        pendingRoutePlaybackRunnables.clear()
        // scheduleEnsureDisplayedRoutePlaybackAfterVoip sets both flags before it calls this with
        // "reschedule". This branch must leave them alone, or the new round would start inactive
        // and every runnable would skip.
        if (reason != "reschedule") {
            routePlaybackEnsureScheduled = false
            routePlaybackEnsureActive = false
        }
    }

    /**
     * Only the outermost end (depth back to 0) republishes, and only when the final route differs
     * from what the UI shows. publishRoute comes after the decrement because it does nothing while
     * depth > 0. After a manual pick nothing is published, so the user's choice stays displayed.
     */
    private fun endSilentAutoRoutePlayback(finalRoute: AudioRoute) {
        if (silentAutoRoutePlaybackDepth <= 0) {
            LogUtil.i(TAG, "[AudioRoutePlayback] silent UI end skipped (aborted) finalRoute=$finalRoute displayed=$lastPublishedRoute")
            return
        }
        silentAutoRoutePlaybackDepth--
        LogUtil.i(TAG, "[AudioRoutePlayback] silent UI end depth=$silentAutoRoutePlaybackDepth finalRoute=$finalRoute displayed=$lastPublishedRoute")
        if (autoRoutePlaybackDisabled) {
            LogUtil.i(TAG, "[AudioRoutePlayback] silent UI end skip publish, user manual route")
            return
        }
        if (silentAutoRoutePlaybackDepth == 0 && lastPublishedRoute != finalRoute) {
            publishRoute(finalRoute, "autoRoutePlaybackSilentEnd")
        }
    }

    /**
     * NORMAL is never a playback target. RECEIVER counts only without a wired headset, the same
     * rule getAvailableAudioRoutes uses.
     */
    private fun isRouteAvailableForPlayback(route: AudioRoute): Boolean = when (route) {
        AudioRoute.SPEAKER -> true
        AudioRoute.NORMAL -> false
        AudioRoute.RECEIVER -> !meetingAudioService.isWiredHeadsetConnected
        AudioRoute.WIRED_HEADSET -> meetingAudioService.isWiredHeadsetConnected
        AudioRoute.BLUETOOTH -> meetingAudioService.isBluetoothHeadsetConnected
    }

    // ── Audio route sync ──

    private fun extendAutoRouteNotifySuppress(reason: String) {
        // Only moves the deadline forward, so a shorter window computed later never cuts an
        // earlier, longer one short. A manual pick or a new session zeroes it.
        val until = SystemClock.elapsedRealtime() + AUTO_ROUTE_NOTIFY_SUPPRESS_GRACE_MS
        if (until > autoRouteNotifySuppressUntilMs) {
            autoRouteNotifySuppressUntilMs = until
            LogUtil.i(TAG, "[AudioRoutePlayback] extend route notify suppress until=$until reason=$reason")
        }
    }

    /**
     * Must be paired with endSilentAutoRoutePlayback. The increment comes first, so the logged
     * depth already includes this call.
     */
    private fun beginSilentAutoRoutePlayback() {
        silentAutoRoutePlaybackDepth++
        extendAutoRouteNotifySuppress("silentSyncBegin depth=$silentAutoRoutePlaybackDepth")
        LogUtil.i(TAG, "[AudioRoutePlayback] silent UI begin depth=$silentAutoRoutePlaybackDepth displayed=$lastPublishedRoute")
    }

    /**
     * Runs at most once per session: routePlaybackEnsureScheduled stays true after the round is
     * posted, and only a non-reschedule cancel clears it. With delays of 3000 and 5000 ms and an
     * 8000 ms cooldown, a successful run at 3000 ms makes the 5000 ms run skip on cooldown for the
     * same target. The second run matters only when the first skipped or threw.
     */
    private fun scheduleEnsureDisplayedRoutePlaybackAfterVoip() {
        if (routePlaybackEnsureScheduled || autoRoutePlaybackDisabled) return
        if (!ConfigService.isInMeeting()) return
        routePlaybackEnsureScheduled = true
        routePlaybackEnsureActive = true
        cancelPendingRoutePlaybackEnsure("reschedule")
        // Captured once, at scheduling. If the displayed route changes before a runnable fires,
        // that runnable skips rather than chasing the new route.
        val targetRoute = displayedAudioRoute
        LogUtil.i(TAG, "[AudioRoutePlayback] schedule ensure delays=${ROUTE_PLAYBACK_ENSURE_DELAYS_MS.contentToString()} target=$targetRoute")
        ROUTE_PLAYBACK_ENSURE_DELAYS_MS.forEach { delayMs ->
            val r = Runnable {
                if (!routePlaybackEnsureActive) {
                    LogUtil.i(TAG, "[AudioRoutePlayback] ensure skip at ${delayMs}ms, inactive")
                    return@Runnable
                }
                if (!ConfigService.isInMeeting()) {
                    LogUtil.w(TAG, "[AudioRoutePlayback] ensure skip at ${delayMs}ms, not in meeting")
                    return@Runnable
                }
                if (autoRoutePlaybackDisabled) {
                    LogUtil.i(TAG, "[AudioRoutePlayback] ensure skip at ${delayMs}ms, user manual route")
                    return@Runnable
                }
                val actualRoute = displayedAudioRoute
                if (actualRoute != targetRoute) {
                    LogUtil.i(TAG, "[AudioRoutePlayback] ensure skip at ${delayMs}ms, route changed $targetRoute -> $actualRoute")
                    return@Runnable
                }
                ensureDisplayedRoutePlayback(delayMs)
            }
            pendingRoutePlaybackRunnables.add(r)
            mainHandler.postDelayed(r, delayMs)
        }
    }

    /**
     * After 300 ms, reads isSpeakerOn and republishes SPEAKER or RECEIVER if the UI differs. This
     * corrects the optimistic route from resolveRouteAfterApply when the speaker flag read at
     * select time has since changed. Like any publish, it is dropped while a silent window is
     * open.
     */
    private fun scheduleSpeakerRouteSync() {
        viewModelScope.launch {
            delay(300)
            val actualSpeakerOn = meetingAudioService.isSpeakerOn
            val target = if (actualSpeakerOn) AudioRoute.SPEAKER else AudioRoute.RECEIVER
            if (target != lastPublishedRoute) {
                publishRoute(target, "delayedHardwareSync")
            }
        }
    }

    /** 确保 UI 显示的路由实际用于播放（静默同步，不弹 toast、不更新显示）。 */
    fun ensureDisplayedRoutePlayback(triggerDelayMs: Long = -1L) {
        if (autoRoutePlaybackDisabled) {
            LogUtil.i(TAG, "[AudioRoutePlayback] ensureDisplayedRoutePlayback skip, user manual route delay=$triggerDelayMs")
            return
        }
        if (routePlaybackEnsureInFlight) {
            LogUtil.i(TAG, "[AudioRoutePlayback] ensureDisplayedRoutePlayback skip, in-flight delay=$triggerDelayMs")
            return
        }
        if (!ConfigService.isInMeeting()) {
            LogUtil.w(TAG, "[AudioRoutePlayback] ensureDisplayedRoutePlayback skip, not in meeting delay=$triggerDelayMs")
            return
        }
        val targetRoute = displayedAudioRoute
        if (!isRouteAvailableForPlayback(targetRoute)) {
            LogUtil.w(TAG, "[AudioRoutePlayback] ensureDisplayedRoutePlayback skip, target unavailable target=$targetRoute delay=$triggerDelayMs")
            return
        }
        val now = SystemClock.elapsedRealtime()
        // Example: a SPEAKER ensure stamped at 20000 ms blocks another SPEAKER ensure until 28000
        // ms, while a RECEIVER ensure at 21000 ms still runs because its target differs.
        if (targetRoute == lastPlaybackEnsureTarget &&
            now - lastPlaybackEnsureTimeMs < ROUTE_PLAYBACK_ENSURE_COOLDOWN_MS
        ) {
            LogUtil.i(TAG, "[AudioRoutePlayback] ensureDisplayedRoutePlayback skip, cooldown target=$targetRoute delay=$triggerDelayMs")
            return
        }
        val routeBefore = meetingAudioService.getCurrentAudioRoute()
        val speakerOnBefore = meetingAudioService.isSpeakerOn
        LogUtil.i(
            TAG,
            "[AudioRoutePlayback] ensureDisplayedRoutePlayback start delay=$triggerDelayMs target=$targetRoute " +
                "routeBefore=$routeBefore speakerOnBefore=$speakerOnBefore displayed=$lastPublishedRoute"
        )
        // Set before the silent window opens and cleared in finally. A call that arrives while
        // this one runs, including one through refreshSpeakerRouteForVoiceCall, returns early
        // instead of nesting.
        routePlaybackEnsureInFlight = true
        // Cleared before each run, because onUserManualAudioRouteSelected calls
        // abortRoutePlaybackInFlight on the same service.
        meetingAudioService.resetRoutePlaybackAbort()
        beginSilentAutoRoutePlayback()
        // Stays routeBefore if the body returns early or throws, so finally closes the silent
        // window with the pre-ensure route.
        var routeAfter = routeBefore
        try {
            // Re-checked after the window opened. The return still runs finally, which clears
            // in-flight and keeps begin/end balanced.
            if (autoRoutePlaybackDisabled) {
                LogUtil.i(TAG, "[AudioRoutePlayback] ensureDisplayedRoutePlayback skip in-flight, user manual delay=$triggerDelayMs")
                return
            }
            meetingAudioService.ensureRoutePlayback(targetRoute, false)
            routeAfter = meetingAudioService.getCurrentAudioRoute()
            val speakerOnAfter = meetingAudioService.isSpeakerOn
            // The cooldown stamp is recorded only when ensureRoutePlayback returns normally. A
            // thrown exception leaves the previous stamp, so the next scheduled runnable may try
            // again.
            lastPlaybackEnsureTarget = targetRoute
            lastPlaybackEnsureTimeMs = SystemClock.elapsedRealtime()
            val aborted = autoRoutePlaybackDisabled
            val changed = routeBefore != routeAfter || speakerOnBefore != speakerOnAfter
            LogUtil.i(
                TAG,
                "[AudioRoutePlayback] ensureDisplayedRoutePlayback done delay=$triggerDelayMs target=$targetRoute " +
                    "routeAfter=$routeAfter speakerOnAfter=$speakerOnAfter aborted=$aborted changed=$changed"
            )
        } catch (e: Exception) {
            LogUtil.e(TAG, "[AudioRoutePlayback] ensureDisplayedRoutePlayback failed delay=$triggerDelayMs target=$targetRoute", e)
        } finally {
            routePlaybackEnsureInFlight = false
            endSilentAutoRoutePlayback(routeAfter)
        }
    }

    /**
     * Zeroes the suppress deadline so the route callback the user caused is not swallowed. It
     * aborts any in-flight service ensure and silent window and removes the posted runnables.
     * autoRoutePlaybackDisabled then makes every later ensure and schedule return early until a
     * new session.
     */
    private fun onUserManualAudioRouteSelected(route: AudioRoute) {
        autoRoutePlaybackDisabled = true
        autoRouteNotifySuppressUntilMs = 0L
        meetingAudioService.abortRoutePlaybackInFlight()
        abortSilentAutoRoutePlayback("userManualSelect route=$route")
        cancelAutoRoutePlaybackEnsure("userManualRoute")
        cancelAutoRoutePlaybackEvent.setData(true)
        LogUtil.i(TAG, "[AudioRoutePlayback] user manual route selected=$route, auto sync disabled")
    }

    private fun cancelAutoRoutePlaybackEnsure(reason: String) {
        cancelPendingRoutePlaybackEnsure(reason)
    }

    /**
     * The only writer of lastPublishedRoute and audioRouteChangeEvent. postValue allows calls off
     * the main thread; observers see the latest value, and posts in quick succession can coalesce
     * into one delivery.
     */
    private fun publishRoute(route: AudioRoute, reason: String) {
        if (isSilentAutoRoutePlayback()) {
            LogUtil.i(TAG, "[AudioRoutePlayback] publishRoute suppressed route=$route reason=$reason displayed=$lastPublishedRoute")
            return
        }
        LogUtil.i(TAG, "[AudioRoute][UI] publish $lastPublishedRoute→$route ($reason)")
        lastPublishedRoute = route
        audioRouteChangeEvent.postValue(route)
    }

    /**
     * Only a speaker or receiver request with no wired or Bluetooth headset is decided by the live
     * speaker flag. Example: requesting RECEIVER while isSpeakerOn still reads true yields
     * SPEAKER. Any other request, NORMAL or a headset route included, comes back unchanged.
     */
    private fun resolveRouteAfterApply(requested: AudioRoute, wired: Boolean, bt: Boolean): AudioRoute{
        if (!wired && !bt && (requested == AudioRoute.SPEAKER || requested == AudioRoute.RECEIVER)){
            return if (meetingAudioService.isSpeakerOn) AudioRoute.SPEAKER else AudioRoute.RECEIVER
        }
        return requested
    }

    companion object {

        private const val TAG = "AudioViewModel"

        /**
         * Offsets from scheduling time, not from each other: the runnables fire about 3 s and 5 s
         * after the VoIP status callback that scheduled them.
         */
        private val ROUTE_PLAYBACK_ENSURE_DELAYS_MS = longArrayOf(3000, 5000)

        /**
         * Minimum gap between successful ensures for the same target. It is longer than the 2 s
         * between the two scheduled runs.
         */
        private const val ROUTE_PLAYBACK_ENSURE_COOLDOWN_MS = 8_000L

        /** 静默同步开始后抑制自动路由通知的时长。 */
        private const val AUTO_ROUTE_NOTIFY_SUPPRESS_GRACE_MS = 2_000L

        /** 异步回调「过期保护」窗口：用户点击后 1500ms 内忽略旧路由的回调 */
        private const val USER_ROUTE_GUARD_MS = 1_500L

        /**
         * Passed as RouteActionSource.detail, which selectAudioRoute uses only in log lines.
         */
        private const val SOURCE_AUTO_HEADSET_DISCONNECT_FORCE_RECEIVER = "AUTO:headsetDisconnectForceReceiver"

    }

    /**
     * Only onAudioRouteChanged moves itself to the main looper. The other callbacks run on
     * whatever thread the service calls from, and their LiveData updates use postValue.
     */
    private val meetingAudioServiceCallback: MeetingAudioService.MeetingAudioServiceCallback =
        object : MeetingAudioService.MeetingAudioServiceCallback {

            // Order matters for self VoIP: route state is first initialised from the SDK, then the
            // default output is chosen and published, and only then is the ensure round scheduled.
            // Its captured target is therefore the default output's route.
            override fun onAudioStatusChanged(user: GNetUser) {
                val canUnMuteBySelf = meetingAudioService.canUnMuteBySelf()
                // Auto-mutes self when self has no audio yet, the conference is all-muted,
                // self-unmute is allowed and no voice-button action is pending. isHandOperateVoice
                // is set with postValue, so a click from moments ago may not be visible here yet.
                if (user.isMySelf && user.audioStatus == GNetUser.AudioStatus.NONE && canUnMuteBySelf && isAllMuted() && isHandOperateVoice.value == false) {
                    muteBySelf(1)
                }
                notifyAudioStatusChange(3)

                if (user.isMySelf && GNetUser.AudioStatus.isAudioVoip(user.audioStatus)) {
                    if (!hasInitRouteState) {
                        hasInitRouteState = true
                        val wired = meetingAudioService.isWiredHeadsetConnected
                        val bt = meetingAudioService.isBluetoothHeadsetConnected
                        val sdkRoute = meetingAudioService.getCurrentAudioRoute()
                        LogUtil.i(TAG, "[AudioRoute][SDK→] initRouteState getCurrentAudioRoute=$sdkRoute wired=$wired bt=$bt")
                        publishRoute(sdkRoute, "initRouteState")
                    }

                    if (!hasInitDefaultOutput) {
                        hasInitDefaultOutput = true
                        val wired = meetingAudioService.isWiredHeadsetConnected
                        val bt = meetingAudioService.isBluetoothHeadsetConnected
                        val defaultRoute = when {
                            wired -> AudioRoute.WIRED_HEADSET
                            bt -> AudioRoute.BLUETOOTH
                            else -> AudioRoute.SPEAKER
                        }
                        LogUtil.i(TAG, "[AudioRoute][SDK→] initDefaultOutput selectAudioRoute($defaultRoute) wired=$wired bt=$bt")
                        // Set before the selection so that the route callback it triggers is
                        // published without a toast. If that callback lands in an earlier branch,
                        // such as an unchanged route, the flag stays set and silences the next
                        // auto change that reaches its branch.
                        suppressNextRouteToast = true
                        // Calls the service directly rather than this class's selectAudioRoute. No
                        // source kind, pending-user guard or manual flag is recorded for the join
                        // default.
                        meetingAudioService.selectAudioRoute(defaultRoute)
                        val routeAfterDefault = meetingAudioService.getCurrentAudioRoute()
                        LogUtil.i(TAG, "[AudioRoute][SDK→] initDefaultOutput result getCurrentAudioRoute=$routeAfterDefault")
                        publishRoute(routeAfterDefault, "initDefaultOutput")
                    }

                    // The once-per-session guard lives inside, so repeated VoIP status updates do
                    // not post more runnables.
                    scheduleEnsureDisplayedRoutePlaybackAfterVoip()
                }
            }

            // Speaker flips made during a silent ensure are hidden from observers.
            override fun onAudioSpeakerChanged(on: Boolean) {
                if (isSilentAutoRoutePlayback()) {
                    LogUtil.i(TAG, "[AudioRoutePlayback] onAudioSpeakerChanged suppressed speakerOn=$on")
                    return
                }
                audioSpeakerChangeEvent.postValue(on)
            }

            override fun onConferenceMuteChanged(mute: Boolean) {
                muteAllChanged.setVal(mute)
                handleConferenceMuteAllChanged(mute)
                setIsHandOperateVoiceValue(false)
            }

            // Only module 0 is handled: info 1 shows the noise dialog, and any other info
            // dismisses it if it is showing.
            override fun onAudioApmStatusChanged(module: Int, info: Int) {
                when (module) {
                    0 -> if (info == 1) {
                        showNoiseDialog()
                    } else {
                        noiseDialog?.takeIf { it.isShow }?.dismiss()
                    }

                    else -> {}
                }
            }

            // Decision order: thread hop, silent window, stale-callback guard, auto-notify
            // suppression (user-initiated callbacks pass), first init, unchanged route,
            // user-initiated, join-default toast suppression, headset drop to speaker, then a
            // plain auto change. Every exit from first init onward except the forced-receiver
            // branch clears lastRouteActionSourceKind, so a selection's source affects only the
            // next callback that gets that far.
            override fun onAudioRouteChanged(route: AudioRoute) {
                // Re-posted to the main looper so that all route flags are read and written on one
                // thread.
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    Handler(Looper.getMainLooper()).post { onAudioRouteChanged(route) }
                    return
                }

                if (isSilentAutoRoutePlayback()) {
                    LogUtil.i(
                        TAG,
                        "[AudioRoutePlayback] onAudioRouteChanged suppressed route=$route displayed=$lastPublishedRoute",
                    )
                    return
                }

                // Placed before the user-initiated branch, so an old route reported after the tap
                // cannot be taken as the tap's result.
                if (shouldIgnoreStaleUserRouteCallback(route)) return

                val prev = lastPublishedRoute
                val wired = meetingAudioService.isWiredHeadsetConnected
                val bt = meetingAudioService.isBluetoothHeadsetConnected

                LogUtil.i(TAG, "[AudioRoute][SDK←] onAudioRouteChanged route=$route | prev=$prev wired=$wired bt=$bt isUserInit=$isUserInitiatedRouteChange lastKind=$lastRouteActionSourceKind")

                // Auto callbacks inside a silent window or its grace period are dropped without
                // publishing and without clearing the source kind.
                if (shouldSuppressAutoRouteNotification() && !isUserInitiatedRouteChange) {
                    LogUtil.i(
                        TAG,
                        "[AudioRoutePlayback] auto route notify suppressed route=$route prev=$prev suppressUntil=$autoRouteNotifySuppressUntilMs",
                    )
                    return
                }

                if (!hasInitRouteState) {
                    hasInitRouteState = true
                    publishRoute(route, "firstInit")
                    lastRouteActionSourceKind = null
                    return
                }

                // Because selectAudioRoute publishes its resolved route optimistically, a callback
                // that confirms a user pick lands here. It clears the user flags with no toast.
                // The user-initiated branch below runs only when the SDK reports a route other
                // than the displayed one.
                if (prev == route) {
                    isUserInitiatedRouteChange = false
                    shouldShowToastForUserChange = false
                    publishRoute(route, "prevEqRoute")
                    lastRouteActionSourceKind = null
                    return
                }

                // Reached when a differing route gets past the stale guard, for example when it
                // arrives 1500 ms or more after the tap. The SDK's route is published and toasted
                // if the selection asked for a toast.
                if (isUserInitiatedRouteChange) {
                    isUserInitiatedRouteChange = false
                    publishRoute(route, "userInitiated")

                    if (route == pendingUserRoute) {
                        pendingUserRoute = null
                    }

                    if (shouldShowToastForUserChange) {
                        when (route) {
                            AudioRoute.WIRED_HEADSET -> showToast(getString(R_2.string.gnet_audio_route_toast_wired_headset))
                            AudioRoute.SPEAKER -> showToast(getString(R_2.string.gnet_audio_route_toast_speaker))
                            AudioRoute.RECEIVER -> showToast(getString(R_2.string.gnet_audio_route_toast_receiver))
                            else -> {}
                        }
                    }
                    shouldShowToastForUserChange = false
                    lastRouteActionSourceKind = null
                    return
                }

                if (suppressNextRouteToast) {
                    suppressNextRouteToast = false
                    publishRoute(route, "suppressToast")
                    lastRouteActionSourceKind = null
                    return
                }

                val prevWasPeripheralAudio = prev == AudioRoute.WIRED_HEADSET ||
                    prev == AudioRoute.BLUETOOTH

                // 非用户操作时，外设断开后路由落到扬声器：强制切回听筒
                val lastKind = lastRouteActionSourceKind
                // A non-USER change from wired or Bluetooth to SPEAKER becomes a RECEIVER
                // selection, for example when a wired headset is unplugged while WIRED_HEADSET is
                // displayed. The AUTO source keeps auto sync enabled and bypasses the
                // already-current skip in selectAudioRoute.
                val shouldForceMainSpeaker = lastKind != RouteActionSourceKind.USER &&
                    prevWasPeripheralAudio && route == AudioRoute.SPEAKER
                if (shouldForceMainSpeaker) {
                    LogUtil.i(TAG, "[AudioRoute][BRANCH] forceReceiver prev=$prev route=$route lastKind=$lastKind → selectAudioRoute(RECEIVER)")
                    selectAudioRoute(
                        AudioRoute.RECEIVER,
                        true,
                        RouteActionSource(
                            RouteActionSourceKind.AUTO_HEADSET_DISCONNECT_FORCE_RECEIVER,
                            SOURCE_AUTO_HEADSET_DISCONNECT_FORCE_RECEIVER,
                        ),
                    )
                    return
                }

                // Plain automatic change: published, then toasted for wired, speaker or receiver.
                // Bluetooth and NORMAL get no toast.
                publishRoute(route, "auto")
                if (!shouldSuppressAutoRouteNotification()) {
                    when (route) {
                        AudioRoute.WIRED_HEADSET -> showToast(getString(R_2.string.gnet_audio_route_toast_wired_headset))
                        AudioRoute.SPEAKER -> showToast(getString(R_2.string.gnet_audio_route_toast_speaker))
                        AudioRoute.RECEIVER -> showToast(getString(R_2.string.gnet_audio_route_toast_receiver))
                        else -> {}
                    }
                } else {
                    LogUtil.i(TAG, "[AudioRoutePlayback] auto route toast suppressed route=$route prev=$prev")
                }
                lastRouteActionSourceKind = null
            }

            override fun onNotifyUpdateAudioStatus() {
                notifyAudioStatusChange(4)
            }

            // Only self is tracked; any isSpeaking value other than 1 counts as not speaking.
            override fun onUserSpeakingStateChanged(user: GNetUser) {
                if (user.isMySelf) {
                    if (user.isSpeaking == 1L) {
                        selfSpeakingState.postValue(true)
                    } else {
                        selfSpeakingState.postValue(false)
                    }
                }
            }
        }

    /**
     * Carries the service's speaker flag, except while a silent ensure is running.
     */
    var audioSpeakerChangeEvent = MutableLiveData<Boolean>()

    /**
     * Within this class, written only through publishRoute.
     */
    var audioRouteChangeEvent = MutableLiveData<AudioRoute>()

    /**
     * Posted at most once per call() attempt: each call-result callback posts only while callState
     * is 1, and then moves callState to 2 or 3.
     */
    var callResult = MutableLiveData<CallResult>()

    var pstnResult = MutableLiveData<PstnResult>()

    /**
     * Carries the self user's audio status as read from ConfigService.self by
     * notifyAudioStatusChange.
     */
    var audioStatusChangeEvent = MutableLiveData<Long>()

    /** 最近一次选路操作的来源，下一次路由回调处理后清空。 */
    private var lastRouteActionSourceKind: RouteActionSourceKind? = null

    /** 最近一次发布到 UI 的路由。 */
    private var lastPublishedRoute: AudioRoute? = null

    /**
     * Cooldown bookkeeping for ensureDisplayedRoutePlayback, together with the timestamp below.
     * Both reset with each new session.
     */
    private var lastPlaybackEnsureTarget: AudioRoute? = null

    private var lastPlaybackEnsureTimeMs: Long = 0L

    /**
     * Checked by each runnable when it fires. It is set together with the scheduled flag and
     * cleared by any non-reschedule cancel.
     */
    private var routePlaybackEnsureActive: Boolean = false

    /**
     * True only while ensureDisplayedRoutePlayback is inside its try/finally.
     */
    private var routePlaybackEnsureInFlight: Boolean = false

    /**
     * Once true, scheduleEnsureDisplayedRoutePlaybackAfterVoip returns at once until a
     * non-reschedule cancel clears it.
     */
    private var routePlaybackEnsureScheduled: Boolean = false

    /**
     * Only USER disables auto sync and marks a selection as user-initiated.
     * AUTO_HEADSET_DISCONNECT_FORCE_RECEIVER also bypasses the already-current skip. AUTO_OTHER
     * gets neither treatment.
     */
    enum class RouteActionSourceKind {
        /** 用户主动操作。 */
        USER,

        /** 外设断开后路由自动落到扬声器时，强制切回听筒。 */
        AUTO_HEADSET_DISCONNECT_FORCE_RECEIVER,

        /**
         * 其他自动逻辑；
         */
        AUTO_OTHER,
    }

    /**
     * detail is used only in log lines; kind drives the branching.
     */
    data class RouteActionSource(
        val kind: RouteActionSourceKind,
        val detail: String = "",
    )

    private var callState = 0 // 0:初始化直接调用call()或无正在进行中的呼叫；1：正在呼叫；2 失败；3呼叫成功

    var phoneHangUpEvent = DefaultEventLiveData<Boolean>()

    /**
     * Set true by a voice-button action on a connected status and reset to false on a
     * conference-wide mute change. While it is true, onAudioStatusChanged does not auto-mute.
     */
    var isHandOperateVoice = MutableLiveData(false)

    var muteAllChanged = ControllableLiveData<Boolean>()

    var speakingState = MutableLiveData<Long>()

    var selfSpeakingState = MutableLiveData<Boolean>()

    val handleAudioChangeEvent = DefaultEventLiveData<Boolean>()

    /**
     * Registers both callback paths before applying a pending self-mute choice from
     * ConfigService.isMuteSelf. Setting it to null afterwards means the choice is consumed once
     * and is not applied again by a later instance.
     */
    init {
        meetingAudioService.addCallback(meetingAudioServiceCallback)
        meetingAudioService.registerAudioServiceCallback(this)
        val canUnMuteBySelf = ConfigService.isMuteSelf
        canUnMuteBySelf?.let {
            if (it) {
                unMuteBySelf(2) { }
            } else {
                muteBySelf(2) { }
            }
            ConfigService.isMuteSelf = null
        }
    }

    fun isAllMuted(): Boolean {
        return meetingAudioService.isAllMuted
    }

    /**
     * No toast when ConfigService turns tips off. On mute, the main speaker or master gets the
     * all-muted hint; others get a hint that depends on whether they may unmute themselves. On
     * unmute, everyone gets the unmuted hint.
     */
    private fun handleConferenceMuteAllChanged(mute: Boolean) {
        if (!ConfigService.isShowMuteTip()) {
            return
        }
        if (mute) {
            if (ConfigService.isSelfMainSpeaker() || ConfigService.isSelfMaster()) {
                showToast(getString(R_2.string.gnet_meeting_all_muted_hint))
            } else {
                if (meetingAudioService.canUnMuteBySelf()) {
                    showToast(getString(R_2.string.gnet_mute_and_can_unmute))
                } else {
                    showToast(getString(R_2.string.gnet_master_control_handup_tip))
                }
            }
        } else {
            showToast(getString(R_2.string.gnet_meeting_all_unmuted_hint))
        }
    }

    val isReceiverSupported: Boolean
        get() = meetingAudioService.isReceiverSupported

    val isShowPstn: Boolean
        get() = meetingAudioService.isPstnEnable()

    val isShowVoip: Boolean
        get() = meetingAudioService.isVoipEnable()

    /**
     * Switching is offered when both modes are enabled, or when only one is enabled and the user
     * is on the other. Example: VoIP-only while on PSTN returns true; VoIP-only while already on
     * VoIP returns false.
     */
    fun canChangeVoice(): Boolean {
        val showVoip = isShowVoip
        val showPstn = isShowPstn
        return if (showVoip && showPstn) {
            true
        } else if (showVoip) {
            isAudioPstn()
        } else if (showPstn) {
            isAudioVoip()
        } else {
            false
        }
    }

    /**
     * Defaults to true when no cmdline is present.
     */
    fun isAutoConnectVoipVoice(): Boolean {
        val cmdline = ConfigService.cmdline
        return cmdline == null ||
                cmdline.isAutoConnectVoipVoice ||
                cmdline.isAudioEcrptTp
    }

    /**
     * Records the source kind, and a USER source also disables auto sync. The SDK call is skipped
     * when the route is already current, unless forcing the receiver or handling a USER
     * speaker/receiver pick without a headset. Otherwise it sets the user flags, applies the
     * route, publishes the resolved route and, in that speaker/receiver case, re-checks the
     * speaker 300 ms later. showToast is stored only for the route callback.
     */
    fun selectAudioRoute(
        route: AudioRoute,
        showToast: Boolean = true,
        source: RouteActionSource,
    ) {
        val sourceKind = source.kind
        val sourceDetail = source.detail
        if (route == AudioRoute.NORMAL) {
            LogUtil.w(
                TAG,
                "[AudioRoute][SDK→] selectAudioRoute called with NORMAL src=$sourceKind:$sourceDetail — unexpected, should not happen",
            )
        }

        // 记录用户意图（下一回合路由变化后消费）
        lastRouteActionSourceKind = sourceKind
        if (sourceKind == RouteActionSourceKind.USER) {
            onUserManualAudioRouteSelected(route)
        }

        val enforceMainSpeakerPlayback =
            sourceKind == RouteActionSourceKind.AUTO_HEADSET_DISCONNECT_FORCE_RECEIVER
        val wired = meetingAudioService.isWiredHeadsetConnected
        val bt = meetingAudioService.isBluetoothHeadsetConnected
        val sdkCurrent = meetingAudioService.getCurrentAudioRoute()

        // True for a USER speaker or receiver pick with no wired or Bluetooth headset. This case
        // always reaches the service, even when getCurrentAudioRoute already equals the request.
        val mainSpeakerRouteMismatch =
            sourceKind == RouteActionSourceKind.USER &&
                !wired && !bt &&
                (route == AudioRoute.SPEAKER || route == AudioRoute.RECEIVER)

        LogUtil.i(TAG, "[AudioRoute][SDK→] selectAudioRoute route=$route src=$sourceKind:$sourceDetail | curSDK=$sdkCurrent displayed=$lastPublishedRoute wired=$wired bt=$bt")

        // Example: with Bluetooth connected and BLUETOOTH current, a USER pick of BLUETOOTH only
        // syncs the UI and shows no toast. A USER pick of SPEAKER with no headset never takes this
        // path.
        if (!enforceMainSpeakerPlayback && !mainSpeakerRouteMismatch && route == sdkCurrent) {
            if (lastPublishedRoute != route) {
                publishRoute(route, "syncUI alreadyCurrent route=$route")
            }
            LogUtil.i(TAG, "[AudioRoute][SDK→] selectAudioRoute skip(alreadyCurrent=$sdkCurrent)")
            when (route) {
                AudioRoute.WIRED_HEADSET -> showToast(getString(R_2.string.gnet_audio_route_toast_wired_headset))
                AudioRoute.SPEAKER ->showToast(getString(R_2.string.gnet_audio_route_toast_speaker))
                AudioRoute.RECEIVER -> showToast(getString(R_2.string.gnet_audio_route_toast_receiver))
                else -> {}
            }
            return
        }

        // Assigned only after the skip check, so a skipped selection leaves the flags from an
        // earlier pick untouched.
        isUserInitiatedRouteChange = sourceKind == RouteActionSourceKind.USER
        shouldShowToastForUserChange = showToast

        meetingAudioService.selectAudioRoute(route)

        // Read after the service call, so in the speaker/receiver case it reflects isSpeakerOn as
        // it stands once selectAudioRoute has returned.
        val routeToPersist = resolveRouteAfterApply(route, wired = wired, bt = bt)

        // 记录本次用户选择，短时间内忽略 SDK 的旧路由回调
        if (isUserInitiatedRouteChange) {
            // The guard stores the resolved route, not the requested one. Within 1500 ms, only a
            // callback matching what was published clears it.
            pendingUserRoute = routeToPersist
            pendingUserRouteTimeMs = SystemClock.elapsedRealtime()
        }

        LogUtil.i(TAG, "[AudioRoute][SDK→] selectAudioRoute done routeNow=$routeToPersist")
        publishRoute(routeToPersist, "optimisticSelect src=$sourceKind:$sourceDetail routeNow=$routeToPersist")

        if (mainSpeakerRouteMismatch) {
            scheduleSpeakerRouteSync()
        }
    }

    /**
     * Example: the user taps RECEIVER at t=0, setting pending to RECEIVER. SPEAKER reported at 400
     * ms is ignored; RECEIVER at 600 ms is accepted and clears the guard. Any route at 1500 ms or
     * later is also accepted and clears it. Only one pending route is kept, so a second tap
     * restarts the window.
     */
    private fun shouldIgnoreStaleUserRouteCallback(incomingRoute: AudioRoute): Boolean {
        val pending = pendingUserRoute ?: return false
        val elapsed = SystemClock.elapsedRealtime() - pendingUserRouteTimeMs
        if (elapsed >= USER_ROUTE_GUARD_MS) {
            pendingUserRoute = null
            return false
        }
        if (incomingRoute == pending) {
            pendingUserRoute = null
            return false
        }
        LogUtil.w(
            TAG,
            "[AudioRoute][SDK←] ignore stale callback route=$incomingRoute pending=$pending elapsed=${elapsed}ms",
        )
        return true
    }

    fun getAudioRouteDisplayNameRes(route: AudioRoute): Int {
        return when (route) {
            AudioRoute.SPEAKER -> R_2.string.gnet_audio_device_speaker
            AudioRoute.RECEIVER -> R_2.string.gnet_audio_device_receiver
            AudioRoute.WIRED_HEADSET -> R_2.string.gnet_audio_device_wired_headset
            AudioRoute.BLUETOOTH -> R_2.string.gnet_audio_device_bluetooth
            // NORMAL shares the receiver label.
            AudioRoute.NORMAL -> R_2.string.gnet_audio_device_receiver
        }
    }

    /**
     * SPEAKER always comes first, RECEIVER is offered only without a wired headset, and the
     * headset routes follow. Example: wired and Bluetooth both connected gives [SPEAKER,
     * WIRED_HEADSET, BLUETOOTH].
     */
    fun getAvailableAudioRoutes(): List<AudioRoute> {
        val wired = meetingAudioService.isWiredHeadsetConnected
        val bt = meetingAudioService.isBluetoothHeadsetConnected
        val routes = mutableListOf<AudioRoute>()
        routes.add(AudioRoute.SPEAKER)
        if (!wired) routes.add(AudioRoute.RECEIVER)
        if (wired) routes.add(AudioRoute.WIRED_HEADSET)
        if (bt) routes.add(AudioRoute.BLUETOOTH)
        LogUtil.i(TAG, "[AudioRoute][SDK→] getAvailableAudioRoutes wired=$wired bt=$bt → $routes")
        return routes
    }

    fun calibrationAudioRoute() {
        LogUtil.i(TAG, "[AudioRoute][SDK→] calibrationAudioRoute")
        meetingAudioService.calibrationAudioRoute()
    }

    /**
     * Makes the same service call as calibrationAudioRoute; only the log text differs.
     */
    fun checkAudioRoute() {
        LogUtil.i(TAG, "[AudioRoute][SDK→] checkAudioRoute → calibrationAudioRoute")
        meetingAudioService.calibrationAudioRoute()
    }

    private fun setIsHandOperateVoiceValue(isHandOperateVoice: Boolean) {
        this.isHandOperateVoice.postValue(isHandOperateVoice)
    }

    fun openSpeaker() {
        LogUtil.i(TAG, "[AudioRoute][SDK→] openSpeaker")
        meetingAudioService.openSpeaker()
    }

    fun closeSpeaker() {
        LogUtil.i(TAG, "[AudioRoute][SDK→] closeSpeaker")
        meetingAudioService.closeSpeaker()
    }

    val isSpeakerOn: Boolean
        get() {
            return meetingAudioService.isSpeakerOn
        }

    val isPhoneCalling: Boolean
        get() {
            val status = PhoneStatusManager.getCurrentPhoneCallStatus()
            return status != null && status.toInt() == 2
        }

    fun getCallInPhoneNum(): String {
        return meetingAudioService.callInPhoneNum
    }

    fun getPhoneHistory(): List<HistoryNum> {
        return meetingAudioService.getPhoneHistory()
    }

    /**
     * The UI's route once anything has been published, otherwise the SDK's current route. Ensure
     * runs push this route to the SDK.
     */
    val displayedAudioRoute: AudioRoute
        get() = lastPublishedRoute ?: getCurrentAudioRoute()

    fun getCurrentAudioRoute(): AudioRoute {
        return meetingAudioService.getCurrentAudioRoute()
    }

    fun hasAnyHeadsetConnected(): Boolean {
        return meetingAudioService.isWiredHeadsetConnected || meetingAudioService.isBluetoothHeadsetConnected
    }

    override fun onSelfAudioStatusChanged(operator: Long, oldStatus: Long, newStatus: Long, showConfirm: Boolean) {

    }

    fun autoMuteSelf(): Boolean {
        return meetingAudioService.autoMuteSelf()
    }

    fun isAudioVoip(): Boolean {
        val status = meetingAudioService.getCurrentAudioStatus()
        return GNetUser.AudioStatus.VOIP_ON == status || GNetUser.AudioStatus.VOIP_SELF_MUTE == status
                || GNetUser.AudioStatus.VOIP_MASTER_MUTE == status
    }

    fun isAudioSelfMuted(): Boolean {
        val audioStatus = meetingAudioService.getCurrentAudioStatus()
        return GNetUser.AudioStatus.VOIP_SELF_MUTE == audioStatus || GNetUser.AudioStatus.PHONE_SELF_MUTE == audioStatus
    }

    fun isAudioConnected(): Boolean {
        val currentAudioStatus = meetingAudioService.getCurrentAudioStatus()
        val isConnectAudio = currentAudioStatus != GNetUser.AudioStatus.NONE
        LogUtil.i(TAG, "isAudioConnected::isConnectAudio==$isConnectAudio; currentAudioStatus==$currentAudioStatus")
        return isConnectAudio
    }

    /**
     * Counts master mutes as well as self mutes; NONE is not muted.
     */
    fun isAudioMute(): Boolean {
        val audioStatus = meetingAudioService.getCurrentAudioStatus()
        return (audioStatus != GNetUser.AudioStatus.NONE
                && audioStatus != GNetUser.AudioStatus.VOIP_ON
                && audioStatus != GNetUser.AudioStatus.PHONE_OPEN)
    }

    fun isAudioPstn(): Boolean {
        val status = meetingAudioService.getCurrentAudioStatus()
        return GNetUser.AudioStatus.PHONE_OPEN == status || GNetUser.AudioStatus.PHONE_MASTER_MUTE == status
                || GNetUser.AudioStatus.PHONE_SELF_MUTE == status
    }

    fun isPSTNCallIn(): Boolean {
        val cmdline = ConfigService.cmdline
        return cmdline?.isCallIn ?: false
    }

    /**
     * success defaults to a no-op lambda but may be passed as null; both are handed to the service
     * as given.
     */
    fun startVoip(
        permissionChecker: PermissionCheckHelper? = null,
        success: (() -> Unit)? = {},
    ) {
        meetingAudioService.startVoip(success, permissionChecker)
    }

    /**
     * isAllMuted and autoMuteSelf are evaluated before VoIP starts and their values appear only in
     * the success log. pos is logged and passed to notifyAudioStatusChange.
     */
    fun startVoip(
        permissionChecker: PermissionCheckHelper,
        pos: Int,
        enableShowAutoSwitchVoipTip: Boolean = true,
    ) {
        val isAllMuted = isAllMuted()
        val wasAutoMuted = autoMuteSelf()
        startVoip(permissionChecker) {
            LogUtil.i(TAG, "startVoip::pos==$pos; isAllMuted==$isAllMuted; autoMuteSelf==$wasAutoMuted; enableShowAutoSwitchVoipTip==$enableShowAutoSwitchVoipTip")
            notifyAudioStatusChange(pos)
        }
    }

    /**
     * After requesting unmute, polls the status every 200 ms up to 6 times (about 1.2 s) and stops
     * at VOIP_ON or PHONE_OPEN. result is only ever invoked with true, and not at all if neither
     * status appears in time. pos is only logged.
     */
    fun unMuteBySelf(pos: Int, result: ((Boolean) -> Unit)? = null) {
        LogUtil.i(TAG, "unMuteBySelf::pos=$pos")
        meetingAudioService.unMuteSelf()
        viewModelScope.launch {
            repeat(6) {
                delay(200)
                val gnetAudioServiceCurrentAudioStatus = meetingAudioService.getCurrentAudioStatus()
                if (gnetAudioServiceCurrentAudioStatus == GNetUser.AudioStatus.VOIP_ON || gnetAudioServiceCurrentAudioStatus == GNetUser.AudioStatus.PHONE_OPEN) {
                    result?.invoke(true)
                    return@launch
                }
            }
        }
    }

    /**
     * Same polling as unMuteBySelf, waiting for VOIP_SELF_MUTE or PHONE_SELF_MUTE.
     */
    fun muteBySelf(pos: Int, result: ((Boolean) -> Unit)? = null) {
        LogUtil.i(TAG, "muteBySelf::pos=$pos")
        meetingAudioService.muteSelf()
        viewModelScope.launch {
            repeat(6) {
                delay(200)
                val gnetAudioServiceCurrentAudioStatus = meetingAudioService.getCurrentAudioStatus()
                if (gnetAudioServiceCurrentAudioStatus == GNetUser.AudioStatus.VOIP_SELF_MUTE || gnetAudioServiceCurrentAudioStatus == GNetUser.AudioStatus.PHONE_SELF_MUTE) {
                    result?.invoke(true)
                    return@launch
                }
            }
        }
    }

    /**
     * Toggles by the current status. NONE hands back callback(false, NONE) unless a system call is
     * active. Open VoIP or phone audio mutes. Any muted state unmutes when allowed, or otherwise
     * explains why not. Any other status does nothing. pos values are only logged.
     */
    fun handleVoiceClickEvent(pos: Int, callback: (Boolean, Long) -> Unit) {
        val gnetAudioServiceCurrentAudioStatus = meetingAudioService.getCurrentAudioStatus()
        LogUtil.i(TAG, "handleVoiceClickEvent::pos==$pos;currentAudioStatus==$gnetAudioServiceCurrentAudioStatus")
        when {
            gnetAudioServiceCurrentAudioStatus == GNetUser.AudioStatus.NONE -> {
                // 系统电话通话中时，提示当前不可选择音频
                if (isPhoneCalling) {
                    showToast(getString(R_2.string.gnet_choose_audio_disabled))
                } else {
                   callback(false, GNetUser.AudioStatus.NONE)
                }
            }

            gnetAudioServiceCurrentAudioStatus == GNetUser.AudioStatus.VOIP_ON -> {
                setIsHandOperateVoiceValue(true)
                muteBySelf(4) {
                    if (it) {
                        showToast(getString(R_2.string.gnet_meeting_audio_mute))
                    }
                }

            }

            gnetAudioServiceCurrentAudioStatus == GNetUser.AudioStatus.PHONE_OPEN -> {
                setIsHandOperateVoiceValue(true)
                muteBySelf(5) {
                    if (it) {
                        showToast(getString(R_2.string.gnet_meeting_audio_mute))
                    }
                }
            }

            gnetAudioServiceCurrentAudioStatus == GNetUser.AudioStatus.VOIP_MASTER_MUTE || gnetAudioServiceCurrentAudioStatus == GNetUser.AudioStatus.PHONE_MASTER_MUTE || gnetAudioServiceCurrentAudioStatus == GNetUser.AudioStatus.VOIP_SELF_MUTE || gnetAudioServiceCurrentAudioStatus == GNetUser.AudioStatus.PHONE_SELF_MUTE -> {
                setIsHandOperateVoiceValue(true)
                if (meetingAudioService.canUnMuteBySelf()) {
                    unMuteBySelf(4) {
                        if (it) {
                            showToast(getString(R_2.string.gnet_meeting_audio_un_mute))
                        }
                    }
                } else {
                    // All-muted without self-unmute shows the hand-up tip; otherwise the
                    // not-allowed tip.
                    showToast(getString(if (meetingAudioService.isAllMuted) R_2.string.gnet_master_control_handup_tip else R_2.string.gnet_not_allowpv_unmute_tip))
                }

            }
        }
    }

    /**
     * Statuses other than the three handled ones map to an empty string. NOT_SELF_MUTE while not
     * all-muted reuses the self-mute text.
     */
    fun handleSpeakStatusChange(status: Long): String {
        return if (status == SpeakingStatus.SELF_MUTE) {
            getString(R_2.string.gnet_speaking_status_self_mute)
        } else if (status == SpeakingStatus.NOT_SELF_MUTE) {
            // 此时全体静音需要区分静音方式，是可自解静音还是不可自解静音
            if (meetingAudioService.isAllMuted) {
                if (meetingAudioService.canUnMuteBySelf()) {
                    getString(R_2.string.gnet_speaking_status_allmute_can_unmute_by_self)
                } else {
                    getString(R_2.string.gnet_speaking_status_allmute_can_not_unmute_by_self)
                }
            } else {
                getString(R_2.string.gnet_speaking_status_self_mute)
            }
        } else if (status == SpeakingStatus.SELF_UNMUTE_SPEAKING) {
            getString(R_2.string.gnet_speaking_status_self_unmute_speaking)
        } else {
            ""
        }
    }

    /**
     * Reads ConfigService.self rather than the service and posts NONE when there is no self user.
     * pos is only logged.
     */
    fun notifyAudioStatusChange(pos: Int) {
        val audioStatus = ConfigService.self?.audioStatus ?: GNetUser.AudioStatus.NONE
        LogUtil.i(TAG, "notifyAudioStatusChange::pos==$pos;audioStatus==$audioStatus")
        audioStatusChangeEvent.postValue(audioStatus)
    }

    /**
     * callState becomes 1 whatever the service returns, so a later result callback is still
     * accepted.
     */
    fun call(phoneNum: String): Boolean {
        val result = meetingAudioService.call(phoneNum)
        callState = 1
        return result
    }

    /**
     * After callState is reset to 0, call-result callbacks are ignored until the next call().
     */
    fun hangUp(phoneNum: String): Boolean {
        val result = meetingAudioService.hangUp(phoneNum)
        callState = 0
        return result
    }

    fun keepLive(isKeepLive: Boolean) {
        meetingAudioService.keepLive(isKeepLive)
    }

    fun resetAudioRoute() {
        LogUtil.i(TAG, "[AudioRoute][SDK→] resetAudioRoute")
        meetingAudioService.resetAudioRoute()
    }

    /**
     * Resets the per-session route flags, so the next meeting repeats route init, the default
     * output and one ensure round.
     */
    fun resetAudioRouteSessionForNewMeeting() {
        hasInitRouteState = false
        hasInitDefaultOutput = false
        autoRoutePlaybackDisabled = false
        autoRouteNotifySuppressUntilMs = 0L
        routePlaybackEnsureScheduled = false
        cancelPendingRoutePlaybackEnsure("newSession")
        routePlaybackEnsureInFlight = false
        lastPlaybackEnsureTarget = null
        lastPlaybackEnsureTimeMs = 0L
        meetingAudioService.resetRoutePlaybackAbort()
        abortSilentAutoRoutePlayback("newSession")
    }

    /**
     * Posts nothing when there is no cmdline, or when the meeting is not call-in and meetingReq is
     * null. Otherwise the dial number prefers the stored second phone, then the first, then the
     * meeting's pstnCallNumber. Example: TEMP_PHONE set and TEMP_SECOND_PHONE empty posts
     * PstnResult(1) with TEMP_PHONE's value. With isShowInputName, only whether the stored numbers
     * are empty picks between 0 and 2.
     */
    fun enterMeetingWithPSTN() {
        val cmdline = ConfigService.cmdline
        val meetingReq = ConfigService.meetingReq
        if (cmdline != null) {
            if (cmdline.isCallIn) {
                pstnResult.postValue(PstnResult(3, getCallInPhoneNum()))
            } else {
                var meetingCallNumber: String? = meetingReq?.pstnCallNumber
                if (meetingReq != null) {
                    val phone = DataStore.get("TEMP_PHONE", "")
                    val secondPhone = DataStore.get("TEMP_SECOND_PHONE", "")
                    if (meetingReq.isShowInputName) {
                        if (phone.isEmpty() && secondPhone.isEmpty()) {
                            pstnResult.postValue(PstnResult(0))
                        } else {
                            pstnResult.postValue(PstnResult(2))
                        }
                    } else {
                        if (phone.isNotEmpty()) meetingCallNumber = phone
                        if (secondPhone.isNotEmpty()) meetingCallNumber = secondPhone
                        val callNumber = meetingCallNumber
                        if (callNumber != null && callNumber.isNotEmpty()) {
                            pstnResult.postValue(
                                PstnResult(1, callNumber)
                            )
                        } else {
                            pstnResult.postValue(PstnResult(0))
                        }
                    }
                }

            }
        }
    }

    /**
     * Every non-null number is formatted for display, and null numbers are dropped. Only local
     * entries with appendSuffix are wrapped in the gnet_meeting_phone template; recent and other
     * entries are treated the same.
     */
    fun getPhoneStringHistory(
        phoneHistory: List<HistoryNum>,
        appendSuffix: Boolean = true,
    ): List<String> {
        val phoneStrHistoryList = ArrayList<String>()
        for (history in phoneHistory) {
            if (history.isLocal) {
                val phoneNum = history.phoneNum
                if (phoneNum != null) {
                    if (appendSuffix) {
                        ConfigService.meetingReq?.iconUrl = ConfigService.self?.imagePath
                        phoneStrHistoryList.add(
                            String.format(
                                getString(R_2.string.gnet_meeting_phone), CountryCodeUtils.formatPhoneForDisplay(phoneNum)
                            )
                        )
                    } else {
                        phoneStrHistoryList.add(CountryCodeUtils.formatPhoneForDisplay(phoneNum))
                    }
                }
            } else if (history.isRecent) {
                val phoneNum = history.phoneNum
                if (phoneNum != null) {
                    phoneStrHistoryList.add(CountryCodeUtils.formatPhoneForDisplay(phoneNum))
                }
            } else {
                val phoneNum = history.phoneNum
                if (phoneNum != null) {
                    phoneStrHistoryList.add(CountryCodeUtils.formatPhoneForDisplay(phoneNum))
                }
            }
        }
        return phoneStrHistoryList
    }

    fun isSupportPSTN(context: Context): Boolean {
        // Defaults to true when no marketing module is present.
        return TangSdkApp.modules.marketing()?.isSupportPSTN(context) ?: true
    }

    /**
     * Copies the list into a mutable list (null stays null) and calls the service from a
     * viewModelScope coroutine.
     */
    fun phoneCalls(phoneList: List<PhoneCallBean>?) {
        viewModelScope.launch {
            meetingAudioService.phoneCall(phoneList?.toMutableList())
        }
    }

    fun phoneHangUps(phoneList: List<PhoneCallBean>?) {
        viewModelScope.launch {
            meetingAudioService.phoneHangUp(phoneList?.toMutableList())
        }
    }

    fun breakVoice() {
        meetingAudioService.breakVoice()
    }

    /**
     * Two slots: a new number fills the first empty one. When both are full, each stored value
     * that removeCountryCode leaves unchanged first gets a prefix via
     * ensureChinaMainlandPrefixIfMissing. A number matching neither slot then replaces the second,
     * so the first slot keeps the earliest saved number.
     */
    private fun savePhoneNumber(phoneNumber: String) {
        var value1 = DataStore.get("TEMP_PHONE", "")
        var value2 = DataStore.get("TEMP_SECOND_PHONE", "")

        if (value1.isEmpty()) {
            DataStore.put("TEMP_PHONE", phoneNumber)
        } else if (value2.isEmpty()) {
            DataStore.put("TEMP_SECOND_PHONE", phoneNumber)
        } else {
            if (value1 == MeetingUtil.removeCountryCode(value1)) {
                value1 = CountryCodeUtils.ensureChinaMainlandPrefixIfMissing(value1)
                DataStore.put("TEMP_PHONE", value1)
            }
            if (value2 == MeetingUtil.removeCountryCode(value2)) {
                value2 = CountryCodeUtils.ensureChinaMainlandPrefixIfMissing(value2)
                DataStore.put("TEMP_SECOND_PHONE", value2)
            }
            if (phoneNumber != value1 && phoneNumber != value2) {
                DataStore.put("TEMP_SECOND_PHONE", phoneNumber)
            }
        }
    }

    /**
     * Any previous dialog is dismissed first; with no top activity, nothing new is shown. The
     * dialog's stop action stops VoIP only when the current status is VoIP.
     */
    private fun showNoiseDialog() {
        noiseDialog?.dismiss()
        val topActivity = ActivityManager.getTopActivity()
        if (topActivity != null) {
            noiseDialog = NoiseDialog(topActivity, true, object : NoiseDialog.OnClickListener {
                override fun onStopAudio() {
                    if (isAudioVoip()) {
                        meetingAudioService.stopVoip()
                    }
                }
            })
            val dialog = GNetPopup.Builder(topActivity)
                .dismissOnTouchOutside(true)
                .isDestroyOnDismiss(true)
                .hasStatusBar(true)
                .hasShadowBg(true)
                .isClickThrough(false)
                .asCustom(noiseDialog)
            dialog.show()
        }
    }

    /**
     * Delegates to ensureDisplayedRoutePlayback, with the same guards and cooldown.
     */
    fun refreshSpeakerRouteForVoiceCall(triggerDelayMs: Long = -1L) {
        ensureDisplayedRoutePlayback(triggerDelayMs)
    }

    /**
     * Only the first number yields a CallResult, because it moves callState from 1 to 2. Example:
     * three invalid numbers during a call post one failure, for the first number.
     */
    override fun onInvalidPhoneCall(phoneNums: List<String>) {
        phoneNums.forEach {
            if (callState == 1) {
                callState = 2
                callResult.postValue(CallResult(false, it, null))
            }
        }
    }

    /**
     * Accepted only while a call is pending. It saves the number, and if the join-mute setting is
     * on and join mute has not been applied, mutes self 1 s later and marks it applied.
     */
    override fun onCallSuccess(phoneNum: String?) {
        if (callState == 1) {
            callState = 3
            callResult.postValue(CallResult(true, phoneNum, 0L))
            phoneNum?.let {
                savePhoneNumber(it)
            }
            val audioVideoSetting = ConfigService.audioVideoSetting
            val joinMute = audioVideoSetting.joinMute()
            if (joinMute != null && joinMute && !ConferenceContext.state.isJoinMuteStateInitialized) {
                LogUtil.i(TAG, "mute self when pstn connnected")
                viewModelScope.launch {
                    delay(1000)
                    ConferenceContext.state.isJoinMuteStateInitialized = true
                    meetingAudioService.muteSelf()
                }
            }
        }
    }

    /**
     * Accepted only while a call is pending; the code is passed to observers unchanged.
     */
    override fun onCallFailed(phoneNum: String?, code: Long) {
        if (callState == 1) {
            callState = 2
            callResult.postValue(CallResult(false, phoneNum, code))
        }
    }


    /**
     * viewModelScope coroutines are cancelled by the framework, but the handler runnables, service
     * callbacks and dialog are released here by hand.
     */
    override fun onCleared() {
        cancelPendingRoutePlaybackEnsure("onCleared")
        meetingAudioService.removeCallback(meetingAudioServiceCallback)
        meetingAudioService.unRegisterAudioServiceCallback(this)
        noiseDialog?.dismiss()
        noiseDialog = null
    }

    /**
     * Uses setValue, which LiveData requires on the main thread, unlike the postValue calls
     * elsewhere in this class.
     */
    override fun onSpeakingStatus(mutedOrSpeaking: Long) {
        speakingState.value = mutedOrSpeaking
    }

    override fun onMuteResError(errorCode: Int) {
        // Only error code 443 is handled, and it shows a toast only while on VoIP.
        when (errorCode) {
            443 -> {
                if (isAudioVoip()) {
                    showToast(getString(R_2.string.gnet_meeting_audio_un_mute_limit_tip))
                }
            }
            else -> {}
        }
    }
}
