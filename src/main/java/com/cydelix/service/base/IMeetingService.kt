package com.cydelix.service.base

import com.cydelix.service.meeting.MeetingServiceCallBack
import com.tang.meetingsdk.VariantValue

/**
 * Meeting contract. Settings travel as strings: setting exposes them, and updateSetting takes both
 * the full merged setting and the changed part. There are two getPropertyValue overloads. One
 * writes into a VariantValue and returns a Boolean. The generic one returns T, where the type of
 * defaultValue fixes T, e.g. getPropertyValue("x", 0) yields an Int.
 */
abstract class IMeetingService : BaseService() {

    /**
     * 获取会议ID
     * @return Long
     */
    abstract val meetingId: Long

    /**
     * Setting string as held by the implementation. Change it through updateSetting, since this
     * property is read-only.
     */
    abstract val setting: String

    /**
     * 增加监听
     * @param meetingCallBack MeetingServiceCallBack
     */
    abstract fun addMeetingCallback(meetingCallBack: MeetingServiceCallBack?)

    /**
     * 移除监听
     * @param meetingCallBack MeetingServiceCallBack
     */
    abstract fun removeMeetingCallback(meetingCallBack: MeetingServiceCallBack?)

    /**
     * 更新设置
     * @param pFullSetting 当前所有的设置(合并设置)
     * @param pChangedSetting 需要更新的设置
     * @return Boolean
     */
    abstract fun updateSetting(pFullSetting: String, pChangedSetting: String): Boolean

    /**
     * 批量将用户准入会议
     * @param userIds 准入用户的SDK标识
     */
    abstract fun admitWaitingRoomUserToMeeting(userIds: List<Long>): Boolean

    /**
     * 查询等候室用户列表
     * @return Boolean
     */
    abstract fun queryWaitingRoomUserList(): Boolean

    /**
     * 查询参数
     * @param propName 参数名
     * @param propValue 参数值
     * @return Boolean
     */
    abstract fun getPropertyValue(propName: String?, propValue: VariantValue?): Boolean

    /**
     * 主动退会
     * @return Boolean
     */
    abstract fun leaveMeeting(): Boolean

    /**
     * 请求结束会议
     * @return Boolean
     */
    abstract fun endMeeting(): Boolean


    /**
     * 设置配置中的某一项
     *
     * @param uKey   配置项目ID
     * @param pValue 配置的值. 上层把需要设置的值以字符串的形式传递过来.
     * @return 设置是否成功
     */
    abstract fun setConfigDataItem(uKey: Long, pValue: String?): Boolean


    /**
     * 获取配置中的某一项
     *
     * @param uKey  配置项目ID
     * @return value 配置的值. 上层会把需要获取的值以字符串的形式取回来.
     */
    abstract fun getConfigDataItem(uKey: Long): String

    /**
     * 设置当前会议的配置
     * @param uKey   配置项目ID
     * @param pValue 配置的值. 上层把需要设置的值以字符串的形式传递过来.
     * @return 设置是否成功
     */
    open fun setConfigDataItemForCurrentMeeting(uKey: Long, pValue: String?): Boolean {
        // By default this delegates to setConfigDataItem, so a per-meeting setting and a plain
        // setting are the same call. They differ only if a subclass overrides this method.
        return setConfigDataItem(uKey, pValue)
    }



    /**
     * 设置评论开关
     */
    abstract fun setIsCommentConfigOpen(isOpen: Boolean)


    /**
     * 重连
     * @return Boolean
     */
    abstract fun reconnect(): Boolean

    /**
     * 断开MCU
     * @param pEndPoints MCU终端地址
     * @return Boolean
     */
    abstract fun hangupMCU(pEndPoints: String?): Boolean

    /**
     * 连接MCU
     * @param pEndPoints MCU终端地址
     * @return Boolean
     */
    abstract fun callMCU(pEndPoints: String?): Boolean

    /**
     * 发送自定义消息
     * @param idList 发送对象ids
     * @param pMessage 消息
     * @return Boolean
     */
    abstract fun sendCustomMessage(idList: List<Long>?, pMessage: String?): Boolean

    /**
     * 文档翻页通知
     */
    abstract fun notifyDocPageTurning()

    /**
     * 开启或者关闭
     *
     * @param bContinued Boolean True 表示开启，false 表示关闭
     * @return boolean 是否开启成功
     */
    abstract fun setMeetingContinued(bContinued: Boolean): Boolean

    /**
     * 会议开锁
     *
     * @return boolean 是否开锁成功
     */
    abstract fun unlockMeeting(): Boolean

    /**
     * 会议上锁
     *
     * @return boolean 是否上锁成功
     */
    abstract fun lockMeeting(): Boolean

    /**
     * 设置录制密码
     *
     * @param password String
     * @return boolean 是否设置成功
     */
    abstract fun setRecordPassword(password: String?): Boolean

    /**
     * 发送数据到BMS
     *
     * @param keyName String 当前数据所代表的唯一标识
     * @return boolean 是否设置成功
     */
    abstract fun sendDataToBMS(keyName: String): Boolean


    /**
     * 获取会议自身属性
     * @param propName String 属性名
     * @param defaultValue T 默认值
     * @return T 属性值
     */
    abstract fun <T> getPropertyValue(propName: String?, defaultValue: T): T
}
