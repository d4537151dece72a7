/*
 * A bottom popup for two document playback options, shown as switches and reported as the string
 * codes "1" or "2". onCreate reads the saved DocumentSettingBean, sets each switch and its
 * matching field from it, and only then attaches listeners that keep the fields in step with the
 * switches. Confirming hands both codes to the listener; the popup itself writes nothing back to
 * storage.
 */
package com.cydelix.document.popup

import android.content.Context
import android.content.res.Configuration
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat

import com.sellelor.common.mmkv.factory.PersistUtil
import com.sellelor.common.popup.core.BottomPopupView
import com.cydelix.document.bean.DocumentSettingBean
import com.cydelix.tangmeeting.R_2

class DocumentSettingPopup(context: Context, val fileType: String, val listener: DocumentSettingChangedListener?) : BottomPopupView(context) {

    /**
     * These defaults are always overwritten in onCreate from the stored bean, or from its absence.
     */
    private var playMode: String = "1"
    private var followMode: String = "1"

    override fun getImplLayoutId(): Int {
        return R_2.layout.gent_layout_docment_setting_popup
    }

    override fun onCreate() {
        super.onCreate()

        val docSetting = findViewById<LinearLayout>(R_2.id.layout_doc_setting)
        val slideGroup = findViewById<LinearLayout>(R_2.id.slide_group)
        val slideSwitch = findViewById<SwitchCompat>(R_2.id.slide_switch)
        val viewSwitch = findViewById<SwitchCompat>(R_2.id.view_switch)
        val settingSure = findViewById<TextView>(R_2.id.setting_sure)

        val ori = context.resources.configuration.orientation//获取屏幕方向
        val params = docSetting?.layoutParams
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {//横屏
            val dm = resources.displayMetrics
            params?.width = dm.heightPixels
        } else {
            val dm = resources.displayMetrics
            params?.width = dm.widthPixels
        }

        // Only "ppt" files show the slide option, yet playMode is still read and reported for
        // every file type.
        if (fileType == "ppt") {
            slideGroup?.visibility = View.VISIBLE
        } else {
            slideGroup?.visibility = View.GONE
        }

        val bean = PersistUtil.getInstance().getObject("cloud_doc_settings", DocumentSettingBean::class.java)
        // Any stored playMode other than "1" is treated as "2"; with no saved bean, playMode is
        // "1" and followMode is "1".
        if (bean == null || bean.playMode == "1") {
            slideSwitch?.isChecked = true
            playMode = "1"
        } else {
            slideSwitch?.isChecked = false
            playMode = "2"
        }

        // The view switch uses the opposite mapping: checked means "2", and only an exact "2"
        // turns it on.
        if (bean != null && bean.followMode == "2") {
            viewSwitch?.isChecked = true
            followMode = "2"
        } else {
            viewSwitch?.isChecked = false
            followMode = "1"
        }

        slideSwitch?.setOnCheckedChangeListener { buttonView, isChecked ->
            playMode = if (isChecked) "1" else "2"
        }
        viewSwitch?.setOnCheckedChangeListener { buttonView, isChecked ->
            followMode = if (isChecked) "2" else "1"
        }

        settingSure?.setOnClickListener {
            listener?.onModeChange(playMode, followMode)
            dismiss()
        }
    }

    /**
     * super is not called here; a visible popup simply closes so it is not left sized for the old
     * orientation.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        if (isShown) {
            dismiss()
        }
    }

    interface DocumentSettingChangedListener {
        fun onModeChange(playMode: String, followMode: String)
    }

}
