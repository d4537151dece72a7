/*
 * Bottom popup that lists local interaction tools, followed by any configured third-party tools,
 * in a grid. onCreate binds the layout, builds the adapter and loads the first list. While the
 * popup is attached to a window it is also registered with InteractionHelper, so changes to the
 * local list rebuild the rows. Tapping a third-party entry opens its start URL in a web dialog and
 * then dismisses the popup; a configuration change closes the popup if it is shown.
 */
package com.cydelix.interact

import android.annotation.SuppressLint
import android.app.Activity
import android.content.res.Configuration
import com.sellelor.common.popup.core.BottomPopupView
import com.sellelor.common.utils.LogUtil
import com.cydelix.common.utils.getDp
import com.cydelix.data.ThirdInteraction
import com.cydelix.interact.third.InteractionWebDialog
import com.cydelix.meeting.util.applyRtlLayout
import com.cydelix.service.ConfigService
import com.cydelix.tangmeeting.R
import com.cydelix.tangmeeting.databinding.GnetDialogInteractionToolsBinding

@SuppressLint("ViewConstructor")
class InteractionListDialog(private val activity: Activity) : BottomPopupView(activity){

    private lateinit var adapter: InteractionListAdapter
    private lateinit var binding: GnetDialogInteractionToolsBinding

    /**
     * Local entries always come first, then ConfigService's third-party list; a null config list
     * counts as empty, leaving only the local entries.
     */
    private fun getInteractionList(localInteractionList: List<LocalInteraction>): List<InteractionItem> {
        val list = mutableListOf<InteractionItem>()
        list.addAll(localInteractionList)
        val thirdInteractionList = ConfigService.thirdInteractionList.orEmpty()
        if (thirdInteractionList.isNotEmpty()) {
            list.addAll(thirdInteractionList)
        }

        return list
    }

    /**
     * Rebuilds the full list from the changed local entries plus the current third-party config,
     * so the third-party rows are re-read on every change.
     */
    private val interactionCallback = object : InteractionHelper.InteractionCallback {
        override fun onInteractionItemChanged(list: MutableList<LocalInteraction>) {
            super.onInteractionItemChanged(list)
            LogUtil.i("Interaction", "onInteractionItemChanged $list")
            adapter.setData(getInteractionList(list))
        }
    }

    private fun resizeDialogHeight() {
        val isLandscape = context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        binding.containerLayout.layoutParams = binding.containerLayout.layoutParams.apply {
            // Landscape uses 80% of the screen height, e.g. 1080 px gives 864 px; portrait uses a
            // fixed 375 dp.
            height = if (isLandscape) {
                (context.resources.displayMetrics.heightPixels * 0.8).toInt()
            } else {
                getDp(375)
            }
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.gnet_dialog_interaction_tools
    }

    override fun onCreate() {
        super.onCreate()
        // popupImplView holds the layout named by getImplLayoutId, so the binding is created here
        // before any child view is used.
        binding = GnetDialogInteractionToolsBinding.bind(popupImplView)
        binding.gnetCloseDialog.setOnClickListener {
            dismiss()
        }
        // Reached only for third-party entries, and a null startUrl is passed as an empty string;
        // the popup closes after the web dialog is requested.
        adapter = InteractionListAdapter {
            if (it is ThirdInteraction) {
                InteractionWebDialog.show(activity, it.startUrl.orEmpty())
            }
            dismiss()
        }
        binding.gridView.adapter = adapter
        // Initial fill from InteractionHelper's current local entries; later updates arrive
        // through interactionCallback.
        val list = getInteractionList(InteractionHelper.getInteractionItem())
        adapter.setData(list)
        applyRtlLayout()
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        // The shown popup is dismissed rather than laid out again for the new configuration.
        if (isShown) {
            dismiss()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registration follows window attachment and is paired with removal in
        // onDetachedFromWindow, so the helper holds the callback only while the popup is attached.
        InteractionHelper.addInteractionCallback(interactionCallback)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        InteractionHelper.removeInteractionCallback(interactionCallback)
    }

    /**
     * Same dismissal as onConfigurationChanged, for callers that learn of the change at activity
     * level.
     */
    fun notifyConfigurationChangedFromActivity() {
        if (isShown) {
            dismiss()
        }
    }

}
