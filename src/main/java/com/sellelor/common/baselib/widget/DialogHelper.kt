/*
 * Builds and shows the app's standard dialogs: a two-button confirm, a text input, a list picker
 * and a spinning loading indicator. Each one is inflated from a baselib layout and wrapped in an
 * AlertDialog with the BL_Base_AlertDialog style. Each public show method creates a dialog
 * fragment whose callback builds the Dialog from the fragment's Context, then shows it under a
 * fixed tag with showAllowingStateLoss. The input dialog's views are built by one private function
 * shared by the framework and androidx fragment variants. Button clicks dismiss the dialog before
 * invoking the caller's listener. dismissLoadingDialog finds the loading dialog again by its tag,
 * so showing and dismissing must use the same FragmentManager.
 */
package com.sellelor.common.baselib.widget

import android.app.AlertDialog
import android.app.Dialog
import android.app.DialogFragment
import android.app.FragmentManager
import android.content.Context
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StyleRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.KeyboardUtils
import com.sellelor.common.baselib.R
import com.sellelor.common.baselib.util.NameLengthFilter
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

object DialogHelper {
    /**
     * Button override for alert: a null text or null color leaves the layout's value in place.
     * Because text defaults to "", a Styles built with only a color also sets the label to empty
     * text, while an omitted color becomes bl_clear_blue.
     */
    class Styles(val text: String? = "", @ColorRes val color: Int? = R.color.bl_clear_blue)

    /**
     * Cancel callback; for alert, passing null as cancelListener hides the cancel button entirely.
     */
    interface OnDialogCancelListener {
        fun onCancel()
    }

    /**
     * Invoked only after the confirm button has already dismissed the dialog.
     */
    interface OnDialogConfirmListener {
        fun onConfirm()
    }

    /**
     * Receives the picked row's position in the caller's list together with that row's text; used
     * by showItemsDialog.
     */
    interface OnItemConfirmListener {
        fun onConfirm(position: Int, item: String)
    }

    /**
     * Prefix for every fragment tag below. Object properties initialize in source order, so this
     * must stay declared above the tags that read it.
     */
    private val TAG_HEAD: String = DialogHelper::class.java.simpleName

    /**
     * show user confirm dialog
     * @param title dialog title, if this dialog
     *              need a title to describe username..
     * @param message dialog message, if this dialog
     *                need a message to describe something..
     * @param cancelBtnStyles cancel button styles, if you need change cancel button text
     *                        and color
     * @param confirmBtnStyles confirm button styles, if you need change confirm button text
     *                        and color.
     * @param confirmListener if you need a callback when user click confirm button..
     */
    fun alert(fragmentManager: FragmentManager,
              title: String? = null,
              message: String? = null,
              cancelable: Boolean = true,
              cancelBtnStyles: Styles? = null,
              confirmBtnStyles: Styles? = null,
              cancelListener: OnDialogCancelListener? = null,
              confirmListener: OnDialogConfirmListener? = null) {
        // a non-null empty listener makes the dialog cancelable
        alert(fragmentManager, title, message, if (cancelable) object : OnDialogCancelListener {
            // When cancelable is false this branch is skipped and null is forwarded, which the
            // main overload turns into a false flag for the fragment.
            override fun onCancel() {}
        } else null,
                cancelBtnStyles, confirmBtnStyles, cancelListener, confirmListener)
    }

    private val USERCONFIRM_TAG = "$TAG_HEAD:userconfirm"

    @StyleRes
    private val USERCONFIRM_THEME = R.style.BL_Base_AlertDialog

    /**
     * Builds the confirm dialog. emptyCancelListener goes to the fragment along with a flag
     * derived from its nullness, while cancelListener belongs only to the cancel button, so the
     * fragment flag and the visible cancel button are set independently.
     */
    fun alert(fragmentManager: FragmentManager,
              title: String? = null,
              message: String? = null,
              emptyCancelListener: OnDialogCancelListener? = null,
              cancelBtnStyles: Styles? = null,
              confirmBtnStyles: Styles? = null,
              cancelListener: OnDialogCancelListener? = null,
              confirmListener: OnDialogConfirmListener? = null) {

        val dialogFragment = BaseDialogFragment.newInstance(object : BaseDialogFragment.OnCallDialog {
            override fun getDialog(context: Context): Dialog {
                val inflater = LayoutInflater.from(context)
                val view = inflater.inflate(R.layout.bl_widget_dialog_confirm, null)
                val titleTextView = view.findViewById(R.id.tv_userconfirm_title) as? TextView
                val msgTextView = view.findViewById(R.id.tv_userconfirm_message) as? TextView
                val confirmBtn = view.findViewById(R.id.btn_userconfirm_confirm) as? TextView
                val cancelBtn = view.findViewById(R.id.btn_userconfirm_cancel) as? TextView
                val dialog: Dialog

                // A null or empty title removes the title view instead of leaving a blank line;
                // the message is handled the same way just below.
                if (null == title || title.isEmpty()) {
                    titleTextView?.visibility = View.GONE
                } else {
                    titleTextView?.text = title
                }

                if (null == message || message.isEmpty()) {
                    msgTextView?.visibility = View.GONE
                } else {
                    msgTextView?.text = message
                }

                // Runs after the title check, so a message-only dialog gets bl_black_88 text; when
                // a title is shown, the layout's message color is kept.
                if (titleTextView?.visibility == View.GONE) {
                    msgTextView?.setTextColor(context.resources.getColor(R.color.bl_black_88))
                }

                // With no cancel callback only the confirm button remains, giving a one-button
                // alert.
                if (null == cancelListener) {
                    cancelBtn?.visibility = View.GONE
                }

                // Styles are applied after the visibility checks, so styling a hidden cancel
                // button has no visible effect.
                if (null != cancelBtnStyles) {
                    cancelBtnStyles.color?.let { cancelBtn?.setTextColor(context.resources.getColor(it)) }
                    cancelBtnStyles.text?.let { cancelBtn?.text = it }
                }

                if (null != confirmBtnStyles) {
                    confirmBtnStyles.color?.let { confirmBtn?.setTextColor(context.resources.getColor(it)) }
                    confirmBtnStyles.text?.let { confirmBtn?.text = it }
                }

                // Created after every view is configured but before the click listeners, because
                // both listeners capture this dialog to dismiss it.
                dialog = AlertDialog.Builder(context, USERCONFIRM_THEME).setView(view).create()

                // Dismiss runs before the callback, so the listener runs with the dialog already
                // closing; with a null listener the click only closes it.
                confirmBtn?.setOnClickListener {
                    dialog.dismiss()
                    confirmListener?.onConfirm()
                }

                cancelBtn?.setOnClickListener {
                    dialog.dismiss()
                    cancelListener?.onCancel()
                }

                return dialog
            }
        }, emptyCancelListener != null, emptyCancelListener)
        // Added under USERCONFIRM_TAG; nothing in this object looks that tag up again.
        dialogFragment.showAllowingStateLoss(fragmentManager, USERCONFIRM_TAG)
    }

    private val INPUTTEXT_TAG = "$TAG_HEAD:inputtext"

    @StyleRes
    private val INPUTTEXT_THEME = R.style.BL_Base_AlertDialog

    /**
     * Builds the input dialog for both fragment variants: inflates bl_widget_inputtext, fills
     * title, hint and initial text, applies the optional length limit and asks for the keyboard.
     * Confirm and cancel both hide the keyboard, dismiss, then call back. A null title leaves the
     * title view empty.
     */
    private fun get(context: Context,
                    title: String? = null,
                    hint: String? = null,
                    content: String? = null,
                    length: Int = 0,
                    confirmListener: OnInputTextConfirmListener? = null,
                    cancelListener: OnDialogCancelListener? = null,
                    isSupportChineseNumberLimit: Boolean? = false): Dialog {
        val input: EditText?
        val dialog: Dialog
        val confirm: TextView?
        val cancel: TextView?
        val inputTxt: TextView?
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.bl_widget_inputtext, null)
        inputTxt = view.findViewById(R.id.title) as? TextView
        input = view.findViewById(R.id.input) as? EditText
        confirm = view.findViewById(R.id.confirm) as? TextView
        cancel = view.findViewById(R.id.cancel) as? TextView

        inputTxt?.text = title
        input?.hint = hint

        // Prefilled text gets the cursor at its end: content "abc" puts the selection at 3, so
        // typing appends.
        if (content != null && content.isNotEmpty()) {
            input?.setText(content)
            input?.setSelection(content.length)
        }

        // Only a positive length installs a filter; 0 (the default) or a negative value leaves the
        // EditText's filters untouched. Assigning filters replaces any existing ones, so length 10
        // allows at most 10 characters with LengthFilter, while the Chinese-number flag swaps in
        // NameLengthFilter with the same limit.
        if (length > 0 && input != null) {
            val f = if (isSupportChineseNumberLimit == true) NameLengthFilter(length) else InputFilter.LengthFilter(length)
            input.filters = arrayOf<InputFilter>(f)
        }
        // request the soft keyboard once the view has been attached
        input?.post { KeyboardUtils.showSoftInput(input) }

        dialog = AlertDialog.Builder(context, INPUTTEXT_THEME)
                .setView(view)
                .create()

        // Hides the keyboard from the clicked view and dismisses, then reads the field, so the
        // listener receives the typed text after the dialog has started closing.
        confirm?.setOnClickListener { v ->
            KeyboardUtils.hideSoftInput(v)
            dialog.dismiss()
            val txt = input?.text.toString()
            confirmListener?.onConfirm(txt)
        }

        // Mirrors confirm but reports no text.
        cancel?.setOnClickListener { v ->
            KeyboardUtils.hideSoftInput(v)
            dialog.dismiss()
            cancelListener?.onCancel()
        }

        return dialog
    }

    /**
     * show input text dialog
     * @param title dialog title
     * @param hint input text hint
     * @param length words can input limit;
     * @param isBlock set is block or not.
     * @param confirmListener if you need a callback when user click confirm button..
     */
    private fun showInputTextDialogBuild(title: String? = null,
                                         hint: String? = null,
                                         content: String? = null,
                                         length: Int = 0,
                                         isBlock: Boolean? = false,
                                         confirmListener: OnInputTextConfirmListener? = null,
                                         cancelListener: OnDialogCancelListener? = null,
                                         isSupportChineseNumberLimit: Boolean? = false): BaseDialogFragment {

        // isBlock maps to the fragment flag by negation: false gives true, true gives false, and
        // null falls back to false, the same as true. cancelListener reaches both the fragment and
        // the cancel button inside get.
        return BaseDialogFragment.newInstance(object : BaseDialogFragment.OnCallDialog {
            override fun getDialog(context: Context): Dialog {
                return get(context, title, hint, content, length, confirmListener, cancelListener, isSupportChineseNumberLimit)
            }
        }, isBlock?.not() ?: false, cancelListener)

    }

    /**
     * show input text dialog
     * @param title dialog title
     * @param hint input text hint
     * @param length words can input limit;
     * @param isBlock set is block or not.
     * @param confirmListener if you need a callback when user click confirm button..
     */
    private fun showInputTextDialogV4Build(title: String? = null,
                                         hint: String? = null,
                                         content: String? = null,
                                         length: Int = 0,
                                         isBlock: Boolean? = false,
                                         confirmListener: OnInputTextConfirmListener? = null,
                                         cancelListener: OnDialogCancelListener? = null,
                                         isSupportChineseNumberLimit: Boolean? = false): BaseV4DialogFragment {
        // Same isBlock mapping and shared get as the framework builder, wrapped in the androidx
        // BaseV4DialogFragment instead.
        return BaseV4DialogFragment.newInstance(object : BaseV4DialogFragment.OnCallDialog {
            override fun getDialog(context: Context): Dialog {
                return get(context, title, hint, content, length, confirmListener, cancelListener, isSupportChineseNumberLimit)
            }
        }, isBlock?.not() ?: false, cancelListener)
    }

    /**
     * show input text dialog
     * @param title dialog title
     * @param hint input text hint
     * @param length words can input limit;
     * @param isBlock set is block or not.
     * @param confirmListener if you need a callback when user click confirm button..
     */
    fun showInputTextDialog(fragmentManager: FragmentManager,
                            title: String? = null,
                            hint: String? = null,
                            content: String? = null,
                            length: Int = 0,
                            isBlock: Boolean? = false,
                            confirmListener: OnInputTextConfirmListener? = null,
                            cancelListener: OnDialogCancelListener? = null,
                            isSupportChineseNumberLimit: Boolean? = false) {
        // Framework-fragment entry point; it shares INPUTTEXT_TAG with showInputTextV4Dialog.
        showInputTextDialogBuild(title, hint, content, length, isBlock, confirmListener, cancelListener,
                isSupportChineseNumberLimit).showAllowingStateLoss(fragmentManager, INPUTTEXT_TAG)
    }

    /**
     * show input text dialog
     * @param title dialog title
     * @param hint input text hint
     * @param length words can input limit;
     * @param isBlock set is block or not.
     * @param confirmListener if you need a callback when user click confirm button..
     */
    fun showInputTextV4Dialog(fragmentManager: androidx.fragment.app.FragmentManager,
                            title: String? = null,
                            hint: String? = null,
                            content: String? = null,
                            length: Int = 0,
                            isBlock: Boolean? = false,
                            confirmListener: OnInputTextConfirmListener? = null,
                            cancelListener: OnDialogCancelListener? = null,
                            isSupportChineseNumberLimit: Boolean? = false) {
        // androidx entry point; only the FragmentManager type and the fragment class differ from
        // showInputTextDialog.
        showInputTextDialogV4Build(title, hint, content, length, isBlock, confirmListener, cancelListener,
                isSupportChineseNumberLimit).showAllowingStateLoss(fragmentManager, INPUTTEXT_TAG)
    }

    /**
     * One row of the items dialog. It is a plain class rather than a data class, so equality is by
     * identity, and the picker's indexOf finds the exact instance clicked even when two rows hold
     * identical values.
     */
    class Item(@DrawableRes val icon: Int = 0, val text: String,
               @ColorRes val color: Int = R.color.bl_black_88)

    /**
     * show items dialog
     * @param items item list
     * @param title items dialog title, it can be empty,
     *              if you don't need title
     * @param isBlock set is block or not.
     */
    fun showItemsDialog(fragmentManager: FragmentManager,
                        items: List<Item>,
                        title: String = "",
                        isBlock: Boolean = false,
                        confirmListener: OnItemConfirmListener) {
        /**
         * Unlike the other dialogs, no cancel listener reaches the fragment here; only the flag
         * isBlock.not() is passed.
         */
        val dialogFragment = BaseDialogFragment.newInstance(object : BaseDialogFragment.OnCallDialog {
            override fun getDialog(context: Context): Dialog {
                val inflater = LayoutInflater.from(context)
                val view = inflater.inflate(R.layout.bl_widget_items, null)
                val recyclerView: RecyclerView
                val titleView: TextView
                val dialog: Dialog
                val adapter: MultiTypeAdapter
                val binder: ItemsViewBinder

                // These casts are non-null, unlike those in the confirm and input dialogs, so
                // bl_widget_items must contain rv and tv_title or getDialog throws.
                recyclerView = view.findViewById(R.id.rv) as RecyclerView
                titleView = view.findViewById(R.id.tv_title) as TextView
                // The title view is made visible and filled only for a non-empty title; with the
                // default "" its layout visibility is left as is.
                if (title.isNotEmpty()) {
                    titleView.visibility = View.VISIBLE
                    titleView.text = title
                }
                /* 使用multiType的adapter */
                adapter = MultiTypeAdapter(Items())
                recyclerView.layoutManager = LinearLayoutManager(context)
                recyclerView.adapter = adapter
                binder = ItemsViewBinder()
                // The binder is registered for Item before the list is assigned, so each row has a
                // binder by the time the adapter binds it.
                adapter.register(Item::class.java, binder)
                // The caller's list replaces the initial empty Items, and notifyDataSetChanged
                // makes the RecyclerView rebind its rows.
                adapter.items = items
                adapter.notifyDataSetChanged()
                dialog = AlertDialog.Builder(context, ITEMS_THEME).setView(view).create()

                // Assigned after the dialog exists because the lambda dismisses it. The position
                // is looked up in the caller's list, so clicking the third row reports 2 with that
                // row's text.
                binder.listener = { item ->
                    dialog.dismiss()
                    confirmListener.onConfirm(items.indexOf(item), item.text)
                }

                return dialog
            }
        }, isBlock.not())
        dialogFragment.showAllowingStateLoss(fragmentManager, ITEMS_TAG)
    }

    private val ITEMS_TAG = "$TAG_HEAD:items"

    @StyleRes
    private val ITEMS_THEME = R.style.BL_Base_AlertDialog

    /**
     * show loading dialog
     * @param text loading dialog describe text
     */
    fun showLoadingDialog(fragmentManager: FragmentManager,
                          text: String? = null,
                          cancelable: Boolean = false,
                          cancelListener: OnDialogCancelListener? = null) {
        // Local factory, so each getDialog call gets a fresh animation: a full turn from 0 to 360
        // degrees about the icon's centre (0.5 of its width and height), 1500 ms per turn at
        // constant speed.
        fun getAnim(): Animation {
            val interpolator = LinearInterpolator()
            val rotateAnimation = RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF,
                    0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
            rotateAnimation.duration = 1500
            // -1 equals Animation.INFINITE, so the icon keeps turning while it is shown.
            rotateAnimation.repeatCount = -1
            rotateAnimation.interpolator = interpolator
            return rotateAnimation
        }

        val dialogFragment = BaseDialogFragment.newInstance(object : BaseDialogFragment.OnCallDialog {
            override fun getDialog(context: Context): Dialog {
                val inflater = LayoutInflater.from(context)
                val view = inflater.inflate(R.layout.bl_widget_dialog_loading, null)
                val ico = view.findViewById(R.id.iv_ic) as ImageView
                val tip = view.findViewById(R.id.tv_tip) as TextView
                val animation = getAnim()

                // Assigning the animation does not start it by itself; startNow sets its start
                // time to the current time so it runs once the icon is drawn.
                ico.animation = animation
                animation.startNow()
                // A null text keeps whatever tip the layout defines.
                if (null != text) {
                    tip.text = text
                }
                val builder = AlertDialog.Builder(context, LOADING_THEME).setView(view)

                return builder.create()
            }
        }, cancelable, cancelListener)
        // Shown under LOADING_TAG, the tag dismissLoadingDialog looks up. cancelable defaults to
        // false and is passed to the fragment together with cancelListener.
        dialogFragment.showAllowingStateLoss(fragmentManager, LOADING_TAG)
    }

    /**
     * Looks up the loading fragment by tag on the given FragmentManager and dismisses its Dialog.
     * Nothing happens when no fragment has that tag or when it is not a framework DialogFragment.
     */
    fun dismissLoadingDialog(fragmentManager: FragmentManager) {
        val fragment = fragmentManager.findFragmentByTag(LOADING_TAG)
        if (null != fragment && fragment is DialogFragment) {
            fragment.dialog?.dismiss()
        }
    }

    private val LOADING_TAG = "$TAG_HEAD:loading"

    @StyleRes
    private val LOADING_THEME = R.style.BL_Base_AlertDialog

    /**
     * Receives the EditText content as a String when confirm is pressed; an empty field yields an
     * empty string.
     */
    interface OnInputTextConfirmListener {
        fun onConfirm(inputText: String)
    }
}
