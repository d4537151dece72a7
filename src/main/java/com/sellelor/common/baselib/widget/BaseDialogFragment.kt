/*
 * Dialog fragment whose dialog comes from a supplied OnCallDialog factory, falling back to the
 * platform default when none is set. newInstance wires in the factory, cancelability and an
 * optional cancel listener, which onCancel calls after the base handling. onStart sets a 0.3 dim
 * behind the dialog, and showAllowingStateLoss adds the fragment with a commit that tolerates
 * state loss.
 */
package com.sellelor.common.baselib.widget

import android.app.Dialog
import android.app.DialogFragment
import android.app.FragmentManager
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle

open class BaseDialogFragment : DialogFragment() {

    interface OnCallDialog {
        fun getDialog(context: Context): Dialog
    }

    protected var mOnCallDialog: OnCallDialog? = null
    protected var mCancelListener: DialogHelper.OnDialogCancelListener? = null
    /**
     * Points at DialogFragment itself because getDeclaredField only looks at fields declared by
     * that exact class, not those inherited by this subclass.
     */
    private val clz: Class<DialogFragment>

    init {
        clz = DialogFragment::class.java
    }

    override fun onCancel(dialog: DialogInterface?) {
        super.onCancel(dialog)
        val cancelListener = mCancelListener
        cancelListener?.onCancel()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        if (mOnCallDialog == null) {
            return super.onCreateDialog(savedInstanceState)
        }
        // The factory receives the host activity as its context.
        return mOnCallDialog!!.getDialog(activity)
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        dialog?.let {
            val window = dialog.window
            val params = window?.attributes
            params?.dimAmount = 0.3f
            window?.attributes = params
        }
    }

    // Marks the fragment as shown via reflection so the transaction can be committed allowing state loss
    override fun showAllowingStateLoss(manager: FragmentManager, tag: String) {
        try {
            // Sets the same flags a normal show would, so the base class treats this instance as
            // shown by itself; a lookup or access failure is only printed and the transaction
            // still commits.
            val mDismiss = clz.getDeclaredField("mDismissed")
            mDismiss.isAccessible = true
            mDismiss[this] = false
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
        try {
            val mShownByMe = clz.getDeclaredField("mShownByMe")
            mShownByMe.isAccessible = true
            mShownByMe[this] = true
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
        val ft = manager.beginTransaction()
        ft.add(this, tag)
        ft.commitAllowingStateLoss()
    }

    companion object {
        @JvmOverloads
        fun newInstance(callDialog: OnCallDialog, cancelable: Boolean, cancelListener: DialogHelper.OnDialogCancelListener? = null): BaseDialogFragment {
            val fragment = BaseDialogFragment()
            fragment.isCancelable = cancelable
            fragment.mCancelListener = cancelListener
            fragment.mOnCallDialog = callDialog
            return fragment
        }
    }

}
