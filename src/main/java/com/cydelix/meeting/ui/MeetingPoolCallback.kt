/*
 * Lists the hooks a meeting pool host can receive. Every method has an empty or fixed default
 * body, so an implementer overrides only the events it handles.
 */
package com.cydelix.meeting.ui

import android.widget.FrameLayout
import com.cydelix.meeting.pool.ViewPagerInfo

interface MeetingPoolCallback {

    fun updateRotateBtn(visible: Boolean) {
    }

    fun updateTopBottomBtn(visible: Boolean) {

    }

    fun changeOrientation(orientation: Int) {
    }

    /**
     * The interface default is 0. MeetingPoolDelegate returns 2 only when its callback has been
     * collected, so a live callback that does not override this still yields 0.
     */
    fun getFinalRequestedOrientation(): Int {
        return 0
    }

    fun handleOperation() {

    }

    fun onVideoCommentBtnClicked() {

    }

    fun onDocumentViewAttached(isAttached: Boolean) {

    }

    fun onVideoAnnotationViewAttached(container: FrameLayout) {

    }

    fun onViewPagerInfoChanged(viewPagerInfo: ViewPagerInfo?) {

    }

    fun onMyVideoCommentBtnClicked() {

    }
}
