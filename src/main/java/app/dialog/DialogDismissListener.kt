/*
 * Routes a dialog's cancel and dismiss callbacks back to its DialogFragment through a listener
 * that holds the fragment only weakly. attachListeners installs one listener on the fragment's
 * dialog. It then uses reflection to place that listener, or a DismissRunnable wrapping it, into
 * three private DialogFragment fields, so those fields no longer hold the fragment or the dialog
 * strongly. Callbacks reach the fragment only while both the fragment and its dialog still exist.
 */
package app.dialog

import android.app.Dialog
import android.content.DialogInterface
import androidx.fragment.app.DialogFragment
import com.norvavio.woa.lib.wlog.WLog
import java.lang.ref.WeakReference

/**
 * Forwards cancel and dismiss events to a weakly referenced [DialogFragment].
 */
class DialogDismissListener(dialogFragment: DialogFragment) :
    DialogInterface.OnCancelListener,
    DialogInterface.OnDismissListener {

    companion object {
        private val TAG: String? = DialogDismissListener::class.simpleName

        /**
         * @param dialogFragment attach [DialogInterface.OnDismissListener]
         * and [DialogInterface.OnCancelListener] to [DialogFragment.mDialog]
         */
        @JvmStatic
        fun attachListeners(dialogFragment: DialogFragment) {
            // If the fragment has no dialog yet, nothing is attached, so this call only has an
            // effect once the dialog exists.
            val style = dialogFragment.dialog
            if (style != null) {
                val dialogListener = DialogDismissListener(dialogFragment)

                // 直接对系统默认的设置
                style.setOnDismissListener(dialogListener)
                style.setOnCancelListener(dialogListener)

                // 反射弱引用
                replaceField(
                    DialogFragment::class.java, dialogFragment,
                    "mDismissRunnable", DismissRunnable(dialogListener, WeakReference(style))
                )

                // 处理第三方设置的
                replaceField(
                    DialogFragment::class.java,
                    dialogFragment,
                    "mOnCancelListener", dialogListener
                )

                replaceField(
                    DialogFragment::class.java,
                    dialogFragment,
                    "mOnDismissListener", dialogListener
                )
            }

        }

        /**
         * Replaces a field of [DialogFragment] through reflection; failures are logged.
         *
         * @param fieldName one of
         * [DialogFragment.mDismissRunnable] [DialogFragment.mOnCancelListener]
         * [DialogFragment.mOnDismissListener]
         * @param newValue to replace the field's value.
         * For [DialogFragment.mDismissRunnable] field, newValue set to [DismissRunnable]
         * which holds the dialog through a [WeakReference], or newValue set to [DialogDismissListener].
         */
        private fun replaceField(
            clazz: Class<DialogFragment>,
            dialogFragment: DialogFragment, fieldName: String, newValue: Any?
        ) {
            // Each field is looked up by name on DialogFragment itself. A missing field or denied
            // access throws, is caught and logged at debug level, and the field keeps its old
            // value.
            try {
                val field = clazz.getDeclaredField(fieldName)
                field.isAccessible = true
                field[dialogFragment] = newValue
                field.isAccessible = false
            } catch (e: Exception) {
                WLog.debug(
                    TAG,
                    "replaceFieldValue, $fieldName replace failed: ${e.message}."
                )
            }
        }
    }

    /**
     * Held weakly so that this listener, stored on the dialog and in the fragment's fields, does
     * not keep the fragment alive.
     */
    private val fragmentRef: WeakReference<DialogFragment> = WeakReference(dialogFragment)

    override fun onCancel(dialog: DialogInterface) {
        val fragment = fragmentRef.get()
        // Forwards the fragment's current dialog, not the dialog argument, and drops the event
        // once the fragment has been collected or has no dialog.
        if (fragment != null && fragment.dialog != null) {
            fragment.onCancel(fragment.dialog!!)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        val fragment = fragmentRef.get()
        if (fragment != null && fragment.dialog != null) {
            fragment.onDismiss(fragment.dialog!!)
        }
    }

    /**
     * 原生 [DialogFragment.mDismissRunnable] 无法被设置为弱引用，此类用来辅助建立弱引用
     */
    private class DismissRunnable(
        private val owner: DialogDismissListener,
        private val dialogRef: WeakReference<Dialog>
    ) : Runnable {
        /**
         * Does nothing if the dialog has already been collected; otherwise it goes through the
         * same onDismiss checks as a direct dismiss.
         */
        override fun run() {
            dialogRef.get()?.let(owner::onDismiss)
        }
    }

}
