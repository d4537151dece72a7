/*
 * Shows a prize-start dialog that the user cannot cancel. It offers either a join button or a
 * waiting label, depending on canOpenPrize. Tapping join swaps the button for the prize text and
 * sends a GrabPrizeReq, built from prizeId and the current user info, to the shared
 * PrizeViewModel. prizeId and canOpenPrize are written to the saved state and read back in
 * onCreate. The companion's instance is set by newInstance and again in onCreate, and onDestroy
 * clears it.
 */
package com.sellelor.interaction.ui.dialog.prize

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import com.sellelor.common.baselib.extension.setOnThrottledClickListener
import com.sellelor.common.utils.LogUtil
import com.sellelor.interaction.R_2
import com.sellelor.interaction.RealInteraction
import com.sellelor.interaction.data.GrabPrizeReq
import com.sellelor.interaction.ui.dialog.redpacket.TransparentDialogFragment
import com.sellelor.interaction.vm.PrizeViewModel

/**
 * Keeps the last created dialog in the companion's instance until it is destroyed, and tracks
 * shown state in isShowing through this class's show and dismiss overrides.
 */
class PrizeStartDialog(
    var prizeId: String,
    private var canOpenPrize: Boolean
) : TransparentDialogFragment() {
    // For the system's recreation after rotation or process restore; onCreate then takes the
    // prize back from the saved state.
    constructor() : this("", false)

    private lateinit var prizeViewModel: PrizeViewModel
    var isShowing = false

    override fun dismiss() {
        isShowing = false
        super.dismiss()
        LogUtil.i("Interaction", "prize start dialog has dismiss")
    }

    override fun onDestroy() {
        // Cleared only when it still points at this dialog, so a newer dialog made through
        // newInstance before this one is destroyed keeps its reference.
        if (instance === this) instance = null
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Assigning here also covers a dialog that the system recreates through the no-argument
        // constructor, which never passes through newInstance.
        instance = this
        prizeViewModel = RealInteraction.getPrizeViewModel()
        if (savedInstanceState != null) {
            // A missing key keeps the constructor's value instead of replacing it with null.
            prizeId = savedInstanceState.getString("prizeId") ?: prizeId
            canOpenPrize = savedInstanceState.getBoolean("canOpenPrize", canOpenPrize)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("prizeId", prizeId)
        outState.putBoolean("canOpenPrize", canOpenPrize)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // With cancelable false, back presses and outside touches do not close the dialog, so a
        // dismiss call is the way it closes.
        setCancelable(false)
        super.onCreateView(inflater, container, savedInstanceState)
        LogUtil.i("Interaction", "prize start dialog has shown")
        return inflater.inflate(R_2.layout.gnet_layout_prize_start, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tvJoin = view.findViewById<TextView>(R_2.id.gnet_join_prize_btn)
        val tvPrizeTxt = view.findViewById<TextView>(R_2.id.gnet_prize_txt)
        val tvPrizeWaiting = view.findViewById<TextView>(R_2.id.gnet_prize_waiting)
        // Exactly one of the two views is visible at start: join when the prize can be opened,
        // waiting otherwise.
        if (canOpenPrize) {
            tvJoin.visibility = View.VISIBLE
            tvPrizeWaiting.visibility = View.GONE
        } else {
            tvJoin.visibility = View.GONE
            tvPrizeWaiting.visibility = View.VISIBLE
        }
        tvJoin.setOnThrottledClickListener {
            // Hiding the button on the first tap leaves nothing else in this view to tap, so the
            // request is sent once per shown view.
            tvJoin.visibility = View.GONE
            tvPrizeTxt.visibility = View.VISIBLE
            // toLong throws NumberFormatException when prizeId is not numeric, for example the
            // empty default of the no-argument constructor when no saved state restored it.
            val prizeReq = GrabPrizeReq(prizeId.toLong(), RealInteraction.getUserInfo())
            prizeViewModel.grabPrize(prizeReq)
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // The flag turns true when the show is requested, before the fragment transaction has run.
        isShowing = true
        super.show(manager, tag)
    }

    override fun showNow(manager: FragmentManager, tag: String?) {
        isShowing = true
        super.showNow(manager, tag)
    }

    override fun show(transaction: FragmentTransaction, tag: String?): Int {
        isShowing = true
        return super.show(transaction, tag)
    }

    companion object {
        var instance: PrizeStartDialog? = null

        fun newInstance(prizeId: String, canOpenPrize: Boolean): PrizeStartDialog {
            instance = PrizeStartDialog(prizeId, canOpenPrize)
            return instance!!
        }
    }
}
