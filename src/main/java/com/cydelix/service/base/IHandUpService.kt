/*
 * Declares the hand-raise contract. Participants raise or cancel a hand with an optional message.
 * Users are allowed to speak or stopped, each either by GNetUser or by a HandUpData entry, with
 * bulk cancel-all and stop-all calls. isHandUp and isSpeaking report the current states.
 */
package com.cydelix.service.base

import com.cydelix.meeting.handup.HandUpData
import com.cydelix.service.bean.GNetUser

abstract class IHandUpService : BaseService() {

    /**
     * 获取举手列表
     */
    abstract fun getHandUpList(): List<HandUpData>


    /**
     * 举手
     */
    abstract fun handUp(msg: String?)

    /**
     * 允许用户发言
     * @param user
     */
    abstract fun allowSpeak(user: GNetUser?)

    /**
     * 允许举手者发言
     */
    abstract fun allowSpeak(data: HandUpData)

    /**
     * 取消举手者发言
     */
    abstract fun stopSpeak(data: HandUpData)

    /**
     *
     * 取消用户发言
     */
    abstract fun stopSpeak(user: GNetUser?)


    /**
     * Takes a nullable GNetUser, like the user overloads of allowSpeak and stopSpeak.
     */
    abstract fun inviteSpeak(user: GNetUser?)

    /**
     * 取消举手
     */
    abstract fun cancelHandsUp()


    /**
     * 取消所有举手
     */
    abstract fun cancelAllHandsUp()

    /**
     *
     * 停止所有发言
     */
    abstract fun stopAllSpeak()

    /**
     * 判断是否处于举手中
     * @return bool
     */
    abstract fun isHandUp(): Boolean

    /**
     * 判断是否处于发言中
     * @return bool
     */
    abstract fun isSpeaking(): Boolean

}
