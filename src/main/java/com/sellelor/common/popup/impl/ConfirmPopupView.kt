/*
 * Shows a centered confirm dialog with a title, body text, cancel and confirm buttons, and an
 * optional "more" action. Chainable setters store text, listeners and flags, and initPopupContent
 * applies them after finding the views and applying RTL text alignment. Body styling depends on
 * whether the title is shown, so the title must be handled first. The cancel, confirm and more
 * groups are shown or hidden from the stored values. Every click goes through onClick: cancel
 * always dismisses, while confirm and more dismiss only when popupInfo.autoDismiss is true.
 */
package com.sellelor.common.popup.impl

import android.content.Context
import android.content.res.Configuration
import android.util.TypedValue
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.Group
import com.sellelor.common.R_2
import com.sellelor.common.popup.core.CenterPopupView
import com.sellelor.common.popup.interfaces.OnCancelListener
import com.sellelor.common.popup.interfaces.OnConfirmListener
import com.sellelor.common.popup.interfaces.OnMoreListener
import com.sellelor.common.utils.ResUtils
import com.sellelor.common.utils.RtlHelper
import com.sellelor.common.utils.helper.DisplayHelper
import com.sellelor.common.utils.hide
import com.sellelor.common.utils.show

open class ConfirmPopupView(context: Context, @LayoutRes val bindId: Int) : CenterPopupView(context),
        OnClickListener {
    /**
     * These stay null until findViewByIds runs. A layout without a given id leaves that field
     * null, and each use is null-safe.
     */
    var tvCancel: TextView? = null
    var tvConfirm: TextView? = null
    var tvMore: TextView? = null
    var titleTv: TextView? = null
    var contentTv: TextView? = null
    var confirmListener: OnConfirmListener? = null
    open var cancelListener: OnCancelListener? = null
    var moreListener: OnMoreListener? = null

    var title: CharSequence? = null
    private var content: CharSequence? = null
    var hint: CharSequence? = null

    private var cancelText: CharSequence? = null
    private var confirmText: CharSequence? = null
    private var moreText: CharSequence? = null

    /**
     * Constraint layout groups change the visibility of all their referenced views together, so a
     * button and its surrounding views appear or disappear as one.
     */
    var groupMore: Group? = null
    var groupCancel: Group? = null

    var llContent: LinearLayout? = null
    var isHideCancel: Boolean = false


    private fun findViewByIds() {
        tvCancel = findViewById(R_2.id.tv_cancel)
        tvMore = findViewById(R_2.id.tv_more)
        titleTv = findViewById(R_2.id.tv_title)
        contentTv = findViewById(R_2.id.tv_content)
        tvConfirm = findViewById(R_2.id.tv_confirm)
        groupMore = findViewById(R_2.id.groupMore)
        groupCancel = findViewById(R_2.id.groupCancel)
        llContent = findViewById(R_2.id.llContent)
    }

    private fun initListener() {
        tvCancel?.run {
            this.setOnClickListener(this@ConfirmPopupView)
        }
        tvConfirm?.run {
            this.setOnClickListener(this@ConfirmPopupView)
        }
        tvMore?.run {
            this.setOnClickListener(this@ConfirmPopupView)
        }
    }

    /**
     * Stretches the popup content view to the full real screen width and sets llContent to 280 dp,
     * converted to pixels, in either orientation. If llContent is missing, its params are null and
     * nothing changes.
     */
    private fun updateDialogSize() {
        val popupContentView = popupContentView
        val layoutParams = popupContentView.layoutParams
        var width: Int
        width = DisplayHelper.getRealScreenSize(context)[0]
        layoutParams.width = width
        popupContentView.layoutParams = layoutParams

        width = DisplayHelper.dpToPx(280)

        val orientation = context.resources.configuration.orientation
        val contentLayoutParams = llContent?.layoutParams
        DisplayHelper.getScreenWidth(context)
        DisplayHelper.getScreenHeight(context)
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            contentLayoutParams?.width = width
        } else {
            contentLayoutParams?.width = width
        }
        llContent?.layoutParams = contentLayoutParams
    }

    /**
     * A bindId of 0 selects the default layout. Otherwise the given layout must contain the ids
     * used in findViewByIds.
     */
    override fun getImplLayoutId(): Int {
        return if (bindId == 0) R_2.layout.gnet_center_impl_confirm else bindId
    }

    override fun initPopupContent() {
        super.initPopupContent()
        findViewByIds()
        // Runs over the whole content tree before any text is set, so alignment is already fixed
        // when the labels are filled.
        RtlHelper.applyTextAlignmentInViewTree(popupContentView)
        initListener()
        // Null or empty title hides titleTv, and the content branch below checks that visibility.
        if (title.isNullOrEmpty()) {
            titleTv?.visibility = View.GONE
        } else {
            titleTv?.text = title
        }
        if (content.isNullOrEmpty()) {
            contentTv?.visibility = View.GONE
        } else {

            // Without a title, the body takes the title color, a 30 dp top margin and 16 sp text,
            // so it reads as the heading. With a title, it uses the lighter color, a 12 dp margin
            // and 14 sp. If the params are not MarginLayoutParams, the cast yields null and only
            // the margin change is skipped.
            if (titleTv?.visibility == View.GONE) {
                contentTv?.setTextColor(ResUtils.getColor(context, R_2.color.gnet_theme_dialog_titleColor))
                val params = contentTv?.layoutParams as? ViewGroup.MarginLayoutParams
                params?.topMargin = DisplayHelper.dpToPx(30)
                contentTv?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            } else {
                contentTv?.setTextColor(ResUtils.getColor(context, R_2.color.gnet_theme_color_white_90_fff))
                val params = contentTv?.layoutParams as? ViewGroup.MarginLayoutParams
                params?.topMargin = DisplayHelper.dpToPx(12)
                contentTv?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            }

            contentTv?.text = content
        }

        // groupMore is only ever shown here, never hidden. With null or empty moreText, the
        // layout's default visibility for the group stays in place.
        moreText?.run {
            if (moreText.isNullOrEmpty().not()) {
                groupMore?.let { it.show() }
                tvMore?.text = moreText
            }
        }
        if (!cancelText.isNullOrEmpty()) {
            tvCancel?.text = cancelText
        }
        if (!confirmText.isNullOrEmpty()) {
            tvConfirm?.text = confirmText
        }

        // Both branches set visibility explicitly, so the flag overrides whatever the layout
        // declares.
        if (isHideCancel) {
            groupCancel?.let {
                it.hide()
            }

        } else {
            groupCancel?.let {
                it.show()
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
    }

    /**
     * Views are compared by reference. A click from a view that is none of the three bound buttons
     * does nothing.
     */
    override fun onClick(v: View) {
        if (v == tvCancel) {
            if (cancelListener != null) cancelListener!!.onCancel()
            dismiss()
        } else if (v == tvConfirm) {
            if (confirmListener != null) confirmListener!!.onConfirm()
            if (popupInfo.autoDismiss) dismiss()
        } else if (v == tvMore) {
            if (moreListener != null) moreListener!!.onMore()
            if (popupInfo.autoDismiss) dismiss()
        }
    }

    fun setCancelText(cancelText: CharSequence?): ConfirmPopupView {
        this.cancelText = cancelText
        return this
    }

    fun setConfirmText(confirmText: CharSequence?): ConfirmPopupView {
        this.confirmText = confirmText
        return this
    }

    /**
     * Only stores the values; title and content are read in initPopupContent, so calls made
     * afterwards do not update a built popup.
     */
    fun setTitleContent(title: CharSequence?, content: CharSequence?, hint: CharSequence?): ConfirmPopupView {
        this.title = title
        this.content = content
        this.hint = hint
        return this
    }

    /**
     * Updates the bound view immediately and returns Unit, so it cannot be chained. Restyling and
     * hiding for empty text happen only in initPopupContent.
     */
    fun setContentText(contentText: CharSequence?) {
        this.content = contentText
        contentTv?.text = contentText
    }

    /**
     * Any listener may be null; onClick then skips that callback but still dismisses as usual.
     */
    fun setListener(
            confirmListener: OnConfirmListener?,
            cancelListener: OnCancelListener?,
            moreListener: OnMoreListener?
    ): ConfirmPopupView {
        this.cancelListener = cancelListener
        this.confirmListener = confirmListener
        this.moreListener = moreListener
        return this
    }

    /**
     * A non-empty value reveals the "more" group when the content is built; null or empty leaves
     * it as the layout defines.
     */
    fun setMoreText(moreText: CharSequence?): ConfirmPopupView {
        this.moreText = moreText
        return this
    }
}
