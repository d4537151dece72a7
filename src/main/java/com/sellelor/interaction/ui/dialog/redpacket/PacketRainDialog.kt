/*
 * Full-screen prompt for one waiting red packet. onCreate takes the next packet from the shared
 * view model's wait queue and registers the grab-response observer. onViewCreated and
 * onConfigurationChanged then show either the portrait or the landscape layout, each with its own
 * grab and close buttons. A grab tap either opens the packet list dialog directly when red packets
 * are enabled, or shows a loading indicator and sends a grab request through the view model. On a
 * response with data, the observer dismisses this dialog, records the packet as opened (failed or
 * not) and shows the list dialog holding only this packet.
 */
package com.sellelor.interaction.ui.dialog.redpacket

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import com.sellelor.common.baselib.extension.setOnThrottledClickListener
import com.sellelor.common.baselib.ui.DialogHelper
import com.sellelor.common.livedata.EventData
import com.sellelor.common.utils.LogUtil
import com.sellelor.interaction.R_2
import com.sellelor.interaction.RealInteraction
import com.sellelor.interaction.data.GrabPacketReq
import com.sellelor.interaction.data.GrabPacketRsp
import com.sellelor.interaction.dispatcher.RedPacketDispatcher
import com.sellelor.interaction.model.RedPacket
import com.sellelor.interaction.vm.RedPacketViewModel

class PacketRainDialog : TransparentDialogFragment() {

    /**
     * Shared view model from RealInteraction; its wait queue, packet list and grab response are
     * the state this dialog reads and writes.
     */
    private lateinit var packetViewModel: RedPacketViewModel
    /**
     * The packet this dialog was created for, set once in onCreate and mutated in place when the
     * grab result arrives.
     */
    private lateinit var redPacket: RedPacket

    private lateinit var rainPortraitLayout: ViewGroup
    private lateinit var rainLandLayout: LinearLayout
    private lateinit var landClose: ImageView
    private lateinit var portraitClose: ImageView
    private lateinit var portraitGrabPacket: ImageView
    private lateinit var landGrabPacket: ImageView

    companion object {
        /**
         * Holds the most recently created dialog until it is destroyed; onCreate also sets it, so a
         * recreated fragment replaces the reference.
         */
        var instance: PacketRainDialog? = null

        /**
         * Sets instance before returning, so the reference exists even before the fragment reaches
         * onCreate.
         */
        fun newInstance(): PacketRainDialog {
            instance = PacketRainDialog()
            return instance!!
        }

     }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        instance = this
        packetViewModel = RealInteraction.getPacketViewModel()

        // Both the queue and a packet in it must be present when the dialog is created, or the !!
        // operators throw, so a packet has to be queued before this dialog is shown.
        val queue = packetViewModel.packetWaitQueueLiveData.value!!

        redPacket = queue.poll()!!

        // The observer uses the fragment as lifecycle owner, so it is registered once per fragment
        // instance rather than once per view.
        subscribeUI()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        LogUtil.i("Interaction", "packet rain dialog has shown")
        return inflater.inflate(R_2.layout.gnet_dialog_packet_rain, container, false)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Re-runs the layout choice so rotating while shown swaps to the matching layout; the
        // click listeners are set again, replacing the earlier ones.
        initView(newConfig)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        rainPortraitLayout = view.findViewById(R_2.id.rain_portrait_layout)
        rainLandLayout = view.findViewById(R_2.id.rain_land_layout)
        landClose = view.findViewById(R_2.id.land_close)
        portraitClose = view.findViewById(R_2.id.portrait_close)
        portraitGrabPacket = view.findViewById(R_2.id.portrait_grab_packet)
        landGrabPacket = view.findViewById(R_2.id.land_grab_packet)

        val rsc = requireContext().resources
        val orientation = rsc.configuration

        // The views must be bound above before initView, since it touches every one of them.
        initView(orientation)
    }

    override fun dismiss() {
        LogUtil.i("Interaction", "packet rain dialog has dismiss")
        super.dismiss()
    }

    override fun onDestroy() {
        // The identity check keeps a newer dialog's reference from being cleared when an older one
        // is destroyed.
        if (instance === this) instance = null
        super.onDestroy()
    }

    private fun initView(configuration: Configuration) {
        if (isPortrait(configuration)) {
            initPortraitView()
        } else {
            initLandView()
        }
    }

    private fun isPortrait(configuration: Configuration): Boolean {
        return configuration.orientation == Configuration.ORIENTATION_PORTRAIT
    }

    private fun initPortraitView() {
        rainPortraitLayout.visibility = View.VISIBLE
        rainLandLayout.visibility = View.GONE
        landClose.visibility = View.GONE
        portraitClose.visibility = View.VISIBLE

        portraitGrabPacket.setOnThrottledClickListener {
            grabPacket()
        }

        portraitClose.setOnThrottledClickListener {
            dismiss()
        }
    }

    private fun initLandView() {
        rainPortraitLayout.visibility = View.GONE
        rainLandLayout.visibility = View.VISIBLE
        landClose.visibility = View.VISIBLE
        portraitClose.visibility = View.GONE

        landGrabPacket.setOnThrottledClickListener {
            grabPacket()
        }

        landClose.setOnThrottledClickListener {
            dismiss()
        }
    }

    private fun grabPacket() {
        // Show the packet in the list without sending a grab request
        if (RealInteraction.isRedPacketEnabled()) {
            // Dismisses first, then replaces the list contents with just this packet before
            // showing the list dialog.
            dismiss()
            packetViewModel.packetListLiveData.value?.clear()
            packetViewModel.packetListLiveData.value?.add(redPacket)
            RealInteraction.getPacketListDialog().show(
                parentFragmentManager,
                RedPacketListDialogFragment::class.java.simpleName
            )
            return
        }

        // The loading indicator stays up until the grab response observer hides it.
        DialogHelper.showLoading(childFragmentManager, true)
        val userInfo = RealInteraction.userInfo!!
        val req = GrabPacketReq(userInfo, 0, redPacket.orderNo)
        packetViewModel.grabRedPacket(req)
    }

    private fun subscribeUI() {
        val grabPacketLiveData = packetViewModel.grabPacketLiveData
        // Every event hides the loading indicator; an event with null data leaves this dialog open
        // and changes nothing else.
        grabPacketLiveData.observe(this, Observer<EventData<GrabPacketRsp>> { event ->
            DialogHelper.hideLoading(childFragmentManager)
            val data = event.data
            if (data != null) {
                this.dismiss()

                // An empty order number in the response takes the failure path: the packet is
                // marked opened and failed, with no child order or QR code recorded.
                if (data.orderNo == "") {
                    val packetListDialog = RealInteraction.getPacketListDialog()
                    packetViewModel.packetListLiveData.value?.clear()
                    packetViewModel.packetListLiveData.value?.add(
                        redPacket.apply {
                            isOpen = true
                            isReceived = false
                            isFail = true
                        })

                    RealInteraction.updateRedPacketStatus(
                        orderNo = redPacket.orderNo,
                        opened = true,
                        received = false,
                        fail = true,
                        childOrder = "",
                        receivedAmount = 0,
                        qrCode = "",
                    )

                    packetListDialog.show(
                        parentFragmentManager,
                        RedPacketListDialogFragment::class.java.simpleName
                    )
                } else {
                    val packetListDialog = RealInteraction.getPacketListDialog()
                    packetViewModel.packetListLiveData.value?.clear()
                    packetViewModel.packetListLiveData.value?.add(
                        redPacket.apply {
                            isOpen = true
                            isReceived = false
                            isFail = false
                        })
                    // Records the child order returned by RedPacketDispatcher.getValidChildOrder,
                    // using its number and QR code URL, or empty strings when none is returned;
                    // the lookup runs once per field.
                    RealInteraction.updateRedPacketStatus(
                        orderNo = redPacket.orderNo,
                        opened = true,
                        received = false,
                        fail = false,
                        childOrder = RedPacketDispatcher.getValidChildOrder(data.childOrders)?.childOrderNo
                            ?: "",
                        receivedAmount = 0,
                        qrCode = RedPacketDispatcher.getValidChildOrder(data.childOrders)?.qrCodeUrl
                            ?: ""
                    )
                    packetListDialog.show(
                        parentFragmentManager,
                        RedPacketListDialogFragment::class.java.simpleName
                    )
                }
            }
        })

    }
}
