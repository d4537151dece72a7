/*
 * Opens the sign-in dialog for a new sign-in. It stores the sign id on the shared sign view model,
 * dismisses any result, prize or earlier sign dialog, and works out how much of the sign-in has
 * already elapsed so the dialog starts from there.
 */
package com.sellelor.interaction

import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.TimeUtils
import com.sellelor.common.utils.LogUtil
import com.sellelor.interaction.model.SignInfo
import com.sellelor.interaction.ui.dialog.ResultDialog
import com.sellelor.interaction.ui.dialog.sign.SignDialog

class ShowSignDialogAction constructor(private val signInfo: SignInfo) : (AppCompatActivity) -> Unit {
  override fun invoke(it: AppCompatActivity) {
    kotlin.run {
      //保存当前的签到ID
      RealInteraction.signViewModel.run { currentSignId = signInfo.signId }
      // 关闭结果
      ResultDialog.instance?.dismiss()
      RealInteraction.getPrizeResultDialog()?.dismiss()
      SignDialog.instance?.dismiss()
      // Elapsed milliseconds since creation, measured against server time, or the device clock
      // when server time is 0; e.g. server 10000 and created 7000 give 3000.
      var passedTime = TimeUtils.getTimeSpan(
        if (signInfo.serverTime == 0L) System.currentTimeMillis() else signInfo.serverTime,
        signInfo.createDate.time, 1
      )
      // A creation time later than the reference time would be negative, so it is clamped.
      if (passedTime < 0) {
        passedTime = 0L
      }
      // Adds the local delay since the sign message arrived; arrival 500 ms ago turns 3000 into
      // 3500.
      if (RealInteraction.signReachTime != 0L) {
        passedTime += (System.currentTimeMillis() - RealInteraction.signReachTime)
      }
      // Reset so a later sign-in does not add this delay again.
      RealInteraction.signReachTime = 0L
      LogUtil.i("Interaction", "passedTime: $passedTime, createTime: ${signInfo.createDate.time}, serverTime: ${signInfo.serverTime}")
      SignDialog.Builder()
        .setTitleMain(signInfo.title)
        .setActionText(it.getString(R.string.it_title_sign))
        .setTimeDuation(signInfo.duration)
        .setPassedTime(passedTime)
        .build()
        .show(it.supportFragmentManager, SignDialog::class.java.simpleName)
    }
  }
}
