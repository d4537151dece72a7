/*
 * Holds a chat's member list, filled either by Gson from the "members" key or from protobuf
 * ChatMemberInfo records. The proto conversion copies uid, role, state and custom data, scales the
 * creation time, and attaches history-message attributes only when the proto carries them. Getters
 * swap null or empty values for defaults so callers always get a non-null result.
 */
package com.velberia.kim.core.service.model

import android.text.TextUtils

import com.google.gson.annotations.SerializedName
import com.velberia.kim.proto.kim.chat.v3.ChatMemberInfo

import java.io.Serializable

/**
 * Conversation user list
 */
class Members() : Serializable {
	@SerializedName(value = "members")
	private var members: List<Member>? = emptyList()

	/**
	 * Gson can leave the list null; it is replaced with an empty ArrayList and stored, so the
	 * result is never null.
	 */
	fun getMembers(): List<Member> {
		if (members == null) {
			members = ArrayList()
		}
		return members!!
	}

	constructor(list: List<ChatMemberInfo>?) : this() {
		// A null list leaves members as the initial empty list.
		if (list == null) return
		members = mutableListOf<Member>().apply {
			list.forEach {
				// Null entries are skipped rather than added.
				if (it == null) return@forEach
				this.add(Member().apply {
					setBizUid(it.bizUid)
					this.role = it.role
					// ctime is scaled by 1000 * 1000000, so a proto ctime of 5 is stored as
					// 5000000000.
					this.ctime = it.ctime * 1000 * 1000000L
					this.state = it.state.number
					setCustomData(it.customData)
					// attr stays null unless both attrs and its history-message attribute are
					// present.
					if (it.hasAttrs() && it.attrs.hasHistoryMsgAttr()) {
						setAttr(MemberAttr().apply {
							this.setHistoryMsgsAttr(
								ChatHistoryMsgsAttr().apply {
									disableHistoryMsgs = it.attrs.historyMsgAttr.disableHistoryMsgs
									startSeq = it.attrs.historyMsgAttr.startSeq
								}
							)
						})
					}
				})
			}
		}
	}

	class Member : Serializable {
		@SerializedName(value = "biz_uid")
		private var bizUid: String? = null

		@JvmField @SerializedName(value = "role") var role: Long = 0 //User's role in the conversation.
		@JvmField @SerializedName(value = "ctime") var ctime: Long = 0 // User joined chat time.
		@JvmField @SerializedName(value = "state") var state: Int = 0 // User's state in the conversation.
		@SerializedName(value = "custom_data") private var customData: String? = ""
		@SerializedName(value = "attr") private var attr: MemberAttr? = null
		/**
		 * A null or empty uid is replaced with "0", stored back, and returned.
		 */
		fun getBizUid(): String {
			if (TextUtils.isEmpty(bizUid)) {
				bizUid = "0"
			}
			return bizUid!!
		}

		fun setBizUid(bizUid: String?) {
			this.bizUid = bizUid
		}

		/**
		 * A null value, possible after Gson deserialization, is replaced with "" and stored.
		 */
		fun getCustomData(): String {
			if (customData == null) customData = ""
			return customData!!
		}

		fun setCustomData(customData: String) {
			this.customData = customData
		}

		fun getAttr(): MemberAttr? {
			return attr
		}

		/**
		 * Set the group member user's disableHistoryMessages,startSeq historical message related attribute
		 * @param attr The member user's disableHistoryMessages, startSeq history message related attribute
		 */
		fun setAttr(attr: MemberAttr?) {
			this.attr = attr
		}
	}
}
