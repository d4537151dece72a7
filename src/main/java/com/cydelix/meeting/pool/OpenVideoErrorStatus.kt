/*
 * Integer codes for why opening camera video failed, numbered one to four with no zero code.
 */
package com.cydelix.meeting.pool

object OpenVideoErrorStatus {
    /**
     * 未检测到可用摄像头
     */
    const val NO_CAMERA = 1

    /**
     * 没有摄像头权限
     */
    const val NO_AUTHORITY = 2

    /**
     * 摄像头被占用
     */
    const val CAMERA_OCCUPIED = 3

    /**
     * 其它原因失败
     */
    const val OTHER_FAILED = 4
}
