/*
 * Carries one apply-to-speak status change as a bus event under APPLY_SPEAK_STATUS_CHANGE. Status
 * codes run from APPLYING (0) to REFUSE_OVER_TIME (5), with UN_KNOW (-1) for an unset status.
 * copyFromTo copies the record id and the status from a server notification into Data, and
 * toString turns the status into a string resource label through AppUtil.getString.
 */
package cn.norvavio.yun.meeting.common.bean.bus

import androidx.annotation.IntDef

import cn.norvavio.yun.meeting.common.bean.server.NotificationApplySpeakStatus
import cn.norvavio.yun.meetingbase.R_2
import cn.norvavio.yun.meetingbase.util.AppUtil

class ApplySpeakStatusBus :
    NotifyBeanBus<ApplySpeakStatusBus.Data>(APPLY_SPEAK_STATUS_CHANGE) {

    companion object {
        const val APPLY_SPEAK_STATUS_CHANGE = "apply_speak_status_change"

        /** 申請中 */
        const val APPLYING = 0

        /** 同意 */
        const val AGREE = 1

        /** 超時同意 */
        const val AGREE_OVER_TIME = 2

        /** 拒绝 */
        const val REFUSE = 3

        /** 主动取消 */
        const val REFUSE_CANCEL = 4

        /** 超時取消 */
        const val REFUSE_OVER_TIME = 5

        /** 未知 */
        const val UN_KNOW = -1

        /**
         * IntDef is checked only by lint at build time. At runtime status can hold any Int,
         * because copyFromTo copies the server value without checking it.
         */
        @IntDef(AGREE, AGREE_OVER_TIME, REFUSE, REFUSE_CANCEL, REFUSE_OVER_TIME, UN_KNOW, APPLYING)
        @Retention(AnnotationRetention.SOURCE)
        @Target(AnnotationTarget.PROPERTY, AnnotationTarget.TYPE, AnnotationTarget.VALUE_PARAMETER)
        annotation class ApplySpeakStatus
    }

    class Data {
        var applyId: String = ""
            internal set
        /**
         * Stays UN_KNOW until copyFromTo sets it.
         */
        @ApplySpeakStatus
        var status: Int = UN_KNOW
            internal set

        override fun toString(): String {
            // Each known code maps to its own resource. A value outside -1..5, such as 7, falls to
            // the else branch and gets meetingbase_exception.
            val statusStr = when (status) {
                APPLYING -> {
                    AppUtil.getString(R_2.string.meetingbase_applying, "")
                }
                AGREE -> {
                    AppUtil.getString(R_2.string.meetingbase_protocol_agree, "")
                }
                AGREE_OVER_TIME -> {
                    AppUtil.getString(R_2.string.meetingbase_timeout_consent, "")
                }
                REFUSE -> {
                    AppUtil.getString(R_2.string.meetingbase_permission_refuse, "")
                }
                REFUSE_CANCEL -> {
                    AppUtil.getString(R_2.string.meetingbase_active_cancell, "")
                }
                REFUSE_OVER_TIME -> {
                    AppUtil.getString(R_2.string.meetingbase_timeout_cancell, "")
                }
                UN_KNOW -> {
                    AppUtil.getString(R_2.string.meetingbase_unknown, "")
                }
                else -> {
                    AppUtil.getString(R_2.string.meetingbase_exception, "")
                }
            }
            return "ApplySpeakStatusBus(applyId='$applyId', status=$statusStr)"
        }


        companion object {

            fun copyFromTo(
                from: NotificationApplySpeakStatus.DataBean?,
                to: Data?
            ) {
                // A null target is a no-op, and a null source keeps the previous applyId and
                // status.
                if (to == null) return

                from?.let {
                    // A null applyRecordId is stored as an empty string.
                    to.applyId = it.applyRecordId ?: ""
                    to.status = it.status
                }
            }
        }
    }

}
