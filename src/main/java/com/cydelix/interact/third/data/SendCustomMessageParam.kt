/*
 * Describes an outgoing custom message; only uuid is required, and the target users, message text
 * and icon name default to null.
 */
package com.cydelix.interact.third.data

data class SendCustomMessageParam(val uuid:String, //消息唯一id
                                  val destUsers:List<UserInfo>? = null,//目标用户
                                  val message:String? = null,//自定义消息
                                  val iconTips:String? = null //消息图标名字
)
