/*
 * Forwards a multi-device list update to the wrapped observer without filtering.
 */
package cn.norvavio.yun.meeting.common.data

import androidx.lifecycle.Observer
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserBean
import cn.norvavio.yun.meeting.common.bean.bus.MultiDeviceListBus

internal class ObserveMultiDeviceList1(private val observer: Observer<List<MeetingUserBean>>) :
    (MultiDeviceListBus?) -> Unit {
    override fun invoke(bus: MultiDeviceListBus?) {
        // A null bus or null data skips the call entirely, unlike ObserveLinkTvList, which reports
        // an empty list in that case.
        bus?.data?.let { list ->
            observer.onChanged(list)
        }
    }
}
