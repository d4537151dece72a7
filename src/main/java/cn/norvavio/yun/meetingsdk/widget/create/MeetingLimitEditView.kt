/*
 * A vertical text input caps its length at limit_size characters and shows a live count and an
 * over-limit warning. Init reads the attributes, inflates the layout, and sets the heights, length
 * filter and hint. It then attaches an internal TextWatcher that updates the count and warning and
 * forwards every callback to the public watcher. fixed_warn decides which view is toggled: when
 * true, the tips row stays visible and the warn text is shown or hidden; when false, the whole
 * tips row is shown or hidden.
 */
package cn.norvavio.yun.meetingsdk.widget.create

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.IdRes

import cn.norvavio.yun.meetingbase.widget.divider.Dp2Px
import cn.norvavio.yun.meetingsdk.R_2

import kotlin.jvm.JvmOverloads

/**
 * 描述：可以限制输入字数的输入框
 */
class MeetingLimitEditView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * The default of 200 is replaced by limit_size, and this one value drives the length filter,
     * the count text and the warning threshold.
     */
    private var limitSize = 200
    private val editText: EditText?
    private val warnView: TextView?
    private val tipsLayout: RelativeLayout?
    private val sizeView: TextView?
    private val fixedWarn: Boolean
    var watcher: TextWatcher? = null

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R_2.styleable.MeetingLimitEditView)
        limitSize = typedArray.getInt(R_2.styleable.MeetingLimitEditView_limit_size, 200)
        val hit = typedArray.getString(R_2.styleable.MeetingLimitEditView_edit_hit)
        // Heights are plain dp integers, 80 and 48 by default, converted to pixels with Dp2Px
        // below.
        val editMaxHeight = typedArray.getInt(R_2.styleable.MeetingLimitEditView_edit_max_height, 80)
        val editMinHeight = typedArray.getInt(R_2.styleable.MeetingLimitEditView_edit_min_height, 48)
        fixedWarn = typedArray.getBoolean(R_2.styleable.MeetingLimitEditView_edit_is_fixed_warn, false)
        val hintColor = typedArray.getColor(R_2.styleable.MeetingLimitEditView_edit_hit_color, 0)
        typedArray.recycle()

        orientation = LinearLayout.VERTICAL

        LayoutInflater.from(context).inflate(R_2.layout.meetingsdk_limit_edit_view, this, true)

        editText = findViewById<EditText>(R_2.id.edit_text)
        tipsLayout = findViewById<RelativeLayout>(R_2.id.rl_tips)
        warnView = findViewById<TextView>(R_2.id.tv_limit_warn)
        sizeView = findViewById<TextView>(R_2.id.tv_limit_size)

        editText?.maxHeight = Dp2Px.convert(context, editMaxHeight.toFloat())
        editText?.minHeight = Dp2Px.convert(context, editMinHeight.toFloat())
        //修改最大输入
        editText?.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(limitSize))

        if (hit != null) {
            editText?.hint = hit
        }
        editText?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s != null) {
                    val content = s.toString() ?: return
                    sizeView?.text = "${content.length}/$limitSize"
                    // The length filter stops input at limitSize, so the warning appears exactly
                    // when the limit is reached. For example, with a limit of 200, the 200th
                    // character shows "200/200" and the warning, and deleting one character hides
                    // it again.
                    if (content.length >= limitSize) {
                        if (fixedWarn) warnView?.visibility = View.VISIBLE else tipsLayout?.visibility = View.VISIBLE
                    } else {
                        if (fixedWarn) warnView?.visibility = View.GONE else tipsLayout?.visibility = View.GONE
                    }
                }
                // The public watcher is called after the internal update, even when the Editable
                // is null. It is read on each callback, so it can be replaced at any time.
                watcher?.afterTextChanged(s)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                watcher?.beforeTextChanged(s, start, count, after)
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                watcher?.onTextChanged(s, start, before, count)
            }
        })

        //初始也刷新一次
        warnView?.text = context.getString(R_2.string.meetingsdk_word_num_over, limitSize.toString())
        sizeView?.text = "0/$limitSize"

        // The starting visibilities are the opposite of the view each mode toggles: the tips row
        // starts visible only with fixed_warn, and the warn text starts visible only without it.
        tipsLayout?.visibility = if (fixedWarn) View.VISIBLE else View.GONE
        warnView?.visibility = if (fixedWarn) View.GONE else View.VISIBLE

        // 0 表示未设置提示文字颜色；不透明颜色为负数，所以不能用 > 0 判断
        if (hintColor != 0) editText?.setHintTextColor(hintColor)
    }

    fun setInputViewId(@IdRes id: Int) {
        editText?.id = id
    }

    fun setContent(text: String?) {
        // setText passes through the length filter and fires the internal watcher, so the count,
        // the warning and the public watcher all update.
        editText?.setText(text)
    }

    fun getContent(): String? {
        return editText?.text.toString()
    }
}
