/*
 * Lets a host set up and send a red packet. The count, amount and wish fields are checked as the
 * user types. Sending first asks the server which interaction is still active; if a sign-in, vote,
 * survey or prize draw is running, a confirmation popup offers to stop it. The stop result arrives
 * through an InteractionViewModel LiveData observer, which broadcasts a stop message and then
 * sends the packet. actionType, surveyId, signId and prizeInfo carry state from showStopDialog to
 * those observers, so they are set before the stop call is made.
 */
package com.sellelor.interaction.ui

import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.sellelor.common.base.BaseSkinCompactActivity
import com.sellelor.common.baselib.extension.addTextChangedListener
import com.sellelor.common.baselib.extension.setOnThrottledClickListener
import com.sellelor.common.baselib.ui.DialogHelper
import com.sellelor.common.mvvm.bean.SharedType
import com.sellelor.common.mvvm.ext.Toasts
import com.sellelor.common.popup.GNetPopup
import com.sellelor.common.utils.file.FileManager
import com.sellelor.interaction.R_2
import com.sellelor.interaction.RealInteraction
import com.sellelor.interaction.data.CancelPrizeReq
import com.sellelor.interaction.data.CurrentInteractionReq
import com.sellelor.interaction.data.SendPacketReq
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
import com.sellelor.interaction.ui.dialog.redpacket.SelectPacketTypeDialogFragment
import com.sellelor.interaction.vm.InteractionViewModel
import com.sellelor.interaction.vm.RedPacketViewModel
import com.google.gson.Gson
import java.io.File
import java.math.BigDecimal
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class RedPacketActivity : BaseSkinCompactActivity() {
    /**
     * Each view below is looked up on first access, so it depends on the layout from getLayoutId
     * already being inflated when a listener or check first touches it.
     */
    private val cancel: ImageView by lazy {
        findViewById(R_2.id.gnetIvClose)
    }

    private val countErrorTip: TextView by lazy {
        findViewById(R_2.id.countErrorTip)
    }

    private val packetCountEdit: EditText by lazy {
        findViewById(R_2.id.packetCountEdit)
    }

    private val packetPriceEdit: EditText by lazy {
        findViewById(R_2.id.packetPriceEdit)
    }

    private val packetSection: TextView by lazy {
        findViewById(R_2.id.packetSection)
    }

    private val ivPacketSection: ImageView by lazy {
        findViewById(R_2.id.ivPacketSection)
    }

    private val priceErrorTip: TextView by lazy {
        findViewById(R_2.id.priceErrorTip)
    }

    private val priceTitle: TextView by lazy {
        findViewById(R_2.id.priceTitle)
    }

    private val sendPacketButton: Button by lazy {
        findViewById(R_2.id.sendPacketButton)
    }

    private val totalPrice: TextView by lazy {
        findViewById(R_2.id.totalPrice)
    }

    private val wishEdit: EditText by lazy {
        findViewById(R_2.id.wishEdit)
    }

    private val wishTip: TextView by lazy {
        findViewById(R_2.id.wishTip)
    }

    /**
     * Both view models come from RealInteraction in initBefore rather than being built here.
     * Touching either before that call throws, because they are lateinit.
     */
    internal lateinit var packetViewModel: RedPacketViewModel
    lateinit var interactionViewModel: InteractionViewModel
    private var isLuckyPacket: Boolean = false
    /**
     * Holds the code of the interaction last chosen for stopping, as set by showStopDialog. The
     * stop observers read it to decide which stop message to broadcast before sending.
     */
    private var actionType: Int = 0
    /**
     * Filled with the prize passed to showStopDialog. The cancelPrize observer reads its id and
     * title, falling back to empty strings while it is null.
     */
    private var prizeInfo: PrizeInfo? = null
    /**
     * Holds the id of the vote or survey being stopped, used in the StopVoteBody messages.
     */
    private var surveyId = 0L
    private var signId = 0L
    /**
     * Runs the active-interaction lookup on the main thread. It is cancelled in onDestroy, so a
     * lookup still pending cannot reach the views after the screen is gone.
     */
    private val uiScope = MainScope()

    /**
     * Falls back to the default_wish resource when the field is empty, so the request never
     * carries an empty wish.
     */
    private val wishing: String
        get() = if (wishEdit.text.toString().isEmpty()) getString(R_2.string.default_wish) else wishEdit.text.toString()

    override fun getLayoutId(): Int {
        return R_2.layout.gnet_activity_red_packet
    }

    override fun initBefore() {
        // The view models must be assigned before subscribeUI, because it registers observers on
        // their LiveData. The receiver registered here is removed again in onDestroy.
        super.initBefore()
        packetViewModel = RealInteraction.getPacketViewModel()
        interactionViewModel = RealInteraction.getInteractionViewModel()
        RealInteraction.addCustomMessageReceiver(hostChangeListener)
        subscribeUI()
    }

    /**
     * Closes the screen as soon as this user stops being host or join-host; incoming custom
     * messages are ignored. Property initialisers run at construction, so this object exists
     * before initBefore registers it.
     */
    private val hostChangeListener = object : RealInteraction.OnMessageReceiver {
        override fun onReceive(type: Int, message: String) {}

        override fun onHostChanged(isHost: Boolean) {
            if (!isHost) {
                finish()
            }
        }

        override fun onJoinHostChanged(isJoinHost: Boolean) {
            if (!isJoinHost) {
                finish()
            }
        }
    }

    override fun initView() {
        super.initView()
        cancel.setOnThrottledClickListener {
            finish()
        }
        // The type label and its icon both open the same type picker. The chosen type comes back
        // through packetTypeLiveData.
        packetSection.setOnThrottledClickListener {
            showPacketSectionDialog()
        }
        ivPacketSection.setOnThrottledClickListener {
            showPacketSectionDialog()
        }
        // Each keystroke revalidates its own field. checkNum and checkPrice both end in
        // updateTotalPrice, so the total shown follows whichever field changed last.
        packetCountEdit.addTextChangedListener {
            checkNum(it)
        }
        packetPriceEdit.addTextChangedListener {
            checkPrice(it)
        }
        wishEdit.addTextChangedListener {
            checkWish(it)
        }

        sendPacketButton.setOnThrottledClickListener {
            sendRedPacket()
        }
    }

    private fun checkWish(wishing: String) {
        wishTip.text = getString(R_2.string.wish_indicator, wishing.length)
    }

    /**
     * Returns true only for a count from 1 to 999 whose total price also passes updateTotalPrice.
     * For example, "1500" puts "999" in the field, shows tip3 for five seconds and returns false,
     * while the total is still computed with 999. Text that toInt rejects, including the empty
     * string, zeroes the total and shows tip1.
     */
    private fun checkNum(num: String, showToast: Boolean = false): Boolean {
        return try {
            val num = num.toInt()
            // Zero returns before the total is updated, so totalPrice keeps whatever it showed
            // before.
            if (num == 0) {
                countErrorTip.text = getString(R_2.string.packet_count_error_tip1)
                return false
            }
            var inRange = true
            if (num in 1..999) {
                countErrorTip.text = ""
            } else {
                // The cursor is moved to position 3, the end of "999", so that typing continues
                // after the replaced text.
                packetCountEdit.setText("999")
                packetCountEdit.setSelection(3)
                countErrorTip.text = getString(R_2.string.packet_count_error_tip3, 999)
                inRange = false
                // After five seconds the tip is cleared, whatever the field holds by then.
                MainScope().launch {
                    delay(5000)
                    countErrorTip.text = ""
                }
            }
            updateTotalPrice(packetCountEdit.text.toString(), packetPriceEdit.text.toString(), showToast)
            inRange
        } catch (e: NumberFormatException) {
            totalPrice.text = "0.00"
            if (showToast) {
                Toasts.toast(this, getString(R_2.string.packet_count_error_tip1))
            }
            countErrorTip.text = getString(R_2.string.packet_count_error_tip1)
            false
        }
    }

    /**
     * Returns true only when the amount parses, is non-zero, is at least 1, and passes
     * updateTotalPrice against the current count. showError controls only the tip for unparseable
     * text. showToast sends the below-one message to a toast instead of the tip.
     */
    private fun checkPrice(price: String, showError: Boolean = true, showToast: Boolean = false): Boolean {
        return try {
            var priceValue = BigDecimal(price)

            val numStr = packetCountEdit.text.toString()

            // keep at most two decimal places
            price.split(".").let {
                if (it.size == 2 && it[1].length > 2) {
                    val decimal = "${it[0]}.${it[1].substring(0, 2)}"
                    packetPriceEdit.setText(decimal)
                    packetPriceEdit.setSelection(decimal.length)
                    priceValue = BigDecimal(decimal)
                }
            }

            // BigDecimal equality also compares scale, so "0" stops here while "0.00" goes on to
            // the below-one check.
            if (priceValue == BigDecimal.valueOf(0)) {

                priceErrorTip.text = getString(R_2.string.packet_price_error_tip1)
                return false
            }

            if (priceValue < BigDecimal.valueOf(1)) {
                if (showToast) {
                    Toasts.toast(this, R_2.string.packet_price_error_tip2)
                } else {
                    priceErrorTip.text = getString(R_2.string.packet_price_error_tip2)
                }
                return false
            }
            // Passing the trimmed value keeps the total consistent with what the field now shows.
            updateTotalPrice(numStr, priceValue.toString(), showToast)
        } catch (e: NumberFormatException) {
            totalPrice.text = "0.00"
            if (showError) {
                priceErrorTip.text = getString(R_2.string.packet_price_error_tip1)
            }
            if (showToast) {
                Toasts.toast(this, getString(R_2.string.packet_price_error_tip1))
            }
            false
        }
    }

    /**
     * Checks the amount against the count and shows it as the total only when it fits. Amounts
     * above 500000 fail with tip7. An amount below the count fails with tip2, and one above count
     * × 1000 fails with tip6. For count 10, amounts from 10 to 10000 pass: 5 fails the lower bound
     * and 10001 fails the upper.
     */
    private fun updateTotalPrice(num: String, price: String, showToast: Boolean = false,): Boolean {
        try {
            val numValue = BigDecimal(num)
            val priceValue = BigDecimal(price)

            // The cap is tested before the per-count range, so an amount over 500000 always shows
            // tip7 whatever the count is.
            if (priceValue > BigDecimal.valueOf(50_0000)) {
                priceErrorTip.text = getString(R_2.string.packet_price_error_tip7)
                totalPrice.text = "0.00"
            } else {
                if (priceValue < numValue) {
                    if (showToast) {
                        Toasts.toast(this, R_2.string.packet_price_error_tip2)
                    } else {
                        priceErrorTip.text = getString(R_2.string.packet_price_error_tip2)
                    }
                    totalPrice.text = "0.00"
                } else if (priceValue > numValue * BigDecimal.valueOf(1000)) {
                    if (showToast) {
                        Toasts.toast(this, R_2.string.packet_price_error_tip6)
                    } else {
                        priceErrorTip.text = getString(R_2.string.packet_price_error_tip6)
                    }
                    totalPrice.text = "0.00"
                } else {
                    priceErrorTip.text = ""
                    totalPrice.text = priceValue.toString()
                    return true
                }

            }
            return false
        } catch (e: NumberFormatException) {
            // A count or amount that cannot be parsed leaves the error tips untouched and only
            // resets the total.
            totalPrice.text = "0.00"
            return false
        }
    }


    /**
     * Besides the base behaviour, a dialog is shown through DialogHelper; each path below hides it
     * again with DialogHelper.hideLoading.
     */
    override fun showLoading() {
        super.showLoading()
        DialogHelper.showLoading(supportFragmentManager)
    }

    private fun sendRedPacket() {
        // Validation short-circuits: when the count fails, the amount is not checked. Both checks
        // run with toasts, so the problem is reported even if the tips are off screen.
        if (checkNum(
                packetCountEdit.text.toString(),
                true
            ) && checkPrice(
                packetPriceEdit.text.toString(),
                showToast = true
            )
        ) {
            // When red packets are disabled, the screen closes instead of sending.
            if (RealInteraction.isRedPacketEnabled()) {
                showLoading()
                uiScope.launch {
                    val req = CurrentInteractionReq(RealInteraction.getConfInfo()!!.tempConfId, RealInteraction.getConfInfo()!!.conferenceId, RealInteraction.getUserInfo()!!)
                    // A failed lookup is printed and becomes null. Together with a null response
                    // this hides the loading dialog and does nothing more, so the user can tap
                    // send again.
                    val response = FinishedPrizeGuard.removeFinishedPrizes(runCatching { ServiceManager.interactionCardService().getCurrentActiveInteraction(req) }.onFailure { it.printStackTrace() }.getOrNull()?.data)
                    DialogHelper.hideLoading(supportFragmentManager)
                    if (response != null) {
                        // an interaction still running has to be stopped before sending
                        if (!response.sign.isNullOrEmpty()) {
                            showStopDialog(11, null, response.sign[0].signId)
                        } else if (!response.vote.isNullOrEmpty()) {
                            showStopDialog(6, response.vote[0], 0L)
                        } else if (!response.survey.isNullOrEmpty()) {
                            showStopDialog(3, response.survey[0], 0L)
                        } else if (!response.prize.isNullOrEmpty()) {
                            showStopDialog(8, null, 0L, response.prize[0])
                        } else if (response.question.isNullOrEmpty()) {
                            realSendPacket()
                        } else {
                            ToastUtils.showShort(R_2.string.gnet_unable_stop_interaction)
                        }
                    }
                }
            } else {
                finish()
            }
        }
    }

    // amount in hundredths of the entered price
    private fun totalAmount(): Long {
        // For example, "12.34" becomes 1234. Any digits past the second decimal place are dropped
        // by toLong.
        return (BigDecimal(packetPriceEdit.text.toString()) * BigDecimal.valueOf(100)).toLong()
    }



    /**
     * This is reached only from sendRedPacket and the stop observers, which means after both
     * fields have passed validation. Its result arrives through sendPacketLiveData.
     */
    private fun realSendPacket() {

        showLoading()
        val confInfo = RealInteraction.getConfInfo()!!
        val userInfo = RealInteraction.getUserInfo()!!

        // The packet type falls back to 1 when the picker has not produced a value yet.
        packetViewModel.sendRedPacket(SendPacketReq(confInfo.tempConfId, confInfo.conferenceId,
            confInfo.customerCode, confInfo.confName, confInfo.hostId, 0,
            packetViewModel.packetTypeLiveData.value?.data ?: 1,
            totalAmount(), packetCountEdit.text.toString().toInt(), wishing, userInfo, null, 0))

    }

    private fun subscribeUI() {
        packetViewModel.packetTypeLiveData.observe(
            this
        ) {
            // A new type relabels the amount field and revalidates the current amount.
            it.data?.let { packetType ->
                selectPacketType(packetType)
            }
        }

        packetViewModel.sendPacketLiveData.observe(
            this
        ) {
            // The loading dialog is hidden on every result. The toast, the order message and
            // finish run only when data is present.
            DialogHelper.hideLoading(supportFragmentManager)
            it.data?.let { packetMessage ->
                    Toasts.toast(this, R_2.string.send_packet_success)
                    RealInteraction.sendRedPacketOrderMessage(packetMessage)
                    finish()
            }
        }

        interactionViewModel.stopSignLiveData.observe(this) {
            // The sign-in message is sent only if a sign-in was the interaction being stopped. Any
            // other result just hides the loading dialog, and the packet is then not sent.
            if (it.data != null && actionType == 11) {
                val gson = Gson()
                val customData = gson.toJson(
                    CustomData(
                        data = InteractionModel(
                            4,
                            11,
                            System.currentTimeMillis(),
                            RealInteraction.getUserInfo()!!,
                            null,
                            ExtraInfo(0),
                            StopSignBody(signId
                            )
                        )
                    )
                )
                // Every stop message is used twice: it is put into the local chat room and also
                // sent with the user's accId, or an empty id when that is null.
                RealInteraction.dispatchChatRoomCustomMessage("", customData)
                RealInteraction.sendCustomMessage(RealInteraction.getUserInfo()!!.accId ?: "", customData)
                realSendPacket()
            } else {
                DialogHelper.hideLoading(supportFragmentManager)
            }
        }
        interactionViewModel.stopSurveyLiveData.observe(this) {
            val gson = Gson()
            // Vote (6) and survey (3) both carry StopVoteBody(surveyId), each with its own pair of
            // model codes; a stored code of 11 sends the sign-in message instead. realSendPacket
            // runs after any successful stop, even when actionType matches none of these branches.
            if (it.data != null) {
                when (actionType) {
                    6 -> {
                        val customData = CustomData(
                            data = InteractionModel(
                                2,
                                6,
                                System.currentTimeMillis(),
                                RealInteraction.getUserInfo()!!,
                                null,
                                ExtraInfo(0),
                                StopVoteBody(surveyId
                                )
                            )
                        )
                        RealInteraction.dispatchChatRoomCustomMessage(
                            "",
                            gson.toJson(customData)
                        )
                        RealInteraction.sendCustomMessage(
                            RealInteraction.getUserInfo()!!.accId ?: "",
                            gson.toJson(customData)
                        )
                    }
                    3 -> {
                        val customData = CustomData(
                            data = InteractionModel(
                                1,
                                3,
                                System.currentTimeMillis(),
                                RealInteraction.getUserInfo()!!,
                                null,
                                ExtraInfo(0),
                                StopVoteBody(surveyId
                                )
                            )
                        )
                        RealInteraction.dispatchChatRoomCustomMessage(
                            "",
                            gson.toJson(customData)
                        )
                        RealInteraction.sendCustomMessage(
                            RealInteraction.getUserInfo()!!.accId ?: "",
                            gson.toJson(customData)
                        )
                    }
                    11 -> {
                        val customData = CustomData(
                            data = InteractionModel(
                                4,
                                11,
                                System.currentTimeMillis(),
                                RealInteraction.getUserInfo()!!,
                                null,
                                ExtraInfo(0),
                                StopSignBody(signId
                                )
                            )
                        )
                        RealInteraction.dispatchChatRoomCustomMessage(
                            "",
                            gson.toJson(customData)
                        )
                        RealInteraction.sendCustomMessage(
                            RealInteraction.getUserInfo()!!.accId ?: "",
                            gson.toJson(customData)
                        )
                    }
                }
                realSendPacket()
            } else {
                DialogHelper.hideLoading(supportFragmentManager)
            }
        }
        // The broadcast prize carries only the stored id and title, with an empty list in place of
        // any further entries.
        interactionViewModel.cancelPrizeLiveData.observe(this) {
            if (it.data != null) {
                val gson = Gson()
                val customData = CustomData(
                    data = InteractionModel(
                        3,
                        8,
                        System.currentTimeMillis(),
                        RealInteraction.getUserInfo()!!,
                        null,
                        ExtraInfo(0),
                        PrizeInfo(
                            prizeInfo?.prizeId ?: "",
                            prizeInfo?.prizeTitle ?: "",
                            ArrayList()
                        )
                    )
                )
                RealInteraction.dispatchChatRoomCustomMessage("", gson.toJson(customData))
                RealInteraction.sendCustomMessage(RealInteraction.getUserInfo()!!.accId ?: "", gson.toJson(customData))
                realSendPacket()
            } else {
                DialogHelper.hideLoading(supportFragmentManager)
            }
        }



        // LiveData hands its current value to a new observer. Clearing it first stops an event
        // left over from earlier use of this shared view model from being toasted when the screen
        // opens.
        interactionViewModel.sharedData.value = null
        interactionViewModel.sharedData.observe(this) { event ->
            event?.let {
                if (it.type == SharedType.RESOURCE) {
                    Toasts.toast(this, it.strRes)
                } else {
                    Toasts.toast(this, it.msg)
                }
            }
        }


        packetViewModel.sharedData.value = null
        packetViewModel.sharedData.observe(this) { event ->
            event?.let {
                if (it.type == SharedType.RESOURCE) {
                    Toasts.toast(this, it.strRes)
                } else {
                    Toasts.toast(this, it.msg)
                }
            }
        }
    }

    /**
     * Type 2 shows the total-amount label and type 1 the single-amount label. Any other value
     * leaves the labels unchanged.
     */
    private fun selectPacketType(type: Int) {

        isLuckyPacket = type == 2

        when (type) {
            1 -> {
                packetSection.text = getString(R_2.string.normal_packet)
                priceTitle.text = getString(R_2.string.packet_single_amount)
            }
            2 -> {
                packetSection.text = getString(R_2.string.lucky_packet)
                priceTitle.text = getString(R_2.string.packet_total_amount)
            }
        }
        // showError is false, so an empty or unparseable amount does not get an error tip just
        // because the type changed.
        checkPrice(packetPriceEdit.text.toString(), false)

    }

    private fun showPacketSectionDialog() {
        SelectPacketTypeDialogFragment().show(supportFragmentManager, SelectPacketTypeDialogFragment::class.java.simpleName)
    }

    override fun onDestroy() {
        super.onDestroy()
        RealInteraction.removeCustomMessageReceiver(hostChangeListener)
        // Both the receiver and the coroutine scope are released here, so neither outlives the
        // activity.
        uiScope.cancel()
    }

    companion object {

        const val RED_PACKET_DIR = "redpacket"

        /**
         * The result is nullable; any caller must handle getAppNewDir returning null.
         */
        fun getRedPacketFile(): File? {
            return FileManager.getAppNewDir(RED_PACKET_DIR)
        }
    }

    /**
     * The stored state must match the action code: 6 and 3 need surveyInfo, 11 needs signId and 8
     * needs prizeInfo. A missing value throws at the !! check. The stop request is made only when
     * the user confirms. With no confirmation, nothing further happens and the packet is not sent.
     */
    private fun showStopDialog(
        action: Int,
        surveyInfo: SurveyInfo?,
        signId: Long?,
        prizeInfo: PrizeInfo? = null) {
        when (action) {
            // vote
            6 -> {
                actionType = 6
                this.surveyId = surveyInfo!!.surveyId
                GNetPopup.Builder(this).asConfirm(
                    "", getString(
                        R_2.string.gnet_stop_interaction_tip,
                        surveyInfo.creator.name, getString(R_2.string.vote)
                    )
                ) {
                    // Votes and surveys are both stopped through stopSurvey. That is why the
                    // stopSurveyLiveData observer tells them apart by actionType.
                    interactionViewModel.stopSurvey(StopSurveyReq(
                        surveyInfo.surveyId, RealInteraction.getUserInfo()!!)
                    )
                }.show()            }
            // survey
            3 -> {
                actionType = 3
                this.surveyId = surveyInfo!!.surveyId
                GNetPopup.Builder(this).asConfirm(
                    "", getString(
                        R_2.string.gnet_stop_interaction_tip,
                        surveyInfo.creator.name, getString(R_2.string.answer_question)
                    )
                ) {
                    interactionViewModel.stopSurvey(StopSurveyReq(surveyInfo.surveyId, RealInteraction.getUserInfo()!!))
                }.show()
            }
            // sign-in
            11 -> {
                actionType = 11
                this.signId = signId!!
                GNetPopup.Builder(this).asConfirm(
                    "", ""
                ) {
                    interactionViewModel.stopSign(StopSignReq(signId, RealInteraction.getUserInfo()!!))
                }.show()
            }
            // prize draw
            8 -> {
                actionType = 8
                this.prizeInfo = prizeInfo
                GNetPopup.Builder(this).asConfirm(
                    "", getPrizeTip(prizeInfo!!)
                ) {
                    // The prize id is stored as a string and must hold a whole number, or toLong
                    // throws before the request is made.
                    interactionViewModel.cancelPrize(CancelPrizeReq(prizeInfo.prizeId.toLong(), RealInteraction.getUserInfo()!!))
                }.show()
            }
        }
    }

    private fun getPrizeTip(prizeInfo: PrizeInfo): String {
        // A prize with no creator gets the tip1 message, which names no creator; otherwise the
        // creator's name is included, as for votes and surveys.
        return if (prizeInfo.creator == null) {
            getString(R_2.string.gnet_stop_interaction_tip1, getString(R_2.string.gnet_prize))
        } else {
            getString(R_2.string.gnet_stop_interaction_tip, prizeInfo.creator.name, getString(R_2.string.gnet_prize))
        }
    }

}
