/*
 * Lets a text view scroll its own content inside a scrolling parent. Touch moves are kept from the
 * parent while the text can still scroll in the finger's direction, and handed back once the text
 * reaches its top or bottom. The scrolling movement method set at construction does the actual
 * scrolling in super.onTouchEvent, which runs for every event.
 */
package com.norvavio.woa.lib.wui.widget

import android.content.Context
import android.graphics.Rect
import android.text.method.ScrollingMovementMethod
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.appcompat.widget.AppCompatTextView

class FixScrollTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {
    /**
     * Raw Y of the previous down or move event, used to tell which way the finger is dragging.
     */
    private var lastRawY = 0f
    private var visibleRect = Rect()

    init {
        movementMethod = ScrollingMovementMethod.getInstance()
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        //没有充满textView本身，不需要消耗滑动事件
        if (lineCount > maxLines) {
            when (ev.action) {
                MotionEvent.ACTION_DOWN -> {
                    lastRawY = ev.rawY
                }
                MotionEvent.ACTION_MOVE -> {
                    // Full content height, including top and bottom padding, compared against the
                    // visible bottom in local coordinates.
                    val textViewHeight =
                        layout.height + totalPaddingTop + totalPaddingBottom
                    val yDelta = lastRawY - ev.rawY
                    if (yDelta > 0) { //正在手指向上滑动
                        //判断是否到达内容要显示的最底部
                        getLocalVisibleRect(visibleRect)
                        // Compares the visible bottom with the content height.
                        if (visibleRect.bottom >= textViewHeight) { //滑动到底部,不消耗滑动事件
                            parent.requestDisallowInterceptTouchEvent(false)
                        } else { //消耗滑动事件，让内容继续向下滑动
                            parent.requestDisallowInterceptTouchEvent(true)
                        }
                    } else if (yDelta < 0) { //正在手指向下滑动
                        //判断是否到达内容要显示的最顶部
                        if (scrollY == 0) { //滑动到顶部,不继续处理滑动事件，让父布局取得事件处理
                            parent.requestDisallowInterceptTouchEvent(false)
                        } else { //继续处理滑动事件
                            parent.requestDisallowInterceptTouchEvent(true)
                        }
                    }
                    // Direction is judged from one move event to the next, not from the down
                    // position.
                    lastRawY = ev.rawY
                }
                else -> {
                    parent.requestDisallowInterceptTouchEvent(false)
                }
            }
        }
        return super.onTouchEvent(ev)
    }

}
