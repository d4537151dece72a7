/*
 * Hosts a caller-supplied Dialog inside an androidx DialogFragment, with a fallback to a plain
 * dialog when no supplier is set. newInstance stores the supplier, cancelability and cancel
 * callback. onCreateDialog asks the supplier to build the dialog, onStart dims the window behind
 * it, and onCancel forwards cancellation to the callback. The supplier and callback are plain
 * fields, not saved in a Bundle, so the instance is retained across configuration changes to keep
 * them. showAllowingStateLoss adds the fragment with a transaction that may commit after state is
 * saved.
 */
package com.sellelor.common.baselib.widget

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.sellelor.common.baselib.util.LogUtil

/**
 * 自定义支持 androidx 概念的 dialogFragment，用于显示自定义的 dialog
 * 外部传入 [OnCallDialog] 回调： 实现 [OnCallDialog.getDialog] 方法返回自定义的 [Dialog]
 * 回调 [DialogHelper.OnDialogCancelListener] 设置取消监听
 */
open class BaseV4DialogFragment : DialogFragment() {

    /**
     * Builds the dialog in onCreateDialog; when null the superclass dialog is used instead.
     */
    protected var mOnCallDialog: OnCallDialog? = null
    /**
     * Optional; invoked only from onCancel, not on a plain dismiss.
     */
    protected var mCancelListener: DialogHelper.OnDialogCancelListener? = null
    /**
     * Private fields are looked up on DialogFragment itself, not on this subclass, because that is
     * where they are declared.
     */
    private val clz = DialogFragment::class.java

    companion object {
        const val TAG = "BaseV4DialogFragment"

        @JvmOverloads
        fun newInstance(callDialog: OnCallDialog, cancelable: Boolean, cancelListener: DialogHelper.OnDialogCancelListener? = null): BaseV4DialogFragment {
            val baseV4DialogFragment = BaseV4DialogFragment()
            baseV4DialogFragment.isCancelable = cancelable
            baseV4DialogFragment.mCancelListener = cancelListener
            baseV4DialogFragment.mOnCallDialog = callDialog
            return baseV4DialogFragment
        }
    }

    interface OnCallDialog {
        fun getDialog(context: Context): Dialog
    }

    /**
     * Needs both the supplier and an attached context; otherwise, such as for an instance made
     * without newInstance, it logs which one is missing and returns the superclass dialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return if (mOnCallDialog != null && context != null) {
            mOnCallDialog!!.getDialog(requireContext())
        } else {
            LogUtil.e(TAG, "onCallDialog is null: ${mOnCallDialog == null}, context is null: ${context == null}")
            super.onCreateDialog(savedInstanceState)
        }
    }

    override fun onStart() {
        super.onStart()
        if (dialog != null) {
            val window = dialog?.window
            val attributes = window?.attributes
            // 0.3 gives a lighter dim behind the dialog.
            attributes?.dimAmount = 0.3f
            window?.attributes = attributes
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps mOnCallDialog and mCancelListener alive across rotation, since neither is stored
        // in savedInstanceState.
        retainInstance = true
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        mCancelListener?.onCancel()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // Turning showsDialog off before calling super makes the superclass skip its own dialog
        // setup, which is then redone below.
        if (showsDialog) {
            showsDialog = false
        }
        super.onActivityCreated(savedInstanceState)
        showsDialog = true
        val view = view
        view?.run {
            // A dialog's content view must not already have a parent, so a view placed in a
            // container is rejected.
            if (view.parent != null) {
                throw IllegalStateException("DialogFragment can not be attached to a container view")
            }
            dialog?.setContentView(view)
        }
        activity?.run { dialog?.setOwnerActivity(this) }
        // Restores the dialog's own state from the bundle the superclass saved under
        // SAVED_DIALOG_STATE_TAG.
        savedInstanceState?.run {
            getBundle(SAVED_DIALOG_STATE_TAG)?.run {
                dialog?.onRestoreInstanceState(this)
            }
        }
    }

    private val SAVED_DIALOG_STATE_TAG = "android:savedDialogState"

    /**
     * Sets mDismissed to false and mShownByMe to true by reflection before adding the fragment. If
     * either field is missing or not accessible, the stack trace is printed and the transaction
     * still runs.
     */
    fun showAllowingStateLoss(manager: FragmentManager, tag: String) {
        try {
            val fieldDismissed = clz.getDeclaredField("mDismissed").apply {
                isAccessible = true
            }
            fieldDismissed.set(this, false)
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }

        try {
            val fieldShownByMe = clz.getDeclaredField("mShownByMe").apply {
                isAccessible = true
            }
            fieldShownByMe.set(this, true)
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }

        // show
        val beginTransaction = manager.beginTransaction()
        beginTransaction.add(this, tag)
        // Commits even after onSaveInstanceState, where commit would throw; the add can be lost if
        // the state is restored.
        beginTransaction.commitAllowingStateLoss()
    }
}
