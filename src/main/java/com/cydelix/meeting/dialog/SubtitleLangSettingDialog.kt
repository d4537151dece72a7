/*
 * Shows a bottom popup listing subtitle languages and lets the user confirm one as the source
 * language. onCreate sizes the popup, builds the list from a string-array resource matched against
 * langList by the view model, and preselects its first entry. The confirm button passes the
 * adapter's current choice back to the view model and closes the popup. A shared flag marks a
 * dialog as open from construction until dismissal.
 */
package com.cydelix.meeting.dialog

import android.content.Context
import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sellelor.common.popup.core.BottomPopupView
import com.sellelor.common.utils.helper.DisplayHelper
import com.cydelix.meeting.subtitle.SubtitleLangListAdapter
import com.cydelix.meeting.subtitle.SubtitleLangViewModel
import com.cydelix.tangmeeting.R

class SubtitleLangSettingDialog(
    context: Context,
    private val viewModel: SubtitleLangViewModel,
    private val langList: List<String>
) : BottomPopupView(context) {
    private lateinit var mSelfRecyclerView: RecyclerView
    private lateinit var adapter: SubtitleLangListAdapter
    companion object {
        /**
         * Set by every instance's constructor and cleared by every onDismiss, so it reflects the
         * last open or close of any instance rather than a count of open dialogs.
         */
        var isDialogShowing = false
    }
    init {
        isDialogShowing = true
    }
    interface OnClickListener {
        fun onClick(stopRecord: Boolean, stopConference: Boolean)
    }

    override fun getImplLayoutId() = R.layout.gnet_dialog_subtitle_setting

    /**
     * Stretches the popup container to the real screen width. It then sets the inner content width
     * to the screen height in landscape and to the screen width in portrait. The content is left
     * untouched when that view or its layout params are missing.
     */
    private fun updateDialogSize() {
        val popupContentView = getPopupContentView()
        popupContentView.layoutParams = (popupContentView.layoutParams as ViewGroup.LayoutParams).apply {
            width = DisplayHelper.getRealScreenSize(context)[0]
        }
        if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            findViewById<View>(R.id.gnetLeaveMeetingDialogContent)?.layoutParams?.width =
                DisplayHelper.getScreenHeight(context)
        } else {
            findViewById<View>(R.id.gnetLeaveMeetingDialogContent)?.layoutParams?.width =
                DisplayHelper.getScreenWidth(context)
        }
    }

    /**
     * Resizes on rotation because the widths set in updateDialogSize depend on the current
     * orientation.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        updateDialogSize()
    }

    override fun onCreate() {
        super.onCreate()
        updateDialogSize()
        // With no selected language a tap only dismisses, without calling the view model; adapter
        // is read at tap time, after onCreate has assigned it below.
        findViewById<View>(R.id.tvConfirm)?.setOnClickListener {
            adapter.selectedLang?.let {
                viewModel.setSourceLang(it,true)
            }
            dismiss()
        }
        mSelfRecyclerView = findViewById(R.id.recycler_self)
        mSelfRecyclerView.layoutManager = LinearLayoutManager(context)
        adapter = SubtitleLangListAdapter(
            context,
            R.layout.gnet_layout_subtitle_setting_item,
            arrayListOf()
        )
        mSelfRecyclerView.adapter = adapter
        val langMap = resources.getStringArray(R.array.gnet_subtitle_language)
        val list = viewModel.getLangListByString(langMap,langList)
        // Preselects the first language so the dialog opens with a choice already marked; an empty
        // result leaves nothing selected.
        if (list.isNotEmpty()) {
            list[0].apply {
                isSelect = true
            }
        }
        adapter.setData(list)
    }

    override fun onDismiss() {
        super.onDismiss()
        isDialogShowing = false
    }
}
