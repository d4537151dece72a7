package com.velberia.kim.core.api.config

import androidx.annotation.WorkerThread
import com.velberia.kim.core.api.KIMCoreMessage

/**
 * 自定义消息发送器工厂类接口
 *
 */
interface ICustomMessageSenderFactory {

    /**
     * 判断是否处理该发送
     */
    @WorkerThread
    fun match(message: KIMCoreMessage): Boolean

    /**
     * 创建一个发送器
     */
    @WorkerThread
    fun newSender(): KIMCoreBaseCustomSender
}
