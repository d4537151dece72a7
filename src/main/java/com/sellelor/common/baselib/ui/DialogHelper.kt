/*
 * Builds and shows three kinds of dialog inside a DialogFragment wrapper: a spinning loading
 * indicator, a confirm dialog with up to two buttons, and a dialog with up to three action rows.
 * Each show method hands BaseV4DialogFragment an OnCallDialog whose getDialog builds the actual
 * Dialog from a Context later, so views are inflated against the host's context. showLoading and
 * hideLoading work as a pair through one shared fragment tag, so at most one loading dialog is
 * found and reused, and both log any Throwable instead of throwing it. The two confirm methods
 * read their text, images and callbacks from the config data classes at the bottom.
 */
package com.sellelor.common.baselib.ui

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.sellelor.common.baselib.R_2
import com.sellelor.common.baselib.util.LogUtil
import com.sellelor.common.baselib.widget.BaseV4DialogFragment

object DialogHelper {
    private val TAG = DialogHelper::class.java.simpleName
    private val TAG_LOADING_DIALOG = "$TAG:tag_loading_dialog"
    /**
     * Themes passed to Dialog and AlertDialog.Builder below, visible to the rest of the module.
     */
    internal val THEME_LOADING_DIALOG = R_2.style.BL_Base_LoadingDialog
    private val TAG_CONFIRM_DIALOG = "$TAG:alert_dialog"
    internal val THEME_CONFIRM_DIALOG = R_2.style.BL_Base_AlertDialog

    /**
     * The cancelable flag only matters when a new loading fragment is created; showLoading reuses
     * an existing one without applying it.
     */
    private fun getLoadingDialog(cancelable: Boolean): BaseV4DialogFragment = BaseV4DialogFragment.newInstance(
            callDialog = object : BaseV4DialogFragment.OnCallDialog {
                override fun getDialog(context: Context): Dialog {
                    val dialog = Dialog(context, THEME_LOADING_DIALOG)
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                    dialog.setContentView(R_2.layout.bl_dialog_loading)
                    dialog.window?.decorView?.setBackgroundResource(android.R.color.transparent)

                    // Pivot values of 0.5 relative to self spin the image around its own centre:
                    // one 0-to-360 degree turn per 1000 ms at constant speed, restarting forever.
                    val rotate = RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
                    // 执行动画时间
                    rotate.duration = 1000
                    // 动画的重复模式
                    rotate.repeatMode = RotateAnimation.RESTART
                    // 控件停留在动画结束位置
                    rotate.fillAfter = true
                    // 动画执行的频率
                    rotate.interpolator = LinearInterpolator()
                    rotate.repeatCount = RotateAnimation.INFINITE
                    // If the layout has no view with this id, the safe calls skip the animation
                    // and the dialog still shows, just without spinning.
                    dialog.window?.decorView?.findViewById<AppCompatImageView>(R_2.id.dialog_loading_img)?.startAnimation(rotate)
                    return dialog
                }
            },
            cancelable = cancelable
    )

    /**
     * Safe to call repeatedly; a second call while the loader is already added does nothing.
     */
    fun showLoading(fragmentManager: FragmentManager, cancelable: Boolean = true) {
        try {
            val tag = TAG_LOADING_DIALOG
            // Looks up a fragment under the loading tag first, so repeated calls share one
            // fragment; if the tag holds something that is not a DialogFragment, a fresh loader is
            // built instead.
            val dialogFragment = fragmentManager.findFragmentByTag(tag) as? DialogFragment ?: getLoadingDialog(cancelable)
            if (!dialogFragment.isAdded) {
                // showNow commits synchronously, so a showLoading or hideLoading call right after
                // this one can find the fragment by tag.
                dialogFragment.showNow(fragmentManager, tag)
            }
        } catch (e: Throwable) {
            LogUtil.w(TAG, "showLoading -> $e")
        }
    }

    fun hideLoading(fragmentManager: FragmentManager) {
        try {
            val loadingFrag = fragmentManager.findFragmentByTag(TAG_LOADING_DIALOG) as? DialogFragment
            // A missing fragment or one not yet added makes this false, so hiding with no loader
            // on screen is a no-op.
            if (loadingFrag?.isAdded == true) {
                loadingFrag.dismissAllowingStateLoss()
                try {
                    // Runs the pending dismiss now, so a showLoading that follows sees the old
                    // fragment as removed instead of still added and skipped. Its own try keeps a
                    // failure here from being reported as a failed dismiss.
                    fragmentManager.executePendingTransactions()
                } catch (e: Throwable) {
                    LogUtil.w(TAG, "hideLoading -> executePendingTransactions: $e")
                }
            }
        } catch (e: Throwable) {
            LogUtil.w(TAG, "hideLoading -> $e")
        }
    }

    /**
     * Returns the fragment so the caller can dismiss it later; the shown fragment uses the same
     * tag as the action-list dialog.
     */
    fun showConfirmDialog(fragmentManager: FragmentManager, config: ConfirmDialogConfig): BaseV4DialogFragment {
        val dialogFragment = BaseV4DialogFragment.newInstance(
                callDialog = object : BaseV4DialogFragment.OnCallDialog {
                    override fun getDialog(context: Context): Dialog {
                        // Inflated with no parent because AlertDialog.Builder.setView attaches it;
                        // the hard casts below throw if the layout lacks any of these ids.
                        val dialogView = LayoutInflater.from(context).inflate(R_2.layout.bl_dialog_alert, null)
                        val ivBanner = dialogView.findViewById<View>(R_2.id.iv_banner) as ImageView
                        val tvTitle = dialogView.findViewById<View>(R_2.id.tv_title) as TextView
                        val tvContent = dialogView.findViewById<View>(R_2.id.tv_content) as TextView
                        val tvActionLeft = dialogView.findViewById<View>(R_2.id.tv_action_left) as TextView
                        val tvActionRight = dialogView.findViewById<View>(R_2.id.tv_action_right) as TextView
                        val builder = AlertDialog.Builder(context, THEME_CONFIRM_DIALOG).setView(dialogView)
                        val dialog = builder.create()
                        config.image?.let {
                            ivBanner.visibility = View.VISIBLE
                            ivBanner.setImageResource(it)
                        }
                        // If both title and titleStr are set, the resource text is written first
                        // and titleStr replaces it, since its block runs second.
                        config.title?.let {
                            tvTitle.visibility = View.VISIBLE
                            tvTitle.setText(it)
                        }
                        config.titleStr?.let {
                            tvTitle.visibility = View.VISIBLE
                            tvTitle.text = it
                        }
                        // Same order for content: contentStr wins over content when both are
                        // given.
                        if (config.content != null || config.contentStr != null) {
                            tvContent.visibility = View.VISIBLE
                            config.content?.let { tvContent.setText(it) }
                            config.contentStr?.let { tvContent.text = it }
                            // The darker text colour depends on the resource title alone, so a
                            // dialog titled only through titleStr still gets it.
                            if (config.title == null) {
                                tvContent.setTextColor(ContextCompat.getColor(context, R_2.color.bl_black_90))
                            }
                        }
                        config.leftBtn?.let {
                            tvActionLeft.visibility = View.VISIBLE
                            tvActionLeft.setText(it)
                        }
                        config.rightBtn?.let {
                            tvActionRight.visibility = View.VISIBLE
                            tvActionRight.setText(it)
                            // alert only recolours the right button, and only when a right button
                            // label is given.
                            if (config.alert) {
                                tvActionRight.setTextColor(ContextCompat.getColor(context, R_2.color.bl_strawberry))
                            }
                        }
                        // Listeners are attached even when a button stays hidden. Each click
                        // dismisses first and then runs the caller's listener, which receives the
                        // clicked view.
                        tvActionLeft.setOnClickListener {
                            dialog.dismiss()
                            config.leftBtnClickListener?.invoke(it)
                        }
                        tvActionRight.setOnClickListener {
                            dialog.dismiss()
                            config.rightBtnClickListener?.invoke(it)
                        }
                        return dialog
                    }
                },
                cancelable = config.cancelable,
                cancelListener = object : com.sellelor.common.baselib.widget.DialogHelper.OnDialogCancelListener {
                    // Forwards the wrapper's cancel event to the optional cancelCallback; a null
                    // callback makes cancelling silent.
                    override fun onCancel() { config.cancelCallback?.invoke() }
                }
        )
        dialogFragment.showAllowingStateLoss(fragmentManager, TAG_CONFIRM_DIALOG)
        return dialogFragment
    }

    /**
     * Unlike showConfirmDialog, this returns nothing, so the caller cannot keep the fragment to
     * dismiss it later.
     */
    fun showConfirmActionListDialog(fragmentManager: FragmentManager, config: ConfirmActionListDialogConfig) {
        BaseV4DialogFragment.newInstance(
                callDialog = object : BaseV4DialogFragment.OnCallDialog {
                    override fun getDialog(context: Context): Dialog {
                        val dialogView = LayoutInflater.from(context).inflate(R_2.layout.bl_dialog_alert_with_action_list, null)
                        val ivBanner = dialogView.findViewById<View>(R_2.id.iv_banner) as ImageView
                        val tvTitle = dialogView.findViewById<View>(R_2.id.tv_title) as TextView
                        val tvContent = dialogView.findViewById<View>(R_2.id.tv_content) as TextView
                        val tvAction1 = dialogView.findViewById<View>(R_2.id.tv_action_1) as TextView
                        val tvAction2 = dialogView.findViewById<View>(R_2.id.tv_action_2) as TextView
                        val tvAction3 = dialogView.findViewById<View>(R_2.id.tv_action_3) as TextView
                        val builder = AlertDialog.Builder(context, THEME_CONFIRM_DIALOG).setView(dialogView)
                        val dialog = builder.create()
                        config.image?.let {
                            ivBanner.visibility = View.VISIBLE
                            ivBanner.setImageResource(it)
                        }
                        // title here is a plain String, set directly without a resource lookup.
                        config.title?.let {
                            tvTitle.visibility = View.VISIBLE
                            tvTitle.text = it
                        }
                        // Applies the content resource and colour; the block below then runs again
                        // for content and lets contentStr override the text.
                        config.content?.let {
                            tvContent.visibility = View.VISIBLE
                            tvContent.setText(it)
                            if (config.title == null) {
                                tvContent.setTextColor(ContextCompat.getColor(context, R_2.color.bl_black_90))
                            }
                        }
                        if (config.content != null || config.contentStr != null) {
                            tvContent.visibility = View.VISIBLE
                            config.content?.let { tvContent.setText(it) }
                            config.contentStr?.let { tvContent.text = it }
                            if (config.title == null) {
                                tvContent.setTextColor(ContextCompat.getColor(context, R_2.color.bl_black_90))
                            }
                        }

                        // Only indexes 0, 1 and 2 are bound; with a list of five items, the fourth
                        // and fifth are ignored. A null or empty list leaves all three rows
                        // unbound.
                        config.actionList?.forEachIndexed { index, item ->
                            when (index) {
                                0 -> {
                                    // The first row's visibility is left as the layout sets it,
                                    // while rows two and three are made visible only when their
                                    // item exists.
                                    tvAction1.setText(item.text)
                                    tvAction1.setOnClickListener {
                                        // With autoDismiss false the dialog stays open after a
                                        // tap, and the item's callback still runs.
                                        if (config.autoDismiss)
                                            dialog.dismiss()
                                        item.itemClick?.invoke(it)
                                    }
                                }
                                1 -> {
                                    tvAction2.visibility = View.VISIBLE
                                    tvAction2.setText(item.text)
                                    tvAction2.setOnClickListener {
                                        if (config.autoDismiss)
                                            dialog.dismiss()
                                        item.itemClick?.invoke(it)
                                    }
                                }
                                2 -> {
                                    tvAction3.visibility = View.VISIBLE
                                    tvAction3.setText(item.text)
                                    tvAction3.setOnClickListener {
                                        if (config.autoDismiss)
                                            dialog.dismiss()
                                        item.itemClick?.invoke(it)
                                    }
                                }
                            }
                        }
                        return dialog
                    }
                },
                cancelable = config.cancelable,
                cancelListener = object : com.sellelor.common.baselib.widget.DialogHelper.OnDialogCancelListener {
                    override fun onCancel() { config.cancelCallback?.invoke() }
                }
        ).showAllowingStateLoss(fragmentManager, TAG_CONFIRM_DIALOG)
    }

    /**
     * Fields are mutable vars, so one config can be changed between calls; image, title, content
     * and button labels are resource ids except the *Str fields.
     */
    data class ConfirmDialogConfig(
            @DrawableRes var image: Int? = null,
            @StringRes var title: Int? = null,
            var titleStr: String? = null,
            @StringRes var content: Int? = null,
            var contentStr: String? = null,
            @StringRes var leftBtn: Int? = null,
            var leftBtnClickListener: ((view: View) -> Unit)? = null,
            @StringRes var rightBtn: Int? = null,
            var rightBtnClickListener: ((view: View) -> Unit)? = null,
            var cancelable: Boolean = true,
            /** right button text color */
            var alert: Boolean = false,
            var cancelCallback: (() -> Unit)? = null
    )

    /**
     * Same pattern for the action-list dialog; actionList order maps to the three action rows
     * top-down.
     */
    data class ConfirmActionListDialogConfig(
            @DrawableRes var image: Int? = null,
            var title: String? = null,
            @StringRes var content: Int? = null,
            var contentStr: String? = null,
            var cancelable: Boolean = true,
            var actionList: List<ActionItem>? = null,
            var cancelCallback: (() -> Unit)? = null,
            /** click item to dismiss */
            var autoDismiss: Boolean = true
    )

    /**
     * text is passed to TextView.setText(Int), so it must be a string resource id; itemClick may
     * be null for a row that only dismisses.
     */
    data class ActionItem(val text: Int, val itemClick: ((view: View) -> Unit)?)
}
