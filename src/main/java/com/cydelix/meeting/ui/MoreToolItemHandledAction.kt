/*
 * When video annotation is enabled and the stored red-dot flag is zero or below, writes 1 so the
 * dot counts as shown. It refreshes the toolbar's more dot in every case.
 */
package com.cydelix.meeting.ui

import com.sellelor.common.mmkv.factory.PersistUtil

class MoreToolItemHandledAction(private val activity: InMeetingActivity) {

    operator fun invoke() {
        if (activity.videoAnnotationViewModel.isVideoAnnotationEnable()) {
            if (PersistUtil.getInstance().getInt("hasShowVideoAnnotationRedDot") <= 0) {
                // 开启了画面标注，记录红点已展示
                PersistUtil.getInstance().putInt("hasShowVideoAnnotationRedDot", 1)
            }
        }
        activity.updateToolBarMoreDot()
    }
}
