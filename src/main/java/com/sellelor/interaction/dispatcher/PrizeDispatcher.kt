/*
 * Decides what the host may launch next from the conference's currently active interactions. It
 * fetches the active interaction card, with finished prizes filtered out by FinishedPrizeGuard. If
 * a sign-in, vote or Q&A is still running, it asks the host to confirm stopping it before the
 * requested action runs. It also builds the host tool items (red packet, prize) from a card and
 * pushes them to RealInteraction.callback. Every dialog and string is resolved against the current
 * top activity from ActivityManager.
 */
package com.sellelor.interaction.dispatcher

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper

import androidx.appcompat.app.AppCompatActivity

import com.blankj.utilcode.util.ToastUtils
import com.sellelor.common.mvvm.common.ActivityManager
import com.sellelor.common.popup.GNetPopup
import com.sellelor.common.utils.LogUtil
import com.sellelor.interaction.R_2
import com.sellelor.interaction.RealInteraction
import com.sellelor.interaction.data.CurrentInteractionCard
import com.sellelor.interaction.data.CurrentInteractionReq
import com.sellelor.interaction.data.StopSignReq
import com.sellelor.interaction.data.StopSurveyReq
import com.sellelor.interaction.model.PrizeInfo
import com.sellelor.interaction.model.SignInfo
import com.sellelor.interaction.model.SurveyInfo
import com.sellelor.interaction.service.ServiceManager
import com.sellelor.interaction.ui.RedPacketActivity
import com.sellelor.interaction.ui.dialog.host.HostPrizeLaunchDialog
import com.sellelor.interaction.ui.dialog.host.HostToolItem

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

object PrizeDispatcher {
    /**
     * Action code of the latest stop dialog (11 sign-in, 6 vote, 3 Q&A), written in each branch of
     * showStopDialog.
     */
    private var actionType = 0

    private val interactionViewModel = RealInteraction.interactionViewModel

    private var signId: Long? = 0
    private var surveyId: Long? = 0

    /**
     * Runs block on the main looper 500 ms later; it is scheduled right after a stop request is
     * sent, so the follow-up action does not start within the confirm tap itself.
     */
    private fun delayShowPrizeDialog(block: () -> Unit){
        Handler(Looper.getMainLooper()).postDelayed({
            block()
        }, 500)
    }

    /**
     * Throws if RealInteraction.confInfo or userInfo is null; a failed service call is only
     * printed and yields a null card passed on to the guard.
     */
    internal suspend fun getCurrentInteractionCard(): CurrentInteractionCard? {
        val req = CurrentInteractionReq(
            RealInteraction.confInfo!!.tempConfId,
            RealInteraction.confInfo!!.conferenceId,
            RealInteraction.userInfo!!
        )
        val cardData = runCatching {
            ServiceManager.interactionCardService().getCurrentActiveInteraction(req)
        }.onFailure {
            it.printStackTrace()
        }.getOrNull()
        return FinishedPrizeGuard.removeFinishedPrizes(cardData?.data)
    }

    private fun requireActivity(): Activity? {
        return ActivityManager.getTopActivity()
    }

    /**
     * Dialog fragments need supportFragmentManager, so a top activity that is not an
     * AppCompatActivity gives null and callers quietly skip showing the dialog.
     */
    internal fun requireCompatActivity(): AppCompatActivity? {
        val activity = requireActivity()
        return if (activity != null && activity is AppCompatActivity) activity else null
    }

    internal fun requireContext(): Context? {
        return ActivityManager.getTopActivity()
    }

    /**
     * 主持人结束投票/问答
     */
    internal fun showStopDialog(action: Int, surveyInfo: SurveyInfo?, signId: Long?, block: () -> Unit) {
        // Any action other than 11, 6 or 3 shows nothing, and block never runs.
        when (action) {
            11 -> {
                // 结束签到
                actionType = action
                // For action 11 the signId must be non-null or this throws; surveyInfo is ignored
                // here.
                this.signId = signId!!
                GNetPopup.Builder(requireContext()).asConfirm("", requireContext()?.getString(
                    R_2.string.gnet_stop_interaction_tip1, requireContext()?.getString(
                        R_2.string.gnet_sign
                    )
                )) {
                    // Block is only scheduled when the host confirms; dismissing the popup drops
                    // the pending action.
                    interactionViewModel.stopSign(StopSignReq(signId, RealInteraction.userInfo!!))
                    delayShowPrizeDialog(block)
                }.show()
            }
            6 -> {
                // 结束投票
                actionType = action
                // Actions 6 and 3 require a non-null surveyInfo, and its creator's name is put
                // into the confirmation text.
                this.surveyId = surveyInfo!!.surveyId
                GNetPopup.Builder(requireContext()).asConfirm("", requireContext()?.getString(
                    R_2.string.gnet_stop_interaction_tip, surveyInfo!!.creator.name, requireContext()?.getString(
                        R_2.string.vote
                    )
                )) {
                    interactionViewModel.stopSurvey(StopSurveyReq(surveyInfo.surveyId, RealInteraction.userInfo!!))
                    delayShowPrizeDialog(block)
                }.show()
            }
            3 -> {
                // 结束问答
                actionType = action
                this.surveyId = surveyInfo!!.surveyId
                GNetPopup.Builder(requireContext()).asConfirm("", requireContext()?.getString(
                    R_2.string.gnet_stop_interaction_tip, surveyInfo!!.creator.name, requireContext()?.getString(
                        R_2.string.answer_question
                    )
                )) {
                    interactionViewModel.stopSurvey(StopSurveyReq(surveyInfo.surveyId, RealInteraction.userInfo!!))
                    delayShowPrizeDialog(block)
                }.show()
            }

        }
    }


    /**
     * 开启红包前判断是否有互动
     */
    fun checkCurrentInteraction(block: () -> Unit) {
        // A new MainScope is created on every call and not kept, so the fetch and all dialog
        // decisions run on the main thread.
        MainScope().launch {
            val data = getCurrentInteractionCard()
            // When no card comes back, nothing is shown and block is not run.
            if (data != null) {
                // Checks run in a fixed priority and look only at the first entry of each list:
                // sign-in, vote, survey, prize, question, then block. A card holding both a vote
                // and a prize shows the stop-vote dialog and ignores the prize.
                if (!data.sign.isNullOrEmpty()) {
                    showStopDialog(11, null, signId = (data.sign!![0] as SignInfo)!!.signId, block = block)
                } else if (!data.vote.isNullOrEmpty()) {
                    // The 0L signId is ignored by the vote and Q&A branches.
                    showStopDialog(6, data.vote!![0] as SurveyInfo, 0L, block = block)
                } else if (!data.survey.isNullOrEmpty()) {
                    showStopDialog(3, data.survey!![0] as SurveyInfo, 0L, block = block)
                } else if (!data.prize.isNullOrEmpty()) {
                    // An active prize reopens its launch dialog in place of the requested action,
                    // so block is not called.
                    val prizeId = (data.prize!![0] as PrizeInfo).prizeId.toLong()
                    requireCompatActivity()?.supportFragmentManager?.let {
                        HostPrizeLaunchDialog.newInstance(prizeId)
                            .show(it, HostPrizeLaunchDialog::class.java.simpleName)
                    }
                } else if (!data.question.isNullOrEmpty()) {
                    // A running question cannot be stopped from here: the host gets a toast and
                    // block is not run.
                    ToastUtils.showShort(R_2.string.gnet_unable_stop_interaction)
                } else block()
            }
        }
    }

    /**
     * Items come in fixed order, red packet then prize, each only when enabled; labels fall back
     * to "" when there is no top activity.
     */
    fun getInteractionItem(card: CurrentInteractionCard): List<HostToolItem> {
        val interactionItem = mutableListOf<HostToolItem>()

        if (RealInteraction.isRedPacketEnabled())
            interactionItem.add(
                HostToolItem(
                    icon = R_2.drawable.gnet_svg_interaction_redpacket,
                    text = requireContext()?.getString(R_2.string.gnet_red_packet) ?: ""
                ) { checkCurrentInteraction { requireContext()?.startActivity(Intent(requireContext(), RedPacketActivity::class.java)) } }
            )
        if (RealInteraction.isPrizeEnable()) {
            LogUtil.i("Interaction", "getInteractionItem ${card.prize}")
            // With an active prize the item gets the in-progress tip icon, and its click reopens
            // that prize without checking other interactions; the prize list is read from the card
            // captured here.
            if (card.prize != null && card.prize!!.isNotEmpty()) {
                interactionItem.add(
                    HostToolItem(
                        icon = R_2.drawable.gnet_svg_interaction_prize,
                        text = requireContext()?.getString(R_2.string.gnet_prize) ?: "",
                        tipIcon = R_2.drawable.gnet_ic_interaction_process,
                        click = {
                            val prizeId = (card.prize!![0] as PrizeInfo).prizeId?.toLong() ?: 0L
                            requireCompatActivity()?.supportFragmentManager?.let {
                                // showNow commits the fragment synchronously, while
                                // checkCurrentInteraction uses show.
                                HostPrizeLaunchDialog.newInstance(prizeId)
                                    .showNow(it, HostPrizeLaunchDialog::class.java.simpleName)
                            }
                        }
                    )
                )
            } else interactionItem.add(
                HostToolItem(
                    icon = R_2.drawable.gnet_svg_interaction_prize,
                    text = requireContext()?.getString(R_2.string.gnet_prize) ?: ""
                ) { checkCurrentInteraction { RealInteraction.openPrizeLaunchDialog() } }
            )
        }
        return interactionItem
    }

    /**
     * Refetches the card and rebuilds the items; when the fetch gives null, the callback is not
     * invoked and the host keeps its previous items.
     */
    fun updateInteractionItem() {
        MainScope().launch {
            val data = getCurrentInteractionCard()
            if (data != null) {
                val interactionItem = getInteractionItem(data)
                RealInteraction.callback?.updateInteractionItem(interactionItem)
            }
        }
    }


}
