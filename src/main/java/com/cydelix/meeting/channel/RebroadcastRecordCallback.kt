/*
 * Forwards the check flag to the wrapped callback first. Then it either switches to channel 2
 * using this info's pull URL and slice id, or records that slice id as invalid.
 */
package com.cydelix.meeting.channel

/**
 * <p>
 *   转播回放检查请求callback
 * </p>
 *
 * 
 */
internal class RebroadcastRecordCallback(private val callback: (Boolean) -> Unit, private val service: LiveChannelService, private val info: LiveChannelInfo) : (Boolean) ->Unit {
    override fun invoke(invalid: Boolean) {
        callback(invalid)
        if (invalid) {
            service.currentPlayUrl = info.pullUrl
            service.currentSliceId = info.sliceId
            service.changeToChannel(2, true, info)
        } else {
            // Slice ids of 0 or below are never recorded, and the contains check keeps duplicates
            // out of the list.
            if (info.sliceId > 0 && !service.invalidUrlList.contains(info.sliceId)) {
                service.invalidUrlList.add(info.sliceId)
            }
        }
    }
}
