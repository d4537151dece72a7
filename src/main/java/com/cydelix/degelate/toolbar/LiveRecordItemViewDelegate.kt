/*
 * Connects a live record toolbar item to a child LiveRecordViewDelegate: taps call handleRecord on
 * the child, and the child's RecordEventHandler callbacks feed recording state and duration back
 * into the item. The child is created, given its handler and bound during onBind, and then the
 * item is seeded with the current state. onUnbind releases the item.
 */
package com.cydelix.degelate.toolbar

import com.sellelor.common.base.IItemClickInterceptor
import com.sellelor.common.base.ItemClickListener
import com.cydelix.components.base.BaseViewDelegate
import com.cydelix.degelate.base.ILiveRecordItem
import com.cydelix.meeting.record.LiveRecordViewDelegate
import com.cydelix.meeting.record.RecordEventHandler

class LiveRecordItemViewDelegate(
    private val liveRecordItem: ILiveRecordItem,
    private val itemClickInterceptor: IItemClickInterceptor? = null
) : BaseViewDelegate() {

    /**
     * Assigned in onBind after the click listener is set; the listener reads it only when tapped,
     * so it must be set by then.
     */
    private lateinit var liveRecordViewDelegate: LiveRecordViewDelegate

    override fun onBind() {
        liveRecordItem.setOnClickListener(object : ItemClickListener {
            override fun onClicked() {
                itemClickInterceptor?.apply {
                    if (this.onIntercept()) {
                        return
                    }
                }
                liveRecordViewDelegate.handleRecord()
                itemClickInterceptor?.onItemClicked()
            }
        })
        liveRecordViewDelegate = LiveRecordViewDelegate()
        liveRecordViewDelegate.initRecordEventHandler(object : RecordEventHandler {
            override fun onRecordStateChanged(isRecording: Boolean) {
                liveRecordItem.onRecordStateChanged(isRecording)
            }

            override fun onRecordTimeChanged(liveRecordDuration: Long) {
                liveRecordItem.onRecordTimeChanged(liveRecordDuration)
            }
        })
        bindDelegate(liveRecordViewDelegate)

        // Seeds the item with the current state at bind time; the duration is pushed only when
        // recording is true.
        val recording = liveRecordViewDelegate.isRecording()
        liveRecordItem.onRecordStateChanged(recording)
        if (recording) {
            liveRecordItem.onRecordTimeChanged(liveRecordViewDelegate.currentRecordTime)
        }
    }

    override fun onUnbind() {
        liveRecordItem.release()
    }

}
