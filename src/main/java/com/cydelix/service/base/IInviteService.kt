package com.cydelix.service.base

import com.cydelix.net.http.resp.bean.MeetingInviteeInfoResp
import com.cydelix.service.bean.GNetUser

/**
 * Invite service contract. Both InviteeServiceCallBack methods have empty default bodies, so a
 * listener overrides only the events it needs. isInviteeInMeeting also takes a pos index alongside
 * the meeting user list. Implementations must accept that argument even where the invitee and list
 * would be enough.
 */
abstract class IInviteService : BaseService() {
    /**
     * 邀请接口回调
     */
    interface InviteeServiceCallBack {

        /**
         * 参会人修改移除名称变化通知
         * @param inviteeList 名称变化列表
         */
        fun onInviteeNamesChanged(inviteeList: List<MeetingInviteeInfoResp.MeetingInvitee>) {}

        /**
         * 未加入人员列表修改通知
         * @param inviteeList 未加入人员列表
         */
        fun onInviteeUnJoinChanged(inviteeList: List<MeetingInviteeInfoResp.MeetingInvitee>) {}
    }

    /**
     * 添加邀请服务回调
     * @param inviteeServiceCallBack InviteeServiceCallBack
     */
    abstract fun addInviteeServiceCallBack(inviteeServiceCallBack: InviteeServiceCallBack)


    /**
     * 移除InviteeServiceCallBack回调
     * @param inviteeServiceCallBack InviteeServiceCallBack
     */
    abstract fun removeInviteeServiceCallBack(inviteeServiceCallBack: InviteeServiceCallBack)


    /**
     * 获取未加入列表
     * @return List<MeetingInviteeInfoResp.MeetingInvitee>
     */
    abstract fun getUnJoinList(): List<MeetingInviteeInfoResp.MeetingInvitee>

    /**
     * 获取电话呼叫历史列表
     * @return List<MeetingInviteeInfoResp.MeetingInvitee>
     */
    abstract fun getOutCallHistory(): List<MeetingInviteeInfoResp.MeetingInvitee>

    /**
     * 取消拨号
     * @param invitees 待取消的邀请列表
     */
    abstract fun cancelCalls(invitees: List<MeetingInviteeInfoResp.MeetingInvitee>)

    /**
     * 新增邀请
     * @param invitees 新增邀请列表
     */
    abstract  fun addInvitees(invitees: List<MeetingInviteeInfoResp.MeetingInvitee>)

    /**
     * 拨号
     * @param mobile 待拨号码
     */
    abstract fun outCall(mobile: String)

    /**
     * @param invitees 呼叫号码集合
     */
    abstract fun outCalls(invitees: List<MeetingInviteeInfoResp.MeetingInvitee>)

    /**
     * 判断人员是否在会议中
     * @param invitee MeetingInviteeInfoResp.MeetingInvitee
     * @param meetingUsers 会议中参会人
     * @param pos 位置
     * @return Boolean
     */
    abstract fun isInviteeInMeeting(invitee: MeetingInviteeInfoResp.MeetingInvitee, meetingUsers: List<GNetUser>, pos: Int): Boolean

}
