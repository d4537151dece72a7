/*
 * Supplies a new, empty mutable list of stream service file callbacks on each call.
 */
package com.cydelix.service

/**
 * <pre>
 * desc   : 文件回调列表懒加载初始化器
 * </pre>
 */
internal object FileCallbackListInitializer : () -> MutableList<StreamService.StreamServiceFileCallback> {
    override fun invoke(): MutableList<StreamService.StreamServiceFileCallback> = mutableListOf()
}
