/*
 * Base for custom senders: it keeps a volatile cancel flag that onCanceled sets and subclasses can
 * poll, and passes progress on to a notifier that must be assigned before notifyProgress runs.
 */
package com.velberia.kim.core.api.config

import androidx.annotation.CallSuper

/**
 * 自定义消息发送器基类
 *
 */
abstract class KIMCoreBaseCustomSender : ICustomMessageSender {

    /**
     * 是否被取消
     */
    @Volatile
    var isCanceled = false
        /**
         * Only onCanceled sets it, and nothing here resets it to false.
         */
        private set

    /**
     * 进度通知器
     */
    override lateinit var notifier: ICustomMessageSender.Notifier

    /**
     * 通知进度改变
     *
     * @param progress 进度
     * @param isFinished 是否结束
     */
    protected fun notifyProgress(progress: Int, isFinished: Boolean) {
        // Throws UninitializedPropertyAccessException if notifier was never assigned.
        notifier.onProgress(progress, isFinished)
    }

    /**
     * An override that skips super leaves isCanceled false.
     */
    @CallSuper
    override fun onCanceled() {
        isCanceled = true
    }
}
