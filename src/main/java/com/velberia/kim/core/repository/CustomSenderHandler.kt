/*
 * Lets registered factories take over the sending of custom messages. matchFactory asks each
 * factory, in registration order, whether it matches a message, and caches the first match.
 * findFactory checks that cache by the entity's local id before matching afresh. sendCustomMessage
 * hands the message to a sender and, on success, writes the resulting type, content and extensions
 * back into the entity.
 */
package com.velberia.kim.core.repository

import androidx.annotation.WorkerThread
import com.velberia.kim.core.api.KIMCoreMessage
import com.velberia.kim.core.api.KIMCoreMessageContentFactory
import com.velberia.kim.core.api.config.ICustomMessageSender
import com.velberia.kim.core.api.config.ICustomMessageSenderFactory
import com.velberia.kim.core.db.entity.MsgEntity
import com.velberia.kim.core.model.KIMMessage
import com.velberia.kim.core.model.MessageType
import java.util.concurrent.CopyOnWriteArrayList

internal class CustomSenderHandler private constructor() {

    companion object {
        val instance: CustomSenderHandler by lazy {
            CustomSenderHandler()
        }
    }

    private val factories : CopyOnWriteArrayList<ICustomMessageSenderFactory> = CopyOnWriteArrayList()

    /**
     * Holds the factory chosen for a message; matchFactory adds entries and sendCustomMessage
     * removes them.
     */
    private val factoryByMsgId : HashMap<String, ICustomMessageSenderFactory> = HashMap()

    fun registerFactory(factory: ICustomMessageSenderFactory) {
        factories.add(factory)
    }

    fun findFactory(msgEntity: MsgEntity) : ICustomMessageSenderFactory? {
        return if (factoryByMsgId.containsKey(msgEntity.getLocalId())) {
            factoryByMsgId[msgEntity.getLocalId()]
        } else {
            val kimMessage = KIMMessage(msgEntity.getSenderIdentityName(), msgEntity)
            matchFactory(kimMessage)
        }
    }

    fun matchFactory(kimMessage: KIMMessage): ICustomMessageSenderFactory? {
        val coreMessage = KIMCoreMessage(kimMessage)
        coreMessage.setChatAssumerId(kimMessage.receiverBizUid)
        // The first registered factory whose match returns true wins, and later factories are not
        // asked.
        val factory = factories.firstOrNull {
            it.match(coreMessage)
        }
        factory?.let {
            factoryByMsgId[kimMessage.uniqueKey] = it
        }
        return factory
    }

    @WorkerThread
    fun sendCustomMessage(msgEntity: MsgEntity, sender: ICustomMessageSender) : MsgEntity? {
        val kimMessage = KIMMessage(msgEntity.getSenderIdentityName(), msgEntity)
        val coreMessage = KIMCoreMessage(kimMessage)
        coreMessage.setChatAssumerId(kimMessage.receiverBizUid)
        val successMessage = sender.onSend(coreMessage)
        // The cache entry is dropped before the result is checked, so it is cleared on failure
        // too; a null result returns null and leaves the entity unchanged.
        factoryByMsgId.remove(msgEntity.getLocalId())
        return successMessage?.let {
            // Type, content and ext are read from coreMessage, not from the returned message;
            // missing content or type falls back to TYPE_CUSTOMIZE.
            val msgType = coreMessage.content?.type() ?: MessageType.TYPE_CUSTOMIZE
            val msgTypeCode = KIMCoreMessageContentFactory.msgType(msgType)
            val contentJson = KIMCoreMessageContentFactory.create(coreMessage.content)
            msgEntity.apply {
                this.msgType = msgTypeCode
                content = contentJson
                exts = coreMessage.ext
            }
            msgEntity
        }
    }
}
