/*
 * Decides whether this client should resume recording duties for the current record user.
 */
package com.cydelix.meeting.record

import com.sellelor.common.utils.LogUtil
import com.cydelix.service.ConfigService

/**
 * 处理开始录制的情况
 */

internal fun MeetingRecordService.tryRecoverRecord(recordUserInfo: RecordUserInfo) {
    LogUtil.i("RecordService", "tryRecoverRecord()")
    if (recordUserInfo.userId.toString() == ConfigService.meetingReq?.tempUserId.orEmpty()) {
        // 是自己执行录制
        sendRecordLayoutInfo()
        setRecordUserConfigData()
    } else {
        // 是否需要恢复录制权限
        val existRecordUser = userService?.findUser(recordUserInfo.userId)
        // For another user, resume only if recording is inactive, that user is still listed with
        // userId 0, and the record's umsUserId matches our own.
        if (!recordUserInfo.isActive() && existRecordUser != null && existRecordUser.userId == 0L && ConfigService.self?.let { recordUserInfo.umsUserId == it.umsUserId } == true) {
            sendRecordLayoutInfo()
            setRecordUserConfigData()
        }
    }
}
