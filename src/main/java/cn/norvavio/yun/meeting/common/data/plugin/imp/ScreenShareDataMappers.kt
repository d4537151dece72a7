package cn.norvavio.yun.meeting.common.data.plugin.imp

import cn.norvavio.yun.meeting.common.bean.mapper.ScreenShareMapper
import cn.norvavio.yun.meetingbase.bean.websocket.BaseNotificationMessage
import cn.norvavio.yun.meetingbase.bean.websocket.BaseResponseMessage

/*
 * Mappers of MeetingScreenSharePlugin. The "rtc.screen.state" reply and the "rtc.screen.switch" /
 * "rtc.user.screen.switch" notifications reach the plugin as base messages without payload, so each
 * carries only its event onto the given (or a new) share state; who shares comes from the
 * speaker's user updates (applyUserScreenShare).
 */

/** Reply to the local screen-share state switch. */
class ScreenShareStateDataMapper : ScreenShareMapper<BaseResponseMessage>()

/** The server switched screen sharing on or off. */
class ScreenShareSwitchDataMapper : ScreenShareMapper<BaseNotificationMessage>()

/** The server switched the sharing user. */
class ScreenShareUserSwitchDataMapper : ScreenShareMapper<BaseNotificationMessage>()
