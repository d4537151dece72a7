/*
 * Shows one level of a settings tree in a RecyclerView, taken from a serialized ISettingItem extra
 * or, when none is passed, a root Settings object. Each refresh trigger (resume, two local
 * broadcasts, three view-model results and a hot-word group deletion) goes through updateSettings,
 * which hands the level's children to SettingAdapter. Taps come back from the adapter as an
 * inner/outer position pair. Groups open a new instance of this activity, options open a bottom
 * sheet, and changed values go to SettingsViewModel.applyConfChanges. Hot-word state lives in
 * HotWordsViewModel.hotWordsSetting, which the adapter reads through a lambda.
 */
package com.sellelor.settings.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.KeyboardUtils
import com.sellelor.common.base.BaseMvmActivity
import com.sellelor.common.mvvm.annotation.BindViewModel
import com.sellelor.common.mvvm.ext.Toasts
import com.sellelor.common.popup.GNetPopup
import com.sellelor.common.utils.DensityUtils
import com.sellelor.common.utils.LogUtil
import com.sellelor.common.utils.ResUtils
import com.sellelor.common.utils.helper.StatusBarHelper
import com.sellelor.settings.R
import com.sellelor.settings.SettingsApi
import com.sellelor.settings.adapter.SettingAdapter
import com.sellelor.settings.bean.base.AbsSettingGroup
import com.sellelor.settings.bean.base.ISettingItem
import com.sellelor.settings.bean.base.SettingItem
import com.sellelor.settings.bean.setting.Settings
import com.sellelor.settings.bean.setting.general.General
import com.sellelor.component.area.AreaChoiceActivity

class SettingsActivity : BaseMvmActivity() {

    /**
     * The level being shown; assigned only in initData and read by updateSettings and the
     * server-update observer, so it is null only before initData runs.
     */
    private var confSetting: ISettingItem? = null

    @BindViewModel
    lateinit var confSettingViewModel: SettingsViewModel

    @BindViewModel
    lateinit var hotWordsViewModel: HotWordsViewModel

    /**
     * 会议设置界面
     */
    private val gnetConfSettingRecycler by lazy { findViewById<RecyclerView>(R.id.gnetConfSettingRecycler) }
    private val gnetConfSettingTitleTv by lazy { findViewById<TextView>(R.id.gnetConfSettingTv) }
    private val gnetConfSettingCLoseIv by lazy { findViewById<AppCompatImageView>(R.id.gnetConfSettingCLoseIv) }
    /**
     * The adapter gets lambdas rather than values, so each call reads whatever the view models
     * hold at that moment.
     */
    private val confSettingAdapter by lazy {
        SettingAdapter(
            { confSettingViewModel.getConfigData() },
            { hotWordsViewModel.hotWordsSetting }
        )
    }

    /**
     * Any broadcast on the refresh action re-renders the list; the intent's contents are ignored.
     */
    private val settingRefreshReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            updateSettings(1)
        }
    }

    /**
     * Acts only when the intent carries a HotWordsGroupEntity under INTENT_HOT_WORDS_GROUP; a
     * missing or differently typed extra leaves the state and list unchanged.
     */
    private val hotWordsRefreshReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            (intent?.getSerializableExtra(INTENT_HOT_WORDS_GROUP) as? HotWordsViewModel.HotWordsGroupEntity)?.let {
                // Stored before refreshing so the adapter's hot-word lambda returns the new group
                // when rows rebind.
                hotWordsViewModel.hotWordsSetting = it

                updateSettings(2)
            }
        }
    }

    override fun initWidows() {
        StatusBarHelper.translucent(this, ResUtils.getColor(this, R.color.gnet_theme_color_grey_f5f5f5))
        StatusBarHelper.setStatusBarLightMode(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.st_activity_setting
    }

    /**
     * 数据监听
     */
    override fun dataObserver() {
        super.dataObserver()
        // Each observer re-renders the whole level; the number passed to updateSettings only tags
        // the log line.
        confSettingViewModel.meetingStatusResult.observe(this) {
            updateSettings(3)
        }
        confSettingViewModel.updateServerResult.observe(this) {
            // Refreshes only after a successful server update, and only if the shown level is a
            // group that asks for a local refresh; the cast is reached only once isGroup is true.
            if (it && confSetting?.isGroup == true && (confSetting as AbsSettingGroup).needLocalRefresh()) {
                updateSettings(4)
            }
        }
        hotWordsViewModel.hotWordsGroupLoadResult.observe(this) {
            updateSettings(5)
        }
    }

    /**
     * 初始化数据
     */
    override fun initData() {
        super.initData()

        // A passed item is a sub-level opened through openSettingsDetail. Hot words are loaded
        // only for the meeting-record level, found by comparing its display name with the string
        // resource.
        intent.getSerializableExtra(SETTINGS)?.let {
            confSetting = it as ISettingItem
            gnetConfSettingTitleTv.text = confSetting?.settingName.toString()
            if (confSetting?.settingName == getString(R.string.gnet_setting_meeting_record)) {
                hotWordsViewModel.loadHotWordsSetting()
            }
        } ?: run {
            // Without an extra the activity shows the root Settings tree.
            confSetting = Settings()
            gnetConfSettingTitleTv.text = confSetting?.settingName.toString()
        }
    }

    /**
     * 初始化监听
     */
    override fun initListener() {
        super.initListener()

        confSettingAdapter.setConfSettingCallBack(object : SettingAdapter.ConfSettingCallBack {
            // pos is the index inside a GROUPList row's inner list and outPos the outer row. For a
            // GROUPList at outPos 2 with pos 1, data is the second child of row 2; for any other
            // row type, data is the outer row itself.
            override fun onSettingClicked(pos: Int, outPos: Int) {
                val item = confSettingAdapter.getItem(outPos)
                val data = when (item?.itemType) {
                    ISettingItem.Type.GROUPList -> {
                        confSettingAdapter.getItem(outPos)?.settingItems?.getOrNull(pos)
                    }
                    else -> {
                        confSettingAdapter.getItem(pos)
                        item
                    }
                } ?: return

                // A missing row or an out-of-range child index has already ended handling silently
                // through the return above.
                when (data.itemType) {
                    ISettingItem.Type.GROUP -> {
                        openSettingsDetail(this@SettingsActivity, data)
                    }
                    ISettingItem.Type.OPTIONS -> {
                        showConfSettingChooseDialog(pos, outPos)
                    }
                    ISettingItem.Type.SWITCH, ISettingItem.Type.LANGUAGE, ISettingItem.Type.SKIN, ISettingItem.Type.MEETING_INFO,
                    ISettingItem.Type.TEXT, ISettingItem.Type.NUMBER -> {
                        // These types are edited inside the rows; a click here only explains a
                        // blocked edit. The admin restriction is checked before enabled, so an
                        // item that is both blocked and disabled shows only the admin message.
                        if ((data as SettingItem).disableClick) {
                            showToast(R.string.gnet_setting_admin_allow)
                            return
                        }
                        if (!data.enabled) {
                            showToast(R.string.gnet_setting_before_meeting)
                            return
                        }
                    }
                    ISettingItem.Type.HOTWORDS -> {
                        showHotWordsSettingPage()
                    }
                    else -> {
                    }
                }
            }

            // Inline edits reported by the adapter go straight to the view model, the same path
            // the bottom sheet uses.
            override fun onSettingChanged(confSetting: SettingItem) {
                LogUtil.i(TAG, "onSettingChanged: ${confSetting.key} - ${confSetting.value}")
                confSettingViewModel.applyConfChanges(confSetting)
            }

        })

        gnetConfSettingCLoseIv.setOnClickListener {
            onBackPressed()
        }
        // Whenever the soft keyboard is no longer visible, the adapter's hideSoftKeyboard is
        // called so the rows follow the keyboard state.
        KeyboardUtils.registerSoftInputChangedListener(this) {
            if (!KeyboardUtils.isSoftInputVisible(this@SettingsActivity)) {
                confSettingAdapter.hideSoftKeyboard()
            }
        }
    }

    /**
     * 初始化视图
     */
    override fun initView() {
        super.initView()

        // Both receivers stay registered until onDestroy, so broadcasts reach this instance for
        // its whole lifetime, including while it is stopped.
        LocalBroadcastManager.getInstance(this).registerReceiver(settingRefreshReceiver, IntentFilter("BROADCAST_REFRESH_SETTING_UI"))
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(hotWordsRefreshReceiver, IntentFilter(HotWordInputActivity.HOTWORDS_UPDATA_INTENT_ACTION))
        gnetConfSettingRecycler.apply {
            layoutManager = LinearLayoutManager(this@SettingsActivity)
            adapter = confSettingAdapter
        }
    }

    override fun onResume() {
        super.onResume()
        // Every resume re-renders, so values changed on a child screen appear when the user
        // returns.
        updateSettings(6)
    }

    override fun onDestroy() {
        super.onDestroy()
        KeyboardUtils.unregisterSoftInputChangedListener(window)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(settingRefreshReceiver)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(hotWordsRefreshReceiver)
    }

    override fun showToast(strRes: Int) {
        Toasts.toast(this, strRes)
    }

    /**
     * Resolves the tapped item with the same inner/outer rule as onSettingClicked and repeats its
     * admin and enabled checks, then shows a bottom sheet only when the item has at least one
     * option.
     */
    private fun showConfSettingChooseDialog(pos: Int, outPos: Int) {
        val outItem = confSettingAdapter.getItem(outPos)
        var confSetting = if (outItem?.itemType == ISettingItem.Type.GROUPList) {
            outItem.settingItems?.getOrNull(pos)
        } else {
            confSettingAdapter.getItem(pos)
            outItem
        }
        confSetting?.run {
            if ((this as SettingItem).disableClick) {
                showToast(R.string.gnet_setting_admin_allow)
                return
            }

            if (!this.enabled) {
                showToast(R.string.gnet_setting_before_meeting)
                return
            }
            if (this.options?.isNotEmpty() == true) {
                val sheetDialog = BottomSheetChooseDialog.newInstance(this)
                sheetDialog.sheetChooseCallback = object : BottomSheetChooseDialog.SheetChooseCallback {
                    override fun onCommonChanged(configSetting: SettingItem) {
                        // Applies the item the sheet was created from, then rebinds the outer row.
                        confSettingViewModel.applyConfChanges(this@run as SettingItem)
                        confSettingAdapter.notifyItemChanged(outPos)
                        // For a nested list the inner RecyclerView is refreshed as well, but only
                        // when the outer row is currently laid out; a row off screen is rebound
                        // when it scrolls back in.
                        if (outItem?.itemType == ISettingItem.Type.GROUPList) {
                            if (outPos in 0 until confSettingAdapter.itemCount) {
                                val vh = gnetConfSettingRecycler.layoutManager?.findViewByPosition(outPos)
                                if (vh != null) {
                                    vh.findViewById<RecyclerView>(R.id.gnetConfSettingHostRv).adapter?.notifyItemChanged(pos)
                                }
                            }
                        }
                    }

                    override fun onSpecialChanged(configSetting: SettingItem) {
                        // Only a language item takes the special path, which asks before
                        // restarting.
                        if ((this@run as SettingItem).type == ISettingItem.Type.LANGUAGE) {
                            //更改语言，需要重启会议
                            showChangeLanguageDialog(configSetting)
                        }
                    }
                }

                sheetDialog.show(
                    supportFragmentManager,
                    BottomSheetChooseDialog::class.simpleName
                )
            }
        }
    }

    private fun showChangeLanguageDialog(configSetting: SettingItem) {
        // Maps the chosen positive value to a language string; nothing happens if it equals the
        // current language or maps to no language.
        val language = General.findLanguage(configSetting.positiveValue)
        if (language == SettingsApi.language) {
            return
        }
        if (language == null) {
            return
        }
        // Confirming saves and applies the new language, then finishes this screen.
        val asConfirm = GNetPopup.Builder(this)
            .asConfirm(getString(R.string.gnet_setting_tip_language),
                getString(R.string.gnet_setting_tip_language_restart)) {
                changeLanguage(language)
            }
        asConfirm?.show()
    }


    private fun changeLanguage(language: String) {
        SettingsApi.saveLanguage(language)
        SettingsApi.refreshLanguage()
        finish()
    }

    /**
     * With no cached group, or one without a groupId, the user picks a group first; otherwise the
     * current group opens for editing. Both start with REQUEST_CODE_SETTING so onActivityResult
     * can detect a deletion.
     */
    private fun showHotWordsSettingPage() {
        val hotWordsSettingData: HotWordsViewModel.HotWordsGroupEntity? = hotWordsViewModel.hotWordsSetting

        if (hotWordsSettingData == null || hotWordsSettingData.groupId == null) {
            startActivityForResult(Intent(this, HotWordGroupActivity::class.java), REQUEST_CODE_SETTING)

        } else {
            val intent = Intent(this, HotWordInputActivity::class.java).apply {
                putExtra(INTENT_HOT_WORDS_GROUP, hotWordsSettingData)
            }
            startActivityForResult(intent, REQUEST_CODE_SETTING)
        }

    }

    /**
     * pos only appears in the log and names the trigger: 1 refresh broadcast, 2 hot-word
     * broadcast, 3 meeting status, 4 server update, 5 hot-word load, 6 resume, 7 group deleted.
     * The level is written to the view model before its children are shown.
     */
    private fun updateSettings(pos: Int) {
        LogUtil.d(TAG, "updateSettings::pos==$pos")

        confSetting?.let {
            confSettingViewModel.currentConfSetting = it
            ((confSettingViewModel.currentConfSetting ?: it) as AbsSettingGroup).let { _settings ->
                val settings = _settings.settings
                // Without nested groups the list is shown as a single inset card
                if (!settings.any { g -> g.isGroup }) {
                    // The card uses 12dp side margins and a 20dp top margin, converted to pixels
                    // for this screen's density.
                    val margin = DensityUtils.dp2px(this, 12f)
                    val marginTop = DensityUtils.dp2px(this, 20f)
                    gnetConfSettingRecycler.layoutParams = (gnetConfSettingRecycler.layoutParams as ConstraintLayout.LayoutParams).apply {
                        marginEnd = margin
                        marginStart = margin
                        topMargin = marginTop
                        // WRAP_CONTENT, so the card is only as tall as its rows.
                        height = ConstraintLayout.LayoutParams.WRAP_CONTENT
                    }
                    gnetConfSettingRecycler.setBackgroundResource(R.drawable.gnet_shape_white_fff_4)
                }
                // The level's children replace the adapter's data on every call.
                confSettingAdapter.setData(settings)
            }
        }
    }

    companion object {
        private const val TAG = "SettingsActivity"
        private const val SETTINGS = "settings"
        const val INTENT_HOT_WORDS_GROUP = "INTENT_HOT_WORDS_GROUP"
        const val EXTRA_HOT_WORDS_GROUP_DELETED = "EXTRA_HOT_WORDS_GROUP_DELETED"
        private const val REQUEST_CODE_SETTING = 1001

        /**
         * The item travels as a serializable extra under SETTINGS, which the new instance reads
         * back in initData.
         */
        fun openSettingsDetail(context: Context, settings: ISettingItem) {
            val intent = Intent(context, SettingsActivity::class.java)
            intent.putExtra(SETTINGS, settings)
            context.startActivity(intent)
        }
    }

    /**
     * Holds the callback from the latest chooseAreaCode call; each call replaces the previous one,
     * and the default does nothing.
     */
    var success: (area: String) -> Unit = {}

    fun chooseAreaCode(success: (area: String) -> Unit) {
        this.success = success
        AreaChoiceActivity.chooseAreaCode(this, false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is passed to AreaChoiceActivity.onActivityResult, which is given success as
        // the callback for a chosen area code.
        AreaChoiceActivity.onActivityResult(requestCode, resultCode, data) { interCode -> success(interCode) }
        //热词删除当前热词组的返回
        if (requestCode == REQUEST_CODE_SETTING) {
            // A hot-word page reports deleting the current group through this extra. Clearing the
            // cache makes the next tap open group selection, and the list is re-rendered without
            // the old group.
            if (data?.getBooleanExtra(EXTRA_HOT_WORDS_GROUP_DELETED, false) == true) {
                hotWordsViewModel.hotWordsSetting = null
                updateSettings(7)
            }
        }
    }

}
