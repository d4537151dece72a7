/*
 * Screen for the advanced settings of a meeting, shown as a column of switch rows. initData reads
 * the view model's current values to decide which rows are visible and to set each switch's
 * starting state. initListener forwards every switch toggle to the matching view model setter, and
 * dataObserver writes values the view model publishes back into the switches.
 * configSetResultLiveData resets the future-mute switch from the model after each result, and a
 * non-zero result also shows a failure toast.
 */
package com.cydelix.meeting.advanced.ui

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import com.sellelor.common.base.BaseSkinCompactActivity
import com.sellelor.common.mvvm.annotation.BindViewModel
import com.sellelor.common.mvvm.annotation.InMeeting
import com.sellelor.common.widget.view.SwitchButton
import com.cydelix.meeting.advanced.vm.AdvancedSettingViewModel
import com.cydelix.tangmeeting.R_2

/**
 * 高级设置界面
 */
@InMeeting
class AdvancedSettingActivity : BaseSkinCompactActivity() {

    companion object {
        /**
         * Returns without doing anything when context is null. FLAG_ACTIVITY_NEW_TASK allows
         * callers that are not an Activity, such as an application context, to start this screen.
         */
        fun start(context: Context?) {
            context ?: return
            val intent = Intent(context, AdvancedSettingActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }

        const val TAG = "AdvancedSetting"
    }

    /**
     * Each view is looked up on first access and the result is cached by lazy. It must first be
     * read only after the layout from getLayoutId is in place, or a null lookup result would be
     * kept.
     */
    private val gnetAdvancedSettingCLose by lazy { findViewById<AppCompatImageView>(R_2.id.gnetAdvancedSettingCLose) }
    private val layoutAllowChat by lazy { findViewById<RelativeLayout>(R_2.id.layoutAllowChat) }
    private val layoutAllowOpenVideo by lazy { findViewById<RelativeLayout>(R_2.id.layoutAllowOpenVideo) }
    private val layoutAllowRename by lazy { findViewById<RelativeLayout>(R_2.id.layoutAllowRename) }
    private val layoutAllowShare by lazy { findViewById<RelativeLayout>(R_2.id.layoutAllowShare) }
    private val layoutAllowUnmute by lazy { findViewById<RelativeLayout>(R_2.id.layoutAllowUnmute) }
    private val layoutFutureMute by lazy { findViewById<RelativeLayout>(R_2.id.layoutFutureMute) }
    private val layoutAutoUnmuteOnShare by lazy { findViewById<RelativeLayout>(R_2.id.layoutAutoUnmuteOnShare) }
    private val layoutAllowShareWhiteBoard by lazy { findViewById<RelativeLayout>(R_2.id.layoutAllowShareWhiteBoard) }
    private val sbAllowChat by lazy { findViewById<SwitchButton>(R_2.id.sbAllowChat) }
    private val sbAllowOpenVideo by lazy { findViewById<SwitchButton>(R_2.id.sbAllowOpenVideo) }
    private val sbAllowRename by lazy { findViewById<SwitchButton>(R_2.id.sbAllowRename) }
    private val sbAllowShare by lazy { findViewById<SwitchButton>(R_2.id.sbAllowShare) }
    private val sbAllowUnmute by lazy { findViewById<SwitchButton>(R_2.id.sbAllowUnmute) }
    private val sbFutureMute by lazy { findViewById<SwitchButton>(R_2.id.sbFutureMute) }
    private val sbAutoUnmuteOnShare by lazy { findViewById<SwitchButton>(R_2.id.sbAutoUnmuteOnShare) }
    private val sbAllowShareWhiteBoard by lazy { findViewById<SwitchButton>(R_2.id.sbAllowShareWhiteBoard) }

    /**
     * Filled in by the BindViewModel annotation handling. Reading it before that assignment throws
     * UninitializedPropertyAccessException.
     */
    @BindViewModel
    lateinit var configViewModel: AdvancedSettingViewModel


    override fun initData() {
        // For template meetings the future-mute row is never made visible here and its switch is
        // not seeded, so it keeps whatever the layout defines.
        if (!configViewModel.isTemplateMeeting()) {
            layoutFutureMute.visibility = View.VISIBLE
            sbFutureMute.setCheckedState(configViewModel.isFutureMute())
        }
        // Unlike the future-mute row, this row is set to GONE explicitly, and its switch is seeded
        // only when the row is shown.
        if (configViewModel.isShowUnmuteOnShare()) {
            layoutAutoUnmuteOnShare.visibility = View.VISIBLE
            bindUnmuteOnShareSwitch()
        } else {
            layoutAutoUnmuteOnShare.visibility = View.GONE
        }
        // The allow-unmute switch is seeded even when its row is hidden, so its state is already
        // correct if the row becomes visible.
        sbAllowUnmute.setCheckedState(configViewModel.isEnableSelfUnMute())
        if (configViewModel.isShowAllowUnMute()) {
            layoutAllowUnmute.visibility = View.VISIBLE
        } else {
            layoutAllowUnmute.visibility = View.GONE
        }

        layoutAllowRename.visibility =
            if (configViewModel.isShowAllowRename()) View.VISIBLE else View.GONE
        sbAllowRename.setCheckedState(configViewModel.isEnableRename())
        layoutAllowChat.visibility =
            if (configViewModel.isShowAllowChat()) View.VISIBLE else View.GONE
        sbAllowChat.setCheckedState(configViewModel.isEnableChat())
        layoutAllowOpenVideo.visibility =
            if (configViewModel.isShowAllowOpenVideo()) View.VISIBLE else View.GONE
        sbAllowOpenVideo.setCheckedState(configViewModel.isEnableOpenVideo())
        layoutAllowShare.visibility =
            if (configViewModel.isShowAllowShare()) View.VISIBLE else View.GONE
        sbAllowShare.setCheckedState(configViewModel.isEnableShare())
        // The whiteboard row has no visibility rule here. Only its switch state is set.
        sbAllowShareWhiteBoard.setCheckedState(configViewModel.isEnableShareWhiteboard())
    }

    override fun initListener() {
        gnetAdvancedSettingCLose.setOnClickListener { finish() }
        // Every listener passes the new checked value straight to the view model. Nothing here
        // reverts the switch locally; the observers in dataObserver reset it.
        sbFutureMute.setOnCheckedChangeListener { _, b ->
            configViewModel.setFutureMute(b)
        }
        sbAutoUnmuteOnShare.setOnCheckedChangeListener { _, b ->
            configViewModel.setUnmuteOnShare(b)
        }
        sbAllowUnmute.setOnCheckedChangeListener { _, b ->
            configViewModel.setAllowUnMute(b)
        }
        sbAllowOpenVideo.setOnCheckedChangeListener { _, b ->
            configViewModel.setAllowVideoControl(b)
        }
        sbAllowRename.setOnCheckedChangeListener { _, b ->
            configViewModel.setAllowRename(b)
        }
        sbAllowShare.setOnCheckedChangeListener { _, b ->
            configViewModel.setAllowShare(b)
        }
        sbAllowChat.setOnCheckedChangeListener { _, b ->
            configViewModel.setAllowChat(b)
        }
        sbAllowShareWhiteBoard.setOnCheckedChangeListener { _, b ->
            configViewModel.setAllowShareWhiteboard(b)
        }
    }

    override fun dataObserver() {
        // close
        configViewModel.closePageLiveData.observe(this) {
            finish()
        }

        // 配置设置结果，失败时恢复未来静音开关
        configViewModel.configSetResultLiveData.observe(this) { netStatus ->
            netStatus.data?.let {
                // A result of 0L counts as success, and the switch is resynced to the model's
                // value. Any other code, for example 3L, shows the failure toast and then resets
                // the switch to isFutureMute() on the UI thread. A null data value is ignored.
                if (it == 0L) {
                    sbFutureMute.setCheckedState(configViewModel.isFutureMute())
                } else {
                    showToast(getString(R_2.string.gent_advanced_setting_fail))
                    runOnUiThread { sbFutureMute.setCheckedState(configViewModel.isFutureMute()) }
                }
            }
        }

        // 允许自我解除静音
        configViewModel.reliveMuteLiveData.observe(this) {
            // The !! makes a null emission throw NullPointerException. The same holds for every
            // observer below.
            sbAllowUnmute.setCheckedState(it!!)
        }

        //自由聊天
        configViewModel.freeChatLiveData.observe(this) {
            sbAllowChat.setCheckedState(it!!)
        }
        //管理开启关闭视频
        configViewModel.videoControlLiveData.observe(this) {
            sbAllowOpenVideo.setCheckedState(it!!)
        }

        //管理成员重命名
        configViewModel.renameLiveData.observe(this) {
            sbAllowRename.setCheckedState(it!!)
        }

        //管理屏幕共享
        configViewModel.shareLiveData.observe(this) {
            sbAllowShare.setCheckedState(it!!)
        }

        //共享白板
        configViewModel.shareWhiteboardLiveData.observe(this) {
            sbAllowShareWhiteBoard.setCheckedState(it!!)
        }
        //共享时自动解除静音开关
        configViewModel.unmuteOnShareLiveData.observe(this) {
            sbAutoUnmuteOnShare.setCheckedState(it!!)
        }
    }

    /**
     * Called from initData only when the unmute-on-share row is shown.
     */
    private fun bindUnmuteOnShareSwitch() {
        sbAutoUnmuteOnShare.setCheckedState(configViewModel.isUnmuteOnShare())
    }

    /**
     * Layout inflated for this screen. It must contain every R_2.id used by the lazy lookups
     * above.
     */
    override fun getLayoutId(): Int = R_2.layout.gnet_activity_advanced_setting
}
