package com.cydelix.meeting.channel

/**
 * Int states, unlike the Long error codes; each value must stay distinct.
 */
internal object RTMP_PLAY_STATUS {
    const val STOP = 0   //停止
    const val PLAYING = 1  //播放中
    const val PAUSE = 2    //播放暂停
    const val LOADING = 3 //初始化缓冲
}
