/*
 * Shows assist-related toasts and confirmation dialogs built from string resources. The Toasts and
 * Promt enums carry the resource ids, and their show extensions format the message text through
 * getString with up to three arguments. A Toasts value then goes to GnetToast, while a Promt value
 * builds a modal ConfirmPopupView through createDialog and shows it at once. The JvmName-tagged
 * show functions give Java callers an entry point that takes the enum as a plain parameter.
 */
package com.cydelix.modules.assist

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources

import androidx.annotation.StringRes

import com.sellelor.common.popup.GNetPopup
import com.sellelor.common.popup.impl.ConfirmPopupView
import com.sellelor.common.popup.interfaces.OnCancelListener
import com.sellelor.common.popup.interfaces.OnConfirmListener
import com.sellelor.common.widget.GnetToast
import com.cydelix.tangmeeting.R

object AssistTip {

    /**
     * Builds a modal dialog that touching outside or pressing back cannot close, that gets
     * destroyed once dismissed, and that keeps the status bar only in portrait orientation.
     */
    private fun createDialog(
        context: Context,
        @StringRes titleRes: Int,
        content: String,
        @StringRes confirmRes: Int,
        @StringRes cancelRes: Int,
        confirmListener: OnConfirmListener?,
        cancelListener: OnCancelListener?
    ): ConfirmPopupView {
        return with(context) {
            GNetPopup.Builder(this)
                .isDestroyOnDismiss(true)
                .hasStatusBar(resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
                .hasShadowBg(true)
                .isClickThrough(false)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .autoDismiss(true)
                .asConfirm(
                    resources.getString(titleRes), content,
                    resources.getString(cancelRes), resources.getString(confirmRes),
                    confirmListener, cancelListener, false
                )
        }
    }

    /**
     * Picks the getString overload by argument count, e.g. args ["Bob"] calls getString(id,
     * "Bob"). With more than three args it returns a fixed notice instead of the resource text,
     * and any exception during lookup or formatting, such as fewer args than the resource has
     * placeholders, yields another fixed notice rather than propagating.
     */
    private fun getString(resources: Resources, @StringRes id: Int, args: Array<out String>): String {
        return try {
            when (args.size) {
                0 -> resources.getString(id)
                1 -> resources.getString(id, args[0])
                2 -> resources.getString(id, args[0], args[1])
                3 -> resources.getString(id, args[0], args[1], args[2])
                else -> "args size is out range, max size is 3"
            }
        } catch (e: Exception) {
            return "args size != params size"
        }
    }

    /**
     * The JvmName keeps this function from sharing a JVM signature with the Toasts.show extension,
     * since both compile to show(Toasts, Context, String[]).
     */
    @JvmName("showToast")
    fun show(toast: Toasts, context: Context, vararg formatArg: String) = toast.show(context, *formatArg)

    /**
     * Declared as a member extension, so it can be called only inside AssistTip or with AssistTip
     * in scope.
     */
    fun Toasts.show(context: Context, vararg formatArg: String) {
        val showMessage = getString(context.resources, toastRes, formatArg)
        GnetToast.show(context, showMessage)
    }

    /**
     * Renamed for the same reason as showToast. Because the listeners have defaults ahead of the
     * vararg, a Kotlin caller that omits them must pass formatArg by name.
     */
    @JvmName("showPromt")
    fun show(
        promt: Promt,
        context: Context,
        onConfirmListener: OnConfirmListener? = null,
        onCancelListener: OnCancelListener? = null,
        vararg formatArg: String
    ) = promt.show(context, onConfirmListener, onCancelListener, *formatArg)

    fun Promt.show(
        context: Context,
        onConfirmListener: OnConfirmListener? = null,
        onCancelListener: OnCancelListener? = null,
        vararg formatArg: String
    ) {
        // Only the content text is formatted; the title and button labels are used as their raw
        // resources.
        val showMessage = getString(context.resources, contentRes, formatArg)
        val dialog = createDialog(
            context, titleRes, showMessage,
            confirmRes, cancelRes, onConfirmListener, onCancelListener
        )
        // The dialog is shown at once; callers get no reference to it and respond only through the
        // two listeners.
        dialog.show()
    }

    /**
     * Each constant carries the string resource used as the toast text, which may contain up to
     * three format placeholders filled from formatArg.
     */
    enum class Toasts(@StringRes val toastRes: Int) {
        conflict_sync(R.string.gnet_assist_toast_conflict_sync),
        conflict_data_mode(R.string.gnet_assist_toast_conflict_data_mode),
        apply_assist_waiting(R.string.gnet_assist_toast_apply_assist_waiting),
        apply_assist_conflict(R.string.gnet_assist_toast_apply_assist_conflict),
        apply_rejected(R.string.gnet_assist_toast_apply_rejected),
        share_replaced_by_assist(R.string.gnet_assist_toast_share_replaced_by_assist),
        assist_replaced_by_share(R.string.gnet_assist_toast_assist_replaced_by_share),
        assist_replaced_assist(R.string.gnet_assist_toast_assist_replaced_assist),
        assist_started(R.string.gnet_assist_toast_assist_started),
        assist_stoped(R.string.gnet_assist_toast_assist_stoped),
        start_freeze(R.string.gnet_assist_toast_start_freeze),
        stop_freeze(R.string.gnet_assist_toast_stop_freeze);
    }

    /**
     * Each constant carries the title, body, confirm and cancel string resources of one dialog;
     * every constant shares the same title resource.
     */
    enum class Promt(
        @StringRes val titleRes: Int, @StringRes val contentRes: Int,
        @StringRes val confirmRes: Int, @StringRes val cancelRes: Int
    ) {
        /**
         * Here the cancel button uses its own reject label, unlike the generic cancel label of the
         * other prompts.
         */
        apply_assist(
            R.string.gnet_assist_promt_title, R.string.gnet_assist_promt_apply_assist,
            R.string.gnet_assist_promt_btn_start_assist, R.string.gnet_assist_promt_btn_reject_assist
        ),

        conflict_assist_share(
            R.string.gnet_assist_promt_title, R.string.gnet_assist_promt_conflict_assist_share,
            R.string.gnet_assist_promt_btn_goon_assist, R.string.gnet_assist_promt_btn_cancel
        ),

        conflict_share_assist(
            R.string.gnet_assist_promt_title, R.string.gnet_assist_promt_conflict_share_assist,
            R.string.gnet_assist_promt_btn_goon_share, R.string.gnet_assist_promt_btn_cancel
        ),

        conflict_assist_assist(
            R.string.gnet_assist_promt_title, R.string.gnet_assist_promt_conflict_assist_assist,
            R.string.gnet_assist_promt_btn_goon_assist, R.string.gnet_assist_promt_btn_cancel
        ),

        start_assist(
            R.string.gnet_assist_promt_title, R.string.gnet_assist_promt_start_assist,
            R.string.gnet_assist_promt_btn_start_assist, R.string.gnet_assist_promt_btn_cancel
        ),

        stop_assist(
            R.string.gnet_assist_promt_title, R.string.gnet_assist_promt_stop_assist,
            R.string.gnet_assist_promt_btn_stop_assist, R.string.gnet_assist_promt_btn_cancel
        );
    }
}
