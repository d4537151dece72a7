/*
 * Positions the barrage, floating interaction, subtitle and bottom bar views by setting their
 * constraint layout margins. The margins depend on screen orientation and on whether a document is
 * being shared. The share flag arrives through the view model observer and is cached, so a later
 * configuration change can recompute margins without a new event. Both paths use the same update,
 * which runs on the bound activity's UI thread and does nothing if no activity is bound.
 */
package com.cydelix.degelate

import android.content.res.Configuration
import android.view.View
import com.sellelor.common.utils.DensityUtils
import com.cydelix.components.base.BaseViewDelegate
import com.cydelix.extension.constraintLayoutParams
import com.cydelix.meeting.ui.ActivityConfigurationChangeObserver
import com.cydelix.meeting.vm.MeetingUIBindingViewModel

/**
 * 处理UI交互 View Delegate
 */
internal class UIInteractionViewDelegate(
  private val liveBarrageView: View,
  private val floatInteractionView: View,
  private val subtitleView: View,
  private val bottomBar: View
) : BaseViewDelegate(), ActivityConfigurationChangeObserver {

  private val meetingUIBindingViewModel: MeetingUIBindingViewModel by lazy {
    getViewModel(
      MeetingUIBindingViewModel::class.java
    )
  }

  /**
   * Latest value from hasDocumentShare; stays false until the first emission.
   */
  private var hasDocumentShare = false

  override fun onConfigurationChanged(newConfig: Configuration) {
    updateMeetingToolBarMargin()
  }

  override fun onBind() {
    meetingUIBindingViewModel.hasDocumentShare.observe(this, { hasShare ->
      hasDocumentShare = hasShare
      updateMeetingToolBarMargin()
    })
  }

  /**
   * In landscape, sharing moves the floating view 105dp from the left instead of 15dp, and the
   * bottom bar sits flush. In portrait, sharing lifts the bottom bar and barrage by 67dp and the
   * floating view to 91dp, against 0, 0 and 24dp without sharing. The subtitle stays at 110dp in
   * all four cases.
   */
  private fun updateMeetingToolBarMargin() {
    val boundActivity = getBoundActivity() ?: return
    boundActivity.runOnUiThread {
      // Orientation is read from the context's resources, not from the Configuration passed to
      // onConfigurationChanged.
      val configuration = context.resources.configuration
      if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        if (hasDocumentShare) { // 设置横屏下有共享的margin
          floatInteractionView.constraintLayoutParams?.leftMargin =
            DensityUtils.dp2px(context, 105f)
          subtitleView.constraintLayoutParams?.bottomMargin =
            DensityUtils.dp2px(context, 110f)
          liveBarrageView.constraintLayoutParams?.bottomMargin =
            DensityUtils.dp2px(context, 0f)
        } else { // 设置横屏下没有共享的margin
          floatInteractionView.constraintLayoutParams?.leftMargin =
            DensityUtils.dp2px(context, 15f)
          subtitleView.constraintLayoutParams?.bottomMargin =
            DensityUtils.dp2px(context, 110f)
          liveBarrageView.constraintLayoutParams?.bottomMargin =
            DensityUtils.dp2px(context, 0f)
        }
        bottomBar.constraintLayoutParams?.bottomMargin = DensityUtils.dp2px(context, 0f)
      } else { // 竖屏间距
        if (hasDocumentShare) {
          bottomBar.constraintLayoutParams?.bottomMargin = DensityUtils.dp2px(context, 67f)
          floatInteractionView.constraintLayoutParams?.bottomMargin =
            DensityUtils.dp2px(context, 91f)
          subtitleView.constraintLayoutParams?.bottomMargin =
            DensityUtils.dp2px(context, 110f)
          liveBarrageView.constraintLayoutParams?.bottomMargin =
            DensityUtils.dp2px(context, 67f)
        } else {
          bottomBar.constraintLayoutParams?.bottomMargin = DensityUtils.dp2px(context, 0f)
          floatInteractionView.constraintLayoutParams?.bottomMargin =
            DensityUtils.dp2px(context, 24f)
          subtitleView.constraintLayoutParams?.bottomMargin =
            DensityUtils.dp2px(context, 110f)
          liveBarrageView.constraintLayoutParams?.bottomMargin =
            DensityUtils.dp2px(context, 0f)
        }
      }
    }
  }

  companion object {
    private const val TAG = "UIInteractionViewDelegate"
  }
}
