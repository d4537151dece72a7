/*
 * Acts on a URL check for the service's current slice. False shows the record-deleted state and
 * records a positive slice id once as invalid. True switches to channel 2.
 */
package com.cydelix.meeting.channel

/**
 * <p>
 *   检查回调callback
 * </p>
 *
 * 
 */
internal class RecordDeletedCheck(private val service: LiveChannelService): (Boolean) -> Unit {
    override fun invoke(invalid: Boolean) {
        if (!invalid) {
            service.showRecordDeleted()
            if (service.currentSliceId > 0 && !service.invalidUrlList.contains(service.currentSliceId)) {
                service.invalidUrlList.add(service.currentSliceId)
            }
        } else {
            // The switch needs both a positive slice id and a non-empty play URL; otherwise a true
            // result does nothing.
            if (service.currentSliceId > 0 && !service.currentPlayUrl.isNullOrEmpty()) {
                // 切片的动态广播检查，如果有效，切到channel 2
                service.changeToChannel2(true)
            }
        }
    }
}
