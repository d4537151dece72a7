/*
 * Mutable set of meeting recording flags, the type passed to onRecordSettingChanged. Every field
 * defaults to false, so a no-argument instance means no permission, not recording and nothing
 * locked.
 */
package com.cydelix.meeting.record

data class RecordSetting(
        /**
         * 是否有录制权限
         */
        var hasPermission: Boolean = false,
        /**
         * 是否正在录制
         */
        var isRecording: Boolean = false,
        /**
         * 是否锁定
         */
        var isLock: Boolean = false,
        /**
         * 是否开启实时转写
         */
        var sttEnable: Boolean = false,
        /**
         * 是否锁定打开实时转写
         */
        var lockedSttOpen: Boolean = false,
        /**
         * 是否锁定仅录制音频
         */
        var lockedAudioOnly: Boolean = false
)
