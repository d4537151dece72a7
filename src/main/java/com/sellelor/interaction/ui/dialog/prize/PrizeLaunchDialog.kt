/*
 * Shows a bottom dialog where the user enters a prize name and a winner count, checks both fields
 * on every edit, and submits a launch request through a shared PrizeViewModel. onCreate gets the
 * view model. onViewCreated binds the views, registers the LiveData observers and asks for prize
 * history, so the history entry appears only when past prizes exist. When a launch response
 * arrives, the dialog broadcasts a custom message with the response, opens HostPrizeLaunchDialog
 * for the new prize id, dismisses itself and refreshes the interaction item.
 */
package com.sellelor.interaction.ui.dialog.prize

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.sellelor.common.baselib.extension.setOnThrottledClickListener
import com.sellelor.common.mvvm.bean.SharedType
import com.sellelor.common.mvvm.ext.Toasts
import com.sellelor.interaction.R_2
import com.sellelor.interaction.RealInteraction
import com.sellelor.interaction.data.PrizeHistoryReq
import com.sellelor.interaction.data.PrizeLaunchReq
import com.sellelor.interaction.data.PrizeLaunchRsp
import com.sellelor.interaction.dispatcher.PrizeDispatcher
import com.sellelor.interaction.model.CustomData
import com.sellelor.interaction.model.ExtraInfo
import com.sellelor.interaction.model.InteractionModel
import com.sellelor.interaction.ui.dialog.BaseBottomDialogFragment
import com.sellelor.interaction.ui.dialog.host.HostPrizeHistoryDialog
import com.sellelor.interaction.ui.dialog.host.HostPrizeLaunchDialog
import com.sellelor.interaction.vm.PrizeViewModel
import com.google.gson.Gson

class PrizeLaunchDialog : BaseBottomDialogFragment() {
    private lateinit var prizeViewModel: PrizeViewModel

    private lateinit var prizeNameEdit: EditText
    private lateinit var prizeNameCount: TextView
    private lateinit var prizeNameError: TextView
    private lateinit var prizeNameLayout: ConstraintLayout

    private lateinit var prizeNumberEdit: EditText
    private lateinit var prizeNumberError: TextView
    private lateinit var prizeNumberLayout: ConstraintLayout

    private lateinit var historyPrizeLayout: ConstraintLayout

    private lateinit var prizeSubmitBtn: TextView

    companion object {
        fun newInstance(): PrizeLaunchDialog {
            return PrizeLaunchDialog()
        }
    }

    /**
     * Runs after every name edit: it refreshes the error state, then shows a counter such as
     * "3/20" for "abc". The 20 is only displayed here and is not enforced.
     */
    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

        @SuppressLint("SetTextI18n")
        override fun afterTextChanged(s: Editable?) {
            checkPrizeTitle()
            prizeNameCount.text = "${s?.length ?: 0}/20"
        }
    }

    private val prizeNumberWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

        @SuppressLint("SetTextI18n")
        override fun afterTextChanged(s: Editable?) {
            checkPrizeNumber()
        }
    }

    /**
     * Returns false only for empty text, showing the error, a red background and focus. Any
     * non-empty text returns true after it is normalised: "0" becomes "1", and values above 100,
     * negative values or unparseable text such as "abc" or an overflowing number become "100".
     * Each setText fires prizeNumberWatcher, so this method runs again. The new text is in range,
     * so the second run changes nothing further.
     */
    private fun checkPrizeNumber(): Boolean {
        val text = prizeNumberEdit.text
        val status: Boolean = if (text.isEmpty()) {
            prizeNumberError.visibility = View.VISIBLE
            prizeNumberError.text = getString(R_2.string.gnet_prize_number_error_1)
            prizeNumberLayout.setBackgroundResource(
                if (text.isEmpty()) R_2.drawable.bg_rectangle_red_corner_4 else R_2.drawable.bg_prize_input
            )
            prizeNumberEdit.requestFocus()
            false
        } else {
            try {
                // Examples: "150" parses but falls outside 0..100 and is replaced by "100". "7"
                // keeps its value and only clears the error.
                val `val` = prizeNumberEdit.text.toString().toInt()
                if (`val` in 0..100) {
                    prizeNumberError.visibility = View.GONE
                    prizeNumberLayout.setBackgroundResource(R_2.drawable.bg_prize_input)
                    if (`val` == 0) {
                        prizeNumberEdit.setText("1")
                        prizeNumberEdit.setSelection(1)
                    }
                } else {
                    prizeNumberEdit.setText("100")
                    prizeNumberEdit.setSelection("100".length)
                }
            } catch (e: Exception) {
                prizeNumberEdit.setText("100")
                prizeNumberEdit.setSelection("100".length)
            }
            // This is true even after clamping, so startPrize later reads the corrected text,
            // which always parses.
            true
        }
        return status
    }

    /**
     * True when the name is non-empty. Error visibility and the red or normal background follow
     * the same test.
     */
    private fun checkPrizeTitle(): Boolean {
        val status = prizeNameEdit.text.isNullOrEmpty()
        prizeNameError.visibility = if (status) View.VISIBLE else View.GONE
        prizeNameLayout.setBackgroundResource(
            if (status) R_2.drawable.bg_rectangle_red_corner_4 else R_2.drawable.bg_prize_input
        )
        return !status
    }

    private fun initObserver() {
        // The view model comes from RealInteraction, not from this fragment, so it can hold a
        // value from an earlier dialog. Clearing it first stops an old message from being toasted
        // again. The null is skipped by the let.
        prizeViewModel.sharedData.value = null
        prizeViewModel.sharedData.observe(this) {
            it?.let { sharedData ->
                if (sharedData.type == SharedType.RESOURCE) {
                    Toasts.toast(this@PrizeLaunchDialog, sharedData.strRes)
                } else {
                    Toasts.toast(this@PrizeLaunchDialog, sharedData.msg)
                }
            }
        }
        // Clearing this stops an earlier launch response from reopening the launch dialog and
        // closing this one as soon as it is observed.
        prizeViewModel.prizeLaunchLiveData.value = null
        prizeViewModel.prizeLaunchLiveData.observe(this) {
            it?.let { prizeLaunchRsp ->
                sendPrizeLaunchMessage(prizeLaunchRsp)
                val dialog =
                    HostPrizeLaunchDialog.newInstance(prizeLaunchRsp.prizeId ?: 0L)
                // The dialog is shown through the activity's fragment manager, so it stays up
                // after this dialog dismisses on the next line.
                dialog.show(
                    requireActivity().supportFragmentManager,
                    HostPrizeLaunchDialog::class.java.simpleName
                )
                dismiss()
                PrizeDispatcher.updateInteractionItem()
            }
        }
        prizeViewModel.prizeLaunchToastLiveData.observe(this) {
            if (it) {
                Toasts.toast(this@PrizeLaunchDialog, getString(R_2.string.gnet_interactioning))
            }
        }
        prizeViewModel.prizeHistoryLiveData.observe(this) {
            it?.let {
                // A null list leaves visibility unchanged. An empty list hides the history entry,
                // and a non-empty one shows it.
                historyPrizeLayout.visibility =
                    if (it.isEmpty()) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is set here so it exists before onViewCreated registers observers on it.
        prizeViewModel = RealInteraction.getPrizeViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R_2.layout.gnet_dialog_prize_launch, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters. The observers and the history request touch lateinit views, so initView
        // must run first. The history request comes last so its result reaches an observer that is
        // already registered.
        initView(view)
        initObserver()
        updateHistoryPrize()
    }

    private fun initView(rootView: View) {
        prizeNameEdit = rootView.findViewById(R_2.id.gnet_prize_name_edit)
        prizeNameCount = rootView.findViewById(R_2.id.gnet_prize_name_count)
        prizeNameError = rootView.findViewById(R_2.id.gnet_prize_name_error)
        prizeNameLayout = rootView.findViewById(R_2.id.gnet_prize_name_layout)

        prizeNumberEdit = rootView.findViewById(R_2.id.gnet_prize_count_edit)
        prizeNumberError = rootView.findViewById(R_2.id.gnet_prize_number_error)
        prizeNumberLayout = rootView.findViewById(R_2.id.gnet_prize_count_layout)
        historyPrizeLayout = rootView.findViewById(R_2.id.gnet_history_prize_layout)

        prizeSubmitBtn = rootView.findViewById(R_2.id.gnet_prize_submit)

        // The watchers are attached only after every field they touch has been bound.
        prizeNameEdit.addTextChangedListener(textWatcher)
        prizeNumberEdit.addTextChangedListener(prizeNumberWatcher)

        prizeSubmitBtn.setOnThrottledClickListener {
            startPrize()
        }

        historyPrizeLayout.setOnThrottledClickListener {
            val dialog = HostPrizeHistoryDialog.newInstance()
            dialog.show(
                requireActivity().supportFragmentManager,
                HostPrizeHistoryDialog::class.java.simpleName
            )
        }
    }

    /**
     * Wraps the launch response in an InteractionModel with the current time, the current user
     * info and ExtraInfo(0). It serialises the result with Gson and sends it to the current user's
     * accId, or to an empty id when there is no user info.
     */
    private fun sendPrizeLaunchMessage(launchRsp: PrizeLaunchRsp) {
        val interaction = RealInteraction
        // prize launch notification carrying the launch response
        val customData = CustomData(
            data = InteractionModel(
                3,
                7,
                System.currentTimeMillis(),
                interaction.getUserInfo(),
                null,
                ExtraInfo(0),
                launchRsp,
                1
            )
        )
        interaction.sendCustomMessage(interaction.getUserInfo()?.accId ?: "", Gson().toJson(customData))
    }

    private fun startPrize() {
        // The checks run in order and stop at the first failure. With an empty name, the number
        // field is not checked, so only the name error shows.
        if (!checkPrizeTitle()) return
        if (!checkPrizeNumber()) return
        // Missing conference info turns each id into an empty string instead of stopping the
        // request.
        val confInfo = RealInteraction.getConfInfo()
        prizeViewModel.launchPrize(
            PrizeLaunchReq(
                confInfo?.tempConfId ?: "",
                confInfo?.conferenceId ?: "",
                confInfo?.customerCode ?: "",
                RealInteraction.getUserInfo(),
                prizeNameEdit.text.toString(),
                prizeNumberEdit.text.toString().toInt()
            )
        )
    }

    /**
     * The result comes back through prizeHistoryLiveData, where the observer decides whether the
     * history entry is visible.
     */
    private fun updateHistoryPrize() {
        prizeViewModel.historyPrize(
            PrizeHistoryReq(
                RealInteraction.getConfInfo()?.tempConfId ?: "",
                RealInteraction.getConfInfo()?.conferenceId ?: ""
            )
        )
    }
}
