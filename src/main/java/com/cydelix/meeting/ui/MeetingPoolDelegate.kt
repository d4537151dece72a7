/*
 * Forwards meeting pool events to a MeetingPoolCallback held only through a WeakReference, so the
 * delegate never keeps the callback from being collected. Each method looks the callback up again
 * on every call. Once the callback is gone, every call does nothing, except the orientation
 * getter, which returns its fallback.
 */
package com.cydelix.meeting.ui

import android.widget.FrameLayout
import com.cydelix.meeting.pool.ViewPagerInfo
import java.lang.ref.WeakReference

class MeetingPoolDelegate(callback: MeetingPoolCallback) {
    private val reference = WeakReference(callback)

    /**
     * Returns null after the callback has been garbage collected, so callers must handle null.
     */
    val callback: MeetingPoolCallback?
        get() = reference.get()

    /**
     * If the callback has been collected, this call and every other forwarding method here end as
     * silent no-ops rather than errors.
     */
    fun changeOrientation(orientation: Int) {
        reference.get()?.changeOrientation(orientation)
    }

    // Falls back to 2 when the callback is gone
    val finalRequestedOrientation: Int
        get() = reference.get()?.getFinalRequestedOrientation() ?: 2

    /**
     * Forwards to the callback's handleOperation, so the two names refer to the same event.
     */
    fun handlePoolOperation() {
        reference.get()?.handleOperation()
    }

    fun onVideoCommentBtnClicked() {
        reference.get()?.onVideoCommentBtnClicked()
    }

    fun onMyVideoCommentBtnClicked() {
        reference.get()?.onMyVideoCommentBtnClicked()
    }

    fun onDocumentViewAttached(isAttached: Boolean) {
        reference.get()?.onDocumentViewAttached(isAttached)
    }

    fun onVideoAnnotationViewAttached(container: FrameLayout) {
        reference.get()?.onVideoAnnotationViewAttached(container)
    }

    fun onViewPagerInfoChanged(viewPagerInfo: ViewPagerInfo?) {
        reference.get()?.onViewPagerInfoChanged(viewPagerInfo)
    }

    fun updateRotateBtn(visible: Boolean) {
        reference.get()?.updateRotateBtn(visible)
    }

    fun updateTopBottomBtn(visible: Boolean) {
        reference.get()?.updateTopBottomBtn(visible)
    }
}
