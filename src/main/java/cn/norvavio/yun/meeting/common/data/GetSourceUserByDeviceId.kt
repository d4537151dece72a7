/*
 * Finds a source user by device id with a linear scan over the values of sourcesUsersMap, because
 * that map is keyed by user id rather than device id.
 */
package cn.norvavio.yun.meeting.common.data

import android.text.TextUtils
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserBean

internal class GetSourceUserByDeviceId(
    private val deviceId: String?,
    private val helper: DataHelper
) :
    (DataHelper) -> MeetingUserBean? {
    override fun invoke(data: DataHelper): MeetingUserBean? {
        val deviceId = deviceId ?: return null
        helper.sourcesUsersMap?.forEach { (_, value) ->
            value?.let { bean ->
                if (TextUtils.equals(bean.deviceId, deviceId)) {
                    return bean
                }
            }
        }
        return null
    }
}
