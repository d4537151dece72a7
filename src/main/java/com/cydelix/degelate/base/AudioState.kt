package com.cydelix.degelate.base

/**
 * Audio state enum
 */
enum class AudioState {
    /**
     * no audio.
     */
    NONE,

    /**
     * Internet audio on
     */
    VOIP_OPEN,

    /**
     * Internet audio self-mute
     */
    VOIP_SELF_MUTE,

    /**
     * Internet audio master-mute
     */
    VOIP_MASTER_MUTE,

    /**
     * phone audio on
     */
    PHONE_OPEN,

    /**
     * phone audio self-mute
     */
    PHONE_SELF_MUTE,

    /**
     * phone audio master-mute
     */
    PHONE_MASTER_MUTE,
}
