/*
 * Models the quick replies attached to a message: a list of Items, each with a reply id, creation
 * time, total and the users who replied. Each level has a constructor that copies its protobuf
 * counterpart (MsgReply, ReplyInfo, ReplyUserInfo) in list order. Every primary-constructor
 * parameter has a default, so each class also gets a no-argument constructor.
 */
package com.velberia.kim.core.service.model

import com.google.gson.annotations.SerializedName
import com.velberia.kim.proto.kim.msg.v3.MsgReply
import com.velberia.kim.proto.kim.msg.v3.ReplyInfo
import com.velberia.kim.proto.kim.msg.v3.ReplyUserInfo

import java.io.Serializable

class MessageQuickReply(
	@SerializedName(value = "items") val items: MutableList<Item> = mutableListOf()
) : Serializable {

	/**
	 * One Item is built per entry of the reply's data list, in the same order.
	 */
	constructor(reply: MsgReply) : this(mutableListOf<Item>().apply {
		reply.dataList.forEach {
			this.add(Item(it))
		}
	})

	/**
	 * total is copied from the proto and not derived from users, so it can differ from the size of
	 * the users list.
	 */
	class Item(
		@SerializedName(value = "reply_id") private val replyId: Long = 0L,
		@SerializedName(value = "c_time") private val createTime: Long = 0L,
		@SerializedName(value = "users") private val users: MutableList<User> = mutableListOf(),
		@SerializedName(value = "total") private var total: Int = 0
	) : Serializable {

		fun getCreateTime(): Long {
			return createTime
		}

		fun getReplyId(): Long {
			return replyId
		}

		fun getTotal(): Int {
			return total
		}

		// Returns the backing mutable list typed as a read-only List, without copying it.
		fun getUsers(): List<User> {
			return users
		}

		fun setTotal(total: Int) {
			this.total = total
		}

		constructor(replyInfo: ReplyInfo) : this(
			replyId = replyInfo.replyId,
			createTime = replyInfo.ctime,
			total = replyInfo.total,
			users = mutableListOf<User>().apply {
				replyInfo.itemsList.forEach {
					this.add(User(it))
				}
			}
		)
	}

	class User(
		@SerializedName(value = "user_id") private val userId: String = "",
		@SerializedName(value = "c_time") private var createTime: Long = 0L
	) : Serializable {

		fun getCreateTime(): Long {
			return createTime
		}

		fun getUserId(): String {
			return userId
		}

		/**
		 * createTime can be changed afterwards; userId stays fixed.
		 */
		fun setCreateTime(createTime: Long) {
			this.createTime = createTime
		}

		constructor(replyUserInfo: ReplyUserInfo) : this(
			userId = replyUserInfo.userId,
			createTime = replyUserInfo.ctime
		)
	}
}
