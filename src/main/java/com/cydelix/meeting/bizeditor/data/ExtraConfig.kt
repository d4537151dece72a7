/*
 * Carries fifteen nullable Boolean switches that set what meeting attendees are allowed to do,
 * such as ending or recording the meeting, chatting, using cloud documents or the waiting room.
 * Each field may be true, false or null, so a caller must decide what a missing value means.
 */
package com.cydelix.meeting.bizeditor.data

/**
 * As a data class it compares by all fifteen values, and copy() gives a new instance with only the
 * chosen switches changed.
 */
data class ExtraConfig(
        /**
         * 是否允许与会人员结束会议
         */
        val canEndMeeting: Boolean?,
        /**
         * 是否允许与会人员全部静音
         */
        val canMuteAll: Boolean?,
        /**
         * 是否允许与会人员批注
         */
        val canComment: Boolean?,
        /**
         * 是否允许与会人员设置跟随同步
         */
        val canFollowSync: Boolean?,
        /**
         * 是否允许与会人员开启录制
         */
        val canRecord: Boolean?,
        /**
         * 是否允许与会人员开启申请会议直播
         */
        val canOpenMeetingLive: Boolean?,
        /**
         * 是否允许与会人员邀请发言
         */
        val canInviteSpeak: Boolean?,
        /**
         * 是否允许与会人员参与会议聊天
         */
        val canMeetingChat: Boolean?,
        /**
         * 会议聊天时私聊权限
         */
        val meetingChatPermissions: Boolean?,
        /**
         * 是否允许与会人员使用会议云文档功能
         */
        val canUseCloudDoc: Boolean?,
        /**
         * 是否允许与会人员使用会议云文档上传功能
         */
        val canUploadCloudDoc: Boolean?,
        /**
         * 是否允许与会人员使用会议云文档转发功能
         */
        val canShareCloudDoc: Boolean?,
        /**
         * 是否允许与会人员使用会议等候室功能
         */
        val canManageWaitingRoom: Boolean?,
        /**
         * 是否允许与会人员使用变声功能
         */
        val changeVoice: Boolean?,
        /**
         * 与会人员是否开启免打扰功能
         */
        val shadowUserOpen: Boolean?
)
