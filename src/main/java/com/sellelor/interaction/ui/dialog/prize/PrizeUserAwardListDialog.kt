/*
 * Lists the prizes the current user has won in a dialog, with one row per prize. onCreate builds a
 * QSInteractPrizeViewDelegate and binds it to the activity. Building the view then asks the
 * delegate for the award list. The result comes back through the IPrizeView callback
 * onUserAwardListUpdate, which toggles an empty-state group and replaces the adapter's rows. Each
 * row shows the prize names and an address button. The button is enabled and opens
 * PrizeAddressDialog unless the prize's first winner reports isFilled, and then it is shown
 * disabled. The delegate is unbound when the view is destroyed.
 */
package com.sellelor.interaction.ui.dialog.prize

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.sellelor.interaction.R_2
import com.sellelor.interaction.delegate.QSInteractPrizeViewDelegate
import com.sellelor.interaction.delegate.view.IPrizeView
import com.sellelor.interaction.model.PrizeInfo
import com.sellelor.interaction.model.WinnerUserInfo
import com.sellelor.interaction.ui.dialog.BaseHistoryDialog

class PrizeUserAwardListDialog : BaseHistoryDialog(), IPrizeView {
    private var adapter: PrizeHistoryAdapter? = null
    private var prizeViewDelegate: QSInteractPrizeViewDelegate? = null
    /**
     * Placeholder group shown only while the award list is empty.
     */
    private var defaultView: Group? = null

    private fun initView(rootView: View) {
        adapter = PrizeHistoryAdapter()
        defaultView = rootView.findViewById(R_2.id.group_prize_award_default)
        val recyclerView: RecyclerView = rootView.findViewById(R_2.id.gnet_history_prize_recycler)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(requireContext())

        val close = rootView.findViewById<ImageView>(R_2.id.gnet_prize_close)
        close.setOnClickListener {
            dismiss()
        }

        // Runs during onCreateView, after onCreate has created the delegate, so a fetch is
        // requested each time the view is built.
        prizeViewDelegate?.fetchUserAwardList()
    }

    private fun initViewDelegate() {
        prizeViewDelegate = QSInteractPrizeViewDelegate(this)
        prizeViewDelegate?.bind(requireActivity())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewDelegate()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R_2.layout.gnet_fragment_history_prize, container, false)
        initView(view)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        prizeViewDelegate?.unbind()
    }

    /**
     * Winner updates are passed to the interface's default handling and do not change this list.
     */
    override fun onPrizeWinnersUpdate(prizeId: Long, prizeWinnerInfos: List<WinnerUserInfo>) {
        super.onPrizeWinnersUpdate(prizeId, prizeWinnerInfos)
    }

    override fun onUserAwardListUpdate(list: List<PrizeInfo>) {
        // An empty list shows the placeholder and a non-empty one hides it, e.g. 0 items gives
        // VISIBLE and 3 gives GONE, while the adapter is refilled either way.
        defaultView?.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
        adapter?.setPrizeList(list)
    }

    inner class PrizeHistoryAdapter : RecyclerView.Adapter<PrizeHistoryAdapter.ViewHolder>() {
        /**
         * Rows come from this list, which setPrizeList clears and refills, so they reflect the
         * elements passed in the latest call.
         */
        private val prizeList: MutableList<PrizeInfo> = mutableListOf()

        override fun getItemCount(): Int {
            return prizeList.size
        }

        @SuppressLint("NotifyDataSetChanged")
        fun setPrizeList(list: List<PrizeInfo>) {
            this.prizeList.clear()
            this.prizeList.addAll(list)
            // The whole list is replaced, so every row is rebound instead of notifying single
            // changes.
            notifyDataSetChanged()
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bindViewHolder(prizeList[position])
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): ViewHolder {
            val itemView = LayoutInflater.from(parent.context).inflate(
                R_2.layout.gnet_item_history_prize,
                parent,
                false
            )
            return ViewHolder(itemView)
        }

        /**
         * Inner class so the click handler can reach the dialog's requireActivity.
         */
        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            private val prizeTitleView: TextView =
                itemView.findViewById(R_2.id.tv_prize_user_award_title)
            private val prizeSubtitleView: TextView =
                itemView.findViewById(R_2.id.tv_prize_user_award_subtitle)
            private val prizeAddressBtn: TextView =
                itemView.findViewById(R_2.id.tv_prize_reward_to_address)
            private val cardVPrizeRewardAddress: CardView =
                itemView.findViewById(R_2.id.cardVPrizeRewardAddress)

            @SuppressLint("SimpleDateFormat")
            fun bindViewHolder(prizeInfo: PrizeInfo) {
                // Rows are recycled, so both branches set the title's line mode, its max lines and
                // the subtitle's visibility, leaving nothing from a row bound earlier. A named
                // award takes one title line with the prize title below it, and otherwise the
                // prize title alone gets up to two lines.
                if (prizeInfo.awardName.isNotEmpty()) {
                    prizeTitleView.text = prizeInfo.awardName
                    prizeTitleView.isSingleLine = true
                    prizeTitleView.maxLines = 1

                    prizeSubtitleView.text = prizeInfo.prizeTitle
                    prizeSubtitleView.visibility = View.VISIBLE
                } else {
                    prizeTitleView.text = prizeInfo.prizeTitle
                    prizeTitleView.isSingleLine = false
                    prizeTitleView.maxLines = 2
                    prizeSubtitleView.visibility = View.GONE
                }

                // Only the first winner is checked, and an empty winners list counts as not
                // filled, which leaves the button enabled.
                val winner = prizeInfo.winners.firstOrNull()
                if (winner != null && winner.isFilled()) {
                    prizeAddressBtn.isEnabled = false
                    prizeAddressBtn.isClickable = false
                    cardVPrizeRewardAddress.setCardBackgroundColor(Color.parseColor("#ffFFFFFF"))
                    prizeAddressBtn.setTextColor(Color.parseColor("#751E2023"))
                    prizeAddressBtn.text = itemView.context.getString(R_2.string.gnet_prize_address_tip_2)
                    // Removing the listener keeps a recycled row that was enabled before from
                    // still opening the address dialog.
                    prizeAddressBtn.setOnClickListener(null)
                } else {
                    prizeAddressBtn.isEnabled = true
                    prizeAddressBtn.isClickable = true
                    cardVPrizeRewardAddress.setCardBackgroundColor(Color.parseColor("#FF4F8BFF"))
                    prizeAddressBtn.setTextColor(Color.WHITE)
                    prizeAddressBtn.text = itemView.context.getString(R_2.string.gnet_prize_address_btn)
                    prizeAddressBtn.setOnClickListener {
                        // The prize id string is converted to Long at tap time, and the dialog is
                        // shown on the activity's fragment manager, tagged with
                        // PrizeAddressDialog's simple class name.
                        PrizeAddressDialog.newInstance(
                            prizeInfo.prizeId.toLong(), prizeInfo.isVirtualPrize)
                            .show(requireActivity().supportFragmentManager, PrizeAddressDialog::class.java.simpleName)
                    }
                }
            }
        }
    }

    companion object {
        fun newInstance(): PrizeUserAwardListDialog {
            return PrizeUserAwardListDialog()
        }
    }
}
