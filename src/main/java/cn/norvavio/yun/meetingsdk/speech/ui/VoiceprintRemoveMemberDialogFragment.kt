/*
 * Bottom sheet that lets the user tick contacts from a list and confirm removing them. The caller
 * fills the list with setMembers, and initRecyclerView hands that list to the adapter once, in
 * onViewCreated. The adapter reports the selected count through a callback, which enables the
 * confirm button and changes its label. On confirm, the adapter's selected members go to the
 * listener and the sheet closes.
 */
package cn.norvavio.yun.meetingsdk.speech.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.Keep
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.norvavio.yun.meetingsdk.R_2
import cn.norvavio.yun.meetingsdk.bean.contact.ContactsBean
import cn.norvavio.yun.meetingsdk.speech.adapter.VoiceprintRemoveMemberAdapter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

@Keep
class VoiceprintRemoveMemberDialogFragment : BottomSheetDialogFragment() {

    internal val members = mutableListOf<ContactsBean>()
    private var adapter: VoiceprintRemoveMemberAdapter? = null
    private var confirmButton: TextView? = null
    private var onRemoveConfirmed: ((List<ContactsBean>) -> Unit)? = null

    override fun getTheme(): Int = R_2.style.BottomSheetDialogTheme

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R_2.layout.meetingsdk_bottom_sheet_voiceprint_remove, container, false
        )
    }

    override fun onStart() {
        super.onStart()
        // Opens the sheet fully on every start so the whole list is visible without dragging; if
        // the dialog is not a BottomSheetDialog, nothing changes.
        val bottomSheet = dialog as? BottomSheetDialog ?: return
        bottomSheet.behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecyclerView(view)
        initConfirmButton(view)
    }

    private fun initRecyclerView(view: View) {
        val recyclerView = view.findViewById<RecyclerView>(R_2.id.rv_remove_members)
        recyclerView.layoutManager = LinearLayoutManager(context)

        // Each selection change passes the current count here, which keeps the confirm button in
        // step with the ticks.
        adapter = VoiceprintRemoveMemberAdapter { selectedCount ->
            updateConfirmButton(selectedCount)
        }
        recyclerView.adapter = adapter
        adapter?.submitData(members)
    }

    private fun initConfirmButton(view: View) {
        confirmButton = view.findViewById<TextView>(R_2.id.tv_confirm_remove)
        // Starts disabled because nothing is selected yet; updateConfirmButton enables it once the
        // count is above zero.
        confirmButton?.isEnabled = false
        confirmButton?.setOnClickListener {
            val selected = adapter?.getSelectedMembers().orEmpty()
            // With an empty selection the click does nothing, so the listener is never called with
            // an empty list and the sheet stays open.
            if (selected.isNotEmpty()) {
                onRemoveConfirmed?.invoke(selected)
                dismiss()
            }
        }
    }

    private fun updateConfirmButton(selectedCount: Int) {
        // initRecyclerView runs before initConfirmButton, so any count reported while
        // confirmButton is still null is ignored here.
        val button = confirmButton ?: return
        button.isEnabled = selectedCount > 0
        // For example, three selected gives the count label formatted with 3 and an enabled
        // button; zero gives the plain label and a disabled button.
        button.text = if (selectedCount > 0) {
            getString(
                R_2.string.meetingsdk_speech_voiceprint_match_remove_confirm_count,
                selectedCount
            )
        } else {
            getString(R_2.string.meetingsdk_speech_voiceprint_match_remove_confirm)
        }
    }

    fun setMembers(contacts: List<ContactsBean>) {
        // Replaces the list rather than appending to it, so calling this twice keeps only the
        // second list.
        members.clear()
        members.addAll(contacts)
    }

    fun setOnRemoveConfirmedListener(listener: (List<ContactsBean>) -> Unit) {
        onRemoveConfirmed = listener
    }

    companion object {
        const val TAG = "VoiceprintRemoveBS"
    }
}
