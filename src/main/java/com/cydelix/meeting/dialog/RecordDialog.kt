/*
 * Shows a bottom popup where the user picks recording options: an auto-summary (stt) switch and
 * audio-only or audio-and-video mode, then starts recording. Both choices are saved in PersistUtil
 * under two keys and read back from storage each time. The audio-only row therefore follows
 * storage rather than view state. A locked RecordSetting fixes the options: it dims the rows to
 * half opacity, disables the switch and ignores taps on the mode rows. onCreate finds the views
 * and draws them, and updateRecordSetting redraws them and may close the dialog.
 */
package com.cydelix.meeting.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.view.View
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import com.sellelor.common.mmkv.factory.PersistUtil
import com.sellelor.common.popup.core.BottomPopupView
import com.sellelor.common.widget.view.SwitchButton
import com.sellelor.skin.SkinManager
import com.cydelix.meeting.record.RecordSetting
import com.cydelix.meeting.util.applyRtlLayout
import com.cydelix.sdk.TangInterface
import com.cydelix.tangmeeting.AppResources
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

@SuppressLint("ViewConstructor")
class RecordDialog(
    context: Context,
    var setting: RecordSetting,
    var callback: RecordDialogCallback
) : BottomPopupView(context), CoroutineScope by CoroutineScope(Dispatchers.Main) {

    interface RecordDialogCallback {
        fun onRecordStart(sttOpen: Boolean, audioOnly: Boolean)
    }

    private lateinit var sttContainer: ConstraintLayout
    private lateinit var sttCheckView: SwitchButton
    private lateinit var audioAndVideoContainer: ConstraintLayout
    private lateinit var audioAndVideoSelectView: ImageView
    private lateinit var audioContainer: ConstraintLayout
    private lateinit var audioSelectView: ImageView
    private lateinit var recordButton: CardView

    /**
     * Recomputed on each read, so it follows a setting replaced by updateRecordSetting.
     */
    private val alphaValue: Float
        get() = if (setting.isLock) 0.5f else 1f

    /**
     * Read from storage on every access and false when nothing is stored, so the shown mode and
     * the value passed to onRecordStart match the last save.
     */
    private val localAudioOnly: Boolean
        get() = PersistUtil.getInstance().getBoolean("SP_RECORD_AUDIO_ONLY", false)

    /**
     * Used only while the setting is unlocked.
     */
    private val localSttOpen: Boolean
        get() = PersistUtil.getInstance().getBoolean("SP_RECORD_STT_OPEN", false)

    private fun saveAudioOnly(audioOnly: Boolean) {
        PersistUtil.getInstance().putBoolean("SP_RECORD_AUDIO_ONLY", audioOnly)
    }

    private fun saveSttOpen(sttOpen: Boolean) {
        PersistUtil.getInstance().putBoolean("SP_RECORD_STT_OPEN", sttOpen)
    }

    /**
     * Puts the mark on one of the two mode rows. For example, a stored true shows audioSelectView
     * and hides audioAndVideoSelectView.
     */
    private fun setAudioOnlySwitchBtn() {
        localAudioOnly.let {
            if (it) {
                audioSelectView.visibility = View.VISIBLE
                audioAndVideoSelectView.visibility = View.GONE
            } else {
                audioSelectView.visibility = View.GONE
                audioAndVideoSelectView.visibility = View.VISIBLE
            }
        }

        audioAndVideoContainer.alpha = alphaValue
        audioContainer.alpha = alphaValue
    }

    private fun setSttOpenSwitchBtn() {
        // The summary row is hidden when meeting options turn it off. Otherwise it is shown only
        // if setting.sttEnable is true.
        if (!TangInterface.meetingOptions().showRecordAutoSummary) {
            sttContainer.visibility = View.GONE
        } else {
            sttContainer.visibility = if (setting.sttEnable) View.VISIBLE else View.GONE
        }

        // When locked, the switch shows lockedSttOpen and cannot be toggled. When unlocked, it
        // shows the saved choice.
        setting.let {
            if (it.isLock) {
                sttCheckView.isChecked = it.lockedSttOpen
                sttCheckView.isEnabled = false
            } else {
                sttCheckView.isChecked = localSttOpen
                sttCheckView.isEnabled = true
            }

            sttContainer.alpha = alphaValue
        }
    }

    private fun startRecord() {
        // The stt value comes from the switch, which already holds lockedSttOpen when locked. The
        // audio-only value comes from storage.
        callback.onRecordStart(sttCheckView.isChecked, localAudioOnly)
    }

    override fun getImplLayoutId(): Int {
        return AppResources.layout.gnet_dialog_record
    }

    /**
     * A configuration change closes the dialog instead of redrawing it, whether the activity
     * reports the change or the view receives it.
     */
    fun notifyConfigurationChangedFromActivity() {
        if (isShown) {
            dismiss()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        if (isShown) {
            dismiss()
        }
    }

    override fun onCreate() {
        super.onCreate()

        // Writes setting.lockedAudioOnly into the stored audio-only flag before drawing, so the
        // dialog always opens on that mode.
        saveAudioOnly(setting.lockedAudioOnly)

        sttContainer = findViewById(AppResources.id.gnet_record_stt_container)
        sttCheckView = findViewById(AppResources.id.gnet_record_stt)

        audioAndVideoContainer = findViewById(AppResources.id.gnet_record_audio_and_video_container)
        audioAndVideoSelectView = findViewById(AppResources.id.gnet_record_audio_and_video)

        audioContainer = findViewById(AppResources.id.gnet_record_audio_container)
        audioSelectView = findViewById(AppResources.id.gnet_record_audio)

        recordButton = findViewById(AppResources.id.gnet_record_start)

        sttCheckView.setBackgroundBG(
            SkinManager.getColor(context, AppResources.color.gnet_skin_switch_btn_background)
        )

        recordButton.setOnClickListener {
            startRecord()
        }

        // Each toggle is saved at once, so an unlocked dialog restores it next time.
        sttCheckView.setOnCheckedChangeListener { _, isChecked ->
            saveSttOpen(isChecked)
        }

        audioAndVideoContainer.setOnClickListener {
            // Taps are ignored while locked. Otherwise the tap saves the mode and the rows are
            // redrawn from storage.
            if (!setting.isLock) {
                saveAudioOnly(false)
                setAudioOnlySwitchBtn()
            }
        }

        audioContainer.setOnClickListener {
            if (!setting.isLock) {
                saveAudioOnly(true)
                setAudioOnlySwitchBtn()
            }
        }

        // These calls read the lateinit views, so they must come after the findViewById calls
        // above.
        setSttOpenSwitchBtn()
        setAudioOnlySwitchBtn()
        applyRtlLayout()
    }

    /**
     * Call this only after onCreate, because the redraws touch the lateinit views. The dialog
     * closes if recording has already begun or permission is missing.
     */
    fun updateRecordSetting(setting: RecordSetting) {
        this.setting = setting
        saveAudioOnly(setting.lockedAudioOnly)

        setSttOpenSwitchBtn()
        setAudioOnlySwitchBtn()

        setting.let {
            if (it.isRecording || !it.hasPermission) {
                dismiss()
            }
        }
    }
}
