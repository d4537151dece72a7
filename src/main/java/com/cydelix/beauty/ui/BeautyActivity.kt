/*
 * Shows a live camera preview with tabs for virtual background and face beautify, plus controls to
 * close, mirror and switch the camera. initView builds the tab list, a horizontal tab strip and a
 * non-swipeable ViewPager2 whose pages follow the same order, and it sets mContext before anything
 * that uses it. onResume replaces the GL preview surface and asks DeviceViewModel to start the
 * preview on it. A camera switch goes through BeautyStreamViewModel while a video share is active
 * and through DeviceViewModel otherwise. If the switch fails or the current USB camera
 * disconnects, the stored camera id is reset and the preview is rebuilt.
 */
package com.cydelix.beauty.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.sellelor.common.alert.FakeToast
import com.sellelor.common.alert.GnetAlertToast
import com.sellelor.common.base.BaseSkinCompactActivity
import com.sellelor.common.mvvm.annotation.BindViewModel
import com.sellelor.common.mvvm.annotation.InMeeting
import com.sellelor.common.utils.DensityUtils
import com.sellelor.common.utils.LogUtil
import com.sellelor.common.utils.ResUtils
import com.sellelor.skin.SkinManager
import com.cydelix.beauty.base.BaseViewPager2Adapter
import com.cydelix.beauty.bean.BeautyTabModel
import com.cydelix.beauty.viewmodel.BeautyStreamViewModel
import com.cydelix.beauty.viewmodel.BeautyViewModel
import com.cydelix.beauty.widget.IndicatorSeekBar
import com.cydelix.join.vm.DeviceViewModel
import com.cydelix.meeting.dialog.SelectCameraDialog
import com.cydelix.sdk.device.VideoDeviceManager
import com.cydelix.sdk.widget.TangGLSurfaceView
import com.cydelix.service.ConfigService
import com.cydelix.service.PluginDownloadState
import com.cydelix.tangmeeting.R
import com.tang.meetingsdk.utils.TangLogUtil
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * description：美颜
 */
@InMeeting
class BeautyActivity : BaseSkinCompactActivity() {

    /**
     * Set to this in initView before initViewPager runs; initViewPager casts it to
     * FragmentActivity, so using it earlier would fail.
     */
    private var mContext: Context? = null
    /**
     * The single preview surface inside videoContainer; callers remove the old one before
     * showPreview adds a new one, so surfaces do not stack up.
     */
    private var glSurfaceView: TangGLSurfaceView? = null
    private val videoContainer by lazy { findViewById<FrameLayout>(R.id.gnet_video_container) }
    private val closeBtn by lazy { findViewById<AppCompatImageView>(R.id.gnetJoinBtnClose) }
    private val mirrorBtn by lazy { findViewById<AppCompatImageView>(R.id.gnetJoinMirrorCamera) }
    private val switchBtn by lazy { findViewById<AppCompatImageView>(R.id.gnetJoinSwitchCamera) }
    private val mTvToast by lazy { findViewById<TextView>(R.id.tv_toast) }
    private val beautyDrag by lazy { findViewById<View>(R.id.beauty_drag) }
    private val mLlSeekbar by lazy { findViewById<LinearLayout>(R.id.llSeekbar) }
    private val mRlTip by lazy { findViewById<RelativeLayout>(R.id.rlSeekbarTIp) }
    private val mTvTip by lazy { findViewById<TextView>(R.id.tvSeekbarTip) }
    private val mSeekBar by lazy { findViewById<IndicatorSeekBar>(R.id.seekBar) }
    private val mRecyclerView by lazy { findViewById<RecyclerView>(R.id.recycler) }
    private val mVp by lazy { findViewById<ViewPager2>(R.id.vpBeauty) }
    /**
     * One shared instance serves as the pager page and as the target of the seek bar, so released
     * seek values reach the fragment that is on screen.
     */
    private val beautifyFragment by lazy { BeautyBeautifyFragment() }
    private var fakeToast: FakeToast? = null

    /**
     * Tab models in the same order as the pager fragments; their isSelected flags drive tab
     * styling and the page restored after rotation.
     */
    val list: MutableList<BeautyTabModel> = mutableListOf()

    @BindViewModel
    lateinit var beautyViewModel: BeautyViewModel

    @BindViewModel
    lateinit var deviceViewModel: DeviceViewModel

    @BindViewModel
    lateinit var streamViewModel: BeautyStreamViewModel

    private fun changeOrientation() {
        val orientation = resources.configuration.orientation
        // Landscape caps the seek bar row at 375dp, portrait uses the full screen width, and any
        // other orientation leaves the width unchanged.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mLlSeekbar.layoutParams.width = DensityUtils.dp2px(mContext, 375f)
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            mLlSeekbar.layoutParams.width = resources.displayMetrics.widthPixels
        }

        //旋转摄像头参数
        deviceViewModel.rotateCameraByOrientation(this)
    }

    private fun checkCameraMirror() {
        val cameraId = ConfigService.getCameraId()
        // The mirror button only appears while the stored camera id is a front camera according to
        // ConfigService.
        if (ConfigService.isFrontCamera(cameraId)) {
            mirrorBtn.visibility = View.VISIBLE
        } else {
            mirrorBtn.visibility = View.GONE
        }
    }

    private fun checkCameraSwitch() {
        val count = VideoDeviceManager.getInstance().Count()
        // With zero or one video device there is nothing to switch to, so the button is hidden.
        if (count <= 1) {
            switchBtn.visibility = View.GONE
        } else {
            switchBtn.visibility = View.VISIBLE
        }
    }

    private fun initSeekBar() {
        mSeekBar.mIndicatorSeekBarChangeListener = object :
            IndicatorSeekBar.OnIndicatorSeekBarChangeListener {
            override fun onProgressChanged(
                seekBar: SeekBar?,
                indicatorContent: String,
                indicatorOffset: Float
            ) {
                //调整提示框位置
                val rlParams = mRlTip.layoutParams as LinearLayout.LayoutParams
                // Centres the tip box over the thumb: an offset of 300px with a tip width of 80px
                // gives a left margin of 260px.
                rlParams.leftMargin = indicatorOffset.toInt() - mRlTip.width / 2
                mRlTip.layoutParams = rlParams
                // indicatorContent is read as a fraction, so "0.35" shows as "35%"; a non-numeric
                // string would throw here.
                mTvTip.text = ((indicatorContent.toFloat() * 100).toInt().toString() + "%")
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                mRlTip.visibility = View.VISIBLE
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?, value: Float) {
                mRlTip.visibility = View.GONE
                // The value goes to the fragment only when the finger lifts, so the effect is
                // applied once per drag rather than on every progress step.
                beautifyFragment.onSeekbarUpdate(value)
            }
        }
    }

    private fun initViewPager() {
        list.clear()
        val fragments: MutableList<Fragment> = ArrayList()
        // When enabled, the background tab comes first and starts selected.
        if (ConfigService.enableVirtualBg()) {
            list.add(BeautyTabModel().apply {
                isSelected = true
                title = getString(R.string.gnet_beauty_background)
                fragments.add(BeautyBackgroundFragment())
            })
        }

        if (ConfigService.enableBeauty()) {
            list.add(BeautyTabModel().apply {
                // The face tab starts selected only when there is no background tab, so exactly
                // one tab is selected whenever any tab exists.
                isSelected = !ConfigService.enableVirtualBg()
                title = getString(R.string.gnet_beauty_face)
                // The fragment reports the range and current value for its active item, and the
                // activity shows or hides the shared seek bar to match.
                beautifyFragment.listener = object :
                    BeautyBeautifyFragment.OnBeautifyChangeListener {
                    override fun onSeekbarChanged(max: Float, default: Float, value: Float) {
                        mSeekBar.visibility = View.VISIBLE
                        mSeekBar.initValue(max, default, value)
                    }

                    override fun onSeekbarDismiss() {
                        mSeekBar.visibility = View.GONE
                    }
                }
                fragments.add(beautifyFragment)
            })
        }
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        mRecyclerView.layoutManager = layoutManager
        // With both features disabled the list is empty and the tab strip is hidden.
        mRecyclerView.visibility = if (list.size < 1) View.GONE else View.VISIBLE
        mRecyclerView.adapter =
            object : CommonAdapter<BeautyTabModel>(mContext, R.layout.gnet_layout_beauty_item, list) {
                @SuppressLint("NotifyDataSetChanged")
                override fun convert(holder: ViewHolder, item: BeautyTabModel, position: Int) {
                    holder.i(R.id.tv_title, item.title)
                        .l(R.id.tv_line, item.isSelected)
                        .g(R.id.container) {
                            // Marks only the row at position as selected, redraws every row and
                            // jumps the pager to the same index without animation.
                            for (i in 0 until list.size) {
                                list[i].isSelected = i == position
                            }
                            notifyDataSetChanged()
                            mVp.setCurrentItem(position, false)
                        }
                    // Selected titles use the indicator colour and bold text; unselected titles
                    // use the theme white colour.
                    if (item.isSelected) {
                        holder.k(
                            R.id.tv_title,
                            R.color.gnet_beauty_indicator_s
                        )
                    } else {
                        if (SkinManager.isDark()) {
                            holder.k(
                                R.id.tv_title,
                                R.color.gnet_theme_color_white_fff
                            )
                        } else {
                            holder.k(
                                R.id.tv_title,
                                R.color.gnet_theme_color_white_fff
                            )
                        }
                    }
                    holder.getView<TextView>(R.id.tv_title).paint.isFakeBoldText = item.isSelected
                }
            }
        // Swiping is off, so the page changes only through the tab strip and stays in step with
        // the isSelected flags.
        mVp.isUserInputEnabled = false
        // Keeps every tab page alive. An empty list falls back to the default because ViewPager2
        // rejects a limit below 1.
        mVp.offscreenPageLimit = if (list.size > 0) list.size else ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT
        mVp.adapter = BaseViewPager2Adapter(mContext as FragmentActivity, fragments)
    }

    /**
     * Creates a fresh surface filling the container and starts the preview on it; the previous
     * surface must already have been removed.
     */
    private fun showPreview() {
        glSurfaceView = null
        glSurfaceView = TangGLSurfaceView(this)
        val backgroundColor =
            ResUtils.getColor(this, R.color.gnet_skin_bgColor)
        glSurfaceView!!.setBackgroundColor(backgroundColor)
        videoContainer.addView(
            glSurfaceView, ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        // The result is only logged; a failed preview shows no message to the user.
        deviceViewModel.startPreView(glSurfaceView!!) { result: Boolean ->
            if (result) {
                TangLogUtil.e("preview open success!")
            } else {
                TangLogUtil.e("preview open failed!")
            }
        }
    }

    /**
     * A null cameraId leaves the choice of the next camera to the view model, while an id from the
     * selection dialog targets that device.
     */
    fun switchCamera(cameraId: Int? = null) {
        val success = if (streamViewModel.isVideoShare()) {
            streamViewModel.switchCamera(cameraId)
        } else {
            deviceViewModel.switchCamera(cameraId)
        }

        // On success, the mirror button visibility and the stretch mode are refreshed for the new
        // camera.
        if (success) {
            checkCameraMirror()
            updateStretchMode()
        } else {
            LogUtil.i(TAG, "switch camera failed")
            // The USB-specific message is shown only when an explicit id was given and that device
            // reports as a USB camera.
            if (cameraId != null && VideoDeviceManager.getInstance().isUsbCamera(cameraId.toString())) {
                showToast(getString(R.string.gnet_switch_usb_camera_fail_tip))
            } else {
                showToast(getString(R.string.gnet_switch_camera_fail_tip))
            }
            // On failure, any video share is stopped and the preview falls back to camera id 1.
            streamViewModel.stopShare()
            switchToFrontCamera()
        }
    }

    private fun switchToFrontCamera() {
        LogUtil.i(TAG, "switchToFrontCamera")
        // The 100 ms delay runs in lifecycleScope, so the work is dropped if the activity is
        // destroyed first; the old surface is removed before a new preview is built.
        lifecycleScope.launch {
            delay(100)
            ConfigService.setCameraId(1)
            glSurfaceView?.let {
                videoContainer!!.removeView(it)
                glSurfaceView = null
            }
            showPreview()
            checkCameraMirror()
            updateStretchMode()
        }

    }

    /**
     * This uses the stored stretch mode and does nothing while no surface exists.
     */
    private fun updateStretchMode() {
        val stretchMode = ConfigService.getMyVideoStretchMode()
        glSurfaceView?.setStretchMode(stretchMode)
    }

    companion object {
        private const val TAG = "BeautyActivity"

        fun start(context: Context) {
            val intent = Intent(context, BeautyActivity::class.java)
            context.startActivity(intent)
        }
    }
    override fun getLayoutId(): Int {
        return R.layout.gnet_activity_beauty
    }

    override fun initView() {
        super.initView()
        mContext = this
        initViewPager()
        initSeekBar()
        changeOrientation()
        checkCameraSwitch()
        checkCameraMirror()

        beautyDrag.visibility = View.GONE
        showStatusBar()
    }

    override fun initListener() {
        super.initListener()
        // Close ends the activity; mirror is handled entirely by the device view model.
        closeBtn!!.setOnClickListener {  finish()  }
        mirrorBtn!!.setOnClickListener { deviceViewModel.mirrorCamera() }
        switchBtn!!.setOnClickListener {
            val videoDevices = VideoDeviceManager.getInstance().videoDevices
            // More than two devices is treated as a USB camera being present, so a picker opens
            // with the current id preselected; otherwise the next camera is chosen without a
            // dialog.
            if (videoDevices.size > 2) {
                LogUtil.i(TAG, "usb camera detected, show select camera dialog")
                SelectCameraDialog.show(this, videoDevices, ConfigService.getCameraId()) { cameraId ->
                    switchCamera(cameraId)
                }
            } else {
                switchCamera()
            }
        }
    }

    override fun dataObserver() {
        super.dataObserver()
        // A true value means the plugin is missing, and the download dialog opens.
        beautyViewModel.pluginLostLiveData.observe(this) {
            if (it) {
                beautyViewModel.showPluginDownloadDialog(this)
            }
        }

        beautyViewModel.pluginDownloadLiveData.observe(this) {
            val distance = DensityUtils.dp2px(this, 100f)
            when (it) {
                PluginDownloadState.START,
                PluginDownloadState.LOADING -> {
                    // Each state cancels the previous toast so only one shows at a time; START and
                    // LOADING share the loading toast, and any other state is ignored.
                    fakeToast?.cancel()
                    fakeToast =GnetAlertToast.showLoading(
                        mContext,
                        getString(R.string.gnet_plugin_downloading),
                        offsetY = distance
                    )
                }
                PluginDownloadState.SUCCESS -> {
                    fakeToast?.cancel()
                    fakeToast = GnetAlertToast.showSuccess(
                        mContext,
                        getString(R.string.gnet_plugin_download_success),
                        offsetY = distance
                    )
                }
                PluginDownloadState.FAIL -> {
                    fakeToast?.cancel()
                    fakeToast = GnetAlertToast.showError(
                        mContext,
                        getString(R.string.gnet_plugin_download_failed),
                        offsetY = distance
                    )
                }
                else -> {
                }
            }
        }

        // observeForever is not tied to the lifecycle, which is why onDestroy removes this
        // observer explicitly.
        deviceViewModel.usbCameraDisconnectLiveData.observeForever(usbCameraDisconnectObserver)
    }

    private val usbCameraDisconnectObserver = Observer<Int> {
        val cameraId = ConfigService.getCameraId()
        // This reacts only when the disconnected id matches the stored camera: stored 3 with event
        // 3 falls back to camera 1, while event 2 is ignored.
        if (it != null && cameraId == it) {
            LogUtil.i(TAG, "stop preview usb camera")
            switchToFrontCamera()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val orientation = newConfig.orientation
        if (orientation == Configuration.ORIENTATION_LANDSCAPE ||
            orientation == Configuration.ORIENTATION_PORTRAIT
        ) {
            // After 50 ms it finds the last selected tab, briefly selects the previous page
            // (clamped to 0) and then the selected page again; for index 1 the pager goes 0 then
            // 1, and for index 0 it targets 0 twice.
            mVp.postDelayed({
                var index = 0
                for (i in list.indices) {
                    if (list[i].isSelected) {
                        index = i
                    }
                }
                var previous = index - 1
                if (previous <= 0) {
                    previous = 0
                }
                mVp.setCurrentItem(previous, false)
                mVp.setCurrentItem(index, false)
            }, 50)
        }
        // This runs immediately, before the delayed pager refresh.
        changeOrientation()
    }

    override fun onResume() {
        super.onResume()
        // Every resume replaces the surface and restarts the preview, so returning from the
        // background gets a fresh surface.
        glSurfaceView?.let { videoContainer.removeView(it) }
        showPreview()
    }

    @SuppressLint("MissingSuperCall")
    override fun onDestroy() {
        super.onDestroy()
        glSurfaceView = null
        // Removal pairs with the observeForever call in dataObserver.
        deviceViewModel.usbCameraDisconnectLiveData.removeObserver(usbCameraDisconnectObserver)
    }

    private val toastRunnable = Runnable { mTvToast!!.visibility = View.GONE }

    /**
     * Immersive status-bar handling is turned on for this screen.
     */
    override fun enableImmersionBar(): Boolean {
        return true
    }
}
