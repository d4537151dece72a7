/*
 * Maps coordinates from an original canvas size to the real size, scaling each axis on its own.
 * updateCanvasSize must be called first: until all four sizes are non-zero, getRealX and getRealY
 * log and return 0. The sizes live in a singleton, so every caller shares the last values set.
 */
package com.cydelix.meeting.pool.custom

import com.sellelor.common.utils.LogUtil

object CustomSizeHelper {
    private const val TAG = "CustomSizeHelper"
    var realWidth = 0
    var realHeight = 0
    private var canvasWidth = 0
    private var canvasHeight = 0

    fun getRealX(x: Int): Int {
        if (realWidth == 0 || realHeight == 0 || canvasWidth == 0 || canvasHeight == 0) {
            LogUtil.i(TAG, "has not init helper, $realWidth $realHeight $canvasWidth $canvasHeight")
            return 0
        }
        // With canvas width 1920 and real width 960, x 480 becomes (480/1920)*960 = 240, truncated
        // toward zero.
        return ((x * 1.0f / canvasWidth) * realWidth).toInt()
    }

    fun getRealY(y: Int): Int {
        if (realWidth == 0 || realHeight == 0 || canvasWidth == 0 || canvasHeight == 0) {
            LogUtil.i(TAG, "has not init helper, $realWidth $realHeight $canvasWidth $canvasHeight")
            return 0
        }
        return ((y * 1.0f / canvasHeight) * realHeight).toInt()
    }

    fun updateCanvasSize(width: Int, height: Int, originWidth: Int, originHeight: Int) {
        realWidth = width
        realHeight = height
        canvasWidth = originWidth
        canvasHeight = originHeight
    }
}
