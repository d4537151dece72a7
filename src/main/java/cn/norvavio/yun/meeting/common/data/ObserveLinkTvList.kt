/*
 * Turns a multi-device list update into an observer call that carries only the entries whose
 * deviceType is "tv".
 */
package cn.norvavio.yun.meeting.common.data

import androidx.lifecycle.Observer
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserBean
import cn.norvavio.yun.meeting.common.bean.bus.MultiDeviceListBus

internal class ObserveLinkTvList(private val observer: Observer<List<MeetingUserBean>>) :
    (MultiDeviceListBus?) -> Unit {
    override fun invoke(bus: MultiDeviceListBus?) {
        val list = bus?.data
        val tvDeviceList = mutableListOf<MeetingUserBean>()
        list?.forEach {
            // The match is exact and case-sensitive: for types "pc", "tv" and "TV", only the "tv"
            // entry passes.
            if (it.deviceType == "tv") {
                tvDeviceList.add(it)
            }
        }
        // The observer is still called for a null bus or null data, with an empty list.
        observer.onChanged(tvDeviceList)
    }
}
