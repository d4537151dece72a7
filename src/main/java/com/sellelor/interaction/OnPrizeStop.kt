/*
 * Handles a finished prize draw only once per prize id. It first looks for a stored record of this
 * prize in the local database. If there is none, it works out whether the current user won and
 * tells the callback and statistics. It then saves a record and queues the result dialog for when
 * the meeting screen resumes.
 */
package com.sellelor.interaction

import android.text.TextUtils
import com.sellelor.common.utils.LogUtil
import com.sellelor.interaction.db.InteractionDatabaseManager
import com.sellelor.interaction.model.PrizeInfo
import com.sellelor.interaction.statistic.StatisticEnum
import com.sellelor.interaction.ui.dialog.ResultDialog
import com.sellelor.interaction.ui.dialog.prize.PrizeResultDialog
import com.sellelor.interaction.ui.dialog.prize.PrizeStartDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun onPrizeStop(prizeResult: PrizeInfo) {
    //已获得奖品为 null，说明是首次参与
    val dbPrizeInfo = withContext(Dispatchers.IO) {
        // An empty prizeId is looked up as id 0, the same key used when saving below, so a repeat
        // call for that prize finds the stored row.
        InteractionDatabaseManager.prizeInfoDao()?.getPrizeInfoById(if (TextUtils.isEmpty(prizeResult.prizeId)) 0L else prizeResult.prizeId.toLong())
    }
    // A stored row means this result was already handled, so returning here avoids a second dialog
    // and double counting.
    if (dbPrizeInfo != null) {
        RealInteraction.splitPrizeResult = null
        return
    }

    // The user wins if any winner entry matches the current user; an empty winners list gives
    // false.
    val win = prizeResult.winners.any {
        it.user.isWinner(RealInteraction.userInfo)
    }
    // Stored on the result so the saved row and the dialog built from prizeResult show the same
    // outcome.
    prizeResult.win = win
    RealInteraction.isPrized = true
    RealInteraction.callback?.onPrized()
    if (win) {
        //统计中奖数
        RealInteraction.statistic(StatisticEnum.PRIZE_NUM)
        //提示用户有新奖品
        RealInteraction.prizeViewModel.notifyUserNewPrize()
    }
    LogUtil.d("Interaction", "win ===> $win, tempUserId = ${RealInteraction.userInfo?.tempUserId}")
    //保存数据库
    val info = com.sellelor.interaction.db.entity.PrizeInfo(
        if (TextUtils.isEmpty(prizeResult.prizeId)) 0L else prizeResult.prizeId.toLong(),
        (RealInteraction.userInfo?.accId ?: ""),
        RealInteraction.confInfo?.roomId ?: "",
        RealInteraction.userInfo?.tempUserId ?: "",
        prizeResult.prizeTitle,
        System.currentTimeMillis(),
        prizeResult.win,
        false
    )
    // The row is saved before the dialog is queued, so a later call for the same prize stops at
    // the check above.
    withContext(Dispatchers.IO) {
        InteractionDatabaseManager.prizeInfoDao()?.savePrizeInfo(info)
    }
    //弹出开奖结果
    RealInteraction.addInMeetingResumeObserver(8) {
        // Closes any open start dialog so the result dialog takes its place.
        PrizeStartDialog.instance?.dismiss()
        LogUtil.d("Interaction", "win ===> $win, tempUserId = ${RealInteraction.userInfo?.tempUserId}")
        RealInteraction.prizeResultDialog = PrizeResultDialog.newInstance(prizeResult)
        RealInteraction.prizeResultDialog?.show(it.supportFragmentManager, ResultDialog::class.java.simpleName)
        // Not cancelable, so back press or an outside touch cannot dismiss the result.
        RealInteraction.prizeResultDialog?.isCancelable = false
    }

    // Cleared on both paths once the result has been handled.
    RealInteraction.splitPrizeResult = null
}
