/*
 * Holds an optional invite proxy. Invite features count as available only after initMeetingInvite
 * has stored a non-null proxy.
 */
package com.cydelix.modules.invite

interface MeetingInviteModule {
  var meetingInviteProxy: IMeetingInviteProxy?

  fun initMeetingInvite(meetingInviteProxy: IMeetingInviteProxy) {
    this.meetingInviteProxy = meetingInviteProxy
  }

  /**
   * 是否有邀请号码的功能
   */
  fun isInviteInited(): Boolean = meetingInviteProxy != null

}
