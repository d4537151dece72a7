package com.cydelix.data

/**
 * @param rtmp_url String 直播视频（rtmp拉流）回看的播放地址，如果没开通就没有返回地址
 * @param flv_url String 直播视频（flv拉流）回看的播放地址，如果没开通就没有返回地址
 * @param hls_url String 直播视频（hls拉流）回看的播放地址，如果没开通就没有返回地址
 * @param provider String 扩展字段
 * @param layout_type Integer 扩展字段，画面排布方式，0：保持和推流时一样，1：不选（推流时的排布）、2：主讲人模式、3：画廊视图、4：单人全屏、5：鸭子观看、6：白板、7：桌面共享
 * @param url_expire_time Int 播放地址过期时间
 *
 * 回放拉流对象
 */
data class PullUrlInfo(
    val rtmp_url: String,
    val flv_url: String,
    val hls_url: String,
    val provider: String,
    val layout_type: Int,
    val url_expire_time: Int,
)
