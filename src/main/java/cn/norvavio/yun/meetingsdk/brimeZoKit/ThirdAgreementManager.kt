/*
 * Gates a stored task behind a user-agreement dialog, keeping the task and the current dialog in
 * process-wide singleton state. A caller stores a Runnable with setAgreementTask, then calls
 * showAgreement with an activity. If that activity is alive and isAgreementShown reports true, a
 * non-cancelable AgreementDialog replaces any earlier one. Accepting records the agreement in
 * shared preferences, runs the stored task once and clears it. Declining finishes the activity.
 */
package cn.norvavio.yun.meetingsdk.brimeZoKit

import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentActivity
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingbase.util.SharedPrefsUtils

/**
 * Description: 第三方接入的用户协议检查/拦截
 * 显示用户协议弹窗，同意后继续运行通过setAgreementTask()设置的任务。
 *
 */
object ThirdAgreementManager {
    /**
     * Task waiting for acceptance; a decline leaves it stored, so a later acceptance still runs
     * it.
     */
    private var agreementTask: Runnable? = null

    private var agreementDialog: AgreementDialog? = null

    /**
     * Returns false for every context, null included, and it is the only condition besides
     * activity state that decides whether showAgreement builds a dialog.
     */
    fun isAgreementShown(context: Context?): Boolean {
        return false
    }


    private fun onAgreementResult(
        context: FragmentActivity,
        ThirdAgreementReviewActivity: FragmentActivity,
        result: Boolean,
        view: View?
    ) {
        LogUtil.d("ThirdAgreementManager", "check | agreement result=$result")
        if (result) {
            // Written before the task runs, so the flag is already stored even if the task throws.
            SharedPrefsUtils.setBooleanPreference(context, "sp_key_third_agreement", true)
            if (agreementTask != null) {
                LogUtil.d("ThirdAgreementManager", "check | agreementTask != null run")
                agreementTask?.run()
            }
            // Clearing after the run keeps a later acceptance from repeating the same task.
            clearAgreementTask()
        } else {
            // A decline changes neither the preference nor the stored task.
            ThirdAgreementReviewActivity.finish()
        }
    }

    fun showAgreement(context: FragmentActivity?) {
        if (null == context) {
            return
        }

        // 是否关于用户协议页面：
        val isShow = isAgreementShown(context)

        LogUtil.d("ThirdAgreementManager", "check | isShow =$isShow")

        // A finishing or destroyed activity cannot host a dialog, so both are checked before one
        // is built.
        if (!context.isFinishing && !context.isDestroyed && isShow) {
            val shown = agreementDialog?.isShowing == true
            LogUtil.d("ThirdAgreementManager", "check | isDialogShowIng=$shown")
            // Dismiss any dialog that is still showing before the reference is replaced, so it is not
            // left on screen.
            if (shown) {
                agreementDialog?.dismiss()
            }

            agreementDialog =
                AgreementDialog(
                    context,
                    context.supportFragmentManager,
                    AgreementDialog.ViewData()
                ).apply {
                    setCancelable(false)
                }

            agreementDialog?.setCanceledOnTouchOutside(false)

            // Both activity arguments get the same activity, so a decline finishes the activity
            // that hosted the dialog.
            agreementDialog?.setClickCallback { result, view ->
                onAgreementResult(context, context, result, view)
            }
            agreementDialog?.show()
        } else {
            LogUtil.d("ThirdAgreementManager", "check | Activity Destroyed")
        }
    }

    fun clearAgreementTask() {
        setAgreementTask(null)
    }

    fun setAgreementTask(runnable: Runnable?) {
        agreementTask = runnable
    }
}
