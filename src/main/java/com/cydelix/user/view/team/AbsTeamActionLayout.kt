/*
 * Base for a button bar that hides itself when none of its reference views are visible and gives
 * the visible ones one shared height. Subclasses supply the views through referenceViews;
 * changeViewVisibility toggles one view, updates the bar's own visibility, then calls
 * syncButtonHeights.
 */
package com.cydelix.user.view.team

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

abstract class AbsTeamActionLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

  abstract fun getLayoutId(): Int

  abstract fun initView()

  abstract fun referenceViews(): List<View>

  /**
   * 修改某个视图的展示与隐藏
   */
  fun changeViewVisibility(view: View, visible: Boolean) {
    view.visibility = if (visible) View.VISIBLE else View.GONE
    val visibleViews = referenceViews().filter { it.visibility == View.VISIBLE }
    this.visibility = if (visibleViews.isNotEmpty()) View.VISIBLE else View.GONE
    syncButtonHeights()
  }

  /**
   * 使布局内的所有按钮高度一致
   */
  fun syncButtonHeights() {
    // Posted so that measuring runs later on the UI thread, after the caller's current visibility
    // and text changes.
    post {
      val visibleViews = referenceViews().filter { it.visibility == View.VISIBLE }
      if (visibleViews.size < 2) { // 其实一个也不需要处理
        return@post
      }
      val maxHeight = visibleViews.maxOf { naturalHeight(it) }
      visibleViews.forEach {
        val params = it.layoutParams
        params.height = maxHeight // 强制设置高度
        it.layoutParams = params
      }
    }
  }

  private fun naturalHeight(view: View): Int {
    // The last measured width is reused exactly, so wrapped text measures its real line count.
    // Before the first layout, the width is 0 and is left unconstrained. The height is always
    // unconstrained, so a height forced on an earlier pass does not cap the result.
    view.measure(
      if (view.measuredWidth > 0) View.MeasureSpec.makeMeasureSpec(view.measuredWidth, View.MeasureSpec.EXACTLY)
      else View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
      View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
    )
    return view.measuredHeight
  }
}
