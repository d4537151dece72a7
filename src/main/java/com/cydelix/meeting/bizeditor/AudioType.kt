/*
 * Maps integer codes 1 and 2 to audio types; unknown codes give null.
 */
package com.cydelix.meeting.bizeditor

enum class AudioType(val value: Int) {

    PSTN(1),
    VOIP(2);

    companion object {
        fun fromValue(value: Int?) = AudioType.values().associateBy(AudioType::value).get(value)
    }
}
