package com.velberia.kim.core.api.config

import androidx.annotation.WorkerThread
import com.velberia.kim.core.api.KIMCoreMessage

/**
 * 自定义消息发送器接口
 *
 */
interface ICustomMessageSender {

    /**
     * 进度通知器
     */
    var notifier: Notifier

    /**
     * 消息发送时调用
     */
    @WorkerThread
    fun onSend(message: KIMCoreMessage): KIMCoreMessage

    /**
     * 消息发送接口, 取消时调用
     */
    fun onCanceled()

    /**
     * 进度通知器
     */
    interface Notifier {
        /**
         * 进度改变时通知
         *
         * @param progress 进度
         * @param isFinished 是否结束
         */
        fun onProgress(progress: Int, isFinished: Boolean)
    }
}
