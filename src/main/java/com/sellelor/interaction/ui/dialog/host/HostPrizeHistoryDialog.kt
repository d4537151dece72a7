/*
 * Shows the host a bottom-sheet list of past prize winners. When the view is created it binds the
 * back button and list, subscribes to the view model's history data, then asks the view model to
 * load history for the current conference. Loaded entries go into the adapter with nulls removed.
 */
package com.sellelor.interaction.ui.dialog.host

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sellelor.interaction.R_2
import com.sellelor.interaction.RealInteraction
import com.sellelor.interaction.data.PrizeHistoryReq
import com.sellelor.interaction.ui.dialog.BaseBottomDialogFragment
import com.sellelor.interaction.ui.dialog.host.adapter.HostHistoryPrizeAdapter
import com.sellelor.interaction.vm.PrizeViewModel

/**
 * 主持人历史中奖名单
 */
class HostPrizeHistoryDialog : BaseBottomDialogFragment() {

    companion object {

        fun newInstance() = HostPrizeHistoryDialog()
    }

    /**
     * Fetched from RealInteraction in onCreate, so it is set before onViewCreated uses it for
     * observing and loading.
     */
    private lateinit var prizeViewModel: PrizeViewModel

    /**
     * Created with the fragment and attached to the RecyclerView in initView; history results
     * replace its list.
     */
    private val adapter = HostHistoryPrizeAdapter()

    private lateinit var backImg: ImageView
    private lateinit var recyclerView: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        prizeViewModel = RealInteraction.getPrizeViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R_2.layout.gnet_host_prize_history_dialog,
            container, false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views must be bound first, because the observer writes into the adapter that initView
        // attaches to the list.
        initView(view)
        initObserver()
        // The request goes out after the observer is registered, so the response reaches this
        // dialog's adapter.
        updateHistoryPrize()
    }

    private fun initView(rootView: View) {
        backImg = rootView.findViewById(R_2.id.gnet_interaction_back_img)
        recyclerView = rootView.findViewById(R_2.id.recycler)

        backImg.setOnClickListener {
            this@HostPrizeHistoryDialog.dismiss()
        }
        recyclerView.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@HostPrizeHistoryDialog.adapter
        }
    }

    private fun initObserver() {
        // A null list is ignored and leaves the current rows in place; null entries inside a list
        // are dropped before display.
        prizeViewModel.prizeHistoryLiveData.observe(this) { list ->
            list?.let {
                adapter.setList(it.filterNotNull())
            }
        }
    }

    private fun updateHistoryPrize() {
        // Missing conference info gives empty strings instead of null, so a request is still built
        // and sent.
        val tempConfId = RealInteraction.getConfInfo()?.tempConfId.orEmpty()
        val conferenceId = RealInteraction.getConfInfo()?.conferenceId.orEmpty()
        val req = PrizeHistoryReq(tempConfId, conferenceId)
        prizeViewModel.historyPrize(req)
    }
}
