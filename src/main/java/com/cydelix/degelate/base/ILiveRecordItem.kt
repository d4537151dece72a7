/*
 * A clickable recording item, told when recording starts or stops and how long it has run, with a
 * release step.
 */
package com.cydelix.degelate.base

import com.sellelor.common.base.IBaseClickItem

/**
 * 直播录制按钮
 */
interface ILiveRecordItem : IBaseClickItem {
    fun onRecordStateChanged(isRecording: Boolean)

    fun onRecordTimeChanged(liveRecordDuration: Long)

    fun release()
}
