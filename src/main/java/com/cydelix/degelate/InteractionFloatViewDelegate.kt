/*
 * Drives a floating interaction button and its tip text from interaction events. InteractionHelper
 * reports changes to interactionCallback. For the main team, it stores the image resource, image
 * URL and action type in fields, then calls handleInteractionChanged. That method derives
 * visibility, tip text and the tip flag, schedules a three-second tip hide and pushes one
 * InteractionViewConfig to the view. Third-party interaction data skips all this and goes straight
 * to InteractionViewModel.
 */
package com.cydelix.degelate

import androidx.lifecycle.viewModelScope
import com.sellelor.common.utils.LogUtil
import com.google.gson.JsonObject
import com.cydelix.components.base.BaseViewDelegate
import com.cydelix.degelate.base.IInteractionFloatView
import com.cydelix.degelate.base.InteractionViewConfig
import com.cydelix.interact.InteractionHelper
import com.cydelix.interact.third.InteractionViewModel
import com.cydelix.meeting.team.vm.MeetingTeamViewModel
import com.cydelix.tangmeeting.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

open class InteractionFloatViewDelegate constructor(private val interactionFloatView: IInteractionFloatView) : BaseViewDelegate() {
    private val interactionViewModel: InteractionViewModel by lazy {
        getViewModel(InteractionViewModel::class.java)
    }
    private val teamViewModel: MeetingTeamViewModel by lazy {
        getViewModel(MeetingTeamViewModel::class.java)
    }

    /**
     * Subclasses may return a fixed visibility; null keeps the default of visible, and the
     * no-interaction case still forces hidden.
     */
    open fun interceptVisible(): Boolean? = null
    /**
     * -1 marks no image resource; handleInteractionChanged treats any value of 0 or below as
     * absent.
     */
    private var currentImgRes = -1
    private var currentImgUrl: String? = null
    private var currentActionType = -1
    private var interactionTextDismissJob: Job? = null

    private val interactionCallback = object : InteractionHelper.InteractionCallback {
        override fun onCurrentInteractionChanged(
            imgRes: Int?,
            imageUrl: String?,
            actionType: Int,
            extras: Any?
        ) {
            // A null imgRes passes this check and is stored as -1, so a set imageUrl alone keeps
            // the interaction current; an explicit -1 is dropped, and the stored fields keep their
            // previous values.
            if (teamViewModel.isMainTeam && !(imgRes != null && imgRes == -1)) {
                // 分组切换过来的互动，不需要展示悬浮按钮
                currentImgRes = imgRes ?: -1
                currentImgUrl = imageUrl
                currentActionType = actionType
                handleInteractionChanged(extras)
            }
        }

        override fun onThirdInteractionChanged(data: JsonObject?) {
            interactionViewModel.onThirdInteractionChanged(data)
        }
    }

    fun handleInteractionChanged(extras: Any?) {
        var visible = interceptVisible() ?: true
        var showTip = false
        // The first branch wins whenever there is neither a resource nor a URL, whatever the
        // action type. Otherwise the action type picks the tip, and an unlisted type gives an
        // empty tip with showTip false.
        val tipsRes = when {
            (currentImgRes <= 0 && currentImgUrl == null) -> {
                visible = false
                showTip = true
                ""
            }

            listOf(22).contains(currentActionType) -> {
                showTip = true
                context.getString(R.string.gnet_interaction_start_questionnaire)
            }
            listOf(25).contains(currentActionType) -> {
                showTip = true
                context.getString(R.string.gnet_interaction_release_questionnaire)
            }
            listOf(27).contains(currentActionType) -> {
                showTip = true
                context.getString(
                    R.string.gnet_interaction_start_exmination
                )
            }
            listOf(30).contains(currentActionType) -> {
                showTip = true
                context.getString(
                    R.string.gnet_interaction_release_exmination
                )
            }
            // Type 128 yields an empty tip and leaves showTip false.
            listOf(128).contains(currentActionType) -> {
                ""
            }
            listOf(130).contains(currentActionType) -> {
                showTip = true
                // Falls back to an empty tip when parsing returns null or an empty string; showTip
                // stays true either way.
                interactionViewModel.parseIconTips(extras?.toString())
                    .takeIf { tips -> tips != null && tips.isNotEmpty() }
                    ?: ""
            }
            else -> {
                ""
            }
        }
        // Tip dismissal is only scheduled while there is a current interaction
        if (currentImgRes > 0 || currentImgUrl != null) {
            // Any earlier pending hide is cancelled, so only the latest event's three-second timer
            // can hide the tip.
            if (interactionTextDismissJob != null && interactionTextDismissJob?.isActive == true) {
                LogUtil.i(TAG, "interactionTextDismissJob?.isActive == true")
                interactionTextDismissJob?.cancel()
            }
            // The job runs in the ViewModel's scope. onUnbind cancels it.
            interactionTextDismissJob = interactionViewModel.viewModelScope.launch {
                // For action types 25 and 30 the job ends at once, and no hide is scheduled for
                // their tips.
                if (!listOf(25, 30).contains(currentActionType)) {
                    delay(3000)
                    interactionFloatView.updateTipTextViewVisible(false)
                }
            }
        }
        val config = InteractionViewConfig(
            visible,
            currentImgRes,
            currentImgUrl,
            tipsRes,
            showTip
        )
        // The config is pushed for every accepted event, including the hidden no-interaction case.
        interactionFloatView.updateInteraction(config)
    }

    override fun onBind() {
        super.onBind()
        InteractionHelper.addInteractionCallback(interactionCallback)
        interactionFloatView.setClickListener { InteractionHelper.openCurrentInteraction() }
    }

    override fun onUnbind() {
        InteractionHelper.removeInteractionCallback(interactionCallback)
        interactionTextDismissJob?.cancel()
        interactionTextDismissJob = null
    }

    companion object {
        private const val TAG = "Interaction"
    }
}
