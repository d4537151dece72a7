/*
 * Declares the operations callers use to read and change the audio route in AudioRoute terms,
 * without touching SDK values. The refresh methods default shouldAbort to a callback that never
 * aborts, so callers may omit it.
 */
package com.cydelix.service.audio.router

import com.cydelix.common.bean.AudioRoute

interface IAudioRouterAdapter {

    // ── 状态查询 ──────────────────────────────────────
    fun getCurrentAudioRoute(): AudioRoute
    fun isSpeakerOn(): Boolean
    fun isBluetoothHeadsetConnected(): Boolean
    fun isWiredHeadsetConnected(): Boolean

    // ── 路由操作 ──────────────────────────────────────
    fun selectAudioRoute(route: AudioRoute)
    fun refreshRoutePlayback(
        target: AudioRoute,
        shouldAbort: () -> Boolean = { false }
    )
    fun refreshSpeakerRoute(shouldAbort: () -> Boolean = { false })

    // ── 快捷控制 ──────────────────────────────────────
    fun resetAudioRoute()
    fun openSpeaker()
    fun closeSpeaker()
}
