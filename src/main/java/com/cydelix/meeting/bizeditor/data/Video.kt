/*
 * Bundles camera, window ratio, wall preview, conference mode and control settings; every field
 * may be null.
 */
package com.cydelix.meeting.bizeditor.data

data class Video(
        // 摄像头是否开启
        val isOpen: Boolean?,
        //视频窗口比例，列表参数，第一个为宽，第二个为高
        val ratio: List<Int>?,
        //是否显示视频墙预览（关流）
        val showPreview: Boolean?,
        //视频会议模式
        val videoConferenceMode: Int?,
        //设置视频控制
        val videoControl: Int?)
