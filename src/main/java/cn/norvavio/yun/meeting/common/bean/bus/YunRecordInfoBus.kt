/*
 * Carries a start or stop record event over the notify bus, with a serializable YunRecordInfo
 * payload filled partly from a server record notification. Defaults of -1 or empty mark fields
 * that have not been set. copyProperties fills only the type, user id, nickname and mic alert
 * user. Action, groupId and dirId can be assigned only through internal setters.
 */
package cn.norvavio.yun.meeting.common.bean.bus

import android.util.Log
import cn.norvavio.yun.meeting.common.bean.server.NotificationYunRecord
import java.io.Serializable

open class YunRecordInfoBus : NotifyBeanBus<YunRecordInfoBus.YunRecordInfo> {
    constructor(busEvent: String) : super(busEvent)
    constructor() : this("")

    class YunRecordInfo : Serializable {
        var action: String? = ""
            internal set
        var recordType: Int = -1
            internal set
        var wpsUid: Long = -1
            internal set
        var wpsNickName: String? = ""
            internal set
        var openMicUserId: String? = ""
            internal set
        var groupId: Long = -1
            internal set
        var dirId: Long = -1
            internal set

        // Copies the server fields in place and returns the same instance. A null record leaves it
        // unchanged.
        fun copyProperties(yunRecord: NotificationYunRecord.DataBean?): YunRecordInfo {
            if (yunRecord == null) return this
            Log.d(TAG, "copyProperties")
            this.recordType = yunRecord.record_type
            // A missing wps_uid gives 0, not the -1 default.
            this.wpsUid = yunRecord.wps_uid?.toLong() ?: 0
            this.wpsNickName = yunRecord.wps_nickname
            // A null mic alert user becomes an empty string, so the field stays non-null after
            // copying.
            this.openMicUserId = yunRecord.open_mic_alert_user_id ?: ""
            return this
        }

        override fun toString(): String {
            return "YunRecordInfo(action='$action', recordType=$recordType, wpsUid=$wpsUid," +
                    " wpsNickName='$wpsNickName', openMicUserId='$openMicUserId', groupId=$groupId," +
                    " dirId=$dirId)"
        }
    }

    companion object {
        const val TAG = "YunRecordInfoBus"
        const val START_RECORD = "start.record"
        const val STOP_RECORD = "stop.record"
        /**
         * Possible recordType values: 1 for video with audio and 2 for audio only. The field
         * defaults to -1 before copying.
         */
        const val RECORD_VIDEO_AUDIO = 1
        const val RECORD_AUDIO = 2
    }
}
