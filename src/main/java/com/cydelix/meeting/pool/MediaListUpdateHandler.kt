package com.cydelix.meeting.pool

/**
 * 接收update事件handler.
 */
interface MediaListUpdateHandler {

    /**
     * 视图列表改变回调
     * @param config viewInstance配置
     */
    fun onMediaListChanged(config: ViewPage)

    /**
     * 页面切换回调
     */
    fun onViewInstanceListChanged(poolModeType: Int, viewPage: ViewPage?)

    /**
     * 是否需要通知视图实例列表改变
     */
    fun needNotifyViewInstanceListChanged(): Boolean
}
