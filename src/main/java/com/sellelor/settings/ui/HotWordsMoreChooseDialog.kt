/*
 * Shows a bottom sheet with two fixed actions for a hot words group, edit name and delete, listed
 * by a HotWordsSheetAdapter. A tap closes the sheet and maps the row position to one of the two
 * SheetChooseCallback methods, so the list order built in onViewCreated and the position checks in
 * onSelectChanged must match.
 */
package com.sellelor.settings.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.sellelor.settings.R
import com.sellelor.settings.adapter.HotWordsSheetAdapter
import com.sellelor.settings.databinding.StSettingHotwordsDialogBinding
import com.sellelor.ui.bottomsheet.RtlBottomSheetDialogFragment

/**
 * Choose the action dialog for the hot words group
 *
 */
class HotWordsMoreChooseDialog : RtlBottomSheetDialogFragment(), HotWordsSheetAdapter.SheetSelectCallback {

    companion object {

        fun newInstance(): HotWordsMoreChooseDialog {
            return HotWordsMoreChooseDialog()
        }
    }

    override fun isBottomSheetBackgroundTransparent(): Boolean = true

    private lateinit var binding: StSettingHotwordsDialogBinding

    private var sheetAdapter: HotWordsSheetAdapter? = null

    /**
     * Set by the caller after newInstance. While it is null, a tap only closes the sheet.
     */
    var sheetChooseCallback: SheetChooseCallback? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        binding = StSettingHotwordsDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.gnetConfSettingBottomSheetCancel.setOnClickListener {
            dismiss()
        }
        val recyclerView = binding.gnetConfSettingBottomSheetRecycler
        applyRtlToRecyclerView(recyclerView)
        // Adds a vertical divider between the action rows.
        recyclerView.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        recyclerView.layoutManager = LinearLayoutManager(context)
        sheetAdapter = HotWordsSheetAdapter()
        recyclerView.adapter = sheetAdapter
        sheetAdapter?.sheetSelectCallback = this
        // Index 0 is the edit action and index 1 is the delete action. onSelectChanged relies on
        // these positions, so reordering this list means changing those checks too.
        sheetAdapter?.setOptions(
            listOf(
                getString(R.string.gnet_enter_hotword_group_edit_action),
                getString(R.string.gnet_enter_hotword_group_delete_action)
            )
        )
    }

    override fun onSelectChanged(position: Int) {
        sheetAdapter?.getItem(position)?.also {
            // The sheet is dismissed before the callback runs. Positions other than 0 and 1 only
            // close it.
            dismiss()
            if (position == 0) {
                sheetChooseCallback?.onEditGroupName()
            } else if (position == 1) {
                sheetChooseCallback?.onDeleteGroup()
            }
        }
    }

    interface SheetChooseCallback {
        fun onEditGroupName()
        fun onDeleteGroup()
    }
}
