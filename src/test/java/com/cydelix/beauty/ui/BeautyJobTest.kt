/*
 * Opens BeautyActivity with a front camera and the meeting's beauty settings, then clicks through
 * its tab bar, background list, colour list and face tab. It checks both layout sizes and what
 * BeautyConfig keeps. The first test picks the second background, then the first, then writes an
 * empty face.bundle in the face plugin's folder, turns on the colour background and picks the
 * second colour. The second test leaves the virtual background out of the settings, so the face
 * tab comes first, and reads its items, its filter count and one slider's value. Layout is forced
 * by measuring the decor view at 1080 by 1920.
 */
package com.cydelix.beauty.ui

import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cydelix.FeatureJobBase
import com.cydelix.beauty.bean.BeautyColorEnum
import com.cydelix.beauty.bean.BeautyConfig
import com.cydelix.beauty.widget.IndicatorSeekBar
import com.cydelix.service.ConfigService
import com.cydelix.service.PluginService
import com.cydelix.service.PluginType
import com.cydelix.service.ServiceManager
import java.io.File
import com.cydelix.tangmeeting.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowCameraCharacteristics

/** The virtual background picked on the beauty screen goes to the camera and is kept; "none" clears it; the face tab's items. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, instrumentedPackages = ["sandbox.cydelixbeauty"]) // a sandbox of its own: the SDK singletons
class BeautyJobTest : FeatureJobBase() {
    @Test
    fun blurredBackgroundIsPickedAndKept() {
        // A front camera is registered with the camera service before the screen opens.
        shadowOf(app.getSystemService(Context.CAMERA_SERVICE) as CameraManager).addCamera("1",
            ShadowCameraCharacteristics.newCameraCharacteristics().also { shadowOf(it).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_FRONT) })
        // Both beauty and virtualBg are set to 1 in the synced config, so both tabs are offered.
        ConfigService.onSyncConfigChangedNew(true, """{"conferenceset":{"beauty":{"v":"1"},"virtualBg":{"v":"1"}}}""", 0) // the meeting's settings
        val screen = Robolectric.buildActivity(BeautyActivity::class.java).setup().get()
        var rows: RecyclerView? = null
        // Measured and laid out by hand so the tab list has sizes and view holders.
        screen.window.decorView.run { measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY)); layout(0, 0, 1080, 1920) }
        val secondTab = screen.findViewById<RecyclerView>(R.id.recycler).findViewHolderForAdapterPosition(1)!!.itemView
        // The second tab must start right of x 0 and inside the 1080 px width.
        assertTrue(secondTab.findViewById<View>(R.id.container).width > 0 && secondTab.left in 1 until 1080) // beside the first tab, not off-screen
        // Waits until the background fragment's list has more than one item and keeps that list in
        // rows for the later steps.
        idleUntil { rows = screen.supportFragmentManager.fragments.filterIsInstance<BeautyBackgroundFragment>().firstOrNull()?.view?.findViewById(R.id.recycler_background); (rows?.adapter?.itemCount ?: 0) > 1 }
        // Laid out again because the list filled after the first layout pass.
        screen.window.decorView.run { measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY)); layout(0, 0, 1080, 1920) }
        assertTrue(rows!!.height > 0 && rows!!.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.container).width > 0) // the choices had no size, and the empty colour list took the page: the list was 0 px tall
        // Position 1 is the blurred background, as the wait for blur just below shows.
        rows!!.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<android.view.View>(R.id.container).performClick()
        idleUntil { BeautyConfig.readBackgroundStatus().selectedId == "blur" }
        // "none" turns the background off again; it is kept as no selection
        rows!!.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<android.view.View>(R.id.container).performClick()
        idleUntil { BeautyConfig.readBackgroundStatus().selectedId == null }
        // 纯色背景 on (the face plugin installed): its blue is picked (each colour was 0×0)
        File(ServiceManager[PluginService::class.java].getPluginDirPath(PluginType.FACE_UNITY), "face.bundle").apply { parentFile!!.mkdirs() }.writeText("")
        screen.findViewById<View>(R.id.sbCheck).performClick()
        val colors = screen.findViewById<RecyclerView>(R.id.recycler_color)
        // Two colours are expected, so position 1 is the last.
        idleUntil { colors.visibility == View.VISIBLE && colors.adapter?.itemCount == 2 }
        // The colour list gets its own 1080 by 120 layout so its items have sizes.
        colors.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY)); colors.layout(0, 0, 1080, 120)
        val blue = colors.findViewHolderForAdapterPosition(1)!!.itemView
        // The blue item must have width and begin at or right of the first item's right edge, so
        // the two do not overlap.
        assertTrue(blue.width > 0 && blue.left >= colors.findViewHolderForAdapterPosition(0)!!.itemView.right)
        blue.performClick()
        idleUntil { BeautyConfig.readBackgroundStatus().greenScreenType == BeautyColorEnum.COLOR_BLUE.type }
    }

    @Test
    fun theFaceTabOffersTheConfiguredBeautyItemsAndFilters() {
        shadowOf(app.getSystemService(Context.CAMERA_SERVICE) as CameraManager).addCamera("1",
            ShadowCameraCharacteristics.newCameraCharacteristics().also { shadowOf(it).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_FRONT) })
        ConfigService.onSyncConfigChangedNew(true, """{"conferenceset":{"beauty":{"v":"1"}}}""", 0) // beauty only: the face tab comes first
        val screen = Robolectric.buildActivity(BeautyActivity::class.java).setup().get()
        screen.window.decorView.run { measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY)); layout(0, 0, 1080, 1920) }
        // A local function, so each call looks the fragment's view up again instead of keeping an
        // old one.
        fun face() = screen.supportFragmentManager.fragments.filterIsInstance<BeautyBeautifyFragment>().firstOrNull()?.view
        var items: RecyclerView? = null
        idleUntil { items = face()?.findViewById(R.id.recycler_beautify); (items?.adapter?.itemCount ?: 0) > 0 }
        // A height spec of 0 is UNSPECIFIED, so the list takes the height its rows need.
        items!!.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0); items!!.layout(0, 0, 1080, items!!.measuredHeight)
        assertTrue(items!!.height > 0) // its items had no size
        assertEquals(listOf("磨皮", "美白", "瘦脸", "大眼"), (0 until items!!.adapter!!.itemCount).map {
            items!!.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.tv_title).text.toString()
        })
        // "none", then two groups of filters (2 and 1) under their titles
        assertEquals(6, face()!!.findViewById<RecyclerView>(R.id.recycler_filter).adapter!!.itemCount)
        // the slider of the picked item starts at its value (the configured 0.2 of 0..1)
        face()!!.findViewById<View>(R.id.rl_beautify).performClick()
        // The third item, position 2, is picked after the item panel is opened.
        items!!.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.container).performClick()
        // The configured 0.2 on this bar reads as progress 20.
        idleUntil { screen.findViewById<IndicatorSeekBar>(R.id.seekBar).run { visibility == View.VISIBLE && progress == 20 } }
    }
}
