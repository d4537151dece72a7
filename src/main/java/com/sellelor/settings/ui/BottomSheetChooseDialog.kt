/*
 * Shows a bottom sheet listing the options of one SettingItem, which newInstance stores in the
 * fragment arguments and onCreate reads back into confSetting. onViewCreated fills the title and
 * hands the options to a BottomSheetAdapter. Taps come back through onSelectChanged, which picks a
 * path from the setting's type and multiSelect flag. It updates the isChecked state and reports
 * the tapped option to sheetChooseCallback.
 */
package com.sellelor.settings.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.sellelor.settings.adapter.BottomSheetAdapter
import com.sellelor.settings.bean.base.ISettingItem
import com.sellelor.settings.bean.base.SettingItem
import com.sellelor.settings.databinding.StSettingBottomSheetDialogBinding
import com.sellelor.ui.bottomsheet.RtlBottomSheetDialogFragment
import java.io.Serializable

/**
 * Choose the option dialog for a setting
 *
 */
class BottomSheetChooseDialog : RtlBottomSheetDialogFragment(), BottomSheetAdapter.SheetSelectCallback {

    companion object {

        private const val SETTINGS = "settings"

        /**
         * The item travels as a Serializable in the arguments Bundle, so it is restored when the
         * framework recreates the fragment.
         */
        fun newInstance(settings: SettingItem): BottomSheetChooseDialog {
            val args = Bundle()
            args.putSerializable(SETTINGS, settings)
            val fragment = BottomSheetChooseDialog()
            fragment.arguments = args
            return fragment
        }
    }

    override fun isBottomSheetBackgroundTransparent(): Boolean = true

    private lateinit var binding: StSettingBottomSheetDialogBinding

    private var confSetting: SettingItem? = null

    private var sheetAdapter: BottomSheetAdapter? = null

    var sheetChooseCallback: SheetChooseCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If there are no arguments or the stored value is not a SettingItem, confSetting stays
        // null. The title is then null and the list starts empty through the ArrayList() fallback
        // below.
        arguments?.let {
            val obj: Serializable? = it.getSerializable(SETTINGS)
            if (obj is SettingItem) {
                confSetting = obj
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        binding = StSettingBottomSheetDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.gnetConfSettingBottomSheetTitle.text = confSetting?.name
        binding.gnetConfSettingBottomSheetCancel.setOnClickListener {
            dismiss()
        }
        val recyclerView = binding.gnetConfSettingBottomSheetRecycler
        applyRtlToRecyclerView(recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context)
        sheetAdapter = BottomSheetAdapter()
        recyclerView.adapter = sheetAdapter
        // The adapter reports row taps back to onSelectChanged through this callback.
        sheetAdapter?.sheetSelectCallback = this
        sheetAdapter?.setOptions(confSetting?.options ?: ArrayList())
    }

    override fun onSelectChanged(position: Int) {
        // If the adapter returns no item for the position, the tap is ignored.
        sheetAdapter?.getItem(position)?.also { checkCandidate ->
            if (confSetting?.type == ISettingItem.Type.LANGUAGE) {
                sheetChooseCallback?.onSpecialChanged(checkCandidate)
                dismiss()
            } else {
                if (confSetting?.multiSelect == true) { // 多选
                    // In multi-select, only the tapped row flips, and the sheet stays open so more
                    // rows can be changed.
                    checkCandidate.isChecked = !checkCandidate.isChecked
                    sheetAdapter?.notifyItemChanged(position)
                } else {
                    sheetAdapter?.also { adapter ->
                        for (index in 0 until adapter.itemCount) {
                            val item = adapter.getItem(index)
                            item?.isChecked = index == position
                        }
                        adapter.notifyDataSetChanged()
                    }
                    dismiss()
                }
                // Both non-language modes report the tapped option after its check state is
                // updated. In single select this runs after dismiss() has been called.
                sheetChooseCallback?.onCommonChanged(checkCandidate)
            }
        }
    }

    interface SheetChooseCallback {

        fun onCommonChanged(configSetting: SettingItem)
        fun onSpecialChanged(configSetting: SettingItem)
    }
}
