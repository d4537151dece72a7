package com.cydelix.data

/**
 * @param status Integer 状态码，0=OK，1=会议不存在，2=无权观看，3=应该去旧版地址看，4=录制文件不存在，5=AppId无权限，6=服务器闪了一下
 * @param startTime Long 录制文件的开始时间，UTC秒，需要根据时区换算显示为对应时区的时间
 * @param endTime Long 录制文件的结束时间，UTC秒，需要根据时区换算显示为对应时区的时间
 * @param pushStatus Integer 推流状态，0=已经结束推流，1=推流中
 * @param livePullUrl List<PullUrlInfo> 直播拉流地址
 *
 * 回放视频播放地址回包对象
 */
data class PullUrlResp(
    val status: Int,
    val startTime: Long,
    val endTime: Long,
    val pushStatus: Int,
    val livePullUrl: List<PullUrlInfo>? = null,
)
