/*
 * Shows the outcome of a prize draw in a dialog: a win or lose screen, an optional panel listing
 * the winners, and for winners a way into an address-entry dialog. newInstance stores the
 * PrizeInfo as JSON in the arguments. onCreate decodes it, preferring the saved-state copy, and
 * onSaveInstanceState writes it back so it survives recreation. onCreateView builds the views only
 * when prizeResult was decoded, and binds a QSInteractPrizeViewDelegate that answers
 * fetchPrizeWinners by calling onPrizeWinnersUpdate, which fills the inner adapter. isFillIn
 * records whether the user chose to fill in an address, and onDestroyView reports false to
 * RealInteraction when it was not set.
 */
package com.sellelor.interaction.ui.dialog.prize

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.sellelor.common.popup.GNetPopup
import com.sellelor.common.utils.LogUtil
import com.sellelor.interaction.R_2
import com.sellelor.interaction.RealInteraction
import com.sellelor.interaction.delegate.QSInteractPrizeViewDelegate
import com.sellelor.interaction.delegate.view.IPrizeView
import com.sellelor.interaction.model.PrizeInfo
import com.sellelor.interaction.model.WinnerUserInfo
import com.sellelor.interaction.ui.dialog.redpacket.TransparentDialogFragment
import com.google.gson.Gson

class PrizeResultDialog : TransparentDialogFragment(), IPrizeView {
    companion object {
        const val TAG = "Interaction"
        private const val ARG_PRIZE_RESULT = "ARG_PRIZE_RESULT"

        /**
         * The prize is stored as a Gson JSON string under ARG_PRIZE_RESULT, the same key that
         * onCreate reads and onSaveInstanceState writes.
         */
        fun newInstance(prizeResult: PrizeInfo): PrizeResultDialog {
            val dialog = PrizeResultDialog()
            val bundle = Bundle()
            val gson = Gson()
            val serializedProperties = gson.toJson(prizeResult)
            bundle.putString(ARG_PRIZE_RESULT, serializedProperties)
            dialog.arguments = bundle
            return dialog
        }
    }

    private lateinit var prizeResult: PrizeInfo
    /**
     * Filled from prizeResult.prizeId in onCreate. It stays 0 when no data was found or decoding
     * failed.
     */
    private var prizeId: Long = 0

    private lateinit var rootView: View
    private var prizeViewDelegate: QSInteractPrizeViewDelegate? = null
    private var mAdapter: PrizeWinnerAdapter? = null

    /**
     * Set only on the two "go fill" paths. While it stays false, onDestroyView tells
     * RealInteraction that the address was not filled in. It is not saved in the bundle, so a
     * recreated instance starts with false again.
     */
    private var isFillIn = false

    /**
     * Searches only the activity's top-level fragments. If a PrizeAddressDialog is already there,
     * it shows a confirm-only popup (empty cancel text) whose action dismisses this dialog.
     * Otherwise it opens a new PrizeAddressDialog, tagged with its simple class name.
     */
    private fun goToFillInfo() {
        val fragments = activity?.supportFragmentManager?.fragments?.filterIsInstance<PrizeAddressDialog>()
        // Elvis binds tighter than the comparison, so this reads (size ?: 0) > 0. A null activity
        // counts as 0 and falls to the else branch, where activity?.let then does nothing.
        if (fragments?.size ?: 0 > 0) {
            GNetPopup.Builder(requireActivity()).dismissOnTouchOutside(false)
                .asConfirm(getString(R_2.string.gnet_prize_award_another_address_title),
                    getString(R_2.string.gnet_prize_award_another_address_msg),
                    "",
                    getString(R_2.string.gnet_get_it),
                    {
                        dismiss()
                    },
                    null,
                    true
                )
                .show()
        } else {
            activity?.supportFragmentManager?.let {
                PrizeAddressDialog.newInstance(prizeId, prizeResult.isVirtualPrize).show(
                    it,
                    PrizeAddressDialog::class.java.simpleName
                )
            }
        }
    }

    private fun initViewDelegate() {
        // A new delegate is created on each onCreateView and bound to the activity. onDestroyView
        // unbinds it.
        prizeViewDelegate = QSInteractPrizeViewDelegate(this)
        prizeViewDelegate?.bind(requireActivity())
    }

    override fun dismiss() {
        LogUtil.i(TAG, "on dismiss")
        // parentFragmentManager throws when the fragment is not attached, so it is read only when
        // isAdded is true.
        if (isAdded) {
            LogUtil.i(TAG, "dismiss parent fragment manager is $parentFragmentManager")
        } else {
            LogUtil.e(TAG, "parent fragment manager is null")
        }
        super.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The saved-state copy wins over the original arguments. Both use the same key, so either
        // source decodes the same way.
        val savedPrizeResult = savedInstanceState?.getString(ARG_PRIZE_RESULT) ?: arguments?.getString(ARG_PRIZE_RESULT)
        if (savedPrizeResult != null) {
            try {
                prizeResult = Gson().fromJson(savedPrizeResult, PrizeInfo::class.java)
                prizeId = prizeResult.prizeId.toLong()
            } catch (e: Exception) {
                LogUtil.e(TAG, "Failed to deserialize PrizeInfo", e)
            }
        } else {
            LogUtil.e(TAG, "No PrizeInfo data found in arguments or savedInstanceState")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)

        LogUtil.e(TAG, "onCreateView")
        LogUtil.i(TAG, "onCreateView parent fragment manager is $parentFragmentManager")

        // Validate prizeResult before proceeding
        if (!::prizeResult.isInitialized) {
            LogUtil.e(TAG, "prizeResult is not initialized, cannot create view")
            // Return an empty view to avoid crash
            return View(requireContext())
        }

        initViewDelegate()

        rootView = inflater.inflate(R_2.layout.gnet_layout_prize_result_dialog, container, false)

        // Shared by both close controls. Winners get a confirm popup: "go fill" sets isFillIn,
        // dismisses and opens the address flow, while "fill later" only dismisses, leaving
        // isFillIn false. Non-winners close at once.
        val onCloseBlock = {
            if (prizeResult.win) {
                GNetPopup.Builder(requireActivity()).dismissOnTouchOutside(false)
                    .asConfirm(getString(R_2.string.gnet_info_not_fill_tip),
                        getString(R_2.string.gnet_info_not_fill_tip_1),
                        getString(R_2.string.gnet_prize_fill_after),
                        getString(R_2.string.gnet_prize_go_fill),
                        {
                            isFillIn = true
                            dismiss()
                            goToFillInfo()
                        },
                        {
                            dismiss()
                        },
                        false
                    )
                    .show()
            } else {
                dismiss()
            }
        }

        val addressButton = rootView.findViewById<AppCompatTextView>(R_2.id.tv_prize_to_address)
        // The address button is visible only for a winning result.
        addressButton.visibility = if (prizeResult.win) View.VISIBLE else View.GONE
        addressButton.setOnClickListener {
            // The flag is set before dismiss so it is already true when onDestroyView checks it
            // during teardown.
            isFillIn = true
            dismiss()
            goToFillInfo()
        }

        rootView.findViewById<View>(R_2.id.tv_winners_close).setOnClickListener {
            onCloseBlock.invoke()
        }

        rootView.findViewById<View>(R_2.id.img_prize_result_close).setOnClickListener {
            onCloseBlock.invoke()
        }


        val prizeResultView = rootView.findViewById<ConstraintLayout>(R_2.id.cl_prize_result)
        val prizeWinnersView = rootView.findViewById<ConstraintLayout>(R_2.id.cl_prize_winners)

        val winnersButton = rootView.findViewById<TextView>(R_2.id.tv_prize_to_winners)
        // Whether winners can be viewed depends only on winnersVisible, independent of win.
        winnersButton.visibility = if (prizeResult.winnersVisible) View.VISIBLE else View.GONE
        // Swaps the result panel for the winners panel and requests the list. The data arrives
        // later through onPrizeWinnersUpdate, and every tap fetches again.
        winnersButton.setOnClickListener {
            prizeResultView.visibility = View.GONE
            prizeWinnersView.visibility = View.VISIBLE
            prizeViewDelegate?.fetchPrizeWinners(prizeId)
        }
        // Only swaps visibility back. The adapter keeps the last loaded list.
        rootView.findViewById<ImageView>(R_2.id.tv_winners_back).setOnClickListener {
            prizeResultView.visibility = View.VISIBLE
            prizeWinnersView.visibility = View.GONE
        }

        // setup winner recycler
        val recyclerView = rootView.findViewById<RecyclerView>(R_2.id.recycler_prize_winners)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())

        mAdapter = PrizeWinnerAdapter()
        recyclerView.adapter = mAdapter

        // setup prize info
        val prizeIcon = rootView.findViewById<ImageView>(R_2.id.img_prize_result_icon)
        val prizeTitle = rootView.findViewById<TextView>(R_2.id.tv_prize_title)
        val prizeSubtitle = rootView.findViewById<TextView>(R_2.id.tv_prize_subtitle)
        val rewardTitle = rootView.findViewById<TextView>(R_2.id.tv_prize_reward_title)
        val rewardSubtitle = rootView.findViewById<TextView>(R_2.id.tv_prize_reward_subtitle)
        if (prizeResult.win) {
            prizeIcon.setImageResource(R_2.drawable.gnet_ic_interact_prize_winner)
            prizeTitle.text = getString(R_2.string.gnet_prize_winner_title)
            prizeSubtitle.text = getString(R_2.string.gnet_prize_winner_subtitle)
        } else {
            prizeIcon.setImageResource(R_2.drawable.gnet_ic_interact_prize_loser)
            prizeTitle.text = getString(R_2.string.gnet_prize_loser_title)
            prizeSubtitle.text = getString(R_2.string.gnet_prize_loser_subtitle)
        }
        // A template prize shows its awardName as a bold title above a plain prizeTitle. Any other
        // prize shows a plain generic reward label above a bold prizeTitle.
        if (prizeResult.isTemplatePrize()) {
            rewardTitle.text = prizeResult.awardName
            rewardTitle.typeface = Typeface.DEFAULT_BOLD
            rewardSubtitle.typeface = Typeface.DEFAULT
        } else {
            rewardTitle.text = getString(R_2.string.gnet_prize_reward)
            rewardTitle.typeface = Typeface.DEFAULT
            rewardSubtitle.typeface = Typeface.DEFAULT_BOLD
        }
        rewardSubtitle.text = prizeResult.prizeTitle

        return rootView
    }

    /**
     * Runs whenever this dialog's view is torn down, so any exit without the fill path reports
     * false.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // The address was not filled in
        if (!isFillIn) {
            RealInteraction.notifyPrizeAllFillIn(false)
        }
        prizeViewDelegate?.unbind()
    }

    //region -------------------------------------prize func
    override fun onPrizeWinnersUpdate(prizeId: Long, winners: List<WinnerUserInfo>) {
        // The plural form is picked by winners.size, which is also the format argument. For
        // example, 3 winners selects the "other" form filled with 3. rootView must already be
        // inflated when this callback arrives.
        rootView.findViewById<TextView>(R_2.id.tv_prize_winners_count).text =
            resources.getQuantityString(R_2.plurals.gnet_prize_winners_title, winners.size, winners.size)
        mAdapter?.setList(winners)
    }

    // endregion

    inner class PrizeWinnerAdapter : RecyclerView.Adapter<PrizeWinnerAdapter.ViewHolder>() {
        /**
         * Owned by the adapter. setList replaces its whole contents with a copy of the given
         * elements.
         */
        private val mList = mutableListOf<WinnerUserInfo>()

        override fun getItemCount(): Int = mList.size

        @SuppressLint("NotifyDataSetChanged")
        fun setList(winners: List<WinnerUserInfo>) {
            mList.clear()
            mList.addAll(winners)
            // Redraws every row, since the whole list was replaced.
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(
                R_2.layout.gnet_layout_prize_result_dialog_item,
                parent,
                false
            )
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bindViewHolder(mList[position])
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val tvName = itemView.findViewById<TextView>(R_2.id.tv_prize_item_name)

            @SuppressLint("SetTextI18n")
            fun bindViewHolder(winner: WinnerUserInfo) {
                // When winnersEncrypt is set, a name such as "Kim" is shown as "K***". An empty
                // name skips masking and is shown as is, which avoids first() throwing on an empty
                // string.
                if (prizeResult.winnersEncrypt && winner.user.name.isNotEmpty()) {
                    tvName.text = winner.user.name.first().toString() + "***"
                } else {
                    tvName.text = winner.user.name
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Skipped when decoding failed, so no entry is saved and the next onCreate falls back to
        // the arguments again.
        if (::prizeResult.isInitialized) {
            val gson = Gson()
            val serializedProperties = gson.toJson(prizeResult)
            outState.putString(ARG_PRIZE_RESULT, serializedProperties)
        }
    }

}
