/*
 * Logs an agreement check for a non-null activity: it records the fixed flag value and notes when
 * the activity is finishing or destroyed, without changing any state.
 */
package app.agreement

import androidx.fragment.app.FragmentActivity
import cn.norvavio.yun.meetingbase.util.LogUtil

object ThirdAgreementManager {
    private const val TAG = "ThirdAgreementManager"

    @JvmStatic
    fun checkAgreement(activity: FragmentActivity?) {
        if (activity != null) {
            val isThirdAgreement = false
            LogUtil.d(TAG, "check | isShow =$isThirdAgreement")
            if (activity.isFinishing || activity.isDestroyed) {
                LogUtil.d(TAG, "check | Activity Destroyed")
            }
        }
    }
}
