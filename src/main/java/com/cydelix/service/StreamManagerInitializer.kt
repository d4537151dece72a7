/*
 * Returns the stream manager held by the TangService singleton on each call.
 */
package com.cydelix.service

import com.cydelix.sdk.manager.StreamManager
import com.cydelix.sdk.manager.TangService

/**
 * <pre>
 * desc   : 流管理类懒加载初始化器
 * </pre>
 */
internal object StreamManagerInitializer : () -> StreamManager {
    override fun invoke(): StreamManager = TangService.getInstance().streamManager
}
