/*
 * Groups the serializable request bodies and results for quick reply calls: a single-reply body
 * and its result, and a paged body whose result carries the next page id and one reply item.
 */
package com.velberia.kim.core.api

import java.io.Serializable

class KIMCoreQuickReplyRequest : Serializable {
    class Body(val replyId: Long, val replyCid: String, val isAdd: Boolean) : Serializable
    class Result(val replyId: Long, val replyCid: String?, val createTime: Long) : Serializable

    class PageBody(val replyId: Long, val nextPageId: Long, val count: Int, val desc: Boolean) :
        Serializable

    class PageResult(val nextPageId: Long, val replyInfo: KIMCoreMessageQuickReply.Item) :
        Serializable
}
