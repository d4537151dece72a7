/*
 * Shows a list of subtitle languages for one of four purposes, chosen by the
 * SubtitleLangListTarget in the launch intent, and acts on the item picked. start() puts the
 * target and an optional current language into the intent. initData reads them back, sets the
 * title and asks SubtitleLangViewModel to build the list from the gnet_subtitle_language array.
 * LiveData observers push each built list into the nested SubtitleLangAdapter. Its callback
 * changes the view model's translation state or returns the language as the activity result, then
 * finishes. The screen also closes when the view model reports quitting or a waiting-room value of
 * true.
 */
package com.cydelix.meeting.subtitle

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sellelor.common.base.BaseSkinCompactActivity
import com.sellelor.common.mvvm.annotation.InMeeting
import com.sellelor.skin.SkinManager
import com.gyf.immersionbar.ImmersionBar
import com.cydelix.tangmeeting.R_2
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder
import java.io.Serializable

@InMeeting
class SubtitleLangListActivity : BaseSkinCompactActivity() {

    /**
     * Read once in initData; when it is null, the title and list setup are skipped and the item
     * callback only finishes the screen.
     */
    private var launchTarget: SubtitleLangListTarget? = null
    /**
     * Assigned in initView, but initData and the observers read it, so initView has to run before
     * them or the lateinit access throws.
     */
    private lateinit var mSelfRecyclerView: RecyclerView
    private val viewModel:SubtitleLangViewModel by viewModels()
    override fun dataObserver() {
        // Both language streams replace the adapter's whole list, which relies on initData having
        // already installed a SubtitleLangAdapter.
        viewModel.subtitleLangLiveData.observe(this, Observer {
            (mSelfRecyclerView.adapter as SubtitleLangAdapter).setData(it)
        })
        viewModel.allowLangLiveData.observe(this, Observer {
            (mSelfRecyclerView.adapter as SubtitleLangAdapter).setData(it)
        })
        viewModel.quitResult.observe(this, {
            finish()
        })
        // Only a true value closes the screen; false is ignored.
        viewModel.inWaitingRoomResult.observe(this, {
            if (it) {
                finish()
            }
        })
    }

    override fun getLayoutId() = R_2.layout.gnet_layout_subtitle_lang_list

    override fun initData() {
        // API 33 and later use the typed getSerializableExtra overload; older releases use the
        // untyped one and cast.
        launchTarget = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra(
                LAUNCH_TARGET,
                SubtitleLangListTarget::class.java
            )
        } else {
            intent.getSerializableExtra(LAUNCH_TARGET) as SubtitleLangListTarget
        }
        // A missing selection, including the null default of start(), reaches the view model as an
        // empty string.
        val select = intent.getStringExtra(LAUNCH_SELECT) ?: ""
        launchTarget?.let {
            when(it) {
                SubtitleLangListTarget.TARGET_SOURCE -> {
                    findViewById<TextView>(R_2.id.gnetChatBarTitle).text = resources.getString(R_2.string.gnet_subtitle_language_self_detail)
                    findViewById<TextView>(R_2.id.tv_title_plus).visibility = View.VISIBLE
                    viewModel.initSubtitleSourceLanguage(resources.getStringArray(R_2.array.gnet_subtitle_language))
                }
                SubtitleLangListTarget.TARGET_TRANSLATE -> {
                    findViewById<TextView>(R_2.id.gnetChatBarTitle).text = resources.getString(R_2.string.gnet_subtitle_language_target)
                    viewModel.initSubtitleTranslateLanguage(resources.getStringArray(R_2.array.gnet_subtitle_language))
                }
                SubtitleLangListTarget.LANG_1 -> {
                    findViewById<TextView>(R_2.id.gnetChatBarTitle).text = resources.getString(R_2.string.gnet_subtitle_language_meeting_lang_1)
                    // LANG_1 and LANG_2 pass the caller's current selection; LANG_2 also passes
                    // the text for a no-selection entry.
                    viewModel.initSubtitleAllowLang1(resources.getStringArray(R_2.array.gnet_subtitle_language), select)
                }
                SubtitleLangListTarget.LANG_2 -> {
                    findViewById<TextView>(R_2.id.gnetChatBarTitle).text = resources.getString(R_2.string.gnet_subtitle_language_meeting_lang_2)
                    viewModel.initSubtitleAllowLang2(resources.getStringArray(R_2.array.gnet_subtitle_language), select,getString(R_2.string.gnet_subtitle_language_no_select))
                }
            }
        }
        mSelfRecyclerView.layoutManager = LinearLayoutManager(this)
        // The list starts empty and the observers fill it later; the callback receives the chosen
        // item's lang value.
        val adapter = SubtitleLangAdapter(this, R_2.layout.gnet_layout_subtitle_setting_item_white,
            mutableListOf()) { lang ->
                when (launchTarget) {
                    SubtitleLangListTarget.TARGET_SOURCE -> {
                        viewModel.setSourceLang(lang, true)
                    }

                    SubtitleLangListTarget.TARGET_TRANSLATE -> {
                        // An item whose lang is empty stops translation instead of starting it.
                        if (lang.isEmpty()) {
                            viewModel.stopTranslate()
                        } else {
                            viewModel.startTranslate(lang)
                        }
                    }

                    // Only these two targets set a result here; the source and translate targets
                    // set none.
                    SubtitleLangListTarget.LANG_1,
                    SubtitleLangListTarget.LANG_2 -> {
                        val resultIntent = Intent()
                        resultIntent.putExtra(RESULT_LANG_SELECTED, lang)
                        setResult(RESULT_OK, resultIntent)
                    }

                    else -> {}
                }
                // Every target, including a null one, closes the screen after the choice is
                // handled.
                finish()
            }
        mSelfRecyclerView.adapter = adapter
    }

    override fun initView() {
        super.initView()
        mSelfRecyclerView = findViewById(R_2.id.recycler_self)
        findViewById<ImageView>(R_2.id.gnetChatBarBack)?.setOnClickListener {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this).statusBarDarkFont(!SkinManager.isDark()).init()
        window.addFlags(FLAG_KEEP_SCREEN_ON)
    }

    /**
     * Unlike SubtitleLangListAdapter, it reports each choice through clickListener instead of
     * storing it.
     */
    class SubtitleLangAdapter(
        val context: Context,
        val layout: Int,
        val data: MutableList<SubtitleSettingData>,
        val clickListener: (String) -> Unit
    ) :
        CommonAdapter<SubtitleSettingData>(context, layout, data) {

        /**
         * Copies the rows into the adapter's own list instead of keeping the passed list, then
         * redraws all rows.
         */
        fun setData(data: List<SubtitleSettingData>) {
            this.data.clear()
            this.data.addAll(data)
            this.notifyDataSetChanged()
        }

        override fun convert(holder: ViewHolder, t: SubtitleSettingData, position: Int) {
            // The flag passed for tv_line is position != data.size - 1, so with three items it is
            // true for positions 0 and 1 and false for 2.
            holder.i(R_2.id.tv_title, t.title)
                .l(R_2.id.tv_title_select, t.isSelect)
                .l(R_2.id.tv_line, position != this.data.size - 1)

            // Flags every item whose title equals this row's title, calls clickListener with the
            // row's lang, then redraws; the activity's callback finishes the screen right after.
            holder.g(R_2.id.cv_bg) {
                for (item in data) {
                    item.isSelect = item.title == t.title
                }
                clickListener.invoke(t.lang)
                notifyDataSetChanged()
            }
        }

    }

    enum class SubtitleLangListTarget:Serializable {
        TARGET_SOURCE,
        TARGET_TRANSLATE,
        LANG_1,
        LANG_2
    }

    companion object {

        /**
         * Key of the chosen lang in the result intent, which is set only for LANG_1 and LANG_2.
         */
        const val RESULT_LANG_SELECTED = "result_lang_selected"

        private const val LAUNCH_TARGET = "subtitle_launch_target"

        private const val LAUNCH_SELECT = "subtitle_launch_select"

        /**
         * Always launched for result, with requestCode defaulting to 0.
         */
        fun start(activity: Activity, target: SubtitleLangListTarget, selectLang:String? = null, requestCode:Int = 0) {
            val intent = Intent(activity, SubtitleLangListActivity::class.java)
            intent.putExtra(LAUNCH_TARGET, target)
            intent.putExtra(LAUNCH_SELECT, selectLang)
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
