/*
 * A ConstraintLayout base for media tiles: it inflates a subclass-supplied layout into itself,
 * tracks the speaking flag, and lets the user drag the view inside its parent when the attached
 * ViewInstance has viewMode 5, snapping it to the nearest parent edge on release. Single and
 * double taps go through a GestureDetector built in startLoad and are sent out as local broadcasts
 * carrying the ViewInstance. Dragging and both snap animators all move the view through
 * updatePosition, which rewrites the view's constraints in the parent. The cached parent size is
 * refreshed in startLoad, on each drag start and on configuration change.
 */
package com.cydelix.meeting.pool

import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.util.AttributeSet
import android.util.Log
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.sellelor.common.utils.LogUtil
import com.cydelix.TangSdkApp
import com.cydelix.comment.util.WebApi
import com.cydelix.meeting.bean.MeetingComponentVisibleConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlin.math.min

abstract class BaseMediaView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs), IMediaView {
    private val TAG = "BaseMediaView"
    lateinit var mContext: Context //Context
    lateinit var mRootView: ConstraintLayout //根布局
    /**
     * Changed only through voiceInspire(inspire), because the setter is private.
     */
    var voiceInspire = false //是否正在说话
        private set
    /**
     * Last offsets passed to updatePosition. Each snap animator changes one axis and holds the
     * other at these values.
     */
    private var lastLeftPosition = 0
    private var lastTopPosition = 0
    /**
     * Raw screen coordinates of the previous touch event. Each move takes its delta from them and
     * then overwrites them, so deltas add up step by step.
     */
    var lastX = 0
    var lastY = 0
    private var touchListener: OnTouchListener? = null
    var viewInstance: ViewInstance? = null //信息保存
        set(value) {
            field = value
            value?.let {
                if (it.viewMode == 5) { //会中浮窗才能移动
                    setTouchListener(1)
                } else {
                    setOnTouchListener(null)
                }
            }
        }
    /**
     * Once cancelled by stopView or stopViewNow, this scope starts no new coroutines.
     */
    val coroutineScope = CoroutineScope(Dispatchers.Main) //协程处理

    private var gestureDetector: GestureDetector? = null //双击和单击事件检测
    private var screenWidth = 0
    private var screenHeight = 0
    /**
     * While this is true, the drag listener still feeds the gesture detector but consumes the
     * event without moving the view.
     */
    private var isAnimating = false  //动画状态
    /**
     * Drives sliding from the left or right edge
     */
    private val xAnimator =
        ValueAnimator.ofInt().apply {
            addUpdateListener {
                LogUtil.i(TAG, "from x changed")
                updatePosition(it.animatedValue as Int, lastTopPosition, 1)
            }
        }

    /**
     * Drives sliding from the up or down edge
     */
    private val yAnimator =
        ValueAnimator.ofInt().apply {
            addUpdateListener {
                LogUtil.i(TAG, "from y changed")
                updatePosition(lastLeftPosition, it.animatedValue as Int, 2)
            }
        }

    init {
        // Runs during construction, so a subclass override executes before that subclass's own
        // property initializers.
        init(context)
    }

    @CallSuper
    open fun init(context: Context) {
        mContext = context
        // Inflating with this view as root attaches the layout and returns the root itself, so
        // mRootView refers to this view.
        mRootView = LayoutInflater.from(context).inflate(provideContentLayout(), this) as ConstraintLayout
    }

    /**
     * Sets the content layout of this view.
     */
    abstract fun provideContentLayout(): Int

    open fun saveBitmap(): Bitmap? = null

    override fun updateVideoInfo(info: String?) {

    }

    override fun voiceInspire(inspire: Boolean) {
        voiceInspire = inspire
    }

    @CallSuper
    override fun startView() {
    }

    @CallSuper
    override fun stopView() {
        coroutineScope.cancel()
    }

    @CallSuper
    override fun stopViewNow() {
        coroutineScope.cancel()
    }

    override fun startLoad() {
        //获取屏幕宽高
        (parent as ViewGroup).apply {
            screenWidth = width
            screenHeight = height
        }
        //双击和单击事件
        gestureDetector = GestureDetector(mContext, object : GestureDetector.SimpleOnGestureListener() {
            override fun onDoubleTap(e: MotionEvent): Boolean {
                viewInstance?.run {//双击，会中浮窗无效
                    if (viewMode != 5) {
                        notifyDoubleTapEvent()
                    }
                }
                return true
            }

            // Fires only after the double-tap timeout passes with no second tap, so a double tap
            // never also reports a single tap.
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                notifySingleTapEvent()
                return true
            }
        })
    }

    /**
     * 画面是否可用
     */
    open fun drawAvailable(available: Boolean) {

    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Compares event.action directly, so multi-touch actions that carry a pointer index fall
        // to else. The detector is fed every event inside apply, which keeps the chosen return
        // value.
        return when(event.action) {
            MotionEvent.ACTION_DOWN -> {
                Log.i(TAG,"view down")
                true
            }
            MotionEvent.ACTION_MOVE -> {
                Log.i(TAG,"view move")
                false
            }
            MotionEvent.ACTION_UP ->{
                Log.i(TAG,"view up")
                true
            }
            else -> true
        }.apply { gestureDetector?.onTouchEvent(event)}
    }

    /*
    设置触摸事件
     */
    private fun setTouchListener(pos: Int) {
        // Returning true below consumes every event, so Android skips onTouchEvent for this view;
        // feeding the detector here keeps taps working while dragging is enabled.
        touchListener = OnTouchListener { v, event ->
            gestureDetector?.onTouchEvent(event)
            val action = event.action
            if (isAnimating) return@OnTouchListener true
            LogUtil.i(TAG, "setTouchListener::pos==$pos,action==$action")
            when (action) {
                MotionEvent.ACTION_DOWN -> {
                    parent.requestDisallowInterceptTouchEvent(true) //true=父布局不截获touch事件
                    (parent as ViewGroup).apply {
                        screenWidth = width
                        screenHeight = height
                    }
                    // Stops a running snap so the drag continues from where the view is now.
                    xAnimator.cancel()
                    yAnimator.cancel()
                    // Each snap animator holds the other axis at these, so a release without a
                    // move keeps the view where it is.
                    lastLeftPosition = v.left
                    lastTopPosition = v.top
                    lastX = event.rawX.toInt()
                    lastY = event.rawY.toInt()
                    LogUtil.i(TAG, "lastX: $lastX lastY: $lastY")
                }
                MotionEvent.ACTION_MOVE -> {
                    val dx = event.rawX.toInt() - lastX
                    val dy = event.rawY.toInt() - lastY

                    LogUtil.i(TAG, "rawY: ${event.rawY} lastY $lastY")
                    val layoutParams = v.layoutParams as LayoutParams
                    LogUtil.i(TAG, "leftMargin: ${layoutParams.leftMargin} topMargin: ${layoutParams.topMargin}")
                    // A view anchored only by its right margin has no usable left margin, so its
                    // left offset is derived. Example: parent width 1080, view width 300, right
                    // margin 20 gives left 760 before dx is added.
                    var left = if (layoutParams.leftMargin == 0 && layoutParams.rightMargin != 0) {
                        screenWidth - layoutParams.width - layoutParams.rightMargin
                    } else {
                        layoutParams.leftMargin
                    } + dx
                    var top = (v.layoutParams as LayoutParams).topMargin + dy
                    var right = left + v.width
                    var bottom = top + v.height

                    //不能移出屏幕
                    if (left < 0) {
                        left = 0
                        right = left + v.width
                    }
                    if (right >= screenWidth) {
                        right = screenWidth
                        left = right - v.width
                    }
                    if (top < 0) {
                        top = 0
                        bottom = top + v.height
                    }
                    if (bottom >= screenHeight) {
                        bottom = screenHeight
                        top = bottom - v.height
                    }
                    LogUtil.i(TAG, "from move")
                    updatePosition(left, top, 3)
                    lastX = event.rawX.toInt()
                    lastY = event.rawY.toInt()
                }
                MotionEvent.ACTION_UP -> {
                    parent.requestDisallowInterceptTouchEvent(false) //false=父布局可截获touch事件
                    //判断所在布局里的位置并移动到最近的边界
                    val layoutParams = v.layoutParams as LayoutParams
                    // Distances from the view's edges to each parent edge, read from the margins
                    // that updatePosition just wrote.
                    val fromLeft = layoutParams.leftMargin
                    val fromRight = screenWidth - (layoutParams.leftMargin + layoutParams.width)
                    val fromTop = layoutParams.topMargin
                    val fromBottom = screenHeight - (layoutParams.topMargin + layoutParams.height)

                    val min = min(
                        min(fromLeft, fromRight),
                        min(fromTop, fromBottom)
                    )

                    // Cases are tested in order left, top, right, bottom, so a tie goes to the
                    // earlier one. Example: left 100, right 680, top 50, bottom 900 gives min 50,
                    // so yAnimator runs 50 to 0 while left stays at lastLeftPosition.
                    when (min) {
                        fromLeft -> {
                            xAnimator.setIntValues(fromLeft, 0)
                            xAnimator.start()
                        }
                        fromTop -> {
                            yAnimator.setIntValues(fromTop, 0)
                            yAnimator.start()
                        }
                        // This expression equals fromRight. The target left of screenWidth minus
                        // the view width puts the view flush with the right edge.
                        screenWidth - (layoutParams.leftMargin + layoutParams.width) -> {
                            xAnimator.setIntValues(fromLeft, screenWidth - v.width)
                            xAnimator.start()
                        }
                        // This expression equals fromBottom; the target puts the view flush with
                        // the bottom edge.
                        screenHeight - (layoutParams.topMargin + layoutParams.height) -> {
                            yAnimator.setIntValues(fromTop, screenHeight - v.height)
                            yAnimator.start()
                        }
                        else -> {
                            xAnimator.setIntValues(fromLeft, 0)
                            xAnimator.start()
                        }
                    }
                }
                else -> {
                }
            }
            true
        }
        setOnTouchListener(touchListener)
    }

    /*
    停止移动的动画
     */
    private fun stopAnimator() {
        xAnimator.cancel()
        yAnimator.cancel()
    }

    /*
    更新移动的位置，在父布局的左上角
     */
    private fun updatePosition(leftPosition: Int, topPosition: Int, pos: Int) {
        // A move to the parent's top-left corner is dropped while the view sits away from both the
        // top and left edges. In that case lastLeftPosition and lastTopPosition stay unchanged
        // too.
        if (leftPosition == 0 && topPosition == 0 && top > 0 && left > 0) return
        lastLeftPosition = leftPosition
        lastTopPosition = topPosition
        val parentView = parent
        val width = width
        val height = height
        val viewId = findViewById<View>(id)
        LogUtil.i(
            TAG, "updatePosition::pos==" + pos + ", leftPosition==" + leftPosition + ", topPosition==" + topPosition
                    + ", width==" + width + ", height==" + height + "，parentView==" + parentView + ",viewId==" + viewId
        )
        // When the parent is not a ConstraintLayout, only the stored offsets change and the view
        // does not move.
        if (parentView is ConstraintLayout) {
            val childId = id
            val set = ConstraintSet()
            val layoutParams = layoutParams as LayoutParams
            // Clears the old anchors, such as the right margin, so only the new left and top
            // connections place the view. Width and height stay fixed at the current size.
            layoutParams.reset()
            set.constrainWidth(childId, width)
            set.constrainHeight(childId, height)
            // Target id 0 is ConstraintSet.PARENT_ID, so the offsets are measured from the
            // parent's left and top edges.
            set.connect(childId, ConstraintSet.LEFT, 0, ConstraintSet.LEFT, leftPosition)
            set.connect(childId, ConstraintSet.TOP, 0, ConstraintSet.TOP, topPosition)
            set.applyTo(parentView)
        }
    }

    /**
     * 是否会中浮窗
     */
    fun isFloatInMeeting(tag: String, pos: Int, isNeedLogcat: Boolean = true) = (viewInstance?.viewMode == 5).apply {
        if (isNeedLogcat) {
            LogUtil.i(tag, "isFloatInMeeting::pos==$pos; isFloat==$this; username==${viewInstance?.userName}")
        }
    }

    /**
     * 是否会前浮窗
     */
    fun isFloatPreMeeting(tag: String, pos: Int) = (viewInstance?.viewMode == 6).apply {
        LogUtil.i(tag, "isFloatPreMeeting::pos==$pos; isFloat2==$this")
    }

    /**
     * 是否浮窗（会中或会前）
     * @param pos 功能位置区分
     */
    fun isFloat(tag: String, pos: Int): Boolean {
        val isFloat = viewInstance?.viewMode == 5
        val isFloat2 = viewInstance?.viewMode == 6
        LogUtil.i(tag, "isFloat::pos==$pos; isFloat==$isFloat; isFloat2==$isFloat2")
        return isFloat || isFloat2
    }

    /*
    双击事件的通知
     */
    fun notifyDoubleTapEvent() {
        // Stops any snap in progress before receivers react to the tap.
        stopAnimator()
        //发广播
        val intent = Intent()
        intent.action = "gnet_base_media_double_tap"
        // A placeholder from newInvisibleHolder stands in when there is no instance, so the extra
        // is always present.
        intent.putExtra("gnet_local_data_view_instance", viewInstance ?: ViewInstance.newInvisibleHolder())
        LocalBroadcastManager.getInstance(TangSdkApp.appContext).sendBroadcast(intent)
    }

    /*
    单击事件的通知
     */
    fun notifySingleTapEvent() {
        stopAnimator()
        //发广播
        val intent = Intent()
        intent.action = "gnet_base_media_single_tap"
        intent.putExtra("gnet_local_data_view_instance", viewInstance ?: ViewInstance.newInvisibleHolder())
        LocalBroadcastManager.getInstance(TangSdkApp.appContext).sendBroadcast(intent)
    }

    override fun updateConfig() { //刷新
        // Unlike the viewInstance setter, a non-floating mode also resets the stored offsets to 0.
        // A null instance leaves everything as it is.
        viewInstance?.let {
            if (it.viewMode == 5) { //会中浮窗可以移动
                setTouchListener(2)
            } else {
                lastLeftPosition = 0
                lastTopPosition = 0
                setOnTouchListener(null)
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        (parent as ViewGroup).apply {
            screenWidth = width
            screenHeight = height
        }
        super.onConfigurationChanged(newConfig)
    }

    /**
     * 会议组件显示状态变更
     */
    open fun onMeetingComponentVisibleChanged(config: MeetingComponentVisibleConfig) {
    }

    /**
     * 文档模式
     */
    open fun isDocMode(isDocMode: Boolean) {
    }

    /**
     * 调用js方法
     *
     * @param method js端监听的方法名称
     * @param value 数据
     */
    open fun callJsHandler(method: WebApi, value: Any?) {
    }
}
