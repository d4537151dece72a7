/*
 * Shows a LiveStatusView in the given container and keeps its live mode and recording flag in step
 * with two view models. onBind builds the view and then registers four observers. onUnbind removes
 * the view and clears the reference, so later observer callbacks do nothing through their safe
 * calls. Status codes from the start result and the status stream go through updateLiveStatus,
 * which decides whether the view is hidden or shown.
 */
package com.cydelix.meeting.live

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.sellelor.common.utils.LogUtil
import com.cydelix.components.base.BaseViewDelegate
import com.cydelix.meeting.record.LiveRecordViewModel
import com.cydelix.meeting.view.LiveStatusView
import com.cydelix.service.ConfigService
import com.cydelix.service.util.ConferenceContext

class LiveStatusViewDelegate(
    private val container: ConstraintLayout,
    private val onClickListener: (() -> Unit)? = null
) : BaseViewDelegate() {

    companion object {
        private const val TAG = "LiveService"
    }

    private var liveStatusView: LiveStatusView? = null

    private val liveViewModel: LiveViewModel by lazy {
        getViewModel(LiveViewModel::class.java)
    }

    private val liveRecordViewModel: LiveRecordViewModel by lazy {
        getViewModel(LiveRecordViewModel::class.java)
    }

    private fun bindView() {
        val context = container.context
        liveStatusView = LiveStatusView(context, null)
        // Clears the container first, so a repeated bind leaves only one status view in it.
        container.removeAllViews()
        container.addView(
            liveStatusView,
            ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            ).also {
                it.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                it.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
            })
        liveStatusView?.update(liveViewModel.liveMode, liveRecordViewModel.isLiveRecording)
        liveStatusView?.setLiveStatusClick {
            onClickListener?.invoke()
        }
        // Starts invisible, keeping its layout space, until a status of 1 or 6 calls show.
        liveStatusView?.visibility = View.INVISIBLE
    }

    /**
     * When recording is not started manually, this always reports recording as true, whatever the
     * view model holds; only the manual setting reads the real flag.
     */
    private fun getRecordingStatus(): Boolean {
        return if (ConfigService.isManualStartLiveRecord()) {
            liveRecordViewModel.isLiveRecording
        } else {
            true
        }
    }

    private fun unBindView() {
        liveStatusView?.let {
            container.removeView(it)
        }
        liveStatusView = null
    }

    // Statuses 0, 4 and 5 hide the view; statuses 6 and 1 refresh and show it
    private fun updateLiveStatus(status: Long) {
        // Any status outside these five values matches neither branch and leaves the view
        // unchanged.
        if (status == 0L ||
            status == 4L ||
            status == 5L
        ) {
            liveStatusView?.hide()
        } else if (status == 6L ||
            status == 1L
        ) {
            liveStatusView?.update(liveViewModel.liveMode, getRecordingStatus())
            liveStatusView?.show()
        }
    }

    override fun onBind() {
        bindView()
        liveViewModel.liveModeResult.observe(this) { liveMode: Int? ->
            val liveStatus = liveViewModel.getLiveStatus()
            liveStatusView?.let {
                // Only live mode 0 combined with live status 1 refreshes the view here; every
                // other combination is ignored.
                if (liveMode != null && liveMode == 0 && liveStatus == 1L) {
                    LogUtil.i(
                        TAG, "liveStatus: ${
                            liveStatus
                        } liveMode: $liveMode, show test stopped"
                    )
                    liveStatusView?.update(liveMode, getRecordingStatus())
                }
            }
        }

        liveViewModel.liveStarterResult.observe(this) { isSuccess: Boolean? ->
            isSuccess?.let {
                // While a live check is pending, the start result is only logged and the view is
                // left as it is.
                if (!ConferenceContext.state.isNeedCheckLive) {
                    updateLiveStatus(liveViewModel.getLiveStatus())
                } else {
                    LogUtil.i(TAG, "need check live")
                }
            }
        }

        // The second element of the pair is the status code passed on to updateLiveStatus.
        liveViewModel.liveStatusResult.observe(this) { data ->
            data.data?.let { liveStatus ->
                updateLiveStatus(liveStatus.second)
            }
        }

        // Any recording change pushes the current mode and recording flag again without changing
        // visibility.
        liveRecordViewModel.isLiveRecordingState.observe(this) {
            liveStatusView?.update(
                liveViewModel.liveMode,
                getRecordingStatus()
            )
        }
    }

    override fun onUnbind() {
        unBindView()
    }

}
