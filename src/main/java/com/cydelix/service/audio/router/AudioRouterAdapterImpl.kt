/*
 * Translates AudioRoute requests into calls on the audio router SDK singleton and reads the SDK's
 * integer router value back into an AudioRoute. All route state lives in the SDK; the adapter
 * keeps none of its own. selectAudioRoute enables VoIP mode and then takes one of three paths:
 * speaker/receiver select-and-verify, headset select with an NPE fallback, or reset for NORMAL.
 * refreshRoutePlayback runs only during a meeting. It re-applies a speaker or receiver route by
 * switching to a pivot route and back, checking the abort callback between the two steps. When the
 * SDK has no current router or a call throws, the code falls back to toggling the loudspeaker.
 */
package com.cydelix.service.audio.router

import com.sellelor.common.utils.LogUtil
import com.cydelix.common.bean.AudioRoute
import com.cydelix.sdk.audiorouter.AudioRouterManager
import com.cydelix.service.ConfigService

class AudioRouterAdapterImpl : IAudioRouterAdapter {

    /**
     * Shared by every method, so reads such as currentRouter reflect whatever the SDK did on the
     * previous call.
     */
    private val sdk = AudioRouterManager.getInstance()
    private val TAG = "AudioRouterAdapter"


    override fun isSpeakerOn() = sdk.isSpeakerphoneOn
    override fun isWiredHeadsetConnected() = sdk.isWireHeadSetConnected
    override fun isBluetoothHeadsetConnected() = sdk.isBluetoothHeadSetConnected()

    override fun getCurrentAudioRoute(): AudioRoute {
        // A missing router, a throwing value read and an unknown value all end in the same
        // inference from the speakerphone flag.
        val currentRouter = sdk.currentRouter ?: return resolveSpeakerReceiverFromHardware()
        val sdkRouter = try {
            currentRouter.value
        } catch (e: Exception) {
            LogUtil.e(TAG, "AudioRouterManager.getCurrentRouter().value failed: ${e.message}", e)
            return resolveSpeakerReceiverFromHardware()
        }
        // For example, an SDK value of 2 gives WIRED_HEADSET. A value such as 5 hits else and
        // yields SPEAKER or RECEIVER, depending on the speakerphone flag.
        val route = when (sdkRouter) {
            0 -> {
                AudioRoute.SPEAKER
            }
            1 -> {
                AudioRoute.RECEIVER
            }
            2 -> {
                AudioRoute.WIRED_HEADSET
            }
            3 -> {
                AudioRoute.BLUETOOTH
            }
            else -> {
                LogUtil.e(TAG, "getCurrentRouter invalid value=$sdkRouter, infer from hardware")
                resolveSpeakerReceiverFromHardware()
            }
        }
        LogUtil.i(TAG,"[AudioRoute][SDKAdapter←] getCurrentAudioRoute sdkValue=$sdkRouter → $route")
        return route
    }

    override fun resetAudioRoute() {
        LogUtil.i(TAG,"[AudioRoute][SDKAdapter→] resetAudioRoute → sdk.resetAudioRoute()")
        sdk.resetAudioRoute()
    }

    override fun openSpeaker() {
        LogUtil.i(TAG,"[AudioRoute][SDKAdapter→] openSpeaker → sdk.enableLoudSpeaker(true)")
        sdk.enableLoudSpeaker(true)
    }

    override fun closeSpeaker() {
        LogUtil.i(TAG,"[AudioRoute][SDKAdapter→] closeSpeaker → sdk.enableLoudSpeaker(false)")
        sdk.enableLoudSpeaker(false)
    }

    override fun selectAudioRoute(route: AudioRoute) {
        // Set before the route branch, including for NORMAL, which only resets.
        sdk.setVoipMode(true)
        when (route) {
            AudioRoute.SPEAKER,
            AudioRoute.RECEIVER -> {
                applySpeakerReceiverRoute(route == AudioRoute.SPEAKER)
            }
            AudioRoute.WIRED_HEADSET,
            AudioRoute.BLUETOOTH -> {
                applyComplexRoute(route)
            }
            AudioRoute.NORMAL -> {
                LogUtil.i(TAG,"[AudioRoute][SDKAdapter→] selectAudioRoute NORMAL → sdk.resetAudioRoute()")
                sdk.resetAudioRoute()
            }

        }
    }

    /**
     * Used only for log text. The router value goes through readCurrentRouterValue, so a failed
     * read prints null instead of throwing.
     */
    private fun routerSnapshot(): String {
        val cur = readCurrentRouterValue()
        return "curRouter=$cur speakerOn=${sdk.isSpeakerphoneOn}"
    }

    private fun resolveSpeakerReceiverFromHardware(): AudioRoute {
        // Only an exact true counts as speaker; every other value gives RECEIVER.
        val route = if (sdk.isSpeakerphoneOn == true) AudioRoute.SPEAKER else AudioRoute.RECEIVER
        LogUtil.w(TAG, "[AudioRoute][SDKAdapter←] getCurrentRouter null, infer speakerOn=$route")
        return route
    }

    /**
     * Returns null both when there is no router and when reading its value throws, so callers
     * cannot tell the two apart.
     */
    private fun readCurrentRouterValue(): Int? {
        return try {
            sdk.currentRouter?.value
        } catch (e: Exception) {
            LogUtil.e(TAG, "readCurrentRouterValue failed: ${e.message}", e)
            null
        }
    }

    /**
     * RECEIVER counts as unavailable while a wired headset is plugged in. NORMAL is never
     * available, so refreshRoutePlayback always skips it.
     */
    private fun isRouteAvailable(route: AudioRoute): Boolean = when (route) {
        AudioRoute.SPEAKER -> true
        AudioRoute.RECEIVER -> !isWiredHeadsetConnected()
        AudioRoute.WIRED_HEADSET -> isWiredHeadsetConnected()
        AudioRoute.BLUETOOTH -> isBluetoothHeadsetConnected()
        AudioRoute.NORMAL -> false
    }

    /** 为目标路由选一个可用的中转路由，没有则返回 null */
    private fun pivotRouteAwayFrom(target: AudioRoute): AudioRoute? {
        val pivot = when (target) {
            AudioRoute.SPEAKER -> AudioRoute.RECEIVER
            AudioRoute.RECEIVER -> AudioRoute.SPEAKER
            AudioRoute.WIRED_HEADSET -> {
                if (isBluetoothHeadsetConnected()) AudioRoute.BLUETOOTH else AudioRoute.RECEIVER
            }
            AudioRoute.BLUETOOTH -> {
                if (isWiredHeadsetConnected()) AudioRoute.WIRED_HEADSET else AudioRoute.RECEIVER
            }
            AudioRoute.NORMAL -> null
        }
        return pivot?.takeIf { isRouteAvailable(it) }
    }

    private fun isSpeakerReceiverMismatch(expectSpeaker: Boolean): Boolean {
        // True when the speakerphone flag disagrees with the expected speaker state; anything
        // other than true counts as off.
        return expectSpeaker != (sdk.isSpeakerphoneOn == true)
    }

    private fun applySpeakerReceiverFallback(speaker: Boolean, reason: String): Boolean {
        // Returns true only if the meeting check passes and enableLoudSpeaker returns without
        // throwing; the result becomes applyRouteStep's result.
        if (!ConfigService.isInMeeting()) {
            LogUtil.w(TAG, "[VoiceCallSpeaker] $reason fallback skip, not in meeting")
            return false
        }
        return try {
            sdk.enableLoudSpeaker(speaker)
            true
        } catch (fallbackError: Exception) {
            LogUtil.e(TAG, "[VoiceCallSpeaker] $reason fallback enableLoudSpeaker failed", fallbackError)
            false
        }
    }

    /**
     * 外放/听筒已在目标上时先切到 pivot 再切回目标，两步之间检查 shouldAbort；耳机已在目标上则跳过。
     */
    override fun refreshRoutePlayback(target: AudioRoute, shouldAbort: () -> Boolean) {
        // Both guards return silently, so a caller cannot tell a skipped refresh from one that was
        // carried out.
        if (!ConfigService.isInMeeting()) {
            LogUtil.w(TAG, "[AudioRoutePlayback] refreshRoutePlayback skip, not in meeting target=$target")
            return
        }
        if (!isRouteAvailable(target)) {
            LogUtil.w(TAG, "[AudioRoutePlayback] refreshRoutePlayback skip, target unavailable target=$target")
            return
        }
        sdk.setVoipMode(true)

        LogUtil.i(TAG, "[AudioRoutePlayback] refreshRoutePlayback start target=$target ${routerSnapshot()}")

        // With no router, the route is applied through the direct fallback in one shot, and
        // shouldAbort is never consulted.
        if (sdk.currentRouter == null) {
            applyDirectRouteFallback(target)
            LogUtil.i(TAG, "[AudioRoutePlayback] refreshRoutePlayback done router null ${routerSnapshot()}")
            return
        }

        val cur = readCurrentRouterValue()
        // Compares the SDK integer with target.route. A null read counts as not on target, which
        // leads to a single step.
        val alreadyOnTarget = cur != null && cur == target.route
        when (target) {
            AudioRoute.SPEAKER, AudioRoute.RECEIVER -> {
                if (alreadyOnTarget) {
                    // Example: target is SPEAKER and cur equals SPEAKER.route. The pivot is
                    // RECEIVER, provided no wired headset is connected. Step 1 selects RECEIVER,
                    // then shouldAbort is checked, then step 2 selects SPEAKER. If step 1 returns
                    // false, the method returns before the abort check and before the final done
                    // log.
                    val pivot = pivotRouteAwayFrom(target)
                    if (pivot == null) {
                        applyRouteStep(target, "refreshRoutePlayback:direct")
                    } else {
                        if (!applyRouteStep(pivot, "refreshRoutePlayback:step1 pivot=$pivot")) return
                        if (shouldAbort()) {
                            LogUtil.i(TAG, "[AudioRoutePlayback] refreshRoutePlayback aborted after step1 ${routerSnapshot()}")
                            return
                        }
                        applyRouteStep(target, "refreshRoutePlayback:step2 target=$target")
                    }
                } else {
                    applyRouteStep(target, "refreshRoutePlayback:single")
                }
            }
            AudioRoute.WIRED_HEADSET, AudioRoute.BLUETOOTH -> {
               // Headset routes already in place are left alone; no pivot is tried for them.
               if (alreadyOnTarget) {
                   LogUtil.i(TAG, "[AudioRoutePlayback] refreshRoutePlayback skip headset alreadyOnTarget $target")
                   return
               }
                applyRouteStep(target, "refreshRoutePlayback:headset")
            }
            else -> Unit
        }

        LogUtil.i(TAG, "[AudioRoutePlayback] refreshRoutePlayback done ${routerSnapshot()}")
    }

    /**
     * Same as refreshRoutePlayback with SPEAKER, including its meeting and availability guards.
     */
    override fun refreshSpeakerRoute(shouldAbort: () -> Boolean) =
        refreshRoutePlayback(AudioRoute.SPEAKER, shouldAbort)


    /**
     * Returns true only when sdk.selectAudioRoute completes. The catch order matters:
     * NullPointerException is also a RuntimeException, so it must come first. An NPE falls back to
     * enableLoudSpeaker even for headset routes. Other RuntimeExceptions return false for headset
     * routes and fall back for the rest.
     */
    private fun applyRouteStep(route: AudioRoute, reason: String): Boolean {
        if (!ConfigService.isInMeeting()) {
            LogUtil.w(TAG, "[VoiceCallSpeaker] $reason skip, not in meeting")
            return false
        }
        // Every route other than SPEAKER, headsets included, falls back to
        // enableLoudSpeaker(false).
        val expectSpeaker = route == AudioRoute.SPEAKER
        val before = routerSnapshot()
        LogUtil.i(TAG, "[VoiceCallSpeaker] $reason before=$before → selectAudioRoute(${route.route}/${route.name})")
        try {
            sdk.selectAudioRoute(route.route)
        } catch (e: NullPointerException) {
            LogUtil.e(TAG, "[AudioRoutePlayback] $reason NPE before=$before, enableLoudSpeaker($expectSpeaker)", e)
            return applySpeakerReceiverFallback(expectSpeaker, reason)
        } catch (e: RuntimeException) {
            LogUtil.e(TAG, "[AudioRoutePlayback] $reason RuntimeException before=$before", e)
            if (route == AudioRoute.BLUETOOTH || route == AudioRoute.WIRED_HEADSET) return false
            return applySpeakerReceiverFallback(expectSpeaker, reason)
        } catch (e: Exception) {
            LogUtil.e(TAG, "[AudioRoutePlayback] $reason failed before=$before, enableLoudSpeaker($expectSpeaker)", e)
            return applySpeakerReceiverFallback(expectSpeaker, reason)
        }
        LogUtil.i(TAG, "[VoiceCallSpeaker] $reason after=${routerSnapshot()}")
        return true
    }

    /**
     * Only NPE is caught here; any other exception from selectAudioRoute reaches the caller of
     * selectAudioRoute.
     */
    private fun applyComplexRoute(route: AudioRoute) {
        if (sdk.currentRouter == null) {
            applyDirectRouteFallback(route)
            return
        }
        LogUtil.i(TAG,"[AudioRoute][SDKAdapter→] selectAudioRoute $route → sdk.selectAudioRoute(${route.route})")
        try {
            sdk.selectAudioRoute(route.route)
        } catch (e: NullPointerException) {
            LogUtil.e(TAG, "sdk.selectAudioRoute NPE route=$route, fallback", e)
            applyDirectRouteFallback(route)
        }
    }

    /**
     * These are approximations when routing by value is not possible. A wired headset only turns
     * the speaker off. Bluetooth calls calibrationAudioRoute only if a headset is connected, and
     * otherwise does nothing.
     */
    private fun applyDirectRouteFallback(route: AudioRoute) {
        when (route) {
            AudioRoute.SPEAKER -> {
                LogUtil.i(TAG,"[AudioRoute][SDKAdapter→] fallback openSpeaker")
                sdk.enableLoudSpeaker(true)
            }
            AudioRoute.RECEIVER -> {
                LogUtil.i(TAG,"[AudioRoute][SDKAdapter→] fallback closeSpeaker")
                sdk.enableLoudSpeaker(false)
            }
            AudioRoute.WIRED_HEADSET -> {
                LogUtil.i(TAG,"[AudioRoute][SDKAdapter→] fallback wired closeSpeaker")
                sdk.enableLoudSpeaker(false)
            }
            AudioRoute.BLUETOOTH -> {
                if (isBluetoothHeadsetConnected()) {
                    LogUtil.i(TAG,"[AudioRoute][SDKAdapter→] fallback bluetooth calibrationAudioRoute")
                    sdk.calibrationAudioRoute()

                }
            }
            AudioRoute.NORMAL -> sdk.resetAudioRoute()
        }
    }

    private fun applySpeakerReceiverRoute(speaker: Boolean) {
        // Without a router, the loudspeaker flag is the only control available.
        if (sdk.currentRouter == null) {
            LogUtil.w(TAG, "[AudioRoute][SDKAdapter→] getCurrentRouter null, enableLoudSpeaker($speaker)")
            sdk.enableLoudSpeaker(speaker)
            return
        }
        val route = if (speaker) AudioRoute.SPEAKER.route else AudioRoute.RECEIVER.route
        val cur = readCurrentRouterValue()
        // cur is read before the select, so it describes the route in effect prior to this call.
        val alreadyOnTarget = cur == route
        LogUtil.i(TAG,
            "[AudioRoute][SDKAdapter→] selectAudioRoute ${if (speaker) "SPEAKER" else "RECEIVER"} → sdk.selectAudioRoute($route) cur=$cur alreadyOnTarget=$alreadyOnTarget")
        try {
            sdk.selectAudioRoute(route)
        } catch (e: NullPointerException) {
            LogUtil.e(TAG, "sdk.selectAudioRoute NPE, enableLoudSpeaker($speaker)", e)
            sdk.enableLoudSpeaker(speaker)
            return
        }
        // The flag is forced when the target was already active, or when the speakerphone state
        // still disagrees after the select. Example: speaker is true and cur is the receiver
        // value; if after the select isSpeakerphoneOn is still false, enableLoudSpeaker(true)
        // runs.
        if (alreadyOnTarget || isSpeakerReceiverMismatch(speaker)) {
            LogUtil.w(TAG,
                "[AudioRoute][SDKAdapter→] force enableLoudSpeaker($speaker), alreadyOnTarget=$alreadyOnTarget mismatch=${isSpeakerReceiverMismatch(speaker)}"
            )
            sdk.enableLoudSpeaker(speaker)
        }
    }
}
