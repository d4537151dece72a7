/*
 * Optional effect settings carried inside a SignalData; any field may be null.
 */
package com.sellelor.imlib.mgr.listener

data class EffectData(
    val mode: String?,
    val randomSeedsInSecs: Int?,
    val delayTimeInSecs: Int?
)
