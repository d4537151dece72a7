package com.cydelix.meeting.pool

// 通知视图实例改变状态的观察者接口
interface MediaListChangeObserver {

    // 视图实例列表改变回调
    fun onViewInstanceListChanged(poolMode: Int, viewPage: ViewPage?) {}

    // 视图数量改变回调
    fun onMediaListChanged(viewPage: ViewPage?, viewCount: Int) {}
}
