package com.cydelix.service

import com.cydelix.sdk.manager.StreamManager
import com.tang.meetingsdk.bean.StreamInfo

/** Stands for the stream manager when the channel has none: it holds no streams and keeps none. */
class EmptyStreamManager : StreamManager() {
    override fun onStreamAdded(info: StreamInfo) {}
}
