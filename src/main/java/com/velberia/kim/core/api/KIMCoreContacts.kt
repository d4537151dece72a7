/*
 * Converts a model contact page into serializable core contacts and defines their display order.
 * The outer class copies the paging state and maps each raw contact through the nested class's
 * constructor. The nested compareTo ranks stickied contacts ahead of the others and, within each
 * group, puts more recent activity first. The mapped list is not sorted here.
 */
package com.velberia.kim.core.api

import com.google.gson.annotations.SerializedName
import com.velberia.kim.core.model.KIMContacts
import java.io.Serializable

class KIMCoreContacts : Serializable {
    @SerializedName("contacts")
    var contacts: List<KIMCoreContact> = emptyList()
    /**
     * hasStickied：表示是否拉取了置顶会话数据
     */
    @SerializedName("hasStickied")
    var hasStickied: Boolean = false
    /**
     * 下页偏移量
     */
    @SerializedName("offset")
    var offset: Long = 0

    constructor(contacts: KIMContacts) {
        // A null contact list becomes empty, and mapping keeps the source order.
        val rawContacts = contacts.contacts ?: emptyList()
        this.contacts = rawContacts.map {
            KIMCoreContact(it)
        }
        this.hasStickied = contacts.hasStickied
        this.offset = contacts.offset
    }

    class KIMCoreContact : Comparable<KIMCoreContact>, Serializable {
        @SerializedName("chatId")
        var chatId: String = ""
        @SerializedName("name")
        var name: String = ""
        @SerializedName("targetBizUid")
        var targetBizUid: String = ""
        @SerializedName("chatType")
        var chatType: Int = 0
        @SerializedName("stickied")
        var stickied: Boolean = false
        @SerializedName("latestTime")
        var latestTime: Long = 0 // 最后一条消息时间，默认为0
        @SerializedName("chatCtime")
        var chatCtime: Long = 0 // 所在会话的创建时间，一般用于支持会话尚无消息，默认为0

        constructor(contact: KIMContacts.KIMContact) {
            this.chatId = contact.chatId ?: ""
            this.chatType = contact.chatType
            this.name = contact.name ?: ""
            this.targetBizUid = contact.targetBizUid ?: ""
            this.stickied = contact.stickied
            this.latestTime = contact.latestTime
            this.chatCtime = contact.chatCtime
        }

        constructor() {}

        /**
         * Activity time is latestTime, falling back to chatCtime when latestTime is 0. Example: an
         * unstickied contact with latestTime 0 and chatCtime 500 against one with latestTime 300
         * gives 300.compareTo(500) < 0, so the first one sorts ahead. A stickied contact always
         * precedes an unstickied one.
         */
        override fun compareTo(o: KIMCoreContact): Int {
            val selfLatestMsgTime = if (latestTime == 0L) chatCtime else latestTime
            val otherLatestMsgTime = if (o.latestTime == 0L) o.chatCtime else o.latestTime
            if (stickied && o.stickied) {
                // 两个置顶：将最后一条消息晚到记录往前排
                return otherLatestMsgTime.compareTo(selfLatestMsgTime)
            } else if (stickied) {
                // this置顶在往前
                return -1
            } else if (o.stickied) {
                // o置顶在往前
                return 1
            }

            // 未置顶：将最后一条消息晚的记录往前排
            return otherLatestMsgTime.compareTo(selfLatestMsgTime)
        }
    }
}
