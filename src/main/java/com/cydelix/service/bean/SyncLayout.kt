/*
 * Integer layout codes, plus a check that picks out the split-screen layouts where video takes the
 * left side.
 */
package com.cydelix.service.bean

object SyncLayout {
    const val CUSTOM = 0
    const val AVERAGE = 1
    const val LEFT_RIGHT = 2
    const val SPEAKER = 3
    const val ON_STAGE = 4
    const val BACK_LINE = 5
    const val L = 7
    const val I = 9
    /**
     * The codes are not in numeric order: OVERALL is 6, between I (9) and CLASSROOM (99), while L
     * is 7.
     */
    const val OVERALL = 6
    const val CLASSROOM = 99
    const val LIVE = 8
    const val IMMERSIVE = 10
    const val _3D = 11
    const val TRAINING_ON_STAGE = 12

    /**
     * 分屏布局时是不是视频占左侧的布局
     */
    fun asLeftRight(layoutType: Int): Boolean {
        // Seven codes return true; the others shown here return false, so SPEAKER (3) gives true
        // and LIVE (8) gives false.
        return layoutType == LEFT_RIGHT || layoutType == SPEAKER || layoutType == ON_STAGE
                || layoutType == BACK_LINE || layoutType == L || layoutType == I || layoutType == TRAINING_ON_STAGE
    }
}
