/*
 * Lets the host end a prize draw, whose id comes from the fragment arguments, and then shares the
 * result. Tapping the launch button sends a finish request through the view model. When the finish
 * result arrives, it is re-posted as launch data and broadcast as custom messages in groups of at
 * most 30 winners. The host then sees the winner dialog, the interaction item is refreshed, and
 * this dialog closes. If another host finishes the draw first, the item is refreshed and the
 * dialog closes without broadcasting. View-model messages appear as toasts, either from a string
 * resource or from raw text.
 */
package com.sellelor.interaction.ui.dialog.host

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.sellelor.common.baselib.extension.setOnThrottledClickListener
import com.sellelor.common.mvvm.bean.SharedType
import com.sellelor.common.mvvm.ext.Toasts
import com.sellelor.common.utils.LogUtil
import com.sellelor.interaction.R_2
import com.sellelor.interaction.RealInteraction
import com.sellelor.interaction.data.PrizeFinishReq
import com.sellelor.interaction.data.PrizeLaunchRsp
import com.sellelor.interaction.dispatcher.PrizeDispatcher
import com.sellelor.interaction.model.CustomData
import com.sellelor.interaction.model.ExtraInfo
import com.sellelor.interaction.model.InteractionModel
import com.sellelor.interaction.model.UserInfo
import com.sellelor.interaction.model.WinnerUserInfo
import com.sellelor.interaction.ui.dialog.redpacket.TransparentDialogFragment
import com.sellelor.interaction.vm.PrizeViewModel
import com.google.gson.Gson

/**
 * 主持人抽奖
 */
class HostPrizeLaunchDialog : TransparentDialogFragment() {

    companion object {
        /**
         * Bundle key under which newInstance stores the prize id that onCreate reads back.
         */
        const val PRIZE_ID = "PRIZE_ID"

        fun newInstance(prizeId: Long) = HostPrizeLaunchDialog().apply {
            arguments = Bundle().apply {
                putLong(PRIZE_ID, prizeId)
            }
        }
    }

    private lateinit var prizeViewModel: PrizeViewModel

    private lateinit var prizeCloseLayout: FrameLayout
    private lateinit var prizeLaunchBtn: TextView

    /**
     * Stays 0 when the fragment has no arguments, and that 0 is then sent in the finish request.
     */
    private var prizeId: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        prizeViewModel = RealInteraction.getPrizeViewModel()
        arguments?.let {
            prizeId = it.getLong(PRIZE_ID)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R_2.layout.gnet_host_prize_launch_dialog,
            container, false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        initObserver()
    }

    private fun initView(rootView: View) {
        prizeCloseLayout = rootView.findViewById(R_2.id.gnet_prize_launch_close_layout)
        prizeLaunchBtn = rootView.findViewById(R_2.id.gnet_prize_launch)

        prizeCloseLayout.setOnThrottledClickListener {
            this@HostPrizeLaunchDialog.dismiss()
        }
        prizeLaunchBtn.setOnThrottledClickListener {
            //结束抽奖
            val req = PrizeFinishReq(prizeId, RealInteraction.getUserInfo())
            // The server result comes back through the prizeFinishLiveData observer in
            // initObserver, not from this call.
            prizeViewModel.finishPrize(req)
        }
    }

    private fun initObserver() {
        prizeViewModel.sharedData.observe(this) {
            it?.let {
                when (it.type) {
                    SharedType.RESOURCE -> Toasts.toast(this@HostPrizeLaunchDialog, it.strRes)
                    else -> Toasts.toast(this@HostPrizeLaunchDialog, it.msg)
                }
            }
        }
        // Cleared before observing so a value left by an earlier draw is not replayed. A replay
        // would rebroadcast winners and reopen the winner dialog; the observer skips null.
        prizeViewModel.prizeFinishLiveData.value = null
        prizeViewModel.prizeFinishLiveData.observe(this) {
            LogUtil.i("Interaction", "prizeFinishLiveData $it")
            //中奖
            it?.let {
                // This same object is posted, broadcast and later restored in sendPrizeResult, so
                // the chunking there briefly changes its winners field.
                val prizeLaunchRsp = it
                prizeViewModel.prizeLaunchLiveData.postValue(prizeLaunchRsp)

                //将中奖名单通过自定义消息发送出去
                sendPrizeResult(prizeLaunchRsp)

                //主持人展示中奖名单
                HostPrizeWinnerDialog.newInstance(prizeLaunchRsp.prizeId ?: 0L, false).show(
                    requireActivity().supportFragmentManager,
                    HostPrizeWinnerDialog::class.java.simpleName
                )
                // Runs after the broadcast call, which swaps the winners list and then puts the
                // original back.
                PrizeDispatcher.updateInteractionItem()

                LogUtil.i("Interaction", "prizeFinishLiveData ------- end")

            }
        }

        // Reset to false for the same reason, so a stale true does not close the dialog as soon as
        // it opens.
        prizeViewModel.prizeFinishByOtherHostLiveData.value = false
        prizeViewModel.prizeFinishByOtherHostLiveData.observe(this) {
            if (it) {
                PrizeDispatcher.updateInteractionItem()
                this@HostPrizeLaunchDialog.dismiss()
            }
        }
    }

    private fun sendPrizeResult(prizeLaunchRsp: PrizeLaunchRsp) {
        // A null winner list counts as zero and takes the single-message branch.
        val winnerSize = prizeLaunchRsp.winners?.size ?: 0
        val originalWinners = prizeLaunchRsp.winners

        // Example with 65 winners: at indexes 29 and 59 a group of 30 is sent with last false, and
        // the 5 left over are sent with last true. With 60 winners, index 59 is the final index,
        // so that group is sent with last true and no remainder message follows. Exactly 30
        // winners take the else branch as one unsplit message.
        if (winnerSize > 30) {//list > 30

            prizeLaunchRsp.winners?.let {
                val winnerList = ArrayList<WinnerUserInfo>()

                it.forEachIndexed { index, winnerUserInfo ->
                    winnerList.add(winnerUserInfo)
                    if ((index + 1) % 30 == 0) {//每30个分成一组

                        // The shared winnerList can be cleared right after sending because the
                        // message is serialized before the call returns.
                        prizeLaunchRsp.winners = winnerList
                        sendPrizeResult(prizeLaunchRsp, true, index + 1 == it.size)
                        winnerList.clear()
                    }
                }

                if (winnerList.isNotEmpty()) {//最后的部分
                    prizeLaunchRsp.winners = winnerList
                    sendPrizeResult(prizeLaunchRsp, true, true)
                }
            }

        } else {//list<=30
            sendPrizeResult(prizeLaunchRsp, false, true)
        }
        // Each send replaced winners with a trimmed group, so the full original list is put back
        // on the object already posted to prizeLaunchLiveData.
        prizeLaunchRsp.winners = originalWinners
        // Dismissal happens only after every group has been sent.
        this@HostPrizeLaunchDialog.dismiss()
    }

    private fun sendPrizeResult(
        launchRsp: PrizeLaunchRsp,//中奖对象
        split: Boolean,//是否需要分割成多个消息发送
        last: Boolean//是否最后一条
    ) {
        //仅包含'中奖者'账号信息
        val winners = launchRsp.winners ?: emptyList()
        // Replaces the response's winners with copies that keep only the four identity fields of
        // each user. This change is made in place on launchRsp.
        launchRsp.winners = this@HostPrizeLaunchDialog.parseWinnerList(winners)

        // The second argument is 40 for a grouped message and 8 for a single one. The last
        // argument is 1 only on the final message of the result.
        val model = InteractionModel(
            3,
            if (split) 40 else 8,
            System.currentTimeMillis(),
            RealInteraction.getUserInfo(),
            null,
            ExtraInfo(1),
            launchRsp,
            if (last) 1 else 0
        )

        val customData =
            CustomData(
                0,
                model
            )
        LogUtil.i("Prize", "send prize result, winner: ${launchRsp.winners?.size}")
        // Sent under the host's accId, or an empty string if no user info is available.
        RealInteraction.sendCustomMessage(
            RealInteraction.getUserInfo()?.accId.orEmpty(),
            Gson().toJson(customData)
        )
    }

    /**
     * Builds new WinnerUserInfo objects around fresh UserInfo instances, so the input entries are
     * left unchanged. An empty input gives an empty list.
     */
    private fun parseWinnerList(winners: List<WinnerUserInfo>): List<WinnerUserInfo> {
        return mutableListOf<WinnerUserInfo>().apply {
            winners.forEach { winnerUserInfo ->
                this.add(
                    WinnerUserInfo(
                        UserInfo(
                            tempUserId = winnerUserInfo.user.tempUserId,
                            accId = winnerUserInfo.user.accId,
                            name = winnerUserInfo.user.name,
                            userId = winnerUserInfo.user.userId
                        )
                    )
                )
            }
        }
    }

}
