/*
 * Defines the meeting control state that goes out as a NotifyBeanBus payload, and the companion
 * string keys that name which control changed, such as lock, mute, sharing or join approval. The
 * class is open, so other classes may extend it. MeetingControlState gathers all the flags in one
 * Serializable object with internal setters, so only this module writes them.
 */
package cn.norvavio.yun.meeting.common.bean.bus

import java.io.Serializable

/**
 * The event name defaults to an empty string when the caller passes none.
 */
open class MeetingControlStateBus(busEvent: String? = "") :
    NotifyBeanBus<MeetingControlStateBus.MeetingControlState>(busEvent) {

    companion object {
        const val MEETING_LOCK = "meeting.lock" //会议锁定状态
        const val USER_MUTE = "user.mute" //麦克控制
        const val MUTE_FORBIDDEN_OPEN = "mute.forbidden.open" //开启限制
        const val MUTE_MIC_ENTER = "mute.mic.enter"
        const val PREVIEW_DOC_PERMISSION = "preview.doc.permission" // 文档可预览状态
        const val ALLOW_USER_SHARE ="allow.user.share" // 共享权限

        const val AI_BOT_CHANGED = "ai_bot_changed"

        const val ENTER_MEETING_AUTH = "enter_meeting_auth" // 入会审批

        const val OPEN_CAMERA_ENTER = "open.camera.enter" // 视频控制开关

        const val PCODE_ALWAY_SHOW = "pcode_alway_show"
    }

    class MeetingControlState : Serializable {

        /**
         * Like most flags here it starts false, but toString prints it last.
         */
        var mic_take_over: Boolean = false
            internal set

        var locked: Boolean = false// 会议锁定状态
            internal set

        var mute: Boolean = false // 麦克控制
            internal set
        var muteForbidOpen: Boolean = false  // 开启麦克风权限即将被限制
            internal set
        var muteMicEnter: Boolean = false
            internal set
        /**
         * This is an integer status kept apart from the muteMicEnter boolean, and it starts at 0.
         */
        var muteMicEnterStatus: Int = 0
            internal set
        var previewDocumentPermissible: Boolean = false  // 文档可预览状态
            internal set
        var allowShare: Boolean = false //共享权限
            internal set

        /**
         * It is the only flag that starts true, so the AI assistant counts as allowed until a
         * payload says otherwise.
         */
        var allowAiBot: Boolean = true //AI助治
            internal set
        var operateUserId: String = "" // 操作人id
            internal set

        /**
         * The default "no_limit" matches the open-entry value named in the comment below.
         */
        var allow_user_range: String = "no_limit" //操作的审批权限
            internal set
//-  入会审批 ：no_limit 任何人可直接进入 ，   need_approve 需审批进入
        var join_need_approve: Boolean = false
            internal set

        var need_open_video:Boolean = false
            internal set

        var pcode_always_show:Int = 1 // 1默认开启，2常关闭
            internal set

        override fun toString(): String {
            return "MeetingControlState(locked=$locked, mute=$mute, muteForbidOpen=$muteForbidOpen, muteMicEnter=$muteMicEnter, muteMicEnterStatus=$muteMicEnterStatus, previewDocumentPermissible=$previewDocumentPermissible, allowShare=$allowShare, allowAiBot=$allowAiBot, operateUserId='$operateUserId', allow_user_range='$allow_user_range', join_need_approve=$join_need_approve, need_open_video=$need_open_video, pcode_always_show=$pcode_always_show, mic_take_over=$mic_take_over)"
        }
    }
}
