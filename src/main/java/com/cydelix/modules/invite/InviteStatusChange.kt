/*
 * Observer for one round of invites: start, per-member progress, then finish. Each method has an
 * empty default body, so implementers override only the events they need.
 */
package com.cydelix.modules.invite

import com.cydelix.meeting.invite.bean.InviteMember

interface InviteStatusChange {
  /**
   * 开始遍历邀请，展示进度条
   */
  fun onInviteStart(
    member: List<InviteMember>, //当前正在呼叫的人
    unJoinedCount: Int,  //未入会的人数
    totalCount: Int   //需要邀请的人数
  ) {
  }

  /**
   * 邀请状态遍历中
   */
  fun onInviteMemberChanged(
    member: List<InviteMember>,
    unJoinedCount: Int,
    totalCount: Int
  ) {
  }


  /**
   * 遍历邀请结束，移除进度条
   */
  fun onInviteFinish() {
  }
}
