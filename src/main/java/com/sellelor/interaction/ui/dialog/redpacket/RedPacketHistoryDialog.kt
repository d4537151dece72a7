/*
 * Shows the red packet history as a list inside a dialog. onCreate takes the view model from
 * RealInteraction. onCreateView then builds the list, asks for the history and subscribes to
 * historyRedPacketLiveData, whose lists reach the adapter in reverse order. Tapping a row copies
 * the stored RedPacketInfo into a RedPacket and hands it to RedPacketDispatcher to open the packet
 * dialog. redPacketViewModel must be assigned in onCreate before onCreateView runs, because both
 * init methods read it.
 */
package com.sellelor.interaction.ui.dialog.redpacket

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sellelor.interaction.R_2
import com.sellelor.interaction.RealInteraction
import com.sellelor.interaction.db.entity.RedPacketInfo
import com.sellelor.interaction.dispatcher.RedPacketDispatcher
import com.sellelor.interaction.model.RedPacket
import com.sellelor.interaction.ui.dialog.BaseHistoryDialog
import com.sellelor.interaction.vm.RedPacketViewModel

/**
 * 历史红包弹窗
 */
class RedPacketHistoryDialog() : BaseHistoryDialog(), HistoryRedPacketAdapter.OnRedPacketClickListener {
    private lateinit var redPacketViewModel: RedPacketViewModel

    private lateinit var adapter: HistoryRedPacketAdapter
    private lateinit var recyclerView: RecyclerView

    /**
     * 初始化观察者
     */
    private fun initObserver() {
        // LiveData hands any value it already holds to a new observer. Setting null first means
        // the null check below ignores that value, and only a list set later reaches the adapter.
        redPacketViewModel.historyRedPacketLiveData.value = null
        redPacketViewModel.historyRedPacketLiveData.observe(this) { result ->
            result?.let { data ->
                adapter.setList(data.reversed())
            }
        }
    }

    /**
     * 初始化视图
     */
    private fun initView(rootView: View) {
        adapter = HistoryRedPacketAdapter(this)
        recyclerView = rootView.findViewById(R_2.id.recycler)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = adapter
        // Only starts the request. The list comes back through historyRedPacketLiveData, which
        // initObserver subscribes to.
        redPacketViewModel.fetchHistoryRedPacket()
        rootView.findViewById<ImageView>(R_2.id.gnet_red_packet_close)
                .setOnClickListener {
                    dismiss()
                }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This has to run here, before onCreateView, or initView and initObserver would touch an
        // uninitialized lateinit.
        redPacketViewModel = RealInteraction.getPacketViewModel()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R_2.layout.gnet_dialog_history_red_packet, container, false)
        initView(rootView)
        initObserver()
        return rootView
    }

    override fun onRedPacketClick(redPacketInfo: RedPacketInfo) {
        with(redPacketInfo) {
            // The first fourteen arguments are positional, so their order must match the parameter
            // order of RedPacket's constructor. The rest are passed by name.
            val packet = RedPacket(orderNo, customerCode, confId, confName, compereUmsId,
                    sourceType, redPacketType, totalAmount, totalNum, wishing,
                    creatorTempId, creatorUmsId, creatorName, creatorHeadImgUrl,
                    isOpen = isOpen, isReceived = isReceived, isFail = isFail,
                    childOrder = childOrder, qrLink = qrLink, receivedAmount = receivedAmount)
            RedPacketDispatcher.showRedPacketDialog(packet)
        }
    }

    companion object {
        fun newInstance() = RedPacketHistoryDialog()
    }
}
