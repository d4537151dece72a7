/*
 * A player control component that is also told whether content is VIDEO or LIVE.
 */
package com.cydelix.videosdk

import com.yc.video.ui.view.InterControlView

interface QSVideoCustomView : InterControlView {
    fun setVideoType(videoType: QSVideoType)
}
