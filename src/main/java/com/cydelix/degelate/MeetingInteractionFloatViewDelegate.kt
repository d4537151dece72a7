/*
 * Raises and lowers the interaction float view as the meeting bar shows and hides, by rewriting
 * its ConstraintLayout bottom and left margins. onBind links bar visibility to
 * riseFloatInteraction or dropFloatInteraction, and onConfigurationChanged makes the same choice
 * again after rotation. In portrait the bottom margin is animated, and the one ValueAnimator kept
 * in floatInteractionAnimation is cancelled before each new move. In other orientations the
 * margins are set at once.
 */
package com.cydelix.degelate

import android.animation.ValueAnimator
import android.content.res.Configuration
import android.view.animation.DecelerateInterpolator

import androidx.constraintlayout.widget.ConstraintLayout

import com.sellelor.common.utils.helper.DisplayHelper
import com.cydelix.interact.InteractionFloatView
import com.cydelix.meeting.ui.ActivityConfigurationChangeObserver
import com.cydelix.meeting.vm.MeetingControlViewModel
import com.cydelix.meeting.vm.MeetingUIBindingViewModel
import com.cydelix.sensor.QSOrientationSensor
import com.cydelix.service.ConfigService

class MeetingInteractionFloatViewDelegate(private val interactionFloatView: InteractionFloatView) : InteractionFloatViewDelegate(interactionFloatView), ActivityConfigurationChangeObserver {

    /**
     * The animator last started by a rise or drop; it is cancelled before the next one starts, so
     * an older animator cannot keep writing bottomMargin.
     */
    private var floatInteractionAnimation: ValueAnimator? = null

    /**
     * Extra left inset in pixels, added only in the non-portrait branches and only when the sensor
     * reports portrait; it stays 0 unless set from outside.
     */
    var safeLeft = 0

    private val meetingControlViewModel by lazy { getViewModel(MeetingControlViewModel::class.java) }

    private val meetingUIBindingViewModel by lazy { getViewModel(MeetingUIBindingViewModel::class.java) }

    private fun isPortrait(): Boolean {
        // With no bound activity this reports false, so the fixed-margin branch runs.
        val activity = getBoundActivity() ?: return false
        return activity.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
    }

    /**
     * A null LiveData value counts as no document share.
     */
    private fun hasDocumentSharing(): Boolean = meetingUIBindingViewModel.hasDocumentShare.value ?: false

    // Portrait animates the bottom margin; otherwise the view is placed at a fixed offset.
    private fun riseFloatInteraction() {
        if (isPortrait()) {
            floatInteractionAnimation?.cancel()
            val hasShareDoc = hasDocumentSharing()
            // Rises by 66dp in both cases: 91dp to 157dp with a shared document, 24dp to 90dp
            // without. It starts from the fixed lower value rather than the current margin, so
            // after a half-done drop is cancelled the view first jumps to that value.
            ValueAnimator.ofInt(
                if (hasShareDoc) DisplayHelper.dp2px(context, 91) else DisplayHelper.dp2px(context, 24),
                if (hasShareDoc) DisplayHelper.dp2px(context, 157) else DisplayHelper.dp2px(context, 90)
            ).apply {
                interpolator = DecelerateInterpolator()
                duration = 350
                addUpdateListener {
                    val value = it.animatedValue as Int
                    interactionFloatView.apply {
                        (layoutParams as ConstraintLayout.LayoutParams).let { params ->
                            params.bottomMargin = value
                            // The left margin is reset to 15dp on every frame; safeLeft is not
                            // used in this branch.
                            params.leftMargin = DisplayHelper.dp2px(this@MeetingInteractionFloatViewDelegate.context, 15)
                            // Assigning layoutParams back is what makes the view lay out again
                            // with the new margins.
                            layoutParams = params
                        }
                    }
                }
                floatInteractionAnimation = this
                start()
            }
        } else {
            // Orientation here comes from the sensor, not the configuration, so safeLeft can apply
            // while the configuration is landscape; with safeLeft 40 px and 15dp equal to 45 px,
            // the left margin is 85 px.
            val orientation = QSOrientationSensor.getCurrentOrientation()
            val safeAreaLeft = if (orientation == Configuration.ORIENTATION_PORTRAIT) safeLeft else 0
            val marginBottom = DisplayHelper.dp2px(context, 24)
            val marginLeft = DisplayHelper.dp2px(context, 15) + safeAreaLeft
            interactionFloatView.apply {
                (layoutParams as ConstraintLayout.LayoutParams).let { params ->
                    params.bottomMargin = marginBottom
                    params.leftMargin = marginLeft
                    layoutParams = params
                }
            }
        }
    }

    private fun dropFloatInteraction() {
        if (isPortrait()) {
            floatInteractionAnimation?.cancel()
            val hasShareDoc = hasDocumentSharing()
            // Reverse of the rise: 157dp to 91dp with a shared document, 90dp to 24dp without.
            ValueAnimator.ofInt(
                if (hasShareDoc) DisplayHelper.dp2px(context, 157) else DisplayHelper.dp2px(context, 90),
                if (hasShareDoc) DisplayHelper.dp2px(context, 91) else DisplayHelper.dp2px(context, 24)
            ).apply {
                interpolator = DecelerateInterpolator()
                duration = 350
                addUpdateListener {
                    val value = it.animatedValue as Int
                    interactionFloatView.apply {
                        (layoutParams as ConstraintLayout.LayoutParams).let { params ->
                            params.bottomMargin = value
                            params.leftMargin = DisplayHelper.dp2px(this@MeetingInteractionFloatViewDelegate.context, 15)
                            layoutParams = params
                        }
                    }
                }
                floatInteractionAnimation = this
                start()
            }
        } else {
            // Same fixed placement as in riseFloatInteraction, so outside portrait the bar state
            // does not move the view.
            val orientation = QSOrientationSensor.getCurrentOrientation()
            val safeAreaLeft = if (orientation == Configuration.ORIENTATION_PORTRAIT) safeLeft else 0
            val marginBottom = DisplayHelper.dp2px(context, 24)
            val marginLeft = DisplayHelper.dp2px(context, 15) + safeAreaLeft
            interactionFloatView.apply {
                (layoutParams as ConstraintLayout.LayoutParams).let { params ->
                    params.bottomMargin = marginBottom
                    params.leftMargin = marginLeft
                    layoutParams = params
                }
            }
        }
    }

    override fun interceptVisible() = !ConfigService.isBarrageOn

    override fun onBind() {
        super.onBind()
        // Observed with this delegate as lifecycle owner; true raises the view and false lowers
        // it.
        meetingUIBindingViewModel.barVisibleLiveData.observe(this) { isBarVisible ->
            if (isBarVisible) riseFloatInteraction() else dropFloatInteraction()
        }
        // Any barrage open result, whatever its value, runs the base visibility handling again.
        meetingControlViewModel.barrageOpenResult.observe(this) {
            handleInteractionChanged(null)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // Landscape always lowers the view; any other orientation follows the current bar state,
        // and a null value counts as hidden.
        when (newConfig.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                dropFloatInteraction()
            }
            else -> {
                if (meetingUIBindingViewModel.barVisibleLiveData.value == true) riseFloatInteraction() else dropFloatInteraction()
            }
        }
    }

    fun updateVisible() {
        handleInteractionChanged(null)
    }
}
