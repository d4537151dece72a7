/*
 * A text view that switches between two texts and two compound drawables. The state flag starts
 * from an XML attribute, and init shows the matching text. Each measure pass sizes the drawables
 * and puts the current state's drawable into every slot that already holds one. toggleExtended
 * flips the flag and, on a later message-loop turn, swaps the text and requests a layout so the
 * drawable follows.
 */
package cn.norvavio.yun.meetingsdk.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import cn.norvavio.yun.meetingsdk.R

import kotlin.jvm.JvmOverloads

class ExtendDrawableTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
    ) : AppCompatTextView(context, attrs, defStyleAttr){
    /**
     * Read as pixel offsets that default to 0, so a missing attribute gives the drawables
     * zero-size bounds.
     */
    private val drawableWidth: Int
    private val drawableHeight: Int

    private val extendDrawable: Drawable?
    private val shrinkDrawable: Drawable?

    private var extendedText: String = ""
    private var shrunkText: String = ""

    /**
     * Decides which text and drawable appear, and onMeasure reads it on every pass.
     */
    private var extended: Boolean = false

    /** Whether the extended text and drawable are showing. */
    val isExtended: Boolean
        get() = extended

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ExtendDrawableTextView)
        drawableWidth = typedArray.getDimensionPixelOffset(R.styleable.ExtendDrawableTextView_drawableWidth,0)
        drawableHeight = typedArray.getDimensionPixelOffset(R.styleable.ExtendDrawableTextView_drawableHeight,0)
        extendDrawable = typedArray.getDrawable(R.styleable.ExtendDrawableTextView_drawableExtend)
        shrinkDrawable = typedArray.getDrawable(R.styleable.ExtendDrawableTextView_drawableShrink)

        extendedText = typedArray.getString(R.styleable.ExtendDrawableTextView_textExtend) ?: ""
        shrunkText = typedArray.getString(R.styleable.ExtendDrawableTextView_textShrink) ?: ""

        extended = typedArray.getBoolean(R.styleable.ExtendDrawableTextView_isExtendedDefault,false)

        // The TypedArray is recycled only after every value has been copied into fields.
        typedArray.recycle()

        if(extended){
            text = extendedText
        }else{
            text = shrunkText
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        try {
            // compoundDrawables returns left, top, right and bottom in that order, which the index
            // checks below rely on.
            val drawables = compoundDrawables
            drawables.forEach {
                it?.setBounds(0, 0, drawableWidth, drawableHeight)
            }

            val drawable = if (extended) extendDrawable else shrinkDrawable
            drawable?.setBounds(0, 0, drawableWidth, drawableHeight)

            // A slot gets the state drawable only if it already holds a drawable, so an icon
            // declared on the right stays on the right when the state changes.
            val left = if(drawables[0] == null) null else drawable
            val top = if(drawables[1]== null) null else drawable
            val right = if(drawables[2]== null) null else drawable
            val bottom = if(drawables[3]== null) null else drawable
            setCompoundDrawables(left, top, right, bottom)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The flag changes at once, but the text and layout update in a posted runnable, so isExtended
     * shows the new state before the text does.
     */
    fun toggleExtended() {
        extended = !extended
        post {
            text = if (extended) extendedText else shrunkText
            requestLayout()
        }
    }

    /**
     * Sets only the flag. The text chosen in init stays until toggleExtended, while the drawable
     * follows at the next measure pass.
     */
    fun setExtendDefault(isExtended: Boolean) {
        this.extended = isExtended
    }
}
