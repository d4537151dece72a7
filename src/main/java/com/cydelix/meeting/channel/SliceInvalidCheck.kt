/*
 * On a false check result, records the current slice id as invalid if it is positive and not yet
 * listed, then shows the record-deleted state; true does nothing.
 */
package com.cydelix.meeting.channel

internal class SliceInvalidCheck(private val service: LiveChannelService) : (Boolean) -> Unit {
    override fun invoke(invalid: Boolean) {
        if (!invalid) {
            if (service.currentSliceId > 0 && !service.invalidUrlList.contains(service.currentSliceId)) {
                service.invalidUrlList.add(service.currentSliceId)
            }
            service.showRecordDeleted()
        }
    }
}
