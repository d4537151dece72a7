/*
 * A bottom navigation bar that lays out item views in one of two ways: a horizontal row of
 * equal-weight items (spread) or a vertical stack of fixed-height rows (packed). The style comes
 * from the bnv_chainStyle attribute or from setChainStyle. setBottomNavigationItems adds each
 * NavigationItem's view, and in spread mode it also counts the non-GONE items into
 * mVisibleItemSize and the weight sum. hide and show change one item's visibility by key and
 * adjust that count first. They then run an animation that scales the item in or out and slides
 * its neighbours from their old positions. getAppearPositionInWindow uses the same slot arithmetic
 * to locate an item.
 */
package com.norvavio.woa.lib.wui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.Interpolator
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.Keep
import com.norvavio.woa.lib.wui.R
import com.norvavio.woa.lib.wui.font.KIMSdkDisplayUtils
import com.norvavio.woa.lib.wui.widget.NavigationView.NavigationItem
import com.norvavio.woa.lib.wui.widget.NavigationView.NavigationListener

@SuppressLint("CustomViewStyleable")
@Keep
class NavigationView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    companion object {
        private const val ANIMATION_DRUATION = 200
        /**
         * Packed: a vertical stack of rows PACKED_ITEM_HEIGHT tall, with the first row pushed down
         * by PACKED_MARGIN_TOP.
         */
        const val CHAIN_STYLE_PACKED = 0
        /**
         * Spread: a horizontal row where each non-GONE item gets weight 1 out of a weight sum
         * equal to the visible count. This is also the default style.
         */
        const val CHAIN_STYLE_SPREAD = 1
    }

    interface NavigationListener

    class NavigationItem {
        /**
         * This is lateinit, so getKey throws if the key was never assigned. getNavigationItem
         * compares keys with ==.
         */
        private lateinit var key: String
        private var itemId: Int = 0
        lateinit var view: View
            private set

        fun getItemId(): Int {
            return itemId
        }

        fun getKey(): String {
            return key
        }

        /**
         * Finds the child with id text and does nothing when the view has no such child.
         * Single-line mode keeps the label from wrapping at the new size.
         */
        fun applyTextSize(textSize: Int) {
            val textView: TextView? = view.findViewById(R.id.text)
            if (textView != null) {
                KIMSdkDisplayUtils.setTextSizeScaled(textView, textSize.toFloat(), true, false)
                textView.setSingleLine()
            }
        }
    }

    private var mListener: NavigationListener? = null
    private val PACKED_MARGIN_TOP = KIMSdkDisplayUtils.toScaledSize(8, true)
    /**
     * The packed row height, which is also the distance packed neighbours slide when a row is
     * shown or hidden.
     */
    private val PACKED_ITEM_HEIGHT = KIMSdkDisplayUtils.toScaledSize(68, true)

    /**
     * Grows the view from nothing about its centre while fading it in. AnimationSet(true) makes
     * both parts share the set's interpolator and duration.
     */
    private fun addAnimate(view: View, interpolator: Interpolator) {
        val animationSet = AnimationSet(true)
        animationSet.interpolator = interpolator
        animationSet.duration = ANIMATION_DRUATION.toLong()
        val sa = ScaleAnimation(0f, 1.0f, 0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        animationSet.addAnimation(sa)
        val aa: AlphaAnimation = AlphaAnimation(0f, 1.0f)
        animationSet.addAnimation(aa)
        view.startAnimation(animationSet)
    }

    private fun getDimension(dp: Int): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), resources.displayMetrics
        ).toInt()
    }

    private fun getEaseInOut(): Interpolator {
        return CubicBezierInterpolator(0.42f, 0.0f, 0.58f, 1.0f)
    }

    /**
     * A linear scan that returns the first item with this key, so with duplicate keys the later
     * items are never found here. Returns null before any list is set or when nothing matches.
     */
    private fun getNavigationItem(key: String): NavigationItem? {
        val navigationItems = mNavigationItems ?: return null
        for (item: NavigationItem in navigationItems) {
            if (item.getKey() == key) {
                return item
            }
        }
        return null
    }

    /**
     * Runs after hide has made the item GONE. The hidden item shrinks out, and each visible item
     * after it starts one row lower, where it sat before the row collapsed, then slides up. Items
     * before the key are not animated.
     */
    private fun hideAnimatePacked(key: String) {
        val interpolator = getEaseInOut()
        val animation: Animation = TranslateAnimation(0f, 0f, PACKED_ITEM_HEIGHT.toFloat(), 0f)
        animation.interpolator = interpolator
        animation.duration = ANIMATION_DRUATION.toLong()
        var isFirstShow = false
        for (item: NavigationItem in mNavigationItems!!) {
            if (isFirstShow) {
                if (item.view.visibility == View.VISIBLE) {
                    item.view.startAnimation(animation)
                }
            } else if (item.getKey() == key) {
                isFirstShow = true
                removeAnimate(item.view, interpolator)
            }
        }
    }

    /**
     * Runs after hide has decremented mVisibleItemSize, so adding one gives back the old count. An
     * item's centre is width*(2i+1)/(2n). Example: width 300, four items going to three; the item
     * at old slot 2 and new slot 1 moves from 187 to 150, so it starts 37 px to the right and
     * slides to 0.
     */
    private fun hideAnimateSpread(key: String) {
        val interpolator = getEaseInOut()
        val containerWidth: Int = measuredWidth
        val beforeCount = mVisibleItemSize + 1
        var beforeLocation: Int = 0
        var afterLocation: Int = 0
        val afterCount = mVisibleItemSize
        for (item: NavigationItem in mNavigationItems!!) {
            // The hidden item is GONE now but held an old slot, so it advances only
            // beforeLocation.
            if (item.getKey() == key) {
                removeAnimate(item.view, interpolator)
                beforeLocation++
            } else {
                // A GONE item had no slot before or after, so it advances neither index.
                if (item.view.visibility == View.VISIBLE) {
                    // Slide each remaining item from its old center to its new one.
                    val toXDelta = ((containerWidth * ((2 * beforeLocation + 1.0) / beforeCount / 2)).toInt() - (containerWidth
                            * ((2 * afterLocation + 1.0) / afterCount / 2)).toInt()).toFloat()
                    val animation: Animation = TranslateAnimation(toXDelta, 0f, 0f, 0f)
                    animation.interpolator = interpolator
                    animation.duration = ANIMATION_DRUATION.toLong()
                    item.view.startAnimation(animation)
                    beforeLocation++
                    afterLocation++
                }
            }
        }
    }

    private var mSelectedItem: NavigationItem? = null
    /**
     * Holds the count of non-GONE items in spread mode, which is also the weight sum. Only the
     * spread branch of setBottomNavigationItems counts it, and hide and show change it by one
     * before their animations read it.
     */
    private var mVisibleItemSize = 0
    private var mNavigationItems: MutableList<NavigationItem>? = null
    private var mChainStyle = CHAIN_STYLE_SPREAD
    /**
     * setBottomNavigationItems attaches this to every item view, and setSelect reaches it through
     * performClick.
     */
    private val mItemClickListener: OnClickListener = OnClickListener { }

    init {
        val typedArray: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.NavigationView)
        mChainStyle = typedArray.getInt(R.styleable.NavigationView_bnv_chainStyle, CHAIN_STYLE_SPREAD)
        typedArray.recycle()
    }

    private fun removeAnimate(view: View, interpolator: Interpolator) {
        val animationSet: AnimationSet = AnimationSet(true)
        animationSet.interpolator = interpolator
        animationSet.duration = ANIMATION_DRUATION.toLong()
        val sa = ScaleAnimation(1.0f, 0f, 1.0f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        animationSet.addAnimation(sa)
        val aa: AlphaAnimation = AlphaAnimation(1.0f, 0f)
        animationSet.addAnimation(aa)
        view.startAnimation(animationSet)
    }

    /**
     * Runs after show has made the item VISIBLE. The item grows in, and each visible item after it
     * starts one row higher and slides down into place.
     */
    private fun showAnimatePacked(key: String) {
        val interpolator = getEaseInOut()
        val animation: Animation = TranslateAnimation(0f, 0f, -PACKED_ITEM_HEIGHT.toFloat(), 0f)

        animation.duration = ANIMATION_DRUATION.toLong()
        var isFirstShow = false
        for (item: NavigationItem in mNavigationItems!!) {
            if (isFirstShow) {
                if (item.view.visibility == View.VISIBLE) {
                    item.view.startAnimation(animation)
                }
            } else if (item.getKey() == key) {
                isFirstShow = true
                addAnimate(item.view, interpolator)
            }
        }
    }

    /**
     * Runs after show has incremented the count, so subtracting one gives the old count. The shown
     * item advances only afterLocation because it had no old slot. Example: width 300, two visible
     * items plus a shown first one; the second moves from 75 to 150, so it starts 75 px to the
     * left.
     */
    private fun showAnimateSpread(key: String) {
        val interpolator = getEaseInOut()
        val containerWidth: Int = measuredWidth
        val beforeCount = mVisibleItemSize - 1
        var beforeLocation: Int = 0
        var afterLocation: Int = 0
        val afterCount = mVisibleItemSize
        for (item: NavigationItem in mNavigationItems!!) {
            if (item.view.visibility == View.VISIBLE) {
                if (item.getKey() == key) {
                    addAnimate(item.view, interpolator)
                } else {
                    // Slide each other item from its old center to its new one.
                    val toXDelta = ((containerWidth * ((2 * beforeLocation + 1.0) / beforeCount / 2)).toInt() - (containerWidth
                            * ((2 * afterLocation + 1.0) / afterCount / 2)).toInt()).toFloat()
                    val animation: Animation = TranslateAnimation(toXDelta, 0f, 0f, 0f)
                    animation.duration = ANIMATION_DRUATION.toLong()
                    item.view.startAnimation(animation)
                    beforeLocation++
                }
                afterLocation++
            }
        }
    }

    /**
     * Returns the window coordinates of the centre of the slot this item occupies, or would occupy
     * if shown. A GONE target adds one to the visible count. Spread example: width 400, index 1 of
     * 4 gives dx = 3/8*400 = 150. An unknown id yields the index just past all the non-GONE items.
     */
    fun getAppearPositionInWindow(id: Int): IntArray {
        val location = IntArray(2)
        getLocationInWindow(location)
        var visibleCount = mVisibleItemSize
        var locationIndex: Int = 0
        for (item: NavigationItem in mNavigationItems!!) {
            if (item.getItemId() == id) {
                if (item.view.visibility == View.GONE) {
                    visibleCount += 1
                }
                break
            }
            if (item.view.visibility != View.GONE) {
                locationIndex += 1
            }
        }
        val dx: Int
        val dy: Int
        if (mChainStyle == CHAIN_STYLE_SPREAD) {
            dx = ((2 * locationIndex + 1.0) / visibleCount / 2 * measuredWidth).toInt()
            dy = (measuredHeight / 2.0f).toInt()
        } else {
            dx = (measuredWidth / 2.0f).toInt()
            // Packed: PACKED_MARGIN_TOP plus locationIndex rows plus half a row.
            dy = (PACKED_MARGIN_TOP + locationIndex * PACKED_ITEM_HEIGHT + PACKED_ITEM_HEIGHT / 2.0f).toInt()
        }
        location[0] += dx
        location[1] += dy
        return location
    }

    fun getNavigationItems(): MutableList<NavigationItem>? {
        return mNavigationItems
    }

    fun getSelectedItem(): NavigationItem? {
        return mSelectedItem
    }

    fun getView(key: String): View? {
        val navigationItem: NavigationItem = getNavigationItem(key) ?: return null
        return navigationItem.view
    }

    /**
     * Does nothing for an unknown key or an item that is already GONE. The count drops before the
     * animation because hideAnimateSpread rebuilds the old count by adding one.
     */
    fun hide(key: String, animated: Boolean) {
        val navigationItem: NavigationItem = getNavigationItem(key) ?: return
        if (navigationItem.view.visibility == View.GONE) {
            return
        }
        navigationItem.view.visibility = View.GONE
        setWeightSum((--mVisibleItemSize).toFloat())
        if (animated) {
            if (mChainStyle == CHAIN_STYLE_SPREAD) {
                hideAnimateSpread(key)
            } else {
                hideAnimatePacked(key)
            }
        }
    }

    /**
     * A null list is ignored and the current items are kept. Each view's tag is set to its
     * NavigationItem. Packed rows get text size 12 and spread items get 10.
     */
    fun setBottomNavigationItems(items: MutableList<NavigationItem>?, listener: NavigationListener?) {
        if (items == null) {
            return
        }
        mNavigationItems = items
        removeAllViews()
        mVisibleItemSize = 0
        if (mChainStyle == CHAIN_STYLE_PACKED) {
            setOrientation(VERTICAL)
            var index = 0
            for (item: NavigationItem in items) {
                val itemView = item.view
                item.applyTextSize(12)
                var layoutParams: LayoutParams? = LayoutParams(LayoutParams.MATCH_PARENT, PACKED_ITEM_HEIGHT)
                if (index == 0) {
                    layoutParams!!.topMargin = PACKED_MARGIN_TOP
                }
                val visibilityLayoutParams = itemView.layoutParams
                // A view whose existing params are 0 by 0 keeps that size, so it takes no space in
                // the stack.
                if (visibilityLayoutParams != null && visibilityLayoutParams.height == 0 && visibilityLayoutParams.width == 0) {
                    layoutParams = LayoutParams(0, 0)
                }
                addView(itemView, layoutParams)
                itemView.tag = item
                itemView.setOnClickListener(mItemClickListener)
                index++
            }
        } else {
            setOrientation(HORIZONTAL)
            for (item: NavigationItem in items) {
                val itemView = item.view
                item.applyTextSize(10)
                // Width 0 with weight 1 splits the width equally. GONE items take no share, which
                // is why the weight sum counts only the others.
                val layoutParams = LayoutParams(0, LayoutParams.MATCH_PARENT)
                layoutParams.weight = 1.0f
                layoutParams.topMargin = 0
                layoutParams.bottomMargin = 0
                itemView.setPadding(0, 0, 0, 0)
                if (item.view.visibility != View.GONE) {
                    mVisibleItemSize++
                }
                addView(itemView, layoutParams)
                itemView.tag = item
                itemView.setOnClickListener(mItemClickListener)
            }
            setWeightSum(mVisibleItemSize.toFloat())
        }
    }

    /**
     * Rebuilds all children from the stored list under the new style. If no list has been set yet,
     * it only clears the children.
     */
    fun setChainStyle(chainStyle: Int) {
        mChainStyle = chainStyle
        removeAllViews()
        mVisibleItemSize = 0
        setBottomNavigationItems(mNavigationItems, null)
    }

    /**
     * Selection goes through the item view's click handling, and an unknown key does nothing.
     */
    fun setSelect(key: String) {
        val navigationItem: NavigationItem = getNavigationItem(key) ?: return
        navigationItem.view.performClick()
    }

    fun show(key: String, animated: Boolean) {
        val navigationItem: NavigationItem = getNavigationItem(key) ?: return
        if (navigationItem.view.visibility == View.VISIBLE) {
            return
        }
        val wasGone = navigationItem.view.visibility == View.GONE
        navigationItem.view.visibility = View.VISIBLE
        // Increment before animating, because showAnimateSpread derives the old count from the new
        // one. An INVISIBLE item was already counted, so only a GONE item adds to the count.
        if (wasGone) {
            setWeightSum((++mVisibleItemSize).toFloat())
        }
        if (animated) {
            if (mChainStyle == CHAIN_STYLE_SPREAD) {
                showAnimateSpread(key)
            } else {
                showAnimatePacked(key)
            }
        }
    }
}
