/*
 * Interface through which the SDK gets the custom view's video layer container.
 */
package com.cydelix.sdk.ui

import android.widget.FrameLayout

interface AudienceCustomView {
    /**
     * 获取视频层容器
     */
    fun getVideoContainer(): FrameLayout
}
