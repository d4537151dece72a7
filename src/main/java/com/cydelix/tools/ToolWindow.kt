/*
 * Shows a draggable floating overlay window with system and video-stream statistics on top of
 * other apps. get() hands out one instance, held only weakly. show() builds the view through
 * setView on the top activity's UI thread, adds it to the window manager and fills placeholder
 * text. update() later replaces that text, but only while the view is attached. Dragging moves the
 * window, a tap switches between compact and expanded layouts, and release or an orientation
 * change snaps it to the nearer horizontal edge. cancel() removes the view, stops orientation
 * callbacks and clears the reference, so the next get() builds a new instance.
 */
package com.cydelix.tools

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import android.widget.TextView
import com.sellelor.common.mvvm.common.ActivityManager
import com.sellelor.common.utils.LogUtil
import com.cydelix.TangSdkApp
import com.cydelix.data.SystemInfo
import com.cydelix.data.VideoInfo
import com.cydelix.sensor.OrientationListener
import com.cydelix.sensor.QSOrientationSensor
import com.cydelix.tangmeeting.R
import java.lang.ref.WeakReference
import kotlin.math.abs
import me.jessyan.autosize.utils.AutoSizeUtils
import me.jessyan.autosize.utils.ScreenUtils

class ToolWindow : OrientationListener {
    private val TAG = "ToolWindow"
    /**
     * Target x chosen by the last snap to an edge. It is null until the first snap, and afterwards
     * show() starts a re-shown window on that same edge.
     */
    private var lastParamsX: Int? = null
    private var floatView: View? = null
    private val wm: WindowManager =
        TangSdkApp.appContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    /**
     * One layout object shared by show(), the drag handler and the snap animator. Each of them
     * mutates x and y in place and pushes the result with updateViewLayout.
     */
    private val params: WindowManager.LayoutParams = WindowManager.LayoutParams()
    /**
     * Resolved once, on first access, from whatever floatView holds at that moment, and kept from
     * then on.
     */
    private val minLayout by lazy { floatView?.findViewById<View>(R.id.minLayout) }
    private val largeLayout by lazy { floatView?.findViewById<View>(R.id.largeLayout) }

    companion object {
        @SuppressLint("StaticFieldLeak")
        private var toolWindowReference = WeakReference<ToolWindow>(null)
        /**
         * Locks on the companion object, so concurrent callers cannot each build their own
         * instance.
         */
        fun get(): ToolWindow {
            synchronized(this) {
                if (toolWindowReference.get() == null) {
                    toolWindowReference =
                        WeakReference(ToolWindow())
                }
                return toolWindowReference.get()!!
            }
        }
    }


    private fun getStreamInfo(
        stream_id: String, stream_type: String, encode_type: String, resolution: String, fps: String
    ): String {
        // trimIndent strips the shared indentation, and the <br/> tags give line breaks once
        // Html.fromHtml renders the text.
        val str = """
            <b>VideoInfo</b><br/>
                ${item("stream_id", stream_id)}<br/>
                ${item("stream_type", stream_type)}<br/>
                ${item("encode_type", encode_type)}<br/>
                ${item("resolution", resolution)}<br/>
                ${item("fps", fps)}
    """.trimIndent()
        return str
    }

    private fun getSystemInfo(
        network_type: String,
        network_rtt: String,
        sys_cpu: String,
        app_cpu: String,
        sys_mem: String,
        app_mem: String,
        sys_gpu: String,
        app_gpu: String
    ): String {
        // Units are appended to the values, so with network_rtt "40" the line ends in 40ms.
        val str = """
            <b>SystemInfo</b><br/>
                ${item("network_type", network_type)}<br/>
                ${item("network_rtt", network_rtt,"ms")}<br/>
                ${item("sys_cpu", sys_cpu,"%")}<br/>
                ${item("app_cpu", app_cpu,"%")}<br/>
                ${item("sys_mem", sys_mem,"G")}<br/>
                ${item("app_mem", app_mem,"M")}<br/>
                ${item("sys_gpu", sys_gpu,"%")}<br/>
                ${item("app_gpu", app_gpu,"%")}
        """.trimIndent()
        return str
    }

    /**
     * The unit follows the value with no space. For example, item("app_mem", "12.50", "M") renders
     * the value as a bold yellow "12.50M".
     */
    private fun item(key: String, value: String,unit:String=""): String {
        return "$key: <b><font color=\"yellow\" bold=true>$value$unit</font></b>"
    }

    private fun setView(activity: Activity): View {
        // TYPE_APPLICATION_OVERLAY is required for overlays from Android O onward; older versions
        // fall back to TYPE_PHONE.
        params.type =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY else WindowManager.LayoutParams.TYPE_PHONE
        params.format = PixelFormat.RGBA_8888
        params.gravity = Gravity.START or Gravity.TOP
        // The window never takes focus, and touches outside its bounds go to the windows behind
        // it.
        params.flags =
            WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        params.width = WindowManager.LayoutParams.WRAP_CONTENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        // A view left from an earlier show() is detached first, so the window manager holds only
        // the newly inflated view.
        if (null != floatView) {
            if (floatView!!.isAttachedToWindow) {
                wm.removeView(floatView)
            }
        }
        floatView =
            LayoutInflater.from(activity).inflate(R.layout.gnet_tools_window_sys_info, null)
        floatView!!.setOnTouchListener(WindowOnTouchListener())
        // Registration happens on every setView call; cancel() is where it is undone.
        QSOrientationSensor.registerListener(this)
        return floatView!!
    }

    /**
     * 手势移动
     */
    inner class WindowOnTouchListener : View.OnTouchListener {
        /**
         * Last integer pointer position, the baseline for the next move delta.
         */
        private var x = 0
        private var y = 0
        private var newX = 0
        private var newY = 0
        /**
         * Pointer position at ACTION_DOWN, used only for the touch-slop test.
         */
        private var startX = 0F
        private var startY = 0F
        private var movedX = 0
        private var movedY = 0
        /**
         * Tells a tap from a drag when ACTION_UP arrives.
         */
        private var hasMoved = false
        override fun onTouch(view: View?, event: MotionEvent?): Boolean {
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    hasMoved = false
                    x = event.rawX.toInt()
                    y = event.rawY.toInt()
                    startX = event.rawX
                    startY = event.rawY
                }
                MotionEvent.ACTION_MOVE -> {
                    // A move counts only once the pointer is at least the touch slop from the down
                    // point on either axis. With a slop of 8 px, a 5 px move is ignored, and at 9
                    // px the window jumps 9 px, because x still holds the down position.
                    if (abs(startX - event.rawX) >= ViewConfiguration.get(TangSdkApp.appContext).scaledTouchSlop
                        || abs(
                            startY - event.rawY
                        ) >= ViewConfiguration.get(TangSdkApp.appContext).scaledTouchSlop
                    ) {
                        // 改变悬浮窗坐标
                        hasMoved = true
                        // 获取拖动后的坐标
                        newX = event.rawX.toInt()
                        newY = event.rawY.toInt()
                        // 计算偏移量，刷新视图
                        movedX = newX - x
                        movedY = newY - y
                        x = newX
                        y = newY
                        // Gravity is START|TOP, so params.x and params.y are offsets from the
                        // top-left corner and the finger delta adds to them directly.
                        params.x += movedX
                        params.y += movedY

                        wm.updateViewLayout(view, params)
                    }
                }
                // A cancelled gesture still snaps to an edge, but it never toggles the layout.
                MotionEvent.ACTION_CANCEL -> {
                    slideToEdge()
                }
                MotionEvent.ACTION_UP -> {
                    slideToEdge()
                    // A release without a drag switches between the compact and expanded layouts.
                    if (!hasMoved) {
                        LogUtil.d(TAG, "root view clicked, show IncomingActivity")
                        if (minLayout?.visibility == View.VISIBLE) {
                            minLayout?.visibility = View.GONE
                            largeLayout?.visibility = View.VISIBLE
                        } else {
                            minLayout?.visibility = View.VISIBLE
                            largeLayout?.visibility = View.GONE

                        }

                    }
                }
            }
            // Returning false passes each event on to the view's own onTouchEvent as well.
            return false
        }
    }

    /**
     * 移动到边界贴边
     */
    private fun slideToEdge(showAnimation:Boolean = true) {
        // The window goes to the left edge when its center lies left of the screen center. With a
        // 1080 px screen and a 200 px view the threshold is 440, so x=300 snaps to 0 and x=500
        // snaps to 880.
        val oldX = params.x
        val i = widthPixels() / 2
        lastParamsX =
            if (oldX < i - (floatView?.width ?: 0) / 2)
                0
            else (widthPixels() - viewWidth())
        // The compact layout's background and text gravity are switched to match the edge it rests
        // on.
        when (lastParamsX) {
            0 -> {
                minLayout?.setBackgroundResource(R.drawable.gnet_tools_sys_info_min_left)
                (minLayout as? TextView)?.gravity = Gravity.START or Gravity.CENTER_VERTICAL
            }
            else -> {
                minLayout?.setBackgroundResource(R.drawable.gnet_tools_sys_info_min_right)
                (minLayout as? TextView)?.gravity = Gravity.END or Gravity.CENTER_VERTICAL
            }
        }
        // The animation runs from the current x to the target and writes params.x on every frame.
        // The window is only relaid out while attached, so after removal the frames change params
        // alone.
        val mAnimator = ValueAnimator.ofInt(oldX, lastParamsX!!)
        // 加速插值
        mAnimator.interpolator = AccelerateInterpolator()
        mAnimator.addUpdateListener {
            val customerView = floatView
            params.x = it.animatedValue as Int
            if (customerView != null && customerView.isAttachedToWindow) {
                wm.updateViewLayout(customerView, params)
            }
        }
        // 动画时间
        mAnimator.duration = if(showAnimation) 200 else 0
        mAnimator.start()
    }

    // 获取屏幕宽度
    private fun widthPixels(): Int {
        // The first element of the AutoSize screen-size pair is used as the screen width.
        return ScreenUtils.getScreenSize(TangSdkApp.appContext)[0]
    }

    // 悬浮窗实际宽度，未布局时先测量
    private fun viewWidth(): Int {
        // If no view exists there is nothing to place, so the width counts as zero.
        val view = floatView ?: return 0
        if (view.width > 0) return view.width
        // Right after addView the view has not been laid out yet, so it is measured with no size
        // limit to get its natural width.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        return view.measuredWidth
    }


    fun cancel() {
        if (null != floatView) {
            if (floatView!!.isAttachedToWindow) {
                wm.removeView(floatView)
            }
        }
        // Clearing the reference makes the next get() build a new window instead of reusing this
        // one.
        QSOrientationSensor.unregisterListener(this)
        toolWindowReference.clear()
    }

    override fun onOrientationChanged(orientation: Int) {
        // The screen width changes on rotation, so the edge position is recomputed.
        slideToEdge()
    }

    @SuppressLint("SetTextI18n")
    fun show() {
        // If no activity is on top, nothing is shown.
        ActivityManager.topActivity?.let {
            it.runOnUiThread {
                setView(it)
                if (lastParamsX == null)
                    // This x is only a starting value; slideToEdge(false) below moves the window
                    // to an edge at once.
                    params.x = widthPixels() - params.width
                else
                    params.x = lastParamsX!!
                // The vertical offset is 144.5 dp, converted to pixels for this screen.
                params.y = AutoSizeUtils.dp2px(TangSdkApp.appContext, 144.5f)
                wm.addView(floatView, params)
                wm.updateViewLayout(floatView, params)
                slideToEdge(false)
                // Placeholders fill the text until the first update() call.
                floatView?.findViewById<TextView>(R.id.sysInfo)
                    ?.setText(
                        Html.fromHtml(
                            getSystemInfo("--", "--", "--", "--", "--", "--", "--", "--")
                        )
                    )
                floatView?.findViewById<TextView>(R.id.streamInfo)
                    ?.setText(
                        Html.fromHtml(
                            getStreamInfo("--", "--", "--", "--", "--")
                        )
                    )
                floatView?.findViewById<TextView>(R.id.minLayout)
                    ?.setText("CPU: --%(--%)\nMEM: --M(--G)")
            }
        }
    }

    @SuppressLint("SetTextI18n")
    fun update(systemInfo: SystemInfo? = null, videoInfo: VideoInfo? = null) {
        // Calls made while the view is detached, or while no activity is on top, are dropped.
        if (floatView != null && floatView!!.isAttachedToWindow && ActivityManager.topActivity != null) {
            floatView
                ?.findViewById<TextView>(R.id.sysInfo)
                ?.setText(
                    Html.fromHtml(
                        getSystemInfo(
                            systemInfo?.netWorkType ?: "--",
                            systemInfo?.network_rtt?.toString() ?: "--",
                            systemInfo?.sys_cpu?.toString() ?: "--",
                            systemInfo?.app_cpu?.toString() ?: "--",
                            "%.2f".format(systemInfo?.sys_mem ?: 0.0),
                            "%.2f".format(systemInfo?.app_mem ?: 0.0),
                            systemInfo?.sys_gpu?.toString() ?: "--",
                            systemInfo?.app_gpu?.toString() ?: "--"
                        )
                    )
                )
            floatView
                ?.findViewById<TextView>(R.id.streamInfo)
                ?.setText(
                    Html.fromHtml(
                        getStreamInfo(
                            videoInfo?.stream_id?.toString() ?: "--",
                            videoInfo?.stream_type ?: "--",
                            videoInfo?.encode_type ?: "--",
                            videoInfo?.resolution_2 ?: "--",
                            videoInfo?.fps?.toString() ?: "--"
                        )
                    )
                )
            // The compact text puts app CPU first with system CPU in parentheses, then app memory
            // in M with system memory in G in parentheses.
            floatView?.findViewById<TextView>(R.id.minLayout)?.text =
                "CPU: ${systemInfo?.app_cpu ?: "--"}%(${systemInfo?.sys_cpu ?: "--"}%)\nMEM: ${"%.2f".format(systemInfo?.app_mem ?: 0.0)}M(${"%.2f".format(systemInfo?.sys_mem ?: 0.0)}G)"
        }
    }
}
