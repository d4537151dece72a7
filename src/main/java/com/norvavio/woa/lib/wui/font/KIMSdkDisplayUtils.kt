/*
 * Converts dp, sp and pixel sizes for text, padding, margins, layout sizes and drawables by a font
 * gear from 0 to 5, using per-gear preview ratios kept in a map. The current gear, the font scale
 * and the changed flag are read from the "configFile" key-value store when the object is first
 * touched, and again by the load functions. Until loadLastPosition runs, each scaling helper
 * forces the gear back to standard. Views remember their first-seen sizes in view tags, so later
 * calls scale from those originals and do not compound. Drawable helpers rewrite the context's
 * DisplayMetrics densityDpi (and sometimes density) around resource loading and set them back
 * afterwards, while gear changes reach listeners held by weak reference.
 */
package com.norvavio.woa.lib.wui.font

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.view.MarginLayoutParamsCompat
import com.norvavio.woa.lib.wui.R
import com.norvavio.woa.lib.wui.uimode.UiModeHelper
import com.norvavio.woa.lib.wui.uimode.cache.UiModeAttrResolver
import density.AppRuntime
import density.MmkvStore
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.LazyThreadSafetyMode
import kotlin.annotation.AnnotationRetention

/**
 * 内部封装了不同适配等级对字号/Padding/Margin等尺寸的无差异DpPx转换逻辑
 */
@SuppressLint("All")
object KIMSdkDisplayUtils {
    /**
     * Only loadLastPosition sets this to true; while it is false, the margin, padding, layout,
     * text and size helpers overwrite fontGearPosition with the standard gear before reading it.
     */
    private var fontInitialized = false

    private val blackList: List<String> by lazy(LazyThreadSafetyMode.NONE) {
        listOf("cn.norvavio.yun.meetingsdk.chatcall.page.activity.ChatCallMainActivity",
            "cn.norvavio.yun.meetingsdk.ui.activity.MeetingActivity",
            "cn.norvavio.yun.meetingsdk.ui.activity.MeetingThirdActivity"
        )
    }

    private var lastScale = 1f
    private var lastRatio = 1f
    private var lastPreviewScale = 1f
    private var lastPreviewRatio = 1f

    /**
     * 内部可以修改当前的字体等级
     */
    private var fontGearPosition = FontGear.STANDARD_GEAR
    /**
     * Holds the gear last read from storage; it is set in the init block and by loadLastPosition.
     */
    private var savedGearPosition = FontGear.STANDARD_GEAR
    private var maxGearPosition = FontGear.FOUR_BIG_GEAR

    /**
     * 存储字体变化的Listener
     */
    private val mFontSizeChangeListenerList: CopyOnWriteArrayList<WeakReference<FontSizeChangeListener>> by lazy(LazyThreadSafetyMode.NONE) {
        // Holds weak references, so a registered listener does not keep its owner alive; a
        // copy-on-write list lets notifyFontGearChanged iterate while entries are added or
        // removed.
        CopyOnWriteArrayList<WeakReference<FontSizeChangeListener>>()
    }

    private val mRegisterCallbacks: AtomicBoolean by lazy {
        AtomicBoolean(false)
    }

    /**
     * 采用原有配置中 fontSize 来恢复系统配置中 FontScale
     */
    private val mDefaultFontScale: Float by lazy(LazyThreadSafetyMode.NONE) {
        // Reads the stored scale with the system density as default; a stored value equal to that
        // density is treated as unset and triggers the fallback below.
        var scale = MmkvStore.getDefaultInstance("configFile").getFloat("fontScale",
            Resources.getSystem().displayMetrics.density)
        if (scale == Resources.getSystem().displayMetrics.density) {
            val fontSize = MmkvStore.getDefaultInstance("configFile").getFloat("fontSize", 0f)
            // The fallback derives a scale as screen width in pixels divided by the stored
            // fontSize, e.g. 1080 / 360 = 3.0, and also puts the result into an editor under
            // fontScale.
            if (fontSize > 0f) {
                scale = (AppRuntime.getApplication().resources.displayMetrics.widthPixels / fontSize).apply{
                    MmkvStore.getDefaultInstance("configFile").edit().putFloat("fontScale", this)
                }
            } else {
                // With no positive fontSize the scale stays at the system density.
                scale = Resources.getSystem().displayMetrics.density
            }
        }
        scale
    }

    /**
     * 采用原有配置中 fontChanged 来恢复 FontChange 的值
     */
    private val mDefaultFontChange: Boolean by lazy(LazyThreadSafetyMode.NONE) {
        // Read once, on first access; loadFontChanged reads the store again and updates
        // fontChanged.
        MmkvStore.getDefaultInstance("configFile").getBoolean("fontChanged",false)
    }


    /**
     * 上一次记录的值
     */
    private val mDefaultRecordPosition: Int by lazy(LazyThreadSafetyMode.NONE) {
        // Defaults to the standard gear when nothing is stored; this value seeds both gear fields
        // in the init block.
        MmkvStore.getDefaultInstance("configFile").getInt("lastPosition",FontGear.STANDARD_GEAR)
    }

    /**
     * 各字体等级对应的比例 Key: 等级，Val:对应比例
     */
    private val mDefaultRatioMap: ConcurrentHashMap<Int,Float> by lazy(LazyThreadSafetyMode.NONE){
        ConcurrentHashMap<Int,Float>().apply {
            this[FontGear.LOW_GEAR] = 1.0667f
            this[FontGear.STANDARD_GEAR] = 1f
            this[FontGear.FIRST_BIG_GEAR] = 0.9411f
            this[FontGear.SECOND_BIG_GEAR] = 0.8421f
            this[FontGear.THIRD_BIG_GEAR] = 0.7619f
            this[FontGear.FOUR_BIG_GEAR] = 0.6957f
        }
    }

    /**
     * 等级与预览的比例 Key: 等级，Val:对应比例
     */
    private val mDefaultPreviewRatioMap: ConcurrentHashMap<Int,Float> by lazy(LazyThreadSafetyMode.NONE){
        // Gears above standard have ratios above 1; the helpers multiply dp and sp sizes by this
        // value and divide recorded margins, padding and layout sizes by it, so at gear 5 a 16 px
        // margin becomes 16 / 1.4375 ≈ 11 px.
        ConcurrentHashMap<Int,Float>().apply {
            this[FontGear.LOW_GEAR] = 0.9375f
            this[FontGear.STANDARD_GEAR] = 1f
            this[FontGear.FIRST_BIG_GEAR] = 1.0625f
            this[FontGear.SECOND_BIG_GEAR] = 1.1875f
            this[FontGear.THIRD_BIG_GEAR] = 1.3125f
            this[FontGear.FOUR_BIG_GEAR] = 1.4375f
        }
    }

    /**
     * 当前字体缩放比例
     */
    private var fontScale = mDefaultFontScale

    /**
     * 字体是否有修改
     */
    private var fontChanged = mDefaultFontChange;

    /**
     * Runs after the property initializers above it, so the stored gear is read the first time the
     * object is used; the helpers still reset it to standard until loadLastPosition sets
     * fontInitialized.
     */
    init {
        fontGearPosition = mDefaultRecordPosition
        savedGearPosition = mDefaultRecordPosition
        maxGearPosition = maxGearPosition
    }

    /**
     * Gets the process Application by reflection on framework methods, trying AppGlobals first and
     * ActivityThread if any exception is thrown; an exception from the fallback reaches whoever
     * reads this property first.
     */
    private val application: Application by lazy(LazyThreadSafetyMode.NONE) {
        try {
            Class.forName("android.app.AppGlobals").getMethod("getInitialApplication").invoke(null) as Application
        } catch (e: Exception) {
            Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Application
        }
    }


    /**
     * 字体等级，范围0～5
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class FontGear {
        /**
         * Plain Int constants 0 to 5 that key the ratio maps; the annotation has SOURCE retention,
         * so it only marks parameters and is absent at runtime.
         */
        companion object{
            /**
             * 小字体档位
             */
            const val LOW_GEAR = 0

            /**
             * 标准字体档位
             */
            const val STANDARD_GEAR = 1

            /**
             * 第一个大字体档位
             */
            const val FIRST_BIG_GEAR = 2

            /**
             * 第二个大字体档位
             */
            const val SECOND_BIG_GEAR = 3

            /**
             * 第三个大字体档位
             */
            const val THIRD_BIG_GEAR = 4

            /**
             * 第四个大字体档位
             */
            const val FOUR_BIG_GEAR = 5
        }
    }


    /**
     * 字体等级变化监听器。监听范围：[FontGear]
     */
    interface FontSizeChangeListener {
        /**
         * 字体等级变化
         */
        fun onGearChanged(gearPosition: Int)
    }


    /**
     * 按 density 锁定 densityDpi
     */
    @JvmStatic
    fun syncDensityDpi(context: Context?) {
        // Sets densityDpi to 160 times density, truncated, e.g. density 2.75 gives 440; for an
        // Activity the same value is also copied to the Application's metrics. Any other Context,
        // including null, is left untouched.
        if (context is Activity) {
            val applicationMetrics = context.application.resources.displayMetrics
            val metrics = context.resources.displayMetrics
            //font 锁定系数
            metrics.densityDpi = (DisplayMetrics.DENSITY_DEFAULT * metrics.density).toInt()
            applicationMetrics.densityDpi = metrics.densityDpi
        } else if (context is Application) {
            val metrics = context.resources.displayMetrics
            //font 锁定系数
            metrics.densityDpi = (DisplayMetrics.DENSITY_DEFAULT * metrics.density).toInt()
        }
    }


    /**
     * 恢复系统的 densityDpi
     */
    @JvmStatic
    fun restoreDensityDpi(context: Context?) {
        // Copies the system densityDpi back rather than a value saved before syncDensityDpi, so
        // any earlier custom densityDpi is not brought back; contexts that are neither Activity
        // nor Application are ignored.
        if (context is Activity) {
            val systemDensityDpi = Resources.getSystem().displayMetrics.densityDpi
            context.application.resources.displayMetrics.densityDpi = systemDensityDpi
            context.resources.displayMetrics.densityDpi = systemDensityDpi
        } else if (context is Application) {
            context.resources.displayMetrics.densityDpi = Resources.getSystem().displayMetrics.densityDpi
        }
    }



    /**
     * 调整[TextView]中的[Drawable]
     */
    @JvmStatic
    fun setCompoundDrawablesScaled(
            textView: TextView,
            @DrawableRes drawableStartId: Int = -1,
            @DrawableRes drawableTopId: Int = -1,
            @DrawableRes drawableEndId: Int = -1,
            @DrawableRes drawableBottomId: Int = -1, context: Context? = null,
            drawableWidth: Int = -1, drawableHeight: Int = -1
    ) {
        // With no explicit context the activity is found by unwrapping the view's context; when
        // none is found the method does nothing.
        val targetContext = context ?: findActivity(textView.context)
        if (targetContext != null) {
            // Locks densityDpi while resources load so drawable sizes follow the density; the
            // matching restoreDensityDpi at the end runs only if every step in between returns
            // normally.
            syncDensityDpi(targetContext)
            val startDrawable =
                    if (drawableStartId != -1) targetContext.resources.getDrawable(drawableStartId) else null

            // An id of -1 means no drawable on that side; bounds take drawableWidth and
            // drawableHeight when they are not -1, otherwise the drawable's minimum size.
            if (startDrawable != null) {
                startDrawable.setBounds(0, 0,
                        if (drawableWidth != -1) drawableWidth else startDrawable.minimumWidth,
                        if (drawableHeight != -1) drawableHeight else startDrawable.minimumHeight)

                // Records the resource under an attribute name so UiModeHelper can reapply it on a
                // theme change; start and end are recorded as left and right.
                UiModeHelper.setAttrRes(textView, "drawableLeft", drawableStartId)
            }

            val topDrawable =
                    if (drawableTopId != -1) targetContext.resources.getDrawable(drawableTopId) else null

            if (topDrawable != null) {
                topDrawable.setBounds(0, 0,
                        if (drawableWidth != -1) drawableWidth else topDrawable.minimumWidth,
                        if (drawableHeight != -1) drawableHeight else topDrawable.minimumHeight)

                UiModeHelper.setAttrRes(textView, "drawableTop", drawableTopId)
            }

            val endDrawable =
                    if (drawableEndId != -1) targetContext.resources.getDrawable(drawableEndId) else null

            if (endDrawable != null) {
                endDrawable.setBounds(0, 0,
                        if (drawableWidth != -1) drawableWidth else endDrawable.minimumWidth,
                        if (drawableHeight != -1) drawableHeight else endDrawable.minimumHeight)

                UiModeHelper.setAttrRes(textView, "drawableRight", drawableEndId)
            }

            val bottomDrawable =
                    if (drawableBottomId != -1) targetContext.resources.getDrawable(drawableBottomId) else null

            // The bottom drawable gets its bounds the same way, but no setAttrRes record is made
            // for it.
            bottomDrawable?.setBounds(0, 0,
                    if (drawableWidth == -1) bottomDrawable.minimumWidth else drawableWidth,
                    if (drawableHeight == -1) bottomDrawable.minimumHeight else drawableHeight)

            // setCompoundDrawables draws with the bounds set above, not with the intrinsic sizes.
            textView.setCompoundDrawables(startDrawable, topDrawable, endDrawable, bottomDrawable)
            restoreDensityDpi(targetContext)
        }
    }


    /**
     * 调整 marginStart, marginTop, marginEnd, marginBottom
     */
    @JvmStatic
    fun adjustMarginScaled(view: View) {
        //兼容未初始化前，调用
        if (!fontInitialized) {
            // Until fontInitialized is set, the gear is reset to standard here. This write stays
            // in effect until loadLastPosition runs.
            fontGearPosition = FontGear.STANDARD_GEAR
        }
        // Only views whose layout params carry margins are changed; others are left as they are.
        val layoutParams = view.layoutParams
        if (layoutParams is ViewGroup.MarginLayoutParams) {
            //标准尺寸的 marginStart
            val baseMarginStart =
                    if (layoutParams.marginStart != 0) view.layoutParams.let {
                        // A non-zero marginStart is read through MarginLayoutParamsCompat;
                        // otherwise leftMargin is used, so a margin set only as left still counts
                        // as the start value.
                        if (it is ViewGroup.MarginLayoutParams) {
                            MarginLayoutParamsCompat.getMarginStart(it)
                        } else {
                            0
                        }
                    } else view.layoutParams.let {
                        if (it is ViewGroup.MarginLayoutParams) {
                            it.leftMargin
                        } else {
                            0
                        }
                    }

            //标准尺寸的 marginTop
            val baseMarginTop =
                    view.layoutParams.let {
                        if (it is ViewGroup.MarginLayoutParams) {
                            it.topMargin
                        } else {
                            0
                        }
                    }

            //标准尺寸的 marginEnd
            val baseMarginEnd =
                    if (view.layoutParams.let {
                                // The end side follows the same rule: a non-zero marginEnd wins,
                                // otherwise rightMargin is used.
                                if (it is ViewGroup.MarginLayoutParams) MarginLayoutParamsCompat.getMarginEnd(it) else 0
                            } != 0) view.layoutParams.let {
                        if (it is ViewGroup.MarginLayoutParams) {
                            MarginLayoutParamsCompat.getMarginEnd(it)
                        } else {
                            0
                        }
                    } else view.layoutParams.let {
                        if (it is ViewGroup.MarginLayoutParams) {
                            it.rightMargin
                        } else {
                            0
                        }
                    }

            //标准尺寸的 marginBottom
            val baseMarginBottom = (view.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0

            // The first call stores each base margin in a view tag and later calls reuse it, so
            // calls at different gears always scale from the original; a tag holding something
            // other than an Int counts as absent and is overwritten.
            val originMarginStart =
                    view.getTag(R.id.wui_kim_font_record_marginStart_tag) as? Int? ?: baseMarginStart.also {
                        view.setTag(R.id.wui_kim_font_record_marginStart_tag, it)
                    }
            val originMarginTop =
                    view.getTag(R.id.wui_kim_font_record_marginTop_tag) as? Int? ?: baseMarginTop.also {
                        view.setTag(R.id.wui_kim_font_record_marginTop_tag, it)
                    }
            val originMarginEnd =
                    view.getTag(R.id.wui_kim_font_record_marginEnd_tag) as? Int? ?: baseMarginEnd.also {
                        view.setTag(R.id.wui_kim_font_record_marginEnd_tag, it)
                    }
            val originMarginBottom =
                    view.getTag(R.id.wui_kim_font_record_marginBottom_tag) as? Int? ?: baseMarginBottom.also {
                        view.setTag(R.id.wui_kim_font_record_marginBottom_tag, it)
                    }
            // Each margin is divided by the current gear's preview ratio and truncated, e.g. 38 at
            // gear 3 gives 38 / 1.1875 = 32; a gear missing from the map divides by 1.
            layoutParams.marginStart = (originMarginStart.toFloat() / (previewRatioMap[fontGearPosition] ?: 1f)).toInt()
            layoutParams.topMargin = (originMarginTop.toFloat() / (previewRatioMap[fontGearPosition] ?: 1f)).toInt()
            layoutParams.marginEnd = (originMarginEnd.toFloat() / (previewRatioMap[fontGearPosition] ?: 1f)).toInt()
            layoutParams.bottomMargin = (originMarginBottom.toFloat() / (previewRatioMap[fontGearPosition] ?: 1f)).toInt()
            // Assigning the layout params again makes the view request a layout with the new
            // margins.
            view.layoutParams = layoutParams
        }
    }

    /**
     * 调整 paddingStart, paddingTop, paddingEnd, paddingBottom
     */
    @JvmStatic
    fun adjustPaddingScaled(view: View) {
        //兼容未初始化前，调用
        if (!fontInitialized) {
            fontGearPosition = FontGear.STANDARD_GEAR
        }
        //标准尺寸的 padding
        val basePaddingStart = if (view.paddingLeft != 0) view.paddingLeft else view.paddingStart
        val basePaddingTop = view.paddingTop
        // Start and end take paddingLeft and paddingRight when those are non-zero, and fall back
        // to paddingStart and paddingEnd otherwise.
        val basePaddingEnd = if (view.paddingRight != 0) view.paddingRight else view.paddingEnd
        val basePaddingBottom = view.paddingBottom

        // As with margins, the first call stores the base padding in tags, and later calls scale
        // from the stored values.
        val originPaddingStart =
                view.getTag(R.id.wui_kim_font_record_paddingStart_tag) as? Int? ?: basePaddingStart.also {
                    view.setTag(R.id.wui_kim_font_record_paddingStart_tag, it)
                }
        val originPaddingTop =
                view.getTag(R.id.wui_kim_font_record_paddingTop_tag) as? Int? ?: basePaddingTop.also {
                    view.setTag(R.id.wui_kim_font_record_paddingTop_tag, it)
                }
        val originPaddingEnd =
                view.getTag(R.id.wui_kim_font_record_paddingEnd_tag) as? Int? ?: basePaddingEnd.also {
                    view.setTag(R.id.wui_kim_font_record_paddingEnd_tag, it)
                }
        val originPaddingBottom =
                view.getTag(R.id.wui_kim_font_record_paddingBottom_tag) as? Int? ?: basePaddingBottom.also {
                    view.setTag(R.id.wui_kim_font_record_paddingBottom_tag, it)
                }
        // setPadding takes left, top, right and bottom, so the start and end values are applied as
        // left and right; each is divided by the current gear's preview ratio and truncated.
        view.setPadding(
                (originPaddingStart.toFloat() / (previewRatioMap[fontGearPosition] ?: 1f)).toInt(),
                (originPaddingTop.toFloat() / (previewRatioMap[fontGearPosition] ?: 1f)).toInt(),
                (originPaddingEnd.toFloat() / (previewRatioMap[fontGearPosition] ?: 1f)).toInt(),
                (originPaddingBottom.toFloat() / (previewRatioMap[fontGearPosition] ?: 1f)).toInt())
    }

    /**
     * Walks the ContextWrapper chain through baseContext and returns the first Activity; a null
     * context or a chain without an Activity gives null.
     */
    private fun findActivity(context: Context?): Activity? {
        if (context == null) {
            return null
        }

        var context = context

        while (context is ContextWrapper) {
            if (context is Activity) {
                return context
            }
            context = context.baseContext
        }

        return null
    }


    /**
     * 调整 [TextView] 的 [TextView.getCompoundDrawablePadding]
     *
     */
    @JvmStatic
    fun setDrawablePadding(textView: TextView, size: Float, isDp: Boolean) {
        // The tag is rewritten whenever it differs from size, so after this block the value used
        // below always equals size.
        var originDrawablePadding = textView.getTag(R.id.wui_kim_font_record_drawable_padding_tag) as? Float
        if (originDrawablePadding == null || originDrawablePadding != size) {
            originDrawablePadding = size
            textView.setTag(R.id.wui_kim_font_record_drawable_padding_tag, originDrawablePadding)
        }

        // For dp the size is multiplied by the standard ratio 1 and rounded by adding 0.5 before
        // truncation; for pixels it is divided by the application density, e.g. 30 px at density 3
        // gives 10.
        val finalDrawablePadding = if (isDp) {
            originDrawablePadding *  (previewRatioMap[FontGear.STANDARD_GEAR] ?: 1f) + 0.5f
        } else {
            originDrawablePadding / AppRuntime.getApplication().resources.displayMetrics.density * (previewRatioMap[FontGear.STANDARD_GEAR] ?: 1f)
        }

        textView.compoundDrawablePadding = finalDrawablePadding.toInt()
    }

    /**
     * 按标准字体等级转换尺寸
     *
     * @param isSp 为 true 时把 sp 转为 px，否则把应用 density 下的 px 换算回标准比例
     */
    @JvmStatic
    fun toStandardScaledSize(size: Int, isSp: Boolean): Int {
        // Uses the standard gear's ratio, so the result does not change with the current gear;
        // e.g. 14 sp at system density 3 gives 42 px, and 42 px at application density 3 gives 14.
        return if (isSp) {
            (size * (previewRatioMap[FontGear.STANDARD_GEAR] ?: 1f) * Resources.getSystem().displayMetrics.density).toInt()
        } else {
            (size / AppRuntime.getApplication().resources.displayMetrics.density * (previewRatioMap[FontGear.STANDARD_GEAR] ?: 1f)).toInt()
        }
    }

    /**
     * 调整布局尺寸
     */
    @JvmStatic
    fun adjustViewLayoutSize(view: View) {
        if (!fontInitialized) {
            fontGearPosition = FontGear.STANDARD_GEAR
        }
        // Views without layout params are skipped; the first call records width and height in
        // tags, and later calls scale from those.
        view.layoutParams?.let { layoutParams ->
            //记录原始宽高
            var width = view.getTag(R.id.wui_kim_font_record_width_tag) as? Int? ?: layoutParams.width.also {
                view.setTag(R.id.wui_kim_font_record_width_tag, it)
            }
            var height = view.getTag(R.id.wui_kim_font_record_height_tag) as? Int? ?: layoutParams.height.also {
                view.setTag(R.id.wui_kim_font_record_height_tag, it)
            }
            // The check reads the current width, so WRAP_CONTENT and MATCH_PARENT are kept, while
            // fixed sizes are recomputed from the recorded value.
            when(layoutParams.width){
                ViewGroup.LayoutParams.WRAP_CONTENT -> {
                    //跳过
                    layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                }
                ViewGroup.LayoutParams.MATCH_PARENT->{
                    //跳过
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                }
                else -> {
                    // Width is rounded: a recorded 100 at gear 5 gives 100 / 1.4375 + 0.5 ≈ 70.07,
                    // which becomes 70.
                    layoutParams.width = (width.toFloat() / (previewRatioMap[fontGearPosition] ?: 1f) + 0.5).toInt()
                }
            }
            when(layoutParams.height){
                ViewGroup.LayoutParams.WRAP_CONTENT -> {
                    //跳过
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                }
                ViewGroup.LayoutParams.MATCH_PARENT->{
                    //跳过
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                }
                else -> {
                    // Height is truncated without the 0.5, so the same recorded 100 at gear 5
                    // gives 69.
                    layoutParams.height = (height.toFloat() / (previewRatioMap[fontGearPosition] ?: 1f)).toInt()
                }
            }
            view.layoutParams = layoutParams
        }
    }

    /**
     * 强制使用标准尺寸设置[View]的[Drawable]及其 Bounds
     *
     * @param drawableId @DrawableRes 资源 ID
     */
    @JvmStatic
    fun setStandDrawable(view: View, @DrawableRes drawableId: Int, context: Context? = null){
        // Wraps the id in StandDrawableData with its defaults, so tinting is off.
        applyStandDrawable(view, context, StandDrawableData(drawableId))
    }

    /** [setStandDrawable] from the view's activity. */
    @JvmStatic
    fun applyStandDrawableDefault(view: View, @DrawableRes drawableId: Int) = setStandDrawable(view, drawableId)


    /**
     * 强制使用标准尺寸设置[View]的[Drawable]及其 Bounds
     *
     */
    @JvmStatic
    fun applyStandDrawable(view: View, context: Context?, standDrawableData: StandDrawableData?) {
        // Nothing happens without a resolvable context or when the data is null.
        val targetContext = context ?: findActivity(view.context)
        if (targetContext != null && standDrawableData != null) {
            val drawableId = standDrawableData.drawableId
            val density = targetContext.resources.displayMetrics.density
            // Locks densityDpi to 160 times density before loading, as syncDensityDpi does, but
            // only on this context's resources.
            targetContext.resources.displayMetrics.densityDpi = (DisplayMetrics.DENSITY_DEFAULT * density).toInt()
            val headerIconDrawable = targetContext.resources.getDrawable(drawableId)
            // When the locked densityDpi equals the system one, the minimum size is used as is;
            // otherwise it is multiplied by the current gear's preview ratio through
            // toFontScaledSize in pixel units.
            val compatWidth = if (targetContext.resources.displayMetrics.densityDpi == Resources.getSystem().displayMetrics.densityDpi) {
                headerIconDrawable.minimumWidth
            } else {
                toFontScaledSize(headerIconDrawable.minimumWidth, false)
            }
            val compatHeight = if (targetContext.resources.displayMetrics.densityDpi == Resources.getSystem().displayMetrics.densityDpi) {
                headerIconDrawable.minimumHeight
            } else {
                toFontScaledSize(headerIconDrawable.minimumHeight, false)
            }
            headerIconDrawable?.setBounds(0, 0, compatWidth, compatHeight)
            // An ImageView gets the drawable as its src plus a src record; the image tint is
            // recorded only when tinting is on and tintData is set.
            if (view is ImageView) {
                view.setImageDrawable(headerIconDrawable)
                UiModeHelper.setAttrRes(view, "src", drawableId)
                if (standDrawableData.tinted && standDrawableData.tintData != null){
                    UiModeHelper.setImageTint(view, null, standDrawableData.tintData)
                }
            } else {
                // Other views take the drawable as background unless the need-fit tag is false; a
                // missing tag counts as true.
                if (view.getTag(R.id.wui_kim_font_need_fit_app_font_tag) as? Boolean? ?: true) {
                    view.setBackgroundDrawable(headerIconDrawable)
                    if (standDrawableData.tinted){
                        UiModeAttrResolver.getThemeColor(view.context, null,
                            UiModeAttrResolver.getResourceName2(view.context, standDrawableData.tintData?.phoneColorResId),
                            UiModeAttrResolver.getResourceName2(view.context, standDrawableData.tintData?.tabletColorResId)
                        )?.apply {
                            view.backgroundTintList = ColorStateList.valueOf(this)
                        }
                    }
                }
            }
            // densityDpi is set to the system value here, not to the value it had before this
            // call.
            targetContext.resources.displayMetrics.densityDpi = Resources.getSystem().displayMetrics.densityDpi
        }
    }


    /**
     * 强制使用标准尺寸设置[View]的[Drawable]及其 Bounds
     *
     * @param drawableId @DrawableRes 资源 ID
     * @param needRecord 是否记录资源以便主题切换
     */
    @JvmStatic
    fun setStandDrawableWithRecord(view: View, @DrawableRes drawableId: Int, context: Context?,
                                   needRecord: Boolean){
        // needRecord decides whether applyStandDrawableData records the resource for theme
        // switching.
        applyStandDrawableData(view, context, StandDrawableData(drawableId).also {
            it.needRecord = needRecord
        })
    }

    /**
     * 储存[android.graphics.drawable.Drawable] 的基础数据模板
     */
    class StandDrawableData(
        @DrawableRes val drawableId: Int,
    ){
        /**
         * 是否需要着色
         */
        var tinted = false

        /**
         * 是否需要记录的标记
         */
        var needRecord = true

        /**
         * 色彩字段
         */
        var tintData: UiModeHelper.ThemeData? = null
    }

    /**
     * 强制使用标准尺寸设置[View]的[Drawable]及其 Bounds
     *
     */
    @JvmStatic
    fun applyStandDrawableData(view: View, context: Context?, standDrawableData: StandDrawableData){
        val drawableId = standDrawableData.drawableId
        val needRecord = standDrawableData.needRecord
        val targetContext = context ?: findActivity(view.context)
        if (targetContext != null) {
            // The original density and densityDpi are saved so they can be put back exactly at the
            // end.
            val originDensityDpi = targetContext.resources.displayMetrics.densityDpi
            val originDensity = targetContext.resources.displayMetrics.density

            //使用系统默认的密度转换尺寸
            targetContext.resources.displayMetrics.densityDpi = Resources.getSystem().displayMetrics.densityDpi
            // Both values are switched to the system's so the drawable loads at the system density
            // rather than the application's.
            targetContext.resources.displayMetrics.density = Resources.getSystem().displayMetrics.density
            val headerIconDrawable = targetContext.resources.getDrawable(drawableId)
            // Because densityDpi was just set to the system value, the two match here and the
            // drawable's minimum size is taken; the toScaledSize branch applies only if they
            // differ.
            val compatWidth = if (targetContext.resources.displayMetrics.densityDpi == Resources.getSystem().displayMetrics.densityDpi) {
                headerIconDrawable.minimumWidth
            } else {
                toScaledSize(headerIconDrawable.minimumWidth, false)
            }
            val compatHeight = if (targetContext.resources.displayMetrics.densityDpi == Resources.getSystem().displayMetrics.densityDpi) {
                headerIconDrawable.minimumHeight
            } else {
                toScaledSize(headerIconDrawable.minimumHeight, false)
            }
            headerIconDrawable?.setBounds(0, 0, compatWidth, compatHeight)
            if (view is ImageView) {
                view.setImageDrawable(headerIconDrawable)
                // The tint is applied at once from the phone or tablet colour resource names
                // resolved through UiModeAttrResolver; a null colour leaves the tint unchanged.
                if (standDrawableData.tinted){
                    //同时恢复色彩的兼容
                    UiModeAttrResolver.getThemeColor(view.context, null,
                        UiModeAttrResolver.getResourceName2(view.context, standDrawableData.tintData?.phoneColorResId),
                        UiModeAttrResolver.getResourceName2(view.context, standDrawableData.tintData?.tabletColorResId)
                    )?.apply {
                        view.imageTintList = ColorStateList.valueOf(this)
                    }
                }
                // With needRecord false the drawable is shown but not recorded for UiModeHelper to
                // reapply on a theme change.
                if (needRecord){
                    UiModeHelper.setAttrRes(view, "src", drawableId)
                    if (standDrawableData.tinted && standDrawableData.tintData != null){
                        UiModeHelper.setImageTint(view, null, standDrawableData.tintData)
                    }
                }
            } else {
                if (view.getTag(R.id.wui_kim_font_need_fit_app_font_tag) as? Boolean? ?: true) {
                    view.setBackgroundDrawable(headerIconDrawable)
                    if (standDrawableData.tinted){
                        UiModeAttrResolver.getThemeColor(view.context, null,
                            UiModeAttrResolver.getResourceName2(view.context, standDrawableData.tintData?.phoneColorResId),
                            UiModeAttrResolver.getResourceName2(view.context, standDrawableData.tintData?.tabletColorResId)
                        )?.apply {
                            view.backgroundTintList = ColorStateList.valueOf(this)
                        }
                    }
                }
                // Background records use setAttrRes and, when tinting is on and tintData is set,
                // also setBackgroundWithTheme.
                if (needRecord){
                    UiModeHelper.setAttrRes(view, "background", drawableId)
                    if (standDrawableData.tinted && standDrawableData.tintData != null){
                        UiModeHelper.setBackgroundWithTheme(view, drawableId, standDrawableData.tintData)
                    }
                }
            }
            // An exception thrown before this point leaves the system density values on the
            // context's resources.
            targetContext.resources.displayMetrics.density = originDensity
            targetContext.resources.displayMetrics.densityDpi = originDensityDpi
        }
    }

    /**
     * 按当前字体等级放大尺寸
     */
    @JvmStatic
    fun toFontScaledSize(size: Int, isDp: Boolean = true): Int {
        //兼容未初始化前，调用
        if (!fontInitialized) {
            fontGearPosition = FontGear.STANDARD_GEAR
        }
        // dp: size × system density × current preview ratio, rounded, e.g. 16 × 3 × 1.0625 = 51,
        // plus 0.5 gives 51; pixels: size × ratio, truncated.
        return if (isDp) {
            (size * (Resources.getSystem().displayMetrics.density * (previewRatioMap[fontGearPosition] ?: 1f)) + 0.5f).toInt()
        } else {
            (size * (previewRatioMap[fontGearPosition] ?: 1f)).toInt()
        }
    }

    /** Ratio of each font gear to the standard one (the inverse of the preview ratios). */
    @JvmStatic
    fun getRatioMap(): Map<Int, Float> = mDefaultRatioMap

    /** A dp (sp) [size] in pixels at the current font gear, as [toFontScaledSize]. */
    @JvmStatic
    fun toPixelSize(size: Int, isSp: Boolean): Int = toFontScaledSize(size, isSp)

    /**
     * 按当前字体等级还原尺寸
     */
    @JvmStatic
    fun toScaledSize(size: Int, isDp: Boolean = true): Int {
        //兼容未初始化前，调用
        if (!fontInitialized) {
            fontGearPosition = FontGear.STANDARD_GEAR
        }
        // dp only multiplies by the system density and ignores the gear; pixels are divided by the
        // current preview ratio, undoing the pixel branch of toFontScaledSize, e.g. 51 / 1.0625 =
        // 48.
        return if (isDp) {
            (size * Resources.getSystem().displayMetrics.density).toInt()
        } else {
            (size / (previewRatioMap[fontGearPosition] ?: 1f)).toInt()
        }
    }

    /** [toScaledSize] of a dp size, with its default unit. */
    @JvmStatic
    fun toScaledSizeDefault(size: Int): Int = toScaledSize(size)

    /** Pixels of [size] dp, as [toScaledSize] gives them with its default unit. */
    @JvmStatic
    fun toScaledPixelsDefault(size: Int): Int = toScaledSize(size)

    /** [setTextSizeScaled] with the record cache in use. */
    @JvmStatic
    fun setTextSizeScaledDefault(textView: TextView, size: Float, isSp: Boolean = true) =
        setTextSizeScaled(textView, size, isSp)

    /** [setCompoundDrawablesScaled] with only a start drawable, at its own size, from the view's activity. */
    @JvmStatic
    fun setCompoundDrawablesScaledDefault(textView: TextView, @DrawableRes drawableStartId: Int) =
        setCompoundDrawablesScaled(textView, drawableStartId)

    /**
     * Returns the backing map itself, so a put on it changes every later scaling call.
     */
    val previewRatioMap: ConcurrentHashMap<Int,Float>
        get() = mDefaultPreviewRatioMap

    val ratioMap: ConcurrentHashMap<Int, Float>
        get() = mDefaultRatioMap

    /**
     * 等比例压缩[TextView]中文本的尺寸大小
     *
     * @param size 压缩原始尺寸，非标准适配默认 sp, 若非 sp 单位的适配，请通过[isSp]标记
     * @param isSp 标记传入的尺寸是否为 sp 单位
     * @param needUseRecordCache 为 false 时尺寸变化会覆盖记录的原始尺寸
     */
    @JvmStatic
    fun setTextSizeScaled(
            textView: TextView,
            size: Float,
            isSp: Boolean = true,
            needUseRecordCache: Boolean = true
    ) {
        //兼容未初始化前，调用
        if (!fontInitialized) {
            fontGearPosition = FontGear.STANDARD_GEAR
        }
        //先拿到当前非比例缩放的文字尺寸
        var originTextSize = textView.getTag(R.id.wui_kim_font_record_text_size_tag) as? Float

        //文本特殊处理一下放到 Px 尺寸，方便计算
        val afterScaleFontSize = if (isSp) {
            (previewRatioMap[FontGear.STANDARD_GEAR] ?: 1f) * size * Resources.getSystem().displayMetrics.density
        } else {
            size
        }

        // The recorded size is refreshed when none exists, when the cache is off and the size
        // changed, or whenever the gear is standard; otherwise an earlier recorded value is kept.
        if (originTextSize == null || (!needUseRecordCache && afterScaleFontSize != originTextSize) || (fontGearPosition == FontGear.STANDARD_GEAR)){
            originTextSize = afterScaleFontSize
            textView.setTag(R.id.wui_kim_font_record_text_size_tag, originTextSize)
        }

        //根据比例获取需要缩放的尺寸
        val realTextSize =  if (isSp) {
            //是 sp 的话需要保留实际的尺寸转换
            size * (previewRatioMap[FontGear.STANDARD_GEAR] ?: 1f) * Resources.getSystem().displayMetrics.density
        } else {
            //若是非sp,则按照系统实际比例还原
            originTextSize / AppRuntime.getApplication().resources.displayMetrics.density * (previewRatioMap[FontGear.STANDARD_GEAR] ?: 1f) * Resources.getSystem().displayMetrics.density
        }
        // Always sets pixels: sp input gives size × 1 × system density, e.g. 14 sp at 3.0 gives 42
        // px, and pixel input rescales the recorded value from application to system density, e.g.
        // 40 px at 2.5 gives 48 px; neither branch uses the current gear's ratio.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, realTextSize)
    }

    /**
     * 等比例压缩[TextView]中文本的尺寸大小
     *
     * @param size 压缩原始尺寸，非标准适配默认 sp, 若非 sp 单位的适配，请通过[isSp]标记
     * @param isSp 标记传入的尺寸是否为 sp 单位
     * @param fontGear 压缩所依赖的字体等级
     */
    @JvmStatic
    fun setTextSizeByGear(
            textView: TextView,
            size: Float,
            fontGear: Int,
            isSp: Boolean
    ) {
        //先拿到当前非比例缩放的文字尺寸
        var originTextSize = textView.getTag(R.id.wui_kim_font_record_text_size_tag) as? Float

        //文本特殊处理一下放到 Px 尺寸，方便计算
        val afterScaleFontSize = if (isSp) {
            size * (previewRatioMap[FontGear.STANDARD_GEAR] ?: 1f) * Resources.getSystem().displayMetrics.density
        } else {
            size
        }

        // The tag is replaced whenever the size differs, so the recorded value always equals this
        // call's converted size.
        if (originTextSize == null || afterScaleFontSize != originTextSize){
            originTextSize = afterScaleFontSize
            textView.setTag(R.id.wui_kim_font_record_text_size_tag, originTextSize)
        }

        //根据比例获取需要缩放的尺寸
        val realTextSize =  if (isSp) {
            // Converts back to sp units: sp input comes back as size, and pixel input is divided
            // by the application density.
            originTextSize / Resources.getSystem().displayMetrics.density
        } else {
            //若是非sp,则按照应用实际比例还原
            originTextSize / AppRuntime.getApplication().resources.displayMetrics.density
        }
        // The textSize setter takes sp; the given gear's ratio is applied and 0.5 added, e.g. 14
        // sp at gear 5 gives 14 × 1.4375 + 0.5 = 20.625 sp; an unknown gear uses 1.
        textView.textSize = realTextSize * (previewRatioMap[fontGear] ?: 1f) + 0.5f
    }

    /**
     * 通知字体等级改变
     */
    fun notifyFontGearChanged(@FontGear gearPosition: Int) {
        // Calls each listener still reachable through its weak reference; cleared entries are
        // skipped but stay in the list, and no gear field is changed here.
        mFontSizeChangeListenerList.forEach {
            it.get()?.onGearChanged(gearPosition)
        }
    }

    /**
     * Reads the stored flag again and caches it in fontChanged before returning it.
     */
    fun loadFontChanged(): Boolean{
        return MmkvStore.getDefaultInstance("configFile").getBoolean("fontChanged", false).also {
            fontChanged = it
        }
    }

    /**
     * Reads the stored scale again, falling back to the lazily computed default, and caches it in
     * fontScale.
     */
    fun loadFontScale(): Float{
        return MmkvStore.getDefaultInstance("configFile").getFloat("fontScale", mDefaultFontScale).also {
            fontScale = it
        }
    }

    /**
     * Loads the stored gear into both gear fields and sets fontInitialized, after which the
     * helpers stop forcing the standard gear; a stored value outside 0 to 5 has no ratio and
     * scales by 1.
     */
    fun loadLastPosition(): Int{
        fontGearPosition = MmkvStore.getDefaultInstance("configFile").getInt("lastPosition", FontGear.STANDARD_GEAR).also {
            savedGearPosition = it
        }
        fontInitialized = true
        return fontGearPosition
    }
}

/** [KIMSdkDisplayUtils.toScaledSizeDefault] of this dp size. */
fun Int.toScaledSizeDefault(): Int = KIMSdkDisplayUtils.toScaledSizeDefault(this)

/** [KIMSdkDisplayUtils.adjustMarginScaled] of this view. */
fun View.adjustMarginScaled() = KIMSdkDisplayUtils.adjustMarginScaled(this)
