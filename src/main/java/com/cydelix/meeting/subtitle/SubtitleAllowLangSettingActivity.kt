/*
 * Screen for choosing up to two allowed subtitle languages. It loads the stored codes from
 * SubtitleViewModel and shows their display names in two labels. Each slot opens
 * SubtitleLangListActivity with its own request code, and onActivityResult writes the returned
 * name into that slot's label. The labels are the only record of pending choices: confirm maps
 * both names back to codes and saves them. The labels must be bound in initView before updateData
 * runs.
 */
package com.cydelix.meeting.subtitle

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import com.sellelor.common.base.BaseSkinCompactActivity
import com.sellelor.common.mvvm.annotation.InMeeting
import com.sellelor.skin.SkinManager
import com.gyf.immersionbar.ImmersionBar
import com.cydelix.service.SubtitleService
import com.cydelix.tangmeeting.R

/**
 * 语言选择
 */
@InMeeting
class SubtitleAllowLangSettingActivity : BaseSkinCompactActivity() {

    /**
     * Activity-scoped view model that reads the stored codes, maps between codes and display
     * names, and receives the confirmed list.
     */
    private val viewModel by viewModels<SubtitleViewModel>()

    /**
     * Slot labels hold display names, not codes; every click maps the visible text back through
     * getLangCodeByName.
     */
    private lateinit var mAllowLang1TextView: TextView
    private lateinit var mAllowLang2TextView: TextView

    /**
     * Shows the stored allowed languages. Codes are read first, defaults applied, then each code
     * is turned into a name, with a placeholder when no name is found.
     */
    private fun updateData() {
        var langCode1 = viewModel.getAllowLang1()
        var langCode2 = viewModel.getAllowLang2()

        //如果都选择了不允许，默认选中中文和英文
        if (langCode1.isEmpty() && langCode2.isEmpty()) {
            langCode1 = SubtitleService.SubtitleLanguage.CHINESE.value
            langCode2 = SubtitleService.SubtitleLanguage.ENGLISH.value
        }

        var langName1 = viewModel.getShowLangNameByCode(langCode1)
        var langName2 = viewModel.getShowLangNameByCode(langCode2)

        // An empty name, from an empty or unmapped code, is replaced by the no-select string so
        // the label is never blank.
        if (langName1.isEmpty()) {
            langName1 = getString(R.string.gnet_subtitle_language_no_select)
        }
        mAllowLang1TextView.text = langName1

        if (langName2.isEmpty()) {
            langName2 = getString(R.string.gnet_subtitle_language_no_select)
        }
        mAllowLang2TextView.text = langName2
    }

    override fun getLayoutId(): Int = R.layout.gnet_layout_subtitle_allow_lang

    override fun initData() {
        updateData()
    }

    override fun initListener() {
        super.initListener()
        // Leaving the meeting, or being moved to the waiting room (true value only), closes this
        // screen without saving.
        viewModel.quitResult.observe(this) {
            finish()
        }
        viewModel.inWaitingRoomResult.observe(this) {
            if (it) {
                finish()
            }
        }
    }

    override fun initView() {
        super.initView()
        mAllowLang1TextView = findViewById(R.id.tv_allow_lang_1)
        mAllowLang2TextView = findViewById(R.id.tv_allow_lang_2)
        findViewById<ImageView>(R.id.gnetChatBarBack)?.setOnClickListener {
            finish()
        }
        findViewById<View>(R.id.cl_allow_lang_1)?.setOnClickListener {
            // Passes the slot's current code and target to the list screen. Its answer returns
            // through onActivityResult under REQUEST_CODE_LANG_1.
            val langCode = viewModel.getLangCodeByName(mAllowLang1TextView.text.toString())
            SubtitleLangListActivity.start(this, SubtitleLangListActivity.SubtitleLangListTarget.LANG_1, langCode, REQUEST_CODE_LANG_1)
        }
        findViewById<View>(R.id.cl_allow_lang_2)?.setOnClickListener {
            val langCode = viewModel.getLangCodeByName(mAllowLang2TextView.text.toString())
            SubtitleLangListActivity.start(this, SubtitleLangListActivity.SubtitleLangListTarget.LANG_2, langCode, REQUEST_CODE_LANG_2)
        }

        findViewById<View>(R.id.tvConfirm)?.setOnClickListener {
            // Slot 1 is added before slot 2, and empty codes are skipped. The saved list can
            // therefore hold zero, one or two codes.
            val langCode1 = viewModel.getLangCodeByName(mAllowLang1TextView.text.toString())
            val langCode2 = viewModel.getLangCodeByName(mAllowLang2TextView.text.toString())
            val list = arrayListOf<String>()
            if (langCode1.isNotEmpty()) {
                list.add(langCode1)
            }
            if (langCode2.isNotEmpty()) {
                list.add(langCode2)
            }
            viewModel.setAllowLang(list)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this).statusBarDarkFont(!SkinManager.isDark()).init()
        // Keeps the display awake while this in-meeting screen is shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * Only RESULT_OK with a non-null intent updates a label. A missing "result_lang_selected"
     * extra becomes "", which shows the no-select text. Unknown request codes are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && data != null) {
            val langCode = data.getStringExtra("result_lang_selected")
            val langName = viewModel.getShowLangNameByCode(langCode ?: "")

            when (requestCode) {
                REQUEST_CODE_LANG_1 -> {
                    var name = langName
                    if (name.isEmpty()) {
                        name = getString(R.string.gnet_subtitle_language_no_select)
                    }
                    mAllowLang1TextView.text = name
                }
                REQUEST_CODE_LANG_2 -> {
                    var name = langName
                    if (name.isEmpty()) {
                        name = getString(R.string.gnet_subtitle_language_no_select)
                    }
                    mAllowLang2TextView.text = name
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    companion object {
        private const val TAG = "SubtitleMeetingLangSettingActivity"

        /**
         * Separate request codes let the single onActivityResult tell which slot a returned
         * language belongs to.
         */
        private const val REQUEST_CODE_LANG_1 = 1001
        private const val REQUEST_CODE_LANG_2 = 1002

        fun start(context: Context) {
            context.startActivity(Intent(context, SubtitleAllowLangSettingActivity::class.java))
        }
    }
}
