package com.cydelix.ready.vm

import com.cydelix.data.CmdlineBean
import com.cydelix.data.ExtraInfoResp
import com.cydelix.sdk.MeetingReq

/**
 * UUID 入会时用 cmdline 中的 `videoConferenceMode` 作为覆盖值，取值越界时不覆盖。
 *
 * 仅在 `uuid` 非空、`extraInfo` 存在且其 `conferenceId` 缺失时生效。
 *
 * @return 需要覆盖的 `VideoConferenceMode`（0/1/2），或 `null` 表示不覆盖。
 */
fun resolveUuidVideoConferenceModeOverride(
    meetingReq: MeetingReq?,
    extraInfo: ExtraInfoResp?,
    cmdline: CmdlineBean?,
): Int? {
    if (meetingReq?.uuid.isNullOrEmpty()) return null
    // When extraInfo already carries a conferenceId, the cmdline value is not applied.
    if (extraInfo == null || !extraInfo.conferenceId.isNullOrEmpty()) return null
    if (cmdline == null || !cmdline.hasVideoConferenceMode()) return null
    val mode = cmdline.videoConferenceMode
    // Out-of-range values such as 3 or -1 give null instead of a clamped mode.
    return mode.takeIf { it in 0..2 }
}
