/*
 * Supplies a new, empty ConcurrentHashMap of Long to Long on each call.
 */
package com.cydelix.service

import java.util.concurrent.ConcurrentHashMap

/**
 * <pre>
 * desc   : 视频打开时间表的懒加载初始化器
 * </pre>
 */
internal object VideoOpenTimeMapInitializer : () -> ConcurrentHashMap<Long, Long> {
    override fun invoke(): ConcurrentHashMap<Long, Long> = ConcurrentHashMap()
}
