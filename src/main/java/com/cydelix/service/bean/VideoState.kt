package com.cydelix.service.bean

/**
 * Declaration order fixes each ordinal, so reordering constants changes ordinal and compareTo
 * results.
 */
enum class VideoState {
    /**
     * 不发送视频。此状态根据其之前状态的不同，由 administrator 手动关闭、被 administrator 批量关闭或者管理组成员批量请离时进入
     */
    OFF,
    /**
     * 正常显示视频。进入房间后，默认为 true （规定如谁发言谁开启视频等情况除外）
     */
    SHOW,
    /**
     * 视频被隐藏。不根据其隐藏前状态，只要用户未手动改变视频状态，在以下两种情况进入此状态：
     * 1、其他用户开启视频后，会自动关闭非自己之外用户的视频；
     * 2、用户自己开启视频后，会自动关闭包括自己在内的所有用户视频
     */
    HIDE,
    /**
     * 发送视频同前一用户一致。此状态根据其之前状态的不同，由用户创建时被批量开启或者被管理组成员批量开启时进入
     */
    SYNC,
    /**
     * 监控状态【防截屏、打马赛克】
     */
    MONITOR;
}
