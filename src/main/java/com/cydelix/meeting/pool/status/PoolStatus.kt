package com.cydelix.meeting.pool.status

import com.cydelix.meeting.bizeditor.BizService
import com.cydelix.service.ConfigService
import com.cydelix.service.bean.SyncMode

/**
 * Whether one pool mode applies now: StreamService takes the first active status of its list.
 * A status is active when the meeting's mode or layout template selects it, or when it has been
 * turned on locally ([active]) until [inActive].
 */
abstract class PoolStatus {
    protected val bizService get() = BizService

    /** Turned on locally (a user's choice or a local share), whatever the meeting's mode. */
    var isForceActive = false
        @JvmName("forceActiveValue") get
        private set

    fun isForceActive(): Boolean = isForceActive

    val isActive: Boolean @JvmName("activeValue") get() = isActive()

    fun isActive(): Boolean = isForceActive || isMeetingActive() || isTemplateActive()

    fun active() {
        isForceActive = true
    }

    fun inActive() {
        isForceActive = false
    }

    fun disableForceActive() = inActive()

    /** The meeting's current (synced) mode selects this status. */
    abstract fun isMeetingActive(): Boolean

    /** The meeting's layout template selects this status. */
    open fun isTemplateActive(): Boolean = false

    protected fun modeIs(modeType: Int): Boolean = ConfigService.currentMode?.modeType == modeType
}

class SpeakerPoolStatus : PoolStatus() {
    override fun isMeetingActive() = modeIs(SyncMode.MODE_SPEECH)
}

class DataPoolStatus : PoolStatus() {
    override fun isMeetingActive() = modeIs(SyncMode.MODE_DATA)
}

class OverallViewPoolStatus : PoolStatus() {
    override fun isMeetingActive() = modeIs(SyncMode.MODE_OVERALL)
}

class SyncPoolStatus : PoolStatus() {
    override fun isMeetingActive() = modeIs(SyncMode.MODE_SYNC)
}

class LivePoolStatus : PoolStatus() {
    override fun isMeetingActive() = modeIs(SyncMode.MODE_LIVE)
}

class OnStagePoolStatus : PoolStatus() {
    override fun isMeetingActive() = modeIs(SyncMode.MODE_TRAINING_ON_STAGE)
}
