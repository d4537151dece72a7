/*
 * Draws a sticky group header over a RecyclerView backed by UserListAdapter and makes the header
 * tappable to expand or collapse its group. On every onDrawOver, the adapter position of the first
 * visible child is used to look up its group title. The title row layout is rendered off-screen
 * into a cached bitmap, which is rebuilt only when the title or its isOpened state changes. The
 * bitmap is pinned at the top padding, or pushed up as the next group's title row arrives. The
 * drawn rectangle is stored in floatTitlePosition. A touch listener, registered on the first draw,
 * intercepts presses inside that rectangle and toggles the group on release. View type 5 marks
 * title rows throughout.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.userlist.itemdecoration

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.R
import cn.norvavio.yun.meetingsdk.bean.MeetingTitleBean
import cn.norvavio.yun.meetingsdk.ui.meeting.userlist.adapter.UserListAdapter
import cn.norvavio.yun.meetingsdk.ui.meeting.userlist.viewHolder.TitleViewHolder

/**
 * @Description: 浮动标题分割线
 */
class FloatTitleItemDecoration(val context: Context) :
    RecyclerView.ItemDecoration() {
    /**
     * onDrawOver runs every frame; this flag makes the touch listener get added only once.
     */
    @Volatile
    private var hasSetListener = false

    /**
     * Title of the group the topmost row belongs to; it is also the object the touch listener
     * toggles.
     */
    private var currentTitleBean: MeetingTitleBean? = null

    /**
     * Cached header image, as wide as the parent's content area and mTitleHeight tall.
     */
    private var header: Bitmap? = null
    /**
     * Inflated once and reused. Its itemView tag records the isOpened value that the current
     * bitmap was drawn with.
     */
    private var titleViewHolder: TitleViewHolder? = null
    /**
     * Header height in pixels, also used in onDrawOver to decide when the header starts being
     * pushed up.
     */
    private val mTitleHeight =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35f, context.resources.displayMetrics)
            .toInt()
    private val mTitleHeight2 =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0f, context.resources.displayMetrics)
            .toInt()
    private val mTitleTextSize =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16f, context.resources.displayMetrics)

    private val mTextPaint = Paint()
    private val mPaint: Paint
    private val mPaint2: Paint

    init {
        mTextPaint.textSize = mTitleTextSize
        mTextPaint.isAntiAlias = true
        mTextPaint.color = Color.WHITE

        mPaint = Paint()
        mPaint.isAntiAlias = true
        mPaint.color = Color.RED

        mPaint2 = Paint()
        mPaint2.isAntiAlias = true
        mPaint2.color = Color.BLUE
    }

    // 创建标题View
    private fun initHeader(parent: RecyclerView?, position: Int) {
        if (parent == null) return
        try {
            val adapter: RecyclerView.Adapter<*>? = parent.adapter
            var needRefresh = false
            // For any other adapter, needRefresh stays false, so the bitmap is built only once,
            // when header is still null.
            if (adapter is UserListAdapter) {
                val viewType: Int = adapter.getItemViewType(position)
                val titleBean: MeetingTitleBean? = adapter.indexTitleBean(viewType, position)
                if (titleBean != currentTitleBean) {
                    currentTitleBean = titleBean
                    needRefresh = true
                } else {
                    // Same title object: redraw only if its isOpened no longer matches the tag.
                    // For example, after a tap flips isOpened to true while the tag still holds
                    // false.
                    needRefresh = currentTitleBean?.isOpened != titleViewHolder?.itemView?.tag as? Boolean
                }
                Log.d(
                    TAG,
                    "needRefresh = ${needRefresh}, adapter position = ${position}, viewType = ${viewType}"
                )
            }
            if (needRefresh || header == null) {
                val h = mTitleHeight
                // Before the parent is laid out this width can be 0; Bitmap.createBitmap then
                // throws, the catch below logs it, and header keeps its old value.
                val w = parent.width - parent.paddingLeft - parent.paddingRight
                if (null == titleViewHolder) {
                    val itemView = LayoutInflater.from(parent.context)
                        .inflate(R.layout.meetingsdk_title_list_item, null)
                    titleViewHolder = TitleViewHolder(itemView)
                }
                titleViewHolder?.setViews(currentTitleBean)
                Log.d(TAG, "update view, title info = $currentTitleBean")
                val itemView = titleViewHolder?.itemView
                if (itemView != null) {
                    /*--------start 标题栏绘制-------*/
                    val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
                    val canvas = Canvas(bitmap)
                    // The view is measured and laid out at exactly w by h before drawing,
                    // otherwise its children would have no size on the canvas.
                    val measuredWidth = View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY)
                    val measuredHeight = View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY)
                    // 将数据灌输到view中
                    itemView.tag = currentTitleBean?.isOpened
                    // 按照参数，依次执行执行measure(),layout() ,然后draw()
                    itemView.measure(measuredWidth, measuredHeight)
                    itemView.layout(0, 0, w, h)
                    itemView.draw(canvas)
                    header = bitmap
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtil.d(TAG, e.message)
        }
    }

    // 是否是同一个标题栏 (5 为标题项的 viewType)
    private fun isDifferentTitle(adapter: RecyclerView.Adapter<*>, position: Int, nextPosition: Int): Boolean {
        // Two adjacent title rows (both type 5) always count as different groups; otherwise only
        // differing view types do. For example, types 3 and 3 give false.
        val viewType1: Int = adapter.getItemViewType(position)
        val viewType2: Int = adapter.getItemViewType(nextPosition)
        return viewType1 != viewType2 || viewType1 == 5 && viewType2 == 5
    }

    private fun isTitleItem(adapter: RecyclerView.Adapter<*>, position: Int): Boolean {
        val viewType = adapter.getItemViewType(position)
        return viewType == 5
    }

    // 底部绘制调用
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val adapter = parent.adapter
        val position = parent.getChildAdapterPosition(view)
        if (adapter != null && adapter.getItemViewType(position)
            == 5
            // 判断是否属于分组标题
        ) {
            // Title rows get no top offset; all other rows get mTitleHeight2.
            outRect.top = 0
        } else {
            outRect.top = mTitleHeight2
        }
    }

    // 底层绘制，会被item覆盖
    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {

    }

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val adapter = parent.adapter ?: return
        Log.d(TAG, "onDrawOver()")
        // The first attached child may be partly scrolled off the top; its adapter position picks
        // the header.
        val topChild = parent.getChildAt(0)
        var helpChild: View? = null
        if (1 < parent.childCount) {
            helpChild = parent.getChildAt(1) // 过度辅助View, 悬浮View的前一个Item
        }
        if (topChild != null) {
            val clipBounds = Rect()
            // 左边保持与RecycleView实例左边对其 + 留白
            val position = parent.getChildAdapterPosition(topChild)
            initHeader(parent, position) // 更新视图
            // -1 only when there is a single child. helpChild is then null, so the condition below
            // stops before using nextPosition.
            val nextPosition = if (helpChild != null) parent.getChildAdapterPosition(helpChild) else -1
            // 绘制位置， 使用之前创建的bitmap或者title的高度
            val h = mTitleHeight
            // Push-up case. With h = 105 px, paddingTop 0 and topChild.bottom = 60, we get 60 -
            // 105 < 0; if the next row is a title, the header is drawn from -45 to 60, so it
            // slides up with topChild's bottom edge.
            if (helpChild != null                                           // 若helpChild为null，则悬浮View一直处于第一个位置
                && topChild.bottom - h < parent.paddingTop                  // 要被推出界外的时候
                && isTitleItem(adapter, nextPosition)   // 辅助中的Item属于悬浮View的后面Item的那一范围组
                && isDifferentTitle(adapter, position, nextPosition) // 各自是不同组的
            ) {
                clipBounds.top = topChild.bottom - h // 在触顶的过程中，悬浮View慢慢漂移
                clipBounds.bottom = topChild.bottom
            } else {
                clipBounds.top = parent.paddingTop // 悬浮View固定在界内
                clipBounds.bottom = clipBounds.top + h
            }
            clipBounds.left = parent.paddingLeft
            clipBounds.right = parent.width - parent.paddingRight

            // If no bitmap exists yet, nothing is drawn, but the rectangle below is still recorded
            // and the listener still registered.
            header?.let {
                canvas.drawBitmap(
                    it,
                    clipBounds.left.toFloat(),
                    clipBounds.top.toFloat(),
                    mPaint
                )
            }
            // Copied every frame so the touch listener always tests against where the header was
            // last drawn.
            floatTitlePosition.left = clipBounds.left
            floatTitlePosition.top = clipBounds.top
            floatTitlePosition.right = clipBounds.right
            floatTitlePosition.bottom = clipBounds.bottom
            if (!hasSetListener) {
                hasSetListener = true
                parent.addOnItemTouchListener(onItemTouchListener)
            }
        }
    }

    // 标题List bar位置记录
    private var floatTitlePosition: Rect = Rect(0, 0, 0, 0)

    // 设置触控事件监听，接管触控事件的展开与缩起处理
    private val onItemTouchListener = object : RecyclerView.OnItemTouchListener {

        override fun onInterceptTouchEvent(rv: RecyclerView, event: MotionEvent): Boolean {
            var consumePoint = false
            try {
                // 让头部view来处理
                var firstViewType = -1
                // A touch on a real title row is left to that row's own click handling.
                val childViewUnder: View? = rv.findChildViewUnder(event.x, event.y)
                if (childViewUnder != null) {
                    firstViewType =
                        rv.adapter?.getItemViewType(rv.getChildAdapterPosition(childViewUnder))
                            ?: -1
                }
                if (firstViewType == 5) {
                    Log.d(TAG, "title View handle onClick, not handle here")
                    return consumePoint
                }
                val x = event.x
                val y = event.y
                // Intercepts only ACTION_DOWN inside the header. Returning true makes RecyclerView
                // deliver the rest of the gesture to onTouchEvent below instead of to the
                // children.
                consumePoint =
                    floatTitlePosition.contains(x.toInt(), y.toInt()) && event.action == MotionEvent.ACTION_DOWN
                Log.d(
                    TAG,
                    " current touch position (x, y) = (" + x + ", " + y + "), action = " + event.action
                            + ",  float title position rect = " + floatTitlePosition.toShortString()
                            + ",  firstViewType = " + firstViewType
                            + ", consumePoint? " + consumePoint
                )
            } catch (e: Exception) {
                e.printStackTrace()
                LogUtil.d(TAG, e.message)
            }
            return consumePoint
        }

        override fun onTouchEvent(rv: RecyclerView, event: MotionEvent) {
            try {
                Log.d(
                    TAG,
                    "handle onTouchEvent event.action = ${event.action}, (x,y) = ${event.x}, ${event.y}"
                )
                // 弹起的时候处理
                if (event.action == MotionEvent.ACTION_UP) {
                    val adapter = rv.adapter
                    if (adapter is UserListAdapter) {
                        currentTitleBean?.let {
                            // A null currentTitleBean flips nothing, but refreshExpandStatus is
                            // still called.
                            it.isOpened = !(currentTitleBean?.isOpened ?: false)
                        }
                        adapter.refreshExpandStatus()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Requests from children to stop interception are ignored here.
        override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) = Unit
    }

    companion object {
        const val TAG = "TitleItemDecoration"
    }
}
