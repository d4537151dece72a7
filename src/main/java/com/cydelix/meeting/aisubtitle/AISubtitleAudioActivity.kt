/*
 * Shows the three AI subtitle listening modes (dual, AI only, original only) as a list and marks
 * the one the view model currently holds. Tapping a row stores that mode through the view model
 * and closes the screen. The screen also closes when the view model posts a quit result or a true
 * waiting-room result. The recycler view is looked up in initView and used in initData, so
 * initView must run first.
 */
package com.cydelix.meeting.aisubtitle

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import android.widget.ImageView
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
class AISubtitleAudioActivity : BaseSkinCompactActivity() {

    private val viewModel by viewModels<AISubtitleViewModel>()

    private lateinit var mSelfRecyclerView: RecyclerView

    companion object {
        /**
         * Launches for a result with a request code that defaults to 0.
         */
        fun start(activity: Activity, requestCode: Int = 0) {
            activity.startActivityForResult(Intent(activity, AISubtitleAudioActivity::class.java), requestCode)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses a dark status bar font only when the current skin is not dark.
        ImmersionBar.with(this)
            .statusBarDarkFont(!SkinManager.isDark())
            .init()
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun dataObserver() {
        // Any emitted quit value closes the screen, whatever it holds.
        viewModel.quitResult.observe(this) {
            finish()
        }
        viewModel.inWaitingRoomResult.observe(this) {
            // Only a true value closes the screen; false leaves it open.
            if (it) finish()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.gnet_layout_subtitle_lang_list
    }

    override fun initData() {
        mSelfRecyclerView.layoutManager = LinearLayoutManager(this)

        // The adapter starts empty and is filled later through setData.
        val data = mutableListOf<AudioSettingData>()
        val adapter =
            AISubtitleAudioAdapter(
                this,
                R.layout.gnet_layout_subtitle_setting_item_white,
                data
            ) {
                // Saves the chosen mode, then closes so the caller regains control.
                viewModel.setAudioSettingType(it)
                finish()
            }
        mSelfRecyclerView.adapter = adapter


        // Each entry is marked selected when its type equals the stored type; if the stored type
        // matches none of the three, no row is marked.
        val audioSettingType = viewModel.getAudioSettingType()
        val temp = mutableListOf<AudioSettingData>()
        temp.add(
            AudioSettingData(
                getString(R.string.gnet_aisubtitle_audio_type_dual),
                AISubtitleService.Companion.AISubtitleAudioListenType.DUAL,
                audioSettingType == AISubtitleService.Companion.AISubtitleAudioListenType.DUAL
            )
        )
        temp.add(
            AudioSettingData(
                getString(R.string.gnet_aisubtitle_audio_type_only_ai),
                AISubtitleService.Companion.AISubtitleAudioListenType.ONLY_AI,
                audioSettingType == AISubtitleService.Companion.AISubtitleAudioListenType.ONLY_AI
            )
        )
        temp.add(
            AudioSettingData(
                getString(R.string.gnet_aisubtitle_audio_type_only_ori),
                AISubtitleService.Companion.AISubtitleAudioListenType.ONLY_ORI,
                audioSettingType == AISubtitleService.Companion.AISubtitleAudioListenType.ONLY_ORI
            )
        )
        (mSelfRecyclerView.adapter as AISubtitleAudioAdapter).setData(temp)
    }


    override fun initView() {
        super.initView()
        // Must run before initData, or the lateinit recycler is read before it is assigned and
        // throws.
        mSelfRecyclerView = findViewById(R.id.recycler_self)
        // findViewById returns null when the layout lacks the back view, and the ?. then skips the
        // listener.
        findViewById<ImageView>(R.id.gnetChatBarBack)?.setOnClickListener {
            finish()
        }
    }

    class AISubtitleAudioAdapter(
        val context: Context,
        val layout: Int,
        val data: MutableList<AudioSettingData>,
        val clickListener: ((AISubtitleService.Companion.AISubtitleAudioListenType) -> Unit)
    ) : CommonAdapter<AudioSettingData>(context, layout, data) {

        /**
         * Clears and refills the list held in data, then redraws every row.
         */
        fun setData(data: List<AudioSettingData>) {
            this.data.clear()
            this.data.addAll(data)
            notifyDataSetChanged()
        }

        override fun convert(holder: ViewHolder, t: AudioSettingData, position: Int) {
            holder.i(R.id.tv_title, t.title)
                .l(R.id.tv_title_select, t.isSelect)
                .l(R.id.tv_line, position != data.size - 1)
            holder.g(R.id.cv_bg) {
                // Selection is matched by title rather than type, so the tapped row is marked and
                // the others are cleared, and rows sharing a title would all be marked.
                for (datum in data) {
                    datum.isSelect = datum.title == t.title
                }
                clickListener(t.type)
                notifyDataSetChanged()
            }
        }
    }
}
