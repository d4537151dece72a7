/*
 * Listener handed a KIMCoreChatPropsResult through its single change method.
 */
package com.velberia.kim.core.api.callback

import com.velberia.kim.core.api.event.KIMCoreChatPropsResult

/**
 * 监听聊天属性改变结果
 */
interface KIMOnChatPropsChangedListener {

    fun change(result: KIMCoreChatPropsResult)
}
