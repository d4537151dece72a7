/*
 * Shows, in a bottom dialog, the title and winner list for one prize, using the shared
 * PrizeViewModel taken from RealInteraction. onCreate reads the prize id and the history flag from
 * the arguments. onViewCreated then finds the views, starts observing the view model's result
 * LiveData, and only after that sends the result request. A non-null result that differs from the
 * one held before fills the title and the HostWinnerAdapter, then calls
 * updateInteractionItemDelay. The history flag decides whether a back image is shown, and that
 * image dismisses the dialog.
 */
package com.sellelor.interaction.ui.dialog.host

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.sellelor.common.baselib.extension.setOnThrottledClickListener
import com.sellelor.interaction.R_2
import com.sellelor.interaction.RealInteraction
import com.sellelor.interaction.data.PrizeResultReq
import com.sellelor.interaction.ui.dialog.BaseBottomDialogFragment
import com.sellelor.interaction.ui.dialog.host.adapter.HostWinnerAdapter
import com.sellelor.interaction.vm.PrizeViewModel

class HostPrizeWinnerDialog : BaseBottomDialogFragment() {
    private val adapter = HostWinnerAdapter()

    private lateinit var prizeViewModel: PrizeViewModel
    private lateinit var prizeNameText: TextView
    private lateinit var recyclerView: RecyclerView
    private lateinit var prizeBackImg: ImageView

    /**
     * Stays 0 when there are no arguments or no PRIZE_ID key, and that 0 is still sent in the
     * request by updatePrizeInfo.
     */
    private var prizeId: Long = 0L
    private var isFromHistory = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            prizeId = it.getLong(PRIZE_ID, 0)
            isFromHistory = it.getBoolean(COME_FROM, false)
        }

        // The view model is one shared instance, so a result posted for an earlier dialog may
        // already be in its LiveData when this one opens.
        prizeViewModel = RealInteraction.prizeViewModel
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R_2.layout.gnet_host_prize_result, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        // The observer must capture the old value before updatePrizeInfo runs. If the request set
        // the LiveData first, the new result would be captured as the old one and skipped.
        initObserver()
        updatePrizeInfo()
    }

    private fun initObserver() {
        // The check below compares by reference (===), so a new result object with equal content
        // is still shown.
        val earlierResult = prizeViewModel.prizeResultLiveData.value
        prizeViewModel.prizeResultLiveData.observe(this) {
            // A null result, or the one already held before this dialog asked for its prize, is
            // skipped, so the title and list keep what they showed before.
            if (it == null || it === earlierResult) {
                return@observe
            }

            // The title is built from a string template with the prize title inserted, and the
            // winner list replaces whatever the adapter held.
            prizeNameText.text = getString(R_2.string.gnet_prize_name_tpl, it.prizeTitle)
            adapter.setList(it.winners)
            prizeViewModel.updateInteractionItemDelay()
        }
    }

    private fun initView(rootView: View) {
        prizeBackImg = rootView.findViewById(R_2.id.gnet_interaction_back_img)

        prizeNameText = rootView.findViewById(R_2.id.gnet_prize_name)
        recyclerView = rootView.findViewById(R_2.id.recycler)

        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = adapter

        // The back image gets a click listener only in history mode; otherwise it is hidden by the
        // line below and has no listener.
        if (isFromHistory) {
            prizeBackImg.setOnThrottledClickListener {
                dismiss()
            }
        }

        prizeBackImg.visibility = if (isFromHistory) View.VISIBLE else View.GONE
    }

    private fun updatePrizeInfo() {
        val req = PrizeResultReq(prizeId = prizeId)
        prizeViewModel.prizeResult(req)
    }

    companion object {
        /**
         * Argument keys written by newInstance and read back in onCreate.
         */
        const val PRIZE_ID = "PRIZE_ID"
        const val COME_FROM = "COME_FROM"

        /**
         * isFromHistory 是否是从历史列表进入
         */
        fun newInstance(prizeId: Long, isFromHistory: Boolean): HostPrizeWinnerDialog {
            // The values go into the Bundle rather than into fields, because Android restores
            // fragment arguments when it re-creates the fragment, so onCreate can still read them.
            return HostPrizeWinnerDialog().apply {
                arguments = Bundle().apply {
                    putLong(PRIZE_ID, prizeId)
                    putBoolean(COME_FROM, isFromHistory)
                }
            }
        }
    }
}
