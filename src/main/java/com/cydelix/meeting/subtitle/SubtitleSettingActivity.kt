/*
 * Subtitle settings screen that shows the source, translation and allowed meeting languages read
 * from SubtitleViewModel. It also offers switches for subtitle history and for allowing language
 * changes. initView binds the text views and wires the switches and the rows that open the
 * language screens. initData fills the rows when translation is supported, hides the four language
 * rows otherwise, and observes update events. onResume refills the rows, and the screen closes
 * itself when the view model reports a quit or a move to the waiting room.
 */
package com.cydelix.meeting.subtitle

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.sellelor.common.base.BaseSkinCompactActivity
import com.sellelor.common.mvvm.annotation.InMeeting
import com.sellelor.common.widget.view.SwitchButton
import com.sellelor.skin.SkinManager
import com.gyf.immersionbar.ImmersionBar
import com.cydelix.service.SubtitleService
import com.cydelix.tangmeeting.R

@InMeeting
class SubtitleSettingActivity : BaseSkinCompactActivity() {
    private lateinit var mSourceLangTextView: TextView
    private lateinit var mTargetLangTextView: TextView
    private lateinit var mAllowLangTextView: TextView



    private val viewModel by viewModels<SubtitleViewModel>()

    companion object {
        private const val TAG = "SubtitleSettingActivity"

        fun start(context: Context) {
            val intent = Intent(context, SubtitleSettingActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * A true isAllow shows the meeting-language row and sets its click to open the
     * allowed-language screen; false hides it. Each call replaces the listener.
     */
    private fun updateAllowChangeLangView(isAllow:Boolean){
        findViewById<ConstraintLayout>(R.id.cl_meeting_lang)?.apply {
            if(isAllow){
                visibility = View.VISIBLE
                setOnClickListener {
                    SubtitleAllowLangSettingActivity.start(this@SubtitleSettingActivity)
                }
            }else{
                visibility = View.GONE
            }
        }
    }

    /**
     * Refreshes every language row from the view model. It runs on init, on resume and on
     * allow-lang events, and it reads the lateinit text views, so initView must have run first.
     */
    private fun updateData(){
        updateAllowChangeLangView(viewModel.isSupportChangeMeetingLang())
        findViewById<ConstraintLayout>(R.id.cl_allow_change_lang)?.apply {
            isVisible = viewModel.isSupportSetChangeMeetingLangSwitch()
        }
        updateAllowLang()

        viewModel.getSourceLang().apply {
            mSourceLangTextView.text = this
        }
        viewModel.getTranslateLang().apply {
            // An empty translation code is shown with the gnet_subtitle_language_no text instead
            // of a blank.
            mTargetLangTextView.text = if (isEmpty()) {
                getString(R.string.gnet_subtitle_language_no)
            } else {
                this
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.gnet_layout_subtitle_setting
    }

    override fun initData() {
        if(viewModel.isSupportTranslate()) {
            updateData()
        }
        else{
            // These calls are not null-safe, so the four rows must exist in the layout.
            findViewById<ConstraintLayout>(R.id.cl_meeting_lang).isVisible = false
            findViewById<ConstraintLayout>(R.id.cl_allow_change_lang).isVisible = false
            findViewById<ConstraintLayout>(R.id.cl_source_lang).isVisible = false
            findViewById<ConstraintLayout>(R.id.cl_target_lang).isVisible = false
        }

        // Allow-lang updates redo the whole fill, while allow-change updates only toggle the
        // meeting-language row.
        viewModel.subtitleAllowLangUpdateEvent.observe(this){
            updateData()
        }
        viewModel.subtitleAllowChangeLangUpdateEvent.observe(this){
            updateAllowChangeLangView(it)

        }
    }

    override fun initListener() {
        super.initListener()
        viewModel.quitResult.observe(this){
            finish()
        }
        viewModel.inWaitingRoomResult.observe(this){
            // Only true closes the screen; false is ignored.
            if (it) {
                finish()
            }
        }
    }

    override fun initView() {
        super.initView()
        mSourceLangTextView = findViewById(R.id.tv_source_lang)
        mTargetLangTextView = findViewById(R.id.tv_target_lang)
        mAllowLangTextView = findViewById(R.id.tv_meeting_lang)
        findViewById<ImageView>(R.id.gnetChatBarBack)?.setOnClickListener {
            finish()
        }
        findViewById<SwitchButton>(R.id.switch_subtitle)?.apply {
            // The saved state is set before the listener is attached, so restoring it does not
            // call startHistory or stopHistory.
            isChecked = viewModel.isHistory()
            setOnCheckedChangeListener { _, isChecked ->
                if(isChecked){
                    viewModel.startHistory()
                }
                else{
                    viewModel.stopHistory()
                }
            }
        }
        findViewById<SwitchButton>(R.id.switch_allow_change_lang)?.apply {
            // Same order as above, so restoring the state triggers neither startAllowChangeLang
            // nor stopAllowChangeLang.
            isChecked = viewModel.isAllowChangeLang()
            setOnCheckedChangeListener { _, isChecked ->
                if(isChecked){
                    viewModel.startAllowChangeLang()
                }
                else{
                    viewModel.stopAllowChangeLang()
                }
            }
        }
        // Same visibility and click rule as updateAllowChangeLangView, applied once during view
        // setup.
        findViewById<View>(R.id.cl_meeting_lang)?.apply {
            if(viewModel.isSupportChangeMeetingLang()){
                visibility = View.VISIBLE
                setOnClickListener {
                    SubtitleAllowLangSettingActivity.start(this@SubtitleSettingActivity)
                }
            }
            else{
                visibility = View.GONE
            }
        }

        findViewById<View>(R.id.cl_source_lang)?.setOnClickListener {
            // The target argument tells the list screen which language it edits: the source here,
            // the translation below.
            SubtitleLangListActivity.start(this, SubtitleLangListActivity.SubtitleLangListTarget.TARGET_SOURCE)
        }
        findViewById<View>(R.id.cl_target_lang)?.apply {
            // Forced visible here; initData may hide it again when translation is unsupported.
            visibility = View.VISIBLE
        }?.setOnClickListener {
            SubtitleLangListActivity.start(this, SubtitleLangListActivity.SubtitleLangListTarget.TARGET_TRANSLATE)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The status bar uses dark text on a light skin and light text on a dark skin.
        ImmersionBar.with(this)
            .statusBarDarkFont(!SkinManager.isDark())
            .init()
        // The screen stays on while this window is visible.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onResume() {
        super.onResume()
        // Refills the rows on return from the language screens opened here, which may have changed
        // the selection.
        if(viewModel.isSupportTranslate()) {
            updateData()
        }
    }


    /**
     * Builds the meeting-language label from the two allowed codes, using Chinese and English when
     * both codes are empty. A code whose display name is empty is dropped. For example, names "A"
     * and "A" give "A", "A" and "B" give "A + B", and two empty names give an empty label.
     */
    fun updateAllowLang(){
        var lang1 = viewModel.getAllowLang1()
        var lang2 = viewModel.getAllowLang2()
        if(lang1.isEmpty() && lang2.isEmpty()){
            lang1 = SubtitleService.SubtitleLanguage.CHINESE.value
            lang2 = SubtitleService.SubtitleLanguage.ENGLISH.value
        }
        val lang1Name = viewModel.getShowLangNameByCode(lang1)
        val lang2Name = viewModel.getShowLangNameByCode(lang2)
        if(lang1Name.isNotEmpty() && lang2Name.isNotEmpty()){
            if(lang1Name == lang2Name){
                mAllowLangTextView.text = lang1Name
            }
            else{
                mAllowLangTextView.text = "$lang1Name"+ " + " + "$lang2Name"
            }
        }
        else if(lang1Name.isNotEmpty()){
            mAllowLangTextView.text = lang1Name
        }
        else if(lang2Name.isNotEmpty()){
            mAllowLangTextView.text = lang2Name
        }
        else{
            mAllowLangTextView.text = ""
        }
    }
}
