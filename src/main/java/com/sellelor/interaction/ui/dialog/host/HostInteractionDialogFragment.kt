/*
 * Bottom dialog fragment that offers the host a red packet tool and a prize tool, and lets a prize
 * draw start only when no other interaction is running. onCreate reads two enable flags and takes
 * the shared view models from RealInteraction; onViewCreated builds the tool list and registers
 * observers; onStart fetches the active interaction card and rebuilds the list, marking the prize
 * item as in progress when the card has a prize. Tapping the prize item fetches the card again and
 * either asks the host to stop the active sign, vote or survey, or opens the prize launch dialog.
 * actionType, surveyId and signId carry the chosen stop action from the confirm popup to the
 * LiveData observers, which broadcast a custom message and then open the prize launch dialog.
 */
package com.sellelor.interaction.ui.dialog.host

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.sellelor.common.baselib.extension.setOnThrottledClickListener
import com.sellelor.common.popup.GNetPopup
import com.sellelor.interaction.R_2
import com.sellelor.interaction.RealInteraction
import com.sellelor.interaction.data.CurrentInteractionCard
import com.sellelor.interaction.data.CurrentInteractionReq
import com.sellelor.interaction.data.StopSignBody
import com.sellelor.interaction.data.StopSignReq
import com.sellelor.interaction.data.StopSurveyReq
import com.sellelor.interaction.data.StopVoteBody
import com.sellelor.interaction.dispatcher.FinishedPrizeGuard
import com.sellelor.interaction.model.CustomData
import com.sellelor.interaction.model.ExtraInfo
import com.sellelor.interaction.model.InteractionModel
import com.sellelor.interaction.model.PrizeInfo
import com.sellelor.interaction.model.SurveyInfo
import com.sellelor.interaction.service.ServiceManager
import com.sellelor.interaction.ui.RedPacketActivity
import com.sellelor.interaction.ui.dialog.BaseBottomDialogFragment
import com.sellelor.interaction.ui.dialog.host.adapter.HostToolAdapter
import com.sellelor.interaction.ui.dialog.vote.AutoLineFeedLayoutManager
import com.sellelor.interaction.util.dp2px
import com.sellelor.interaction.vm.InteractionViewModel
import com.sellelor.interaction.vm.PrizeViewModel
import com.google.gson.Gson
import kotlinx.coroutines.launch

// 支持红包和抽奖 dialog
class HostInteractionDialogFragment : BaseBottomDialogFragment() {

    private lateinit var backImg: ImageView
    private lateinit var recyclerView: RecyclerView
    /**
     * Filled from the fragment arguments in onCreate; false when arguments are missing, in which
     * case getItemList returns an empty list.
     */
    private var isRedPacketEnable = false
    private var isLotteryEnable = false
    private val adapter = HostToolAdapter()
    /**
     * Last card fetched by getCurrentInteractionCard, overwritten on every fetch (with null on
     * failure); read by the in-progress prize item's click.
     */
    private var currentInteractionCard: CurrentInteractionCard? = null
    /**
     * surveyId, signId and actionType are written by showStopDialog before the stop request is
     * sent, so the observers can build the matching message when the response arrives.
     */
    private var surveyId = 0L
    private var signId = 0L
    private lateinit var prizeViewModel: PrizeViewModel
    private var actionType = 0
    private lateinit var interactionViewModel: InteractionViewModel

    /**
     * 需要检查当前是否有正在进行的问卷/签到/投票
     * 只有结束后才能启动抽奖
     */
    private fun checkCurrentInteraction() {
        // Runs in a coroutine because the card fetch suspends; if the fetch fails and returns
        // null, nothing is shown at all.
        launch {
            getCurrentInteractionCard()?.let {
                val signList = it.sign
                val voteList = it.vote
                val surveyList = it.survey
                val prizeList = it.prize
                val questionList = it.question
                // Checked in fixed priority, and only the first entry of each list is used: a card
                // with both a sign and a vote produces only the sign stop dialog.
                if (!signList.isNullOrEmpty()) {
                    showStopDialog(11, null, signList[0].signId)
                } else if (!voteList.isNullOrEmpty()) {
                    showStopDialog(6, voteList[0], 0L)
                } else if (!surveyList.isNullOrEmpty()) {
                    showStopDialog(3, surveyList[0], 0L)
                } else if (!prizeList.isNullOrEmpty()) {
                    // A prize already running opens the launch dialog for that prize id instead of
                    // starting a new one.
                    val prizeInfo = prizeList[0]
                    val prizeId = prizeInfo.prizeId
                    HostPrizeLaunchDialog.newInstance(prizeId.toLong())
                            .show(requireActivity().supportFragmentManager, HostPrizeLaunchDialog::class.java.simpleName)
                } else if (!questionList.isNullOrEmpty()) {
                    // An active question cannot be stopped from here, so the host only gets a
                    // toast.
                    ToastUtils.showShort(R_2.string.gnet_unable_stop_interaction)
                } else {
                    // Nothing active: go straight to the prize launch dialog.
                    RealInteraction.openPrizeLaunchDialog()
                }
            }
        }
    }

    /**
     * 获取当前正在进行的互动卡片
     */
    private suspend fun getCurrentInteractionCard(): CurrentInteractionCard? {
        // confInfo and userInfo must already be set; the !! checks sit outside the try, so a
        // missing value throws instead of returning null.
        val req = CurrentInteractionReq(RealInteraction.confInfo!!.tempConfId, RealInteraction.confInfo!!.conferenceId, RealInteraction.userInfo!!)
        // Any failure of the service call is printed and turned into null.
        val res = try {
            ServiceManager.interactionCardService().getCurrentActiveInteraction(req)
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
        currentInteractionCard = res?.data
        // The response is passed through FinishedPrizeGuard before caching, so the returned card
        // and later clicks on the prize item see the same filtered card.
        currentInteractionCard = FinishedPrizeGuard.removeFinishedPrizes(currentInteractionCard)
        return currentInteractionCard
    }

    /**
     * Red packet item comes first, then the prize item; isPrizeProcess adds the process badge and
     * changes the prize click from the gating check to opening the running prize.
     */
    private fun getItemList(isPrizeProcess: Boolean = false): MutableList<HostToolItem> {
        val data: MutableList<HostToolItem> = mutableListOf()
        if (isRedPacketEnable)
            data.add(HostToolItem(R_2.drawable.gnet_svg_interaction_redpacket, requireContext().getString(R_2.string.gnet_red_packet)) {
                startActivity(Intent(requireContext(), RedPacketActivity::class.java))
            })
        if (isLotteryEnable) {
            val item = if (isPrizeProcess) {
                HostToolItem(R_2.drawable.gnet_svg_interaction_prize, requireContext().getString(R_2.string.gnet_prize), R_2.drawable.gnet_ic_interaction_process) {
                    // Reads the cached card rather than refetching; falls back to id 0 when the
                    // cache holds no prize.
                    val prizeId = currentInteractionCard?.prize?.get(0)?.prizeId
                    HostPrizeLaunchDialog.newInstance(prizeId?.toLong() ?: 0L)
                            .show(requireActivity().supportFragmentManager, HostPrizeLaunchDialog::class.java.simpleName)
                }
            } else {
                HostToolItem(R_2.drawable.gnet_svg_interaction_prize, requireContext().getString(R_2.string.gnet_prize)) {
                    // The normal prize click refetches the card and runs the stop or launch
                    // decision.
                    checkCurrentInteraction()
                }
            }
            data.add(item)
        }
        return data
    }

    private fun initView(rootView: View) {
        backImg = rootView.findViewById(R_2.id.gnet_interaction_back_img)
        recyclerView = rootView.findViewById(R_2.id.gnet_interaction_recycler)

        backImg.setOnThrottledClickListener {
            dismiss()
        }

        recyclerView.adapter = adapter
        // Orientation is read once when the view is built and handed to the layout manager.
        val isPortrait = requireContext().resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
        recyclerView.layoutManager = AutoLineFeedLayoutManager(isPortrait)

        // First list is built without the in-progress marker; updatePrizeStatus in onStart
        // replaces it once its fetch completes.
        adapter.setList(getItemList())
    }

    companion object {
        const val RED_PACKET_ENABLE = "RED_PACKET_ENABLE"
        const val LOTTERY_ENABLE = "LOTTERY_ENABLE"

        /**
         * Flags go through the arguments Bundle so onCreate can read them back after the fragment
         * is recreated.
         */
        fun newInstance(isRedPacketEnable: Boolean, isPrizeEnable: Boolean): HostInteractionDialogFragment {
            val dialog = HostInteractionDialogFragment()
            val args = Bundle()
            args.putBoolean(RED_PACKET_ENABLE, isRedPacketEnable)
            args.putBoolean(LOTTERY_ENABLE, isPrizeEnable)
            dialog.arguments = args
            return dialog
        }
    }

    override val landScapeHeight: Int get() {
        // Fixed dialog heights in dp, converted to pixels for the current context.
        return requireContext().dp2px(315)
    }

    override val portraitHeight: Int get() {
        return requireContext().dp2px(375)
    }

    /**
     * 弹出结束互动的提示框
     */
    private fun showStopDialog(action: Int, surveyInfo: SurveyInfo?, signId: Long?, prizeInfo: PrizeInfo? = null) {
        // Each handled branch stores actionType and the id first, then shows a confirm popup whose
        // confirm action sends the stop request; other action values show nothing.
        when (action) {
            3 -> {
                actionType = action
                // Actions 3 and 6 require a non-null surveyInfo; both stop through stopSurvey with
                // the survey id.
                surveyId = surveyInfo!!.surveyId
                GNetPopup.Builder(requireContext())
                        .asConfirm("", getString(R_2.string.gnet_stop_interaction_tip, surveyInfo.creator.name, getString(R_2.string.answer_question))) {
                            interactionViewModel.stopSurvey(StopSurveyReq(surveyInfo.surveyId, RealInteraction.userInfo!!))
                        }.show()
            }
            6 -> {
                actionType = action
                surveyId = surveyInfo!!.surveyId
                GNetPopup.Builder(requireContext())
                        .asConfirm("", getString(R_2.string.gnet_stop_interaction_tip, surveyInfo.creator.name, getString(R_2.string.vote))) {
                            interactionViewModel.stopSurvey(StopSurveyReq(surveyInfo.surveyId, RealInteraction.userInfo!!))
                        }.show()
            }
            11 -> {
                actionType = action
                // The sign branch is called with a null surveyInfo, so the creator name in the tip
                // falls back to an empty string.
                this.signId = signId!!
                GNetPopup.Builder(requireContext())
                        .asConfirm("", getString(R_2.string.gnet_stop_interaction_tip, surveyInfo?.creator?.name ?: "", getString(R_2.string.gnet_sign))) {
                            interactionViewModel.stopSign(StopSignReq(signId, RealInteraction.userInfo!!))
                        }.show()
            }

        }
    }

    /**
     * 检查是否有抽奖任务在进行中
     */
    private fun updatePrizeStatus() {
        launch {
            val card = getCurrentInteractionCard()
            // True only for a non-null card with at least one prize; a failed fetch gives false,
            // so the item shows without the badge.
            val isProcess = card?.prize?.isNotEmpty() == true

            adapter.setList(getItemList(isProcess))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        initObserver()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            isRedPacketEnable = it.getBoolean(RED_PACKET_ENABLE, false)
            isLotteryEnable = it.getBoolean(LOTTERY_ENABLE, false)
        }
        // The view models come from RealInteraction instead of being created here, so this
        // fragment shares them with RealInteraction.
        interactionViewModel = RealInteraction.interactionViewModel
        prizeViewModel = RealInteraction.prizeViewModel
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R_2.layout.gnet_dialog_host_interaction, container, false)
    }

    override fun onStart() {
        super.onStart()
        // Refreshes on every start, for example when returning from RedPacketActivity, so the
        // in-progress marker follows the server state.
        updatePrizeStatus()
    }

    fun initObserver() {
        // Reacts to any stop-sign emission but acts only when the last confirmed action was 11:
        // the message is dispatched locally, sent with accId or an empty id, and the prize launch
        // dialog opens.
        interactionViewModel.stopSignLiveData.observe(this) {
            val type = actionType
            if (type == 11) {
                val g = Gson()
                val customData = CustomData(0, InteractionModel(4, type, System.currentTimeMillis(), RealInteraction.userInfo!!, null, ExtraInfo(0), StopSignBody(signId)))
                val dataJson = g.toJson(customData)
                RealInteraction.dispatchChatRoomCustomMessage("", dataJson)
                RealInteraction.sendCustomMessage(RealInteraction.userInfo!!.accId ?: "", dataJson)
                RealInteraction.openPrizeLaunchDialog()
            }
        }
        interactionViewModel.stopSurveyLiveData.observe(this) {
            val data = it.data
            // Only a response with data triggers anything; each handled action value builds its
            // own CustomData, and after the when the prize launch dialog opens even if actionType
            // matched no branch.
            if (data != null) {
                val g = Gson()
                var dataJson = ""
                val type = actionType
                when (type) {
                    3 -> {
                        val customData = CustomData(0, InteractionModel(1, 3, System.currentTimeMillis(), RealInteraction.userInfo!!, null, ExtraInfo(0), StopVoteBody(surveyId)))
                        dataJson = g.toJson(customData)
                        RealInteraction.dispatchChatRoomCustomMessage("", dataJson)
                        RealInteraction.sendCustomMessage(RealInteraction.userInfo!!.accId ?: "", g.toJson(customData))
                    }
                    6 -> {
                        val customData = CustomData(0, InteractionModel(2, actionType, System.currentTimeMillis(), RealInteraction.userInfo!!, null, ExtraInfo(0), StopVoteBody(surveyId)))
                        dataJson = g.toJson(customData)
                        RealInteraction.dispatchChatRoomCustomMessage("", dataJson)
                        RealInteraction.sendCustomMessage(RealInteraction.userInfo!!.accId
                                ?: "", g.toJson(customData))
                    }
                    11 -> {
                        val customData = CustomData(0, InteractionModel(4, 11, System.currentTimeMillis(), RealInteraction.userInfo!!, null, ExtraInfo(0), StopSignBody(signId)))
                        dataJson = g.toJson(customData)
                        RealInteraction.dispatchChatRoomCustomMessage("", dataJson)
                        RealInteraction.sendCustomMessage(RealInteraction.userInfo!!.accId ?: "", dataJson)
                    }
                }
                RealInteraction.openPrizeLaunchDialog()
            }
        }
        // LiveData hands its current value to a new observer, so clearing it first keeps an
        // earlier launch result from triggering an immediate refresh.
        prizeViewModel.prizeLaunchLiveData.value = null
        prizeViewModel.prizeLaunchLiveData.observe(this) {
            // A non-null launch result refetches the card so the prize item switches to the
            // in-progress form.
            if (it != null) {
                updatePrizeStatus()
            }
        }
    }
}
