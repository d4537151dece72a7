package com.cydelix.service.base

import com.cydelix.meeting.invite.bean.InviteMember
import com.cydelix.service.bean.GNetUser

/**
 * Invite contract keyed on InviteMember and phone numbers. getUnJoinList is declared as
 * MutableList, so callers are given a mutable type. startCall and cancelCall identify a call by
 * its mobile number.
 */
abstract class IInviteService2 : BaseService() {

    /**
     * 获取未加入列表
     */
    abstract fun getUnJoinList(): MutableList<InviteMember>


    /**
     * 获取最大拨号限制数量
     */
    abstract fun getPstnLimit(): Int

    /**
     * 获取入会者名称
     */
    abstract fun getSelfName(): String?

    /**
     * 拨电接口
     * @param name 电话呼叫名称
     * @param mobile 电话号码
     */
    abstract fun startCall(name: String, mobile: String)

    /**
     * 取消拨号
     * @param mobile 待取消的号码
     */
    abstract  fun cancelCall(mobile: String)

    /**
     * 判断人员是否在会议中
     * @param invitee InviteMember
     * @return Boolean
     */
    abstract   fun isInviteeInMeeting(invitee: InviteMember): Boolean


    /**
     * 判断人员是否在会议中
     * @param invitee InviteMember
     * @param meetingUsers 会议中参会人
     * @return Boolean
     */
    abstract   fun isInviteeInMeeting(invitee: InviteMember, meetingUsers: List<GNetUser>): Boolean

    /**
     * 审批等候室批量用户进入会议
     * @param userIds 用户id数据集合
     */
    abstract fun admitWaitingRoomUserToMeeting(userIds: List<Long>):  Boolean

}
