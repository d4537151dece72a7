/*
 * Lets the user pick how AI subtitles are shown: dual, none, only target or only source. initView
 * binds the title, back button and list, and initData then fills the adapter with the four
 * options, marking the one the view model reports as current. Tapping a row saves the chosen type
 * through the view model and closes the screen. The screen also closes when the view model reports
 * a quit or a move to the waiting room. initData relies on initView having run first.
 */
package com.cydelix.meeting.aisubtitle

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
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
import com.cydelix.service.AISubtitleService
import com.cydelix.tangmeeting.R
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

@InMeeting
class AISubtitleContentActivity : BaseSkinCompactActivity() {

    private val viewModel: AISubtitleViewModel by viewModels()
    /**
     * Assigned in initView; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var mSelfRecyclerView: RecyclerView

    override fun getLayoutId(): Int {
        return R.layout.gnet_layout_subtitle_lang_list
    }

    override fun initData() {
        mSelfRecyclerView.layoutManager = LinearLayoutManager(this)
        // The adapter starts with an empty list and is filled by setData at the end of initData. A
        // tap saves the type and then finishes the screen.
        val mAdapter = AISubtitleContentAdapter(
            this,
            R.layout.gnet_layout_subtitle_setting_item_white,
            mutableListOf()
        ) {
            viewModel.setSubtitleContentType(it)
            finish()
        }
        mSelfRecyclerView.adapter = mAdapter
        // Read once when the list is built. Each entry's selected flag compares against this
        // value, so one row is marked when it equals one of the four types, and none otherwise.
        val subtitleContentType = viewModel.getSubtitleContentType()
        val data = mutableListOf<SubtitleContentSettingData>()
        data.add(
            SubtitleContentSettingData(
                getString(R.string.gnet_aisubtitle_content_type_dual),
                AISubtitleService.Companion.AISubtitleContentType.DUAL,
                subtitleContentType == AISubtitleService.Companion.AISubtitleContentType.DUAL
            )
        )
        data.add(
            SubtitleContentSettingData(
                getString(R.string.gnet_aisubtitle_content_type_none),
                AISubtitleService.Companion.AISubtitleContentType.NONE,
                subtitleContentType == AISubtitleService.Companion.AISubtitleContentType.NONE
            )
        )
        data.add(
            SubtitleContentSettingData(
                getString(R.string.gnet_aisubtitle_content_type_only_target),
                AISubtitleService.Companion.AISubtitleContentType.ONLY_TARGET,
                subtitleContentType == AISubtitleService.Companion.AISubtitleContentType.ONLY_TARGET
            )
        )
        data.add(
            SubtitleContentSettingData(
                getString(R.string.gnet_aisubtitle_content_type_only_source),
                AISubtitleService.Companion.AISubtitleContentType.ONLY_SOURCE,
                subtitleContentType == AISubtitleService.Companion.AISubtitleContentType.ONLY_SOURCE
            )
        )
        mAdapter.setData(data)
    }

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.gnetChatBarTitle)?.text =
            getString(R.string.gnet_aisubtitle_two_lang)
        mSelfRecyclerView = findViewById(R.id.recycler_self)
        findViewById<ImageView>(R.id.gnetChatBarBack)?.setOnClickListener { finish() }
    }

    class AISubtitleContentAdapter(
        val context: Context,
        val layout: Int,
        val data: MutableList<SubtitleContentSettingData>,
        val clickListener: (AISubtitleService.Companion.AISubtitleContentType) -> Unit
    ) :
        CommonAdapter<SubtitleContentSettingData>(context, layout, data) {

        /**
         * Clears and refills the same list instance that was handed to CommonAdapter, so the base
         * adapter and this class keep sharing one list.
         */
        fun setData(data: List<SubtitleContentSettingData>) {
            this.data.clear()
            this.data.addAll(data)
            notifyDataSetChanged()
        }

        override fun convert(holder: ViewHolder, t: SubtitleContentSettingData, position: Int) {
            holder
                .setText(R.id.tv_title, t.title)
                .l(R.id.tv_title_select, t.isSelect)
                .l(
                    R.id.tv_line,
                    position != data.size - 1
                )
            holder.setOnClickListener(R.id.cv_bg) {
                // only the clicked entry stays selected
                data.forEach { it.isSelect = it.title == t.title }
                // The callback runs before the redraw. In this activity it also finishes the
                // screen.
                clickListener(t.type)
                notifyDataSetChanged()
            }
        }

    }

    companion object {
        /**
         * Opens the picker with startActivityForResult. The request code defaults to 0 when the
         * caller gives none.
         */
        fun start(activity: Activity, requestCode: Int = 0) {
            val intent = Intent(activity, AISubtitleContentActivity::class.java)
            activity.startActivityForResult(
                intent,
                requestCode
            )
        }
    }

    override fun dataObserver() {
        // Any quit emission closes the picker, whatever its value.
        viewModel.quitResult.observe(this) {
            finish()
        }
        viewModel.inWaitingRoomResult.observe(this) {
            // Only a true value closes the screen; false leaves it open.
            if (it)
                finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Dark status-bar icons are used only when the current skin is not dark.
        ImmersionBar.with(this)
            .statusBarDarkFont(!SkinManager.isDark())
            .init()

        // Keeps the display awake while the picker is open.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }
}
