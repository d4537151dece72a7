/*
 * Card message content holding the header, config, link, element list and i18n data taken from
 * CardMsg models. Three create factories fill it: from separate parts, from a KIMCard, or from a
 * proto JSON string. The JSON path parses into a proto CardMsg, then wraps it as CardMsg and
 * KIMCard and takes the KIMCard path. All setters except the one for i18n are private, so outside
 * code sets contents through these factories.
 */
package com.velberia.kim.core.api.content

import com.google.gson.annotations.SerializedName
import com.velberia.kim.core.model.KIMCard
import com.velberia.kim.core.model.MessageType
import com.velberia.kim.core.service.model.CardMsg
import com.velberia.kim.core.utils.ProtoJsonUtil

/**
 * 卡片消息的实体
 *
 * @property header 卡片header
 * @property elementList 卡片element列表
 * @property link 卡片跳转url实体
 * @property config 卡片config配置
 * @property i18n 卡片国际化配置
 */
class KIMCoreCardMessage : KIMCoreMessageContent() {

    @SerializedName("header")
    var header: CardMsg.CardMsgHeader? = null
        private set

    @SerializedName("config")
    var config: CardMsg.CardMsgConfig? = null
        private set

    @SerializedName("link")
    var link: CardMsg.CardMsgHrefUrlContent? = null
        private set

    /**
     * Serialized as the ordinal of TYPE_CARD, so reordering MessageType changes the stored number.
     */
    @SerializedName("content_type")
    val contentType: Int = type().ordinal

    /**
     * Both KIMCard-based and part-based factories turn a null list into an empty one, so a message
     * made by create holds a non-null list.
     */
    @SerializedName("elements")
    var elementList: List<CardMsg.CardMsgElement> = ArrayList()
        private set

    /**
     * Unlike the other fields, i18n has a public setter and can be changed after creation.
     */
    @SerializedName("i18n")
    var i18n: Map<String, CardMsg.CardMsgI18nItem>? = null

    override fun type(): MessageType {
        return MessageType.TYPE_CARD
    }

    /**
     * Card content refers to no users, so a fresh empty list is returned.
     */
    override fun userIds(): MutableList<String> {
        return ArrayList()
    }

    companion object {
        @JvmStatic
        fun create(header: CardMsg.CardMsgHeader?,
                   elements: List<CardMsg.CardMsgElement>?,
                   link: CardMsg.CardMsgHrefUrlContent?,
                   config: CardMsg.CardMsgConfig?,
                   i18n: Map<String, CardMsg.CardMsgI18nItem>?): KIMCoreCardMessage {
            // The assignments sit inside the companion, which can reach the private setters.
            return KIMCoreCardMessage().also { msg ->
                msg.header = header
                msg.elementList = elements ?: ArrayList()
                msg.link = link
                msg.config = config
                msg.i18n = i18n
            }
        }

        @JvmStatic
        fun create(kimCard: KIMCard): KIMCoreCardMessage {
            return KIMCoreCardMessage().also { msg ->
                msg.header = kimCard.header
                msg.elementList = kimCard.elementList ?: ArrayList()
                msg.link = kimCard.link
                msg.config = kimCard.config
                msg.i18n = kimCard.i18n
            }
        }

        /**
         * 由proto json构建卡片消息, 解析失败时返回null
         */
        @JvmStatic
        fun create(contentJson: String): KIMCoreCardMessage? {
            (ProtoJsonUtil
                    .json2Proto(contentJson, com.velberia.kim.proto.kim.msg.v3.CardMsg.newBuilder())
                    as com.velberia.kim.proto.kim.msg.v3.CardMsg?)
                    ?.let {
                        // On a successful parse, the proto is wrapped as CardMsg and then KIMCard
                        // and handed to the KIMCard overload.
                        return create(KIMCard(CardMsg(it)))
                    }
            // Reached when json2Proto gives null, which is the failed-parse case.
            return null
        }
    }
}
