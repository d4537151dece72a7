/*
 * Process-wide hub that fans message-sending events out to registered listeners. A lazily created
 * singleton holds three observer collections, for send status, send results and customize-media
 * uploads. Each collection is registered with or without a LifecycleOwner and removed by listener
 * identity. Library code pushes events in through dispatchStatus, the notify methods and
 * sendCustomize, which copy the current observers and call each one in turn on the calling thread.
 */
package com.velberia.kim.core.client

import androidx.annotation.RestrictTo
import androidx.annotation.WorkerThread
import androidx.lifecycle.LifecycleOwner

import com.velberia.kim.core.api.ErrorCode
import com.velberia.kim.core.api.KIMCoreMessage
import com.velberia.kim.core.api.KIMCoreMessageContentFactory
import com.velberia.kim.core.api.callback.OnCustomizeMediaUpdateListener
import com.velberia.kim.core.api.callback.SendMsgListener
import com.velberia.kim.core.api.callback.SendMsgStatusListener
import com.velberia.kim.core.api.content.KIMCoreCustomizeMessage
import com.velberia.kim.core.api.utils.LiveObserver
import com.velberia.kim.core.db.entity.MsgStatusEntity
import com.velberia.kim.core.model.KIMCustomize
import com.norvavio.woa.lib.wlog.WLog

class SendStatusManager {
    private val sendStatusObservers = LiveObserver<SendMsgStatusListener>()
    private val sendMsgObservers = LiveObserver<SendMsgListener>()
    private val customizeMediaObservers = LiveObserver<OnCustomizeMediaUpdateListener>()

    companion object {
        // Volatile lets a thread that skips the lock in getInstance see a fully published
        // instance. The second null check inside the lock stops two threads from both creating
        // one.
        @Volatile
        private var instance: SendStatusManager? = null

        @JvmStatic
        fun getInstance(): SendStatusManager {
            if (instance == null) {
                synchronized(SendStatusManager::class.java) {
                    if (instance == null) {
                        instance = SendStatusManager()
                    }
                }
            }
            // This is non-null here because both paths above assign instance and nothing here ever
            // clears it.
            return instance!!
        }
    }

    fun addStatusListener(owner: LifecycleOwner?, listener: SendMsgStatusListener) {
        // With an owner the owner-taking overload of addObserver is used, otherwise the plain one,
        // and the other two add methods follow the same pattern.
        if (owner != null) {
            sendStatusObservers.addObserver(owner, listener)
        } else {
            sendStatusObservers.addObserver(listener)
        }
    }

    fun removeStatusListener(listener: SendMsgStatusListener) {
        sendStatusObservers.removeObserver(listener)
    }


    fun addSendListener(owner: LifecycleOwner?, listener: SendMsgListener) {
        if (owner != null) {
            sendMsgObservers.addObserver(owner, listener)
        } else {
            sendMsgObservers.addObserver(listener)
        }
    }

    fun removeSendListener(listener: SendMsgListener) {
        sendMsgObservers.removeObserver(listener)
    }

    fun addCustomizeListener(owner: LifecycleOwner?, listener: OnCustomizeMediaUpdateListener) {
        if (owner != null) {
            customizeMediaObservers.addObserver(owner, listener)
        } else {
            customizeMediaObservers.addObserver(listener)
        }
    }

    fun removeCustomizeListener(listener: OnCustomizeMediaUpdateListener?) {
        // A null listener is ignored here, while the other remove methods only accept non-null
        // listeners.
        if (listener == null) return
        customizeMediaObservers.removeObserver(listener)
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    fun dispatchStatus(entity: MsgStatusEntity?) {
        // Progress and status are logged even when no listener is registered, before the early
        // return below.
        if (entity != null) {
            WLog.d("SendStatusManager", "${entity.id} onProgress:${entity.progress}")
            WLog.d("SendStatusManager", "${entity.id} onStatus:${entity.messageStatus}")
        }
        if (entity == null || sendStatusObservers.observers == null || sendStatusObservers.observers.isEmpty()) {
            return
        }

        val result = KIMCoreMessage.KIMCoreMessageStatus()
        result.id = entity.id
        result.messageStatus = entity.messageStatus
        result.progress = entity.progress
        result.ctime = entity.createTime
        // A missing chatId becomes an empty string, so status listeners always receive a non-null
        // chatId.
        result.chatId = entity.chatId ?: ""
        result.assumeId = entity.assumerId

        // Looping over a snapshot lets a listener add or remove observers inside onChange without
        // changing the list being iterated.
        val set = ArrayList(sendStatusObservers.observers)
        for (item in set) {
            item.onChange(result)
        }
    }

    /**
     * 消息发送失败
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    fun notifyError(message: KIMCoreMessage?, code: ErrorCode?) {
        val set = ArrayList(sendMsgObservers.observers)
        for (item in set) {
            item.onError(message, code)
        }
    }

    /**
     * 消息发送被取消
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    fun notifyCanceled(message: KIMCoreMessage?) {
        val set = ArrayList(sendMsgObservers.observers)
        for (item in set) {
            item.onCanceled(message)
        }
    }

    /**
     * 消息发送关联的媒体文件上传进度
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    fun notifyProgress(message: KIMCoreMessage?, progress: Int) {
        val set = ArrayList(sendMsgObservers.observers)
        for (item in set) {
            item.onProgress(message, progress)
        }
    }

    /**
     * 消息发送成功
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    fun notifySuccess(message: KIMCoreMessage?) {
        val set = ArrayList(sendMsgObservers.observers)
        for (item in set) {
            item.onSuss(message)
        }
    }

    /**
     * 消息发送关联的媒体文件上传成功
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    fun notifyMediaUploaded(
        message: KIMCoreMessage?,
        store: String?,
        storeKey: String?,
        fileName: String?
    ) {
        val set = ArrayList(sendMsgObservers.observers)
        for (item in set) {
            item.onMediaUploaded(message, store, storeKey, fileName)
        }
    }

    /**
     * 消息附加回调
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    fun notifyAttached(message: KIMCoreMessage?) {
        val set = ArrayList(sendMsgObservers.observers)
        for (item in set) {
            item.onAttached(message)
        }
    }

    /**
     * 将storeKey分发给自定义消息媒体监听器，并返回重新构建的KIMCustomize；不是自定义消息时返回null
     */
    @WorkerThread
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    fun sendCustomize(customize: KIMCustomize?, storeKey: String): KIMCustomize? {
        // The factory result is used only when it is a KIMCoreCustomizeMessage, and any other
        // content type returns null without notifying anyone. Otherwise listeners first receive
        // the content and storeKey. The returned KIMCustomize is then built from that same
        // wrapper's content and customizeType.
        return (KIMCoreMessageContentFactory.create(customize) as? KIMCoreCustomizeMessage)
            ?.let {
                notifyCustomizeSend(it, storeKey)
                KIMCustomize(it.content, it.customizeType)
            }
    }

    private fun notifyCustomizeSend(
        content: KIMCoreCustomizeMessage,
        storeKey: String
    ) {
        val set = ArrayList(customizeMediaObservers.observers)
        for (item in set) {
            item.onSend(content, storeKey)
        }
    }
}
