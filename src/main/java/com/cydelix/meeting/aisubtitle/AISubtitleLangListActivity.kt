/*
 * Shows a one-choice list of subtitle languages built from the string array
 * gnet_aisubtitle_language and hands the picked language code back according to how the screen was
 * launched. start packs the target, a preselected code and a test flag into the intent. initData
 * reads them, sets the title, asks the view model to build the list and attaches an empty adapter,
 * which the subtitleLangLiveData observer later fills. A row click routes the code to the view
 * model or a broadcast and then closes the screen. In test mode the list is parsed straight from
 * the array and a click only closes. Quit and waiting-room results from the view model also close
 * it.
 */
package com.cydelix.meeting.aisubtitle

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sellelor.common.base.BaseSkinCompactActivity
import com.sellelor.common.mvvm.annotation.InMeeting
import com.sellelor.skin.SkinManager
import com.gyf.immersionbar.ImmersionBar
import com.cydelix.meeting.subtitle.SubtitleSettingData
import com.cydelix.tangmeeting.R
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder
import java.io.Serializable

@InMeeting
class AISubtitleLangListActivity : BaseSkinCompactActivity() {

    /**
     * Read from the intent in initData; it picks the title, how the list is built and where a
     * click goes. When null, every when falls to else, so no title is set and a click only
     * finishes.
     */
    private var launchTarget: SubtitleLangListTarget? = null
    /**
     * Becomes "" when the extra is absent; only TARGET_SOURCE_NO_AUTO uses it to mark the matching
     * row.
     */
    private var selectLang: String? = null
    private lateinit var mSelfRecyclerView: RecyclerView
    private val viewModel: AISubtitleLangViewModel by viewModels()
    private var isTestMode = false

    companion object {
        private const val LAUNCH_TARGET = "subtitle_launch_target"
        private const val LAUNCH_SELECT = "subtitle_launch_select"
        private const val EXTRA_TEST_MODE = "extra_test_mode"
        /**
         * requestCode defaults to 0. A null selectLang is still put as an extra and is read back
         * as "".
         */
        fun start(activity: Activity, target: SubtitleLangListTarget, selectLang: String? = null, requestCode: Int = 0, isTestMode: Boolean = false) {
            val intent = Intent(activity, AISubtitleLangListActivity::class.java)
            intent.putExtra(LAUNCH_TARGET, target)
            intent.putExtra(LAUNCH_SELECT, selectLang)
            intent.putExtra(EXTRA_TEST_MODE, isTestMode)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    private fun initTestData() {
        // 标题
        when (launchTarget) {
            SubtitleLangListTarget.TARGET_SOURCE, SubtitleLangListTarget.TARGET_SOURCE_NO_AUTO -> {
                findViewById<TextView>(R.id.gnetChatBarTitle).text =
                    resources.getString(R.string.gnet_aisubtitle_your_lang)
            }
            SubtitleLangListTarget.TARGET_TRANSLATE -> {
                findViewById<TextView>(R.id.gnetChatBarTitle).text =
                    resources.getString(R.string.gnet_aisubtitle_translate_lang)
                findViewById<TextView>(R.id.tv_title_plus).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_title_plus).text =
                    resources.getString(R.string.gnet_aisubtitle_translate_lang_desc)
            }

            else -> {}
        }

        // 布局
        mSelfRecyclerView.layoutManager = LinearLayoutManager(this)
        // 数据
        val allLanguage = resources.getStringArray(R.array.gnet_aisubtitle_language)
        mSelfRecyclerView.adapter = AISubtitleLangAdapter(
            this,
            R.layout.gnet_layout_subtitle_setting_item_white,
            allLanguage.map { item ->
                val arr = item.split(";")
                return@map SubtitleSettingData(
                    arr.getOrElse(0) { "" },
                    arr.getOrElse(1) { "" },
                    arr.getOrElse(1) { "" } == "en"
                )
            }.toMutableList()
        ) {
            // In test mode the picked code is ignored and the click only closes the screen.
            finish()
        }
    }

    override fun getLayoutId() = R.layout.gnet_layout_subtitle_lang_list

    override fun initData() {

        // From API 33 the typed overload is used; older versions use the untyped call plus a cast.
        launchTarget = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra(
                LAUNCH_TARGET,
                SubtitleLangListTarget::class.java
            )
        } else {
            intent.getSerializableExtra(LAUNCH_TARGET) as SubtitleLangListTarget
        }
        selectLang = intent.getStringExtra(LAUNCH_SELECT) ?: ""

        // 测试模式
        if (isTestMode) {
            this.initTestData()
            return
        }

        // 数据
        when (launchTarget) {
            SubtitleLangListTarget.TARGET_SOURCE -> {
                findViewById<TextView>(R.id.gnetChatBarTitle).text =
                    resources.getString(R.string.gnet_aisubtitle_your_lang)
                val languages = resources.getStringArray(R.array.gnet_aisubtitle_language)
                viewModel.initSubtitleSourceLanguage(languages)
            }
            SubtitleLangListTarget.TARGET_SOURCE_NO_AUTO -> {
                findViewById<TextView>(R.id.gnetChatBarTitle).text =
                    resources.getString(R.string.gnet_aisubtitle_your_lang)
                val languages = resources.getStringArray(R.array.gnet_aisubtitle_language)
                // Same as TARGET_SOURCE except true is passed as the second argument.
                viewModel.initSubtitleSourceLanguage(languages, true)
            }
            SubtitleLangListTarget.TARGET_TRANSLATE -> {
                findViewById<TextView>(R.id.gnetChatBarTitle).text =
                    resources.getString(R.string.gnet_aisubtitle_translate_lang)
                findViewById<TextView>(R.id.tv_title_plus).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_title_plus).text =
                    resources.getString(R.string.gnet_aisubtitle_translate_lang_desc)
                val languages = resources.getStringArray(R.array.gnet_aisubtitle_language)
                viewModel.initSubtitleTranslateLanguage(languages)
            }
            else -> {

            }
        }

        // 布局
        mSelfRecyclerView.layoutManager = LinearLayoutManager(this)

        // 数据
        // viewModel subtitleLangLiveData 会回调

        mSelfRecyclerView.adapter = AISubtitleLangAdapter(
            this,
            R.layout.gnet_layout_subtitle_setting_item_white,
            ArrayList()
        ) {
            // The lambda receives the clicked row's lang code and routes it by target.
            when (launchTarget) {
                SubtitleLangListTarget.TARGET_SOURCE -> viewModel.setSourceLang(it)
                SubtitleLangListTarget.TARGET_SOURCE_NO_AUTO -> {
                    // For this target the new code leaves through a broadcast with the "newLang"
                    // extra instead of the view model.
                    val intent = Intent("com.cydelix.meeting.aisubtitle.UPDATE_SOURCE_LANG")
                    intent.putExtra("newLang", it)
                    sendBroadcast(intent)
                }
                SubtitleLangListTarget.TARGET_TRANSLATE -> viewModel.setTargetLang(it)
                else -> {}
            }
            // Runs after every branch, so any pick closes the list.
            finish()
        }
    }

    override fun initView() {
        super.initView()
        // mSelfRecyclerView is lateinit, so this must run before initData and the LiveData
        // observer touch it.
        mSelfRecyclerView = findViewById(R.id.recycler_self)
        // The safe call keeps this from failing when the layout has no back button.
        findViewById<ImageView>(R.id.gnetChatBarBack)?.setOnClickListener {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 沉浸式  状态栏颜色跟着皮肤模式走
        ImmersionBar.with(this)
            .statusBarDarkFont(!SkinManager.isDark())
            .init()
        // Keeps the screen on while the list is shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        isTestMode = intent.getBooleanExtra(EXTRA_TEST_MODE, false)
    }

    override fun dataObserver() {
        viewModel.subtitleLangLiveData.observe(this) { newLanguages ->
            if (launchTarget == SubtitleLangListTarget.TARGET_SOURCE_NO_AUTO) {
                // Only TARGET_SOURCE_NO_AUTO re-marks the selection, by comparing each lang with
                // selectLang. With selectLang "" no row is marked unless its lang is also "".
                // Other targets keep the isSelect values the view model produced.
                newLanguages.forEach { it.isSelect = it.lang == selectLang }
            }
            (mSelfRecyclerView.adapter as AISubtitleLangAdapter).setData(newLanguages)
        }
        // Any quit result closes the list.
        viewModel.quitResult.observe(this) {
            finish()
        }
        // Closes only when the emitted value is true.
        viewModel.inWaitingRoomResult.observe(this) {
            if (it) {
                finish()
            }
        }
    }

    /**
     * Serializable so a value can travel as an intent extra and be read back with
     * getSerializableExtra.
     */
    enum class SubtitleLangListTarget: Serializable {
        TARGET_SOURCE,
        TARGET_SOURCE_NO_AUTO,
        TARGET_TRANSLATE,
    }

    /**
     * data is the same list handed to CommonAdapter, so setData and the click handler change what
     * the base adapter draws.
     */
    class AISubtitleLangAdapter(val context: Context,
                                val layout: Int,
                                val data: MutableList<SubtitleSettingData>,
                                val clickListener:(String)->Unit) :
        CommonAdapter<SubtitleSettingData>(context, layout, data)
    {

        /**
         * In right-to-left layouts a trailing parenthesised part moves to the front: "Name(Extra)"
         * becomes "(Extra)Name". Because the first group is greedy, "A(b)(c)" becomes "(c)A(b)".
         * Titles without a trailing "(...)" and all left-to-right titles are returned unchanged.
         */
        private fun formatTitleForRTL(title: String): String{
            var newTitle = title
            if (context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                // "name(extra)" ==> "(extra)name"
                val regex = "^(.+)\\((.+)\\)$".toRegex()
                regex.find(title)?.destructured?.let { (value1, value2) ->
                    newTitle = "(${value2})$value1"
                }
            }
            return newTitle
        }

        /**
         * Clears and refills the list in place instead of replacing it, so the base adapter keeps
         * its reference.
         */
        fun setData(data: List<SubtitleSettingData>) {
            this.data.clear()
            this.data.addAll(data)
            notifyDataSetChanged()
        }

        override fun convert(holder: ViewHolder, t: SubtitleSettingData, position: Int) {
            val title = formatTitleForRTL(t.title)
            holder.i(R.id.tv_title, title)
                .l(R.id.tv_title_select, t.isSelect)
                .l(R.id.tv_line, position != this.data.size - 1)
            holder.g(R.id.cv_bg) {
                // Marks selection by title equality, so rows that share a title are all marked.
                // The listener runs before the refresh, and in this activity it finishes the
                // screen.
                data.forEach {
                    it.isSelect = it.title == t.title
                }
                clickListener.invoke(t.lang)
                notifyDataSetChanged()
            }
        }
    }
}
