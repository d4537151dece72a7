/*
 * Shows and edits the meeting's AI subtitle settings: languages, subtitle content, audio listening
 * mode, the mix level of two audio streams, and the voice timbre. Each setting row opens its own
 * activity to change the value. Every onResume re-reads the values from AISubtitleViewModel
 * through updateData, so changes made there appear when the user comes back. The activity closes
 * when the view model reports a quit or a move to the waiting room. In test mode, fixed values
 * replace the view model data.
 */
package com.cydelix.meeting.aisubtitle

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import com.sellelor.common.base.BaseSkinCompactActivity
import com.sellelor.common.mvvm.annotation.InMeeting
import com.sellelor.skin.SkinManager
import com.gyf.immersionbar.ImmersionBar
import com.cydelix.service.AISubtitleService
import com.cydelix.tangmeeting.R

@InMeeting
class AISubtitleSettingActivity: BaseSkinCompactActivity() {

    companion object {
        private const val EXTRA_TEST_MODE = "extra_test_mode"
        private const val TAG = "AISubtitleSettingActivity"

        /**
         * isTestMode defaults to false and is put into the intent, so onCreate reads the same
         * flag.
         */
        fun start(context: Context, isTestMode: Boolean = false) {
            val intent = Intent(context, AISubtitleSettingActivity::class.java)
            intent.putExtra(EXTRA_TEST_MODE, isTestMode)
            context.startActivity(intent)
        }
    }

    private lateinit var mTargetLangTextView: TextView
    private lateinit var mSourceLangTextView: TextView
    private lateinit var mContentTypeTextView: TextView
    private lateinit var mAudioTypeTextView: TextView
    private lateinit var mVoiceSelectionView: View

    private lateinit var mVoiceSelectionOverlayView: View

    /**
     * Read from the intent in onCreate, after super.onCreate, and checked by every updateData
     * call.
     */
    private var isTestMode = false

    /**
     * Shows or hides the row holding the two-audio volume slider. Only the DUAL audio listen type
     * shows it.
     */
    private fun showAudioValueView(show: Boolean) {
        if (show) {
            findViewById<ConstraintLayout>(R.id.cl_subtitle_audio_size).visibility = View.VISIBLE
        }
        else {
            findViewById<ConstraintLayout>(R.id.cl_subtitle_audio_size).visibility = View.GONE
        }
    }

    /**
     * Each timbre has two markers, a circle and a tag. Both are set together, so a timbre is
     * either fully marked or not marked at all.
     */
    private fun updateAudioTimbreView(isShowFemale: Boolean, isShowMale: Boolean) {
        if (isShowFemale) {
            findViewById<ImageView>(R.id.iv_ai_voice_female_select_circle).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_ai_voice_female_select_tag).visibility = View.VISIBLE
        }
        else {
            findViewById<ImageView>(R.id.iv_ai_voice_female_select_circle).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_ai_voice_female_select_tag).visibility = View.GONE
        }

        if (isShowMale) {
            findViewById<ImageView>(R.id.iv_ai_voice_male_select_circle).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_ai_voice_male_select_tag).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.iv_ai_voice_male_select_circle).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_ai_voice_male_select_tag).visibility = View.GONE
        }
    }

    /**
     * Copies the current view model values into the labels. A content, audio or timbre type that
     * matches no branch leaves that label as it was, and the slider row keeps its visibility.
     */
    private fun updateData() {
        if (isTestMode) {
            updateTestData()
            return
        }
        viewModel.getSourceLangName().also { mSourceLangTextView.text = it }
        viewModel.getTranslateLangName().also { mTargetLangTextView.text = it }
        when (viewModel.getSubtitleContentType()) {
            AISubtitleService.Companion.AISubtitleContentType.DUAL -> {
                mContentTypeTextView.text = resources.getString(R.string.gnet_aisubtitle_content_type_dual)
            }
            AISubtitleService.Companion.AISubtitleContentType.NONE -> {
                mContentTypeTextView.text = resources.getString(R.string.gnet_aisubtitle_content_type_none)
            }
            AISubtitleService.Companion.AISubtitleContentType.ONLY_TARGET -> {
                mContentTypeTextView.text = resources.getString(R.string.gnet_aisubtitle_content_type_only_target)
            }
            AISubtitleService.Companion.AISubtitleContentType.ONLY_SOURCE -> {
                mContentTypeTextView.text = resources.getString(R.string.gnet_aisubtitle_content_type_only_source)
            }
            else -> {}
        }
        when (viewModel.getAudioSettingType()) {
            AISubtitleService.Companion.AISubtitleAudioListenType.DUAL -> {
                mAudioTypeTextView.text = resources.getString(R.string.gnet_aisubtitle_audio_type_dual)
                showAudioValueView(true)
            }
            AISubtitleService.Companion.AISubtitleAudioListenType.ONLY_AI -> {
                mAudioTypeTextView.text = resources.getString(R.string.gnet_aisubtitle_audio_type_only_ai)
                showAudioValueView(false)
            }
            AISubtitleService.Companion.AISubtitleAudioListenType.ONLY_ORI -> {
                mAudioTypeTextView.text = resources.getString(R.string.gnet_aisubtitle_audio_type_only_ori)
                showAudioValueView(false)
            }
            else -> {}
        }
        when (viewModel.getAudioTimbre()) {
            AISubtitleService.Companion.AISubtitleAudioTimbre.FEMALE-> {
                updateAudioTimbreView(true, false)
            }
            AISubtitleService.Companion.AISubtitleAudioTimbre.MALE-> {
                updateAudioTimbreView(false, true)
            }
            else -> {}
        }
    }

    /**
     * Fills every label with fixed values, ignoring the view model. Setting the slider to 50 fires
     * its change listener, so this also writes 0.5 to the view model. The timbre controls are
     * unlocked even when canChangeAudioTimbre would return false.
     */
    private fun updateTestData() {
        mSourceLangTextView.text = "中文"
        mTargetLangTextView.text = "英语"
        mContentTypeTextView.text = resources.getString(R.string.gnet_aisubtitle_content_type_dual)
        mAudioTypeTextView.text = resources.getString(R.string.gnet_aisubtitle_audio_type_dual)
        showAudioValueView(true)
        updateAudioTimbreView(true, false)
        findViewById<SeekBar>(R.id.sb_subtitle_audio_size)?.progress = 50
        mVoiceSelectionOverlayView.visibility = View.GONE
        findViewById<View>(R.id.iv_ai_voice_female)?.isClickable = true
        findViewById<View>(R.id.iv_ai_voice_male)?.isClickable = true
    }

    override fun getLayoutId(): Int = R.layout.gnet_layout_aisubtitle_setting

    override fun initData() {
        updateData()
    }

    override fun initListener() {
        super.initListener()

        // Any value posted here closes the screen, whatever its content.
        viewModel.quitResult.observe(this) {
            finish()
        }

        // Only a true value closes the screen. A false value keeps it open.
        viewModel.inWaitingRoomResult.observe(this) {
            if (it) {
                finish()
            }
        }
    }

    override fun initView() {
        super.initView()

        // These views are non-null lateinit fields, so these IDs must be in the layout. The other
        // lookups below use ?. and allow a view to be missing.
        mTargetLangTextView = findViewById(R.id.tv_subtitle_translate_lang_select)
        mSourceLangTextView = findViewById(R.id.tv_subtitle_your_lang_select)
        mContentTypeTextView = findViewById(R.id.tv_subtitle_content_select)
        mAudioTypeTextView = findViewById(R.id.tv_subtitle_audio_setting_select)

        mVoiceSelectionView = findViewById(R.id.cl_ai_voice_selection)
        mVoiceSelectionOverlayView = findViewById(R.id.cl_ai_voice_selection_overlay)

        findViewById<ImageView>(R.id.gnetChatBarBack)?.setOnClickListener { finish() }
        findViewById<View>(R.id.cl_subtitle_translate_lang)?.setOnClickListener {
            AISubtitleLangListActivity.start(this, AISubtitleLangListActivity.SubtitleLangListTarget.TARGET_TRANSLATE)
        }
        findViewById<View>(R.id.cl_subtitle_your_lang)?.setOnClickListener {
            AISubtitleLangListActivity.start(this, AISubtitleLangListActivity.SubtitleLangListTarget.TARGET_SOURCE)
        }
        findViewById<View>(R.id.cl_subtitle_two_lang)?.setOnClickListener {
            AISubtitleContentActivity.start(this)
        }

        findViewById<View>(R.id.cl_subtitle_two_audio)?.setOnClickListener {
            AISubtitleAudioActivity.start(this)
        }

        // The stored value is a fraction and the slider uses whole steps: 0.35f becomes 35. The
        // progress is set before the listener is attached, so this first value is not written back
        // to the view model.
        findViewById<SeekBar>(R.id.sb_subtitle_audio_size)?.let {
            it.progress = (viewModel.getTwoAudioValue() * 100).toInt()
            it.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    // This runs for programmatic changes as well as user changes, because fromUser
                    // is not checked. For example, progress 72 is stored as 0.72f.
                    viewModel.setTwoAudioValue(progress / 100.0f)
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                }

                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                }

            })
        }
        // The markers update at once, before the view model is told, so the choice shows even if
        // the view model applies it later.
        findViewById<View>(R.id.iv_ai_voice_female)?.setOnClickListener {
            updateAudioTimbreView(true, false)
            viewModel.setAudioTimbre(AISubtitleService.Companion.AISubtitleAudioTimbre.FEMALE, true)
        }
        findViewById<View>(R.id.iv_ai_voice_male)?.setOnClickListener {
            updateAudioTimbreView(false, true)
            viewModel.setAudioTimbre(AISubtitleService.Companion.AISubtitleAudioTimbre.MALE, true)
        }
        // This check runs once, when the views are created. A later change in the view model does
        // not unlock or lock the controls until the activity is rebuilt. It must come after the
        // setOnClickListener calls, because setting a click listener makes a view clickable again.
        if (viewModel.canChangeAudioTimbre()) {
            mVoiceSelectionOverlayView.visibility = View.GONE
            findViewById<View>(R.id.iv_ai_voice_female)?.isClickable = true
            findViewById<View>(R.id.iv_ai_voice_male)?.isClickable = true
        }
        else {
            // The overlay covers the voice choices, and the images also stop taking clicks, so the
            // timbre cannot be changed.
            mVoiceSelectionOverlayView.visibility = View.VISIBLE
            findViewById<View>(R.id.iv_ai_voice_female)?.isClickable = false
            findViewById<View>(R.id.iv_ai_voice_male)?.isClickable = false
        }
    }

    /**
     * viewModels() is lazy, so the instance is created on first use. This allows the property to
     * be declared after the methods that use it.
     */
    private val viewModel: AISubtitleViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Dark status bar icons are used only when the current skin is not dark, so the icons stay
        // readable.
        ImmersionBar.with(this).statusBarDarkFont(!SkinManager.isDark()).init()
        // Keeps the screen on while this settings page is open.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        isTestMode = intent.getBooleanExtra(EXTRA_TEST_MODE, false)
    }

    override fun onResume() {
        super.onResume()
        // Rereads the settings each time the activity returns to the foreground, for example after
        // one of the editing activities it started closes.
        updateData()
    }
}
