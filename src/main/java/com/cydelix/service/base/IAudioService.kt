package com.cydelix.service.base

import com.cydelix.service.bean.AudioConfigSetting
import com.cydelix.service.bean.GNetUser
import com.tang.meetingsdk.PhoneInfo

/**
 * Contract for audio control. It covers phone calls, muting at user, room and whole-meeting scope,
 * VOIP, and speaker output. Each action reports its outcome as a Boolean.
 */
abstract class IAudioService : BaseService() {


    /**
     * 获取音频配置信息
     * @return AudioConfigSetting? 音频配置信息，为空时表示未获取到
     */
    abstract fun getConfigSetting(): AudioConfigSetting?

    val configSetting: AudioConfigSetting?
        @JvmName("configSettingValue") get() = getConfigSetting()
    /**
     * 修改音频配置信息
     * @param pConfigSetting 新的配置信息
     * @return Boolean 是否更新成功
     */
    abstract fun updateConfigSetting(pConfigSetting: AudioConfigSetting): Boolean

    /**
     * 是否全体静音
     *
     * @return Boolean 状态
     */
    abstract fun isAllMuted(): Boolean

    /**
     * 呼叫
     *
     * @param uDataUserID  数据用户ID，指定通知的人
     * @param pPhoneNumber 电话号码
     * @param pName        通话名称
     * @return Boolean 是否成功
     */
    abstract fun call(uDataUserID: Long, pPhoneNumber: String, pName: String?): Boolean



    /**
     * This batch form takes PhoneInfo entries instead of one number and name. It returns a single
     * Boolean for the whole list, so callers cannot tell which entry failed.
     */
    abstract fun call(phoneInfoList: List<PhoneInfo>): Boolean


    /**
     * 挂断
     *
     * @param pPhoneNumber    电话号码
     * @return Boolean 是否成功
     */
    abstract fun hangup(pPhoneNumber: String): Boolean

    /**
     * 挂断
     *
     * @param pPhoneNumber    电话号码
     * @param disconnectAudio disconnectAudio
     * @return Boolean 是否成功
     */
    abstract fun hangup(pPhoneNumber: String, disconnectAudio: Boolean): Boolean

    /**
     * Batch hangup. disconnectAudio has the same meaning as in the single-number overload.
     */
    abstract fun hangup(phoneInfoList: List<PhoneInfo>, disconnectAudio: Boolean): Boolean

    /**
     * Batch hangup without the disconnectAudio flag, matching hangup(pPhoneNumber).
     */
    abstract fun hangup(phoneInfoList: List<PhoneInfo>): Boolean

    /**
     * 全体静音
     *
     * @return Boolean 是否成功
     */
    abstract fun muteAll(): Boolean

    /**
     * 全体解除静音
     *
     * @return Boolean 是否成功
     */
    abstract fun unMuteAll(): Boolean

    /**
     * 指定ID集合静音
     *
     * @param idList 指定的id集合
     * @return Boolean 是否成功
     */
    abstract fun muteUsers(idList: List<Long>): Boolean

    /**
     * 指定ID集合解除静音
     *
     * @param idList 指定的id集合
     * @return Boolean 是否成功
     */
    abstract fun unMuteUsers(idList: List<Long>): Boolean

    /**
     * 指定id静音
     *
     * @param id id
     * @return Boolean 是否成功
     */
    abstract fun muteUser(id: Long): Boolean

    /**
     * 指定id解除静音
     *
     * @param id id
     * @return Boolean 是否成功
     */
    abstract  fun unMuteUser(id: Long): Boolean

    /**
     * 房间静音
     *
     * @param roomId 房间id
     * @return Boolean 是否成功
     */
    abstract fun muteAllByRoom(roomId: Long): Boolean

    /**
     * 房间解除静音
     *
     * @param roomId 房间id
     * @return Boolean 是否成功
     */
    abstract fun unMuteAllByRoom(roomId: Long):  Boolean

    /**
     * 开启VOIP
     */
    abstract fun  startVoip(): Boolean

    /**
     * 关闭VOIP
     */
    abstract fun  stopVoip():  Boolean

    /**
     * 设置语音模式
     *
     * @param isKeep 是否保持连接
     * @return Boolean 是否设置成功
     */
    abstract fun keepLive(isKeep: Boolean): Boolean

    /**
     * 电话通讯录修改名字
     *
     * @param user     设置改名的用户
     * @param destName 目标名字
     * @return Boolean 是否修改成功
     */
    abstract fun renamePhoneUser(user: GNetUser, destName: String): Boolean

    /**
     * 对喇叭静音
     */
    abstract fun muteOutput(): Boolean

    /**
     * 对喇叭解除静音
     */
    abstract fun  unMuteOutput(): Boolean
}
