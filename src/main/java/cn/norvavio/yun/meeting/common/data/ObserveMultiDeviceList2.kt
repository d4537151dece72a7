/*
 * Forwards a multi-device list update to the wrapped observer without filtering, with the same
 * body as ObserveMultiDeviceList1.
 */
package cn.norvavio.yun.meeting.common.data

import androidx.lifecycle.Observer
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserBean
import cn.norvavio.yun.meeting.common.bean.bus.MultiDeviceListBus

internal class ObserveMultiDeviceList2(private val observer: Observer<List<MeetingUserBean>>) :
    (MultiDeviceListBus?) -> Unit {
    override fun invoke(bus: MultiDeviceListBus?) {
        // When the bus or its data is null, the observer is not called at all.
        bus?.data?.let { list ->
            observer.onChanged(list)
        }
    }
}
