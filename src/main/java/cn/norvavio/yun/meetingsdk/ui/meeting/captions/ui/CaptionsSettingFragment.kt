/*
 * Settings panel for live meeting captions, with a captions on/off switch, a source-language row,
 * a translation-language row and a switch that shows source and translation together. State is
 * read from the engine's captions plugin (captionsConfig for current choices, langConfig for
 * selectable languages), and every user change is written back through the plugin's setters.
 * onCreateView binds the views, then onViewCreated pulls the language config, registers for
 * EventBus and computes row states, so the pulled config is in place before any row is enabled.
 * CaptionsConfig and CaptionsEvent posts keep the panel in sync afterwards until onDestroy
 * unregisters.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.captions.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.norvavio.yun.meeting.common.captions.bean.TranscriptLangConfig
import cn.norvavio.yun.meeting.common.captions.bean.TranscriptLangConfig.Language
import cn.norvavio.yun.meeting.common.captions.config.CaptionsConfig
import cn.norvavio.yun.meeting.common.net.http.request.MeetingCommonHttpManager
import cn.norvavio.yun.meetingbase.common.base.BaseActivityWithFragments
import cn.norvavio.yun.meetingbase.common.iInterface.ClickCallback
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingbase.util.ToastUtil
import cn.norvavio.yun.meetingsdk.R
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp
import cn.norvavio.yun.meetingsdk.common.base.animBase.BaseAnimFragment
import cn.norvavio.yun.meetingsdk.ui.meeting.captions.CaptionsEvent
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.data.MeetingData
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine
import cn.norvavio.yun.meetingsdk.util.DialogUtil
import cn.norvavio.yun.meetingsdk.widget.ItemSwitchView
import cn.norvavio.yun.meetingsdk.widget.TitleView
import cn.norvavio.yun.meetingbase.event.EventBusHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The engine may be null; every plugin access goes through safe calls, so with no engine the panel
 * shows default languages and user changes are dropped.
 */
class CaptionsSettingFragment(private val engine: IMeetingEngine?) :
    BaseAnimFragment(), View.OnClickListener, ClickCallback<Boolean>,
    BaseActivityWithFragments.BackPressListener {

    private var rootView: View? = null
    private var titleView: TitleView? = null
    private var sCaptionsShow: ItemSwitchView? = null
    private var clCaptionsShowSource: ConstraintLayout? = null
    private var clCaptionsShowTranslate: ConstraintLayout? = null
    private var sCaptionsShowAll: ItemSwitchView? = null

    private var tvSourceTitle: TextView? = null
    private var tvTranslateTitle: TextView? = null

    /**
     * Positions of the current choices in transcriptLangConfig.from and .to; the pickers receive
     * them as the preselected item, and they stay at 0 until a matching language is found.
     */
    private var sourceIndex = 0
    private var transIndex = 0

    /**
     * Holds the default config until pullTranscriptLangConfig replaces it with the plugin's.
     */
    private var transcriptLangConfig: TranscriptLangConfig = getDefaultLangConfig()

    /**
     * The show-all switch is usable only when captions are on, the translate type is not "none"
     * and the language config allows translation. A null translate type compares unequal to
     * "none", so a missing config does not block it on its own. Example: captions on,
     * translateType "en", translateEnable true gives alpha 1 and a live listener; turning captions
     * off drops it to 0.5.
     */
    private fun checkShowAllEnable() {
        runOnUiThread {
            val translateTypeIsNone =
                engine?.meetingCaptionsPlugin?.captionsConfig?.translateType.equals("none")
            val showAllEnable = sCaptionsShow?.isSwitchOn() == true &&
                    !translateTypeIsNone &&
                    isTranslateFeatureEnable()
            LogUtil.d(TAG, "checkShowAllEnable | showAllEnable:${showAllEnable}")
            sCaptionsShowAll?.alpha = if (showAllEnable) 1f else 0.5f
            // The checked state always mirrors the plugin's isShowTranslate; removing the listener
            // when disabled keeps stray toggles from reaching result().
            sCaptionsShowAll?.setCheck(engine?.meetingCaptionsPlugin?.captionsConfig?.isShowTranslate ?: false)
            sCaptionsShowAll?.setCheckedListener(if (showAllEnable) this else null)
            sCaptionsShowAll?.setSwitchEnable(showAllEnable)
        }
    }

    /**
     * Both rows open a picker fed with the language list and current index. Tablets get a popup
     * anchored on the row's title text, phones a bottom dialog. Source picks go through a
     * confirmation first; translation picks apply at once.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.cl_captions_source_switch -> {
                if (MeetingSDKApp.getInstance().isPad) {
                    val popMenuTool = CaptionsPopMenuTool(
                        transcriptLangConfig.from, sourceIndex, requireActivity(),
                        onSourceTypeSelectListener
                    )
                    val popMenu = popMenuTool.createUserPopMenu()
                    popMenu.showPopUpMenu(tvSourceTitle, false)
                } else {
                    val title = getString(R.string.meetingsdk_lang_source)
                    val dialog = CaptionsConfigSelectBottomDialog(
                        title,
                        transcriptLangConfig.from,
                        sourceIndex,
                        onSourceTypeSelectListener
                    )
                    dialog.show(childFragmentManager, "CaptionsConfigSelectBottomDialog")
                }
            }

            R.id.cl_captions_translate_switch -> {
                if (MeetingSDKApp.getInstance().isPad) {
                    val popMenuTool = CaptionsPopMenuTool(
                        transcriptLangConfig.to,
                        transIndex,
                        requireActivity(),
                        onTransTypeSelectListener
                    )
                    val popMenu = popMenuTool.createUserPopMenu()
                    popMenu.showPopUpMenu(tvTranslateTitle, false)
                } else {
                    val title = getString(R.string.meetingsdk_lang_translate)
                    val dialog = CaptionsConfigSelectBottomDialog(
                        title,
                        transcriptLangConfig.to,
                        transIndex,
                        onTransTypeSelectListener
                    )
                    dialog.show(childFragmentManager, "CaptionsConfigSelectBottomDialog")
                }
            }
        }
    }

    private fun getDefaultLangConfig(): TranscriptLangConfig = TranscriptLangConfig.defaultConfig()

    /**
     * Callback from the two switches. The captions switch only triggers a recompute, which in turn
     * reports the new state to the plugin. The show-all switch writes straight to the plugin, with
     * a null result treated as false.
     */
    override fun result(result: Boolean?, id: View?) {
        when (id?.id) {
            R.id.iv_captions_show -> {
                LogUtil.d(TAG, "result | 字幕开关:${result}")
                updateCaptionEnableState()
            }

            R.id.iv_captions_show_all -> {
                LogUtil.d(TAG, "result | 同时显示源语言和翻译:${result}")
                engine?.meetingCaptionsPlugin?.setIsCaptionsTranslateShow(result ?: false)
            }
        }
    }

    /**
     * Binds views and seeds the captions switch from the plugin config. Both back paths (tablet
     * and phone title styles) close the panel through hide().
     */
    private fun initViews(rootView: View) {
        this.rootView = rootView
        this.titleView = rootView.findViewById(R.id.title_view)
        titleView?.run {
            setTitle(R.string.meetingsdk_captions_title)
            setBackListener {
                hide()
            }
            if (!MeetingSDKApp.getInstance().isPad) {
                setBackIcon(R.drawable.meetingsdk_icon_panel_back)
                setTitleDivideLineVisible(false)
                titleContainer?.setBackgroundColor(
                    this@CaptionsSettingFragment.resources.getColor(R.color.meetingsdk_common_bg)
                )
            } else {
                setTitleBackIconVisible(true)
                setSecondBackListener {
                    hide()
                }
            }
        }
        this.sCaptionsShow = rootView.findViewById(R.id.iv_captions_show)
        sCaptionsShow?.setTitle(getString(R.string.meetingsdk_show_caption))
        sCaptionsShow?.setCheck(engine?.meetingCaptionsPlugin?.captionsConfig?.show ?: false)
        sCaptionsShow?.setCheckedListener(this)
        // Snapshot taken after the switch is seeded, used only for the first click listeners
        // below.
        val captionsEnable = sCaptionsShow?.isSwitchOn() == true

        this.sCaptionsShowAll = rootView.findViewById(R.id.iv_captions_show_all)
        sCaptionsShowAll?.setTitle(getString(R.string.meetingsdk_lang_show_all))
        // Safe to call this early because it touches only the two switches, which are already
        // bound.
        checkShowAllEnable()

        this.clCaptionsShowSource = rootView.findViewById(R.id.cl_captions_source_switch)
        // The translate row here ignores whether translation is enabled; updateCaptionEnableState
        // in initData replaces both listeners with the full rule.
        this.clCaptionsShowSource?.setOnClickListener(if (captionsEnable) this else null)
        tvSourceTitle = rootView.findViewById(R.id.tv_select_source)
        this.clCaptionsShowTranslate = rootView.findViewById(R.id.cl_captions_translate_switch)
        this.clCaptionsShowTranslate?.setOnClickListener(if (captionsEnable) this else null)
        tvTranslateTitle = rootView.findViewById(R.id.tv_select_translate)
    }

    private fun initViewMode() {
    }

    /**
     * Pulling first matters: updateCaptionEnableState reads translateEnable from the pulled
     * config. The registration check avoids registering twice.
     */
    private fun initData() {
        pullTranscriptLangConfig()
        if (!EventBusHelper.getDefault().isRegistered(this)) {
            EventBusHelper.getDefault().register(this)
        }
        updateCaptionEnableState()
    }

    /**
     * A null translateEnable counts as disabled.
     */
    private fun isTranslateFeatureEnable(): Boolean =
        transcriptLangConfig.translateEnable ?: false

    /**
     * Falls back to the default config when the plugin has none. When translation is not allowed,
     * the plugin is forced to translate type "none" with show-translate off, so stale translation
     * settings cannot survive. Titles are then refreshed against the new lists.
     */
    private fun pullTranscriptLangConfig() {
        val langConfig = engine?.meetingCaptionsPlugin?.langConfig
        LogUtil.d(TAG, "pullTranscriptLangConfig | langConfig=${langConfig}")
        transcriptLangConfig = engine?.meetingCaptionsPlugin?.langConfig ?: getDefaultLangConfig()
        if (transcriptLangConfig.translateEnable != true) {
            resetTranslateState()
        }
        initLangConfig()
    }

    private fun resetTranslateState() {
        LogUtil.d(TAG, "resetTranslateState | translateEnable=false")
        engine?.meetingCaptionsPlugin?.setTranslateType("none")
        engine?.meetingCaptionsPlugin?.setIsCaptionsTranslateShow(false)
    }

    private fun initLangConfig() {
        LogUtil.d(TAG, "initLangConfig")
        initSourceLangTitle()
        initTransLangTypeTitle()
    }

    /**
     * Looks up the plugin's source type among the selectable languages; with no match the index
     * and title keep their previous values.
     */
    private fun initSourceLangTitle() {
        LogUtil.d(TAG, "initSourceLangTitle")
        val sourceLangType = engine?.meetingCaptionsPlugin?.captionsConfig?.sourceType
        val findItem = transcriptLangConfig.from.findLast {
            it.value == sourceLangType
        }
        findItem?.run {
            sourceIndex = transcriptLangConfig.from.indexOf(this)
            runOnUiThread {
                tvSourceTitle?.text = label
            }
        }
    }

    /**
     * Same lookup for the translate type. The show-all switch is rechecked because its rule
     * depends on this type.
     */
    private fun initTransLangTypeTitle() {
        LogUtil.d(TAG, "initTransLangTypeTitle")
        val translateType = engine?.meetingCaptionsPlugin?.captionsConfig?.translateType
        val findItem = transcriptLangConfig.to.findLast {
            it.value == translateType
        }
        findItem?.run {
            transIndex = transcriptLangConfig.to.indexOf(this)
            runOnUiThread {
                tvTranslateTitle?.text = label
                checkShowAllEnable()
            }
        }
    }

    /**
     * A source pick is not applied here; it only opens the confirmation dialog.
     */
    private val onSourceTypeSelectListener =
        object : CaptionsConfigSelectBottomDialog.OnItemClickListener {
            override fun onItemOnClick(position: Int, item: Language) {
                LogUtil.d(TAG, "onSourceTypeSelectListener | position:$position , item:$item")
                showSourceLangChangeConfirmDialog(position, item)
            }
        }

    /**
     * Only a confirmed choice (result true) updates the index, title and plugin; cancel leaves all
     * three unchanged. With no attached activity nothing is shown and the pick is dropped.
     */
    private fun showSourceLangChangeConfirmDialog(position: Int, item: Language) {
        activity?.run {
            DialogUtil.showDialog(
                this,
                getString(R.string.meetingsdk_captions_title),
                getString(R.string.meetingsdk_captions_source_change_tip),
                getString(cn.norvavio.yun.meetingbase.R.string.meetingbase_public_ok),
                getString(cn.norvavio.yun.meetingbase.R.string.meetingbase_public_cancel),
                true,
                object : ClickCallback<Boolean> {
                    override fun result(result: Boolean?, id: View?) {
                        if (result == true) {
                            LogUtil.d(
                                TAG,
                                "sourceChangeConfirm | position:$position , item:$item"
                            )
                            sourceIndex = position
                            tvSourceTitle?.text = item.label
                            engine?.meetingCaptionsPlugin?.setSourceLangType(item.value)
                        }
                    }
                })
        }
    }

    /**
     * Applied immediately. For example, picking an item whose value is "none" makes
     * checkShowAllEnable grey out and detach the show-all switch.
     */
    private val onTransTypeSelectListener =
        object : CaptionsConfigSelectBottomDialog.OnItemClickListener {
            override fun onItemOnClick(position: Int, item: Language) {
                LogUtil.d(TAG, "onTransTypeSelectListener | position:$position , item:$item")
                transIndex = position
                tvTranslateTitle?.text = item.label
                engine?.meetingCaptionsPlugin?.setTranslateType(item.value)
                checkShowAllEnable()
            }
        }

    /**
     * Relies on initViews having set titleView and rootView, which is why onCreateView calls it
     * second.
     */
    private fun initGestureView() {
        setGestureView(titleView)
        setAnimPanel(rootView)
        setRootView(rootView)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with no parent, so the layout root gets no params from the container.
        val contentView =
            inflater.inflate(R.layout.meetingsdk_captions_setting_panetl, null)
        contentView?.run {
            initViews(this)
            initGestureView()
        }
        return contentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewMode()
        initData()
    }

    /**
     * Besides unregistering, cancels any HTTP requests tagged with this class's TAG.
     */
    override fun onDestroy() {
        super.onDestroy()
        LogUtil.d(TAG, "onDestroy")
        EventBusHelper.getDefault().unregister(this)
        MeetingCommonHttpManager.getInstance().cancelTag(TAG)
    }

    /**
     * Mirrors an externally changed captions config. The switch is reset only when its value
     * differs. The language config is then re-pulled, which may reset translation in the plugin,
     * and row states are recomputed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCaptionConfigChange(captionsConfig: CaptionsConfig) {
        LogUtil.d(TAG, "onCaptionConfigChange | config:$captionsConfig")
        if (sCaptionsShow == null || captionsConfig.show != sCaptionsShow?.isSwitchOn()) {
            sCaptionsShow?.setCheck(captionsConfig.show)
        }
        pullTranscriptLangConfig()
        updateCaptionEnableState()
    }

    /**
     * The source row needs captions on, while the translate row also needs translation allowed.
     * Example: captions on with translateEnable false gives source alpha 1 and clickable,
     * translate alpha 0.5 with no listener. Every call ends by reporting the switch state to the
     * plugin, including calls caused by config events.
     */
    private fun updateCaptionEnableState() {
        val captionsOpen = sCaptionsShow?.isSwitchOn() == true
        val translateEnable = isTranslateFeatureEnable()
        clCaptionsShowSource?.alpha = if (captionsOpen) 1f else 0.5f
        clCaptionsShowTranslate?.alpha = if (captionsOpen && translateEnable) 1f else 0.5f
        checkShowAllEnable()
        clCaptionsShowSource?.setOnClickListener(if (captionsOpen) this else null)
        clCaptionsShowTranslate?.setOnClickListener(
            if (captionsOpen && translateEnable) {
                this
            } else {
                null
            }
        )
        engine?.meetingCaptionsPlugin?.onCaptionsEnable(captionsOpen)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCaptionEvent(captionsEvent: CaptionsEvent) {
        // Start and stop refresh the switch, the language titles and the row states. The error
        // branch recomputes row states and reports captions as disabled.
        if (captionsEvent.isTranscriptStart()) {
            sCaptionsShow?.setCheck(true)
            initLangConfig()
            updateCaptionEnableState()
        } else if (captionsEvent.isTranscriptStop()) {
            sCaptionsShow?.setCheck(false)
            initLangConfig()
            updateCaptionEnableState()
        } else if (captionsEvent.isTranscriptError()) {
            sCaptionsShow?.setCheck(false)
            updateCaptionEnableState()
            // A safe cast, so a non-string value yields a null message.
            val msg = captionsEvent.value as? String
            ToastUtil.showCenterToast(msg)
        }
    }

    /**
     * Falls back to a new MeetingData when there is no engine.
     */
    fun getMeetingData(): MeetingData {
        return if (engine != null) engine.meetingData else MeetingData()
    }

    companion object {
        private const val TAG = "CaptionsSettingFragment"
    }
}
