/*
 * Supplies a new, empty mutable list of stream service callbacks on each call.
 */
package com.cydelix.service

/**
 * <pre>
 * desc   : 回调列表懒加载初始化器
 * </pre>
 */
internal object CallbackListInitializer : () -> MutableList<StreamService.StreamServiceCallback> {
    override fun invoke(): MutableList<StreamService.StreamServiceCallback> = mutableListOf()
}
