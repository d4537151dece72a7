/*
 * A bottom sheet for picking the red packet type. The normal button posts 1 and the lucky button
 * posts 2 to the view model's packetTypeLiveData and then dismisses, while cancel only dismisses.
 * onViewCreated sizes the content to the screen height in landscape or the screen width in
 * portrait, minus 20 dp. The click handlers are attached in onStart, after onCreateView has built
 * the binding.
 */
package com.sellelor.interaction.ui.dialog.redpacket

import android.app.Dialog
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.sellelor.common.baselib.extension.setOnThrottledClickListener
import com.sellelor.common.utils.helper.DisplayHelper
import com.sellelor.interaction.RealInteraction
import com.sellelor.interaction.databinding.GnetDialogSelectPacketTypeBinding
import com.sellelor.interaction.vm.RedPacketViewModel
import com.sellelor.ui.bottomsheet.RtlBottomSheetDialogFragment

class SelectPacketTypeDialogFragment(): RtlBottomSheetDialogFragment() {
    internal lateinit var mViewModel: RedPacketViewModel
    private lateinit var binding: GnetDialogSelectPacketTypeBinding


    private fun initView() {
        binding.cancelButton.setOnThrottledClickListener {
            dismiss()
        }
        binding.normalPacket.setOnThrottledClickListener {
            // In this sheet, 1 always stands for the normal packet button and 2 for the lucky one,
            // so observers of packetTypeLiveData branch on these values.
            mViewModel.packetTypeLiveData.postData(1)
            dismiss()
        }

        binding.luckyPacket.setOnThrottledClickListener {
            mViewModel.packetTypeLiveData.postData(2)
            dismiss()
        }
    }


    override fun createBottomSheetDialog(savedInstanceState: Bundle?): Dialog {
        return BaseBottomSheetDialog(requireContext(), theme)
    }

    override fun isBottomSheetBackgroundTransparent(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Assigned here, before onStart attaches the handlers that post to it.
        mViewModel = RealInteraction.getPacketViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        binding = GnetDialogSelectPacketTypeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the handlers are attached again each time the sheet becomes
        // visible.
        initView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Nothing is resized if the fragment has no context.
        context?.let {
            if (it.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // In landscape the screen height is the basis for the width, and in portrait the
                // screen width is. Either way 20 dp is taken off.
                binding.clContent.layoutParams.width =
                    DisplayHelper.getScreenHeight(context) - DisplayHelper.dpToPx(20)
            } else {
                binding.clContent.layoutParams.width =
                    DisplayHelper.getScreenWidth(context) - DisplayHelper.dpToPx(20)
            }
        }
    }


}
