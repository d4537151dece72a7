/*
 * Holds one page of chats together with the paging parameter for the following page.
 */
package com.velberia.kim.core.api

import java.io.Serializable

class KIMCoreMoreChats: Serializable {
    var chatList: List<KIMCoreChat> = listOf()
    var nextPageParam: KIMCoreChatPageParam = KIMCoreChatPageParam()
}
