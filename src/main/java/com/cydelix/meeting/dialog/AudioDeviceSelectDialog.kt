/*
 * Bottom sheet that lists the given audio routes and marks the current one; a tap reports the
 * chosen route and closes the sheet. The popup takes the full real screen width, and its inner
 * content is sized by orientation. This sizing runs on creation and on each configuration change,
 * whether the view's own callback receives it or the host activity forwards it.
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
import com.cydelix.common.bean.AudioRoute
import com.cydelix.meeting.util.applyRtlLayout
import com.cydelix.meeting.util.handleRtlConfigurationChanged
import com.cydelix.tangmeeting.R

class AudioDeviceSelectDialog(
    context: Context,
    private val routes: List<AudioRoute>,
    private var selectedRoute: AudioRoute,
    private val getLabelRes: (AudioRoute) -> Int,
    private val onSelect: (AudioRoute) -> Unit
) : BottomPopupView(context) {

    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: AudioDeviceSelectAdapter

    override fun getImplLayoutId(): Int = R.layout.gnet_dialog_audio_device_select

    /**
     * The outer popup takes index 0 of getRealScreenSize. The inner content takes getScreenHeight
     * in landscape and getScreenWidth otherwise. A missing content view is skipped.
     */
    private fun updateDialogSize() {
        val pv = popupContentView
        val lp = pv.layoutParams as ViewGroup.LayoutParams
        lp.width = DisplayHelper.getRealScreenSize(context)[0]
        pv.layoutParams = lp
        val isLand = context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        findViewById<View>(R.id.audioDeviceDialogContent)?.let { content ->
            if (isLand) {
                content.layoutParams.width = DisplayHelper.getScreenHeight(context)
            } else {
                content.layoutParams.width = DisplayHelper.getScreenWidth(context)
            }
        }
    }

    /**
     * Lets the host activity forward a configuration change and does the same work as
     * onConfigurationChanged.
     */
    fun notifyConfigurationChangedFromActivity() {
        handleRtlConfigurationChanged()
        updateDialogSize()
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        handleRtlConfigurationChanged()
        updateDialogSize()
    }

    override fun onCreate() {
        super.onCreate()
        // Runs after super.onCreate, so the popup's views exist when they are resized.
        updateDialogSize()
        recyclerView = findViewById(R.id.recycler_audio_device)
        recyclerView.layoutManager = LinearLayoutManager(context)

        adapter = AudioDeviceSelectAdapter(
            context = context,
            getLabelRes = getLabelRes,
            selectedRoute = selectedRoute,
            onClick = { route ->
                selectedRoute = route
                adapter.updateSelected(route)
                onSelect.invoke(route)   // 点中即切换
                dismiss()                // 立刻关闭弹窗
            }
        )
        recyclerView.adapter = adapter
        adapter.setData(routes)
        applyRtlLayout()
    }
}
