/*
 * Contract for inviting participants into the current room. It covers setup and reset, member
 * lists by invite state, capability checks, placing and cancelling invites, and callback
 * registration. The companion holds a shared listener list and a debug flag that are independent
 * of any single proxy instance.
 */
package com.cydelix.modules.invite

import com.cydelix.meeting.invite.bean.InviteMember

interface IMeetingInviteProxy {
  /**
   * 初始化当前房间参会人员邀请服务，获得邀请ID等，实现断链重连
   */
  fun initInviteService(): Boolean

  /**
   * 重置当前类中的所有缓存值
   */
  fun resetAll()

  /**
   * Takes the members that have not joined, to be replaced in or merged with the proxy's own
   * state.
   */
  fun syncUnJoinMembers(members: List<InviteMember>)

  fun getUnJoinMembers():List<InviteMember>

  /**
   * 获取当前邀请中的邀请人员
   */
  fun getInviteUnJoinMembers(): List<InviteMember>

  fun getCallingMembers(): List<InviteMember>

  fun getInvitedMembers():List<InviteMember>

  fun getInviteMembers():List<InviteMember>

  /**
   * 获取邀请优先级，数值越高越优先接收入会提示
   */
  fun getInvitePriority(): Int

  /**
   * 取消入会中提示
   */
  fun cancelIncomingTips()

  /**
   * 返回当前可以直接进行邀请
   */
  fun canInviteClient(): Boolean

  /**
   * 是否可以直接邀请电话
   */
  fun canInvitePhone(): Boolean

  /**
   * 是否可以选择会议室进行邀请
   */
  fun canInviteRoom(): Boolean

  /**
   * 检查当前账号是否有MCU会议的资源列表，如果有，则可以进行邀请会议室操作& 创建混合会议时不能邀请MCU会议室
   */
  fun canInviteMCU(): Boolean

  /**
   * 发起对被叫人员的邀请电话
   */
  fun invite(members: List<InviteMember>)

  /**
   * 取消对某一个人员的邀请
   */
  fun hangup(members: List<InviteMember>)

  /**
   * 取消所有入会中的人员邀请
   */
  fun hangupAll()

  /**
   * Passes in the PSTN and MCU permissions that the matching canInvite checks are expected to
   * reflect.
   */
  fun updateInviteOptions(canInvitePstn: Boolean, canInviteMcu: Boolean)

  fun register(callBack: InviteStatusChange)

  fun unRegister(callBack: InviteStatusChange)


  companion object {

    // Private mutable backing list; callers only see it through the read-only changeListeners
    // view.
    private val mutableChangeListeners = mutableListOf<InviteStatusChange>()
    /**
     * 会议状态变化回调
     */
    val changeListeners: List<InviteStatusChange> get() = mutableChangeListeners

    // Nothing is checked before adding, so registering the same callback twice notifies it twice
    // until both copies are removed.
    fun addChangeListener(callBack: InviteStatusChange) {
      mutableChangeListeners.add(callBack)
    }

    /**
     * 移除会议状态变化的观察者
     */
    fun removeChangeListener(callBack: InviteStatusChange) {
      // List.remove drops only the first matching entry and does nothing if the callback is
      // absent.
      mutableChangeListeners.remove(callBack)
    }

    var isDebug = false

  }
}
