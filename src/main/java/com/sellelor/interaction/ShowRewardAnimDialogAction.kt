/*
 * Shows a reward animation dialog, or a toast when the current user should not see it. Type 1 with
 * room ids plays only in the user's own room when the user is not host; otherwise it toasts with
 * that room's name. In other cases it plays only when the current user is a recipient; otherwise
 * the first recipient's info is queried and a star or crown toast callback takes over.
 */
package com.sellelor.interaction

import androidx.appcompat.app.AppCompatActivity
import com.sellelor.common.mvvm.ext.Toasts
import com.sellelor.interaction.ui.dialog.reward.RewardAnimDialogFragment

class ShowRewardAnimDialogAction constructor(
  private val type: Int,
  private val roomIds: List<Long>,
  private val toUserIds: List<Long>,
  private val fromUserId: Long,
  private val count: Int
) : (AppCompatActivity) -> Unit {
  override fun invoke(it: AppCompatActivity) {
    if (type == 1) {
      if (roomIds.isNotEmpty()) {
        if (!RealInteraction.isSelfRoom(roomIds.first()) || RealInteraction.isHost()) {
          RealInteraction.mContext?.resources?.getString(R.string.gnet_prize_star_tip_group,
            RealInteraction.queryRoomNameById(roomIds.first()))?.let { s ->
            Toasts.toast(it, s)
          }
          return
        }
      } else {
        // A missing user info or temp id gives null, which the list never contains, so the query
        // path is taken.
        if (toUserIds.contains(RealInteraction.getUserInfo()?.tempUserId?.toLong())) {
        } else {
          RealInteraction.queryUserInfo(mutableListOf(toUserIds.first().toString()), block = RewardStarToastCallback(toUserIds,it))
          return
        }
      }
    } else {
      if (toUserIds.contains(RealInteraction.getUserInfo()?.tempUserId?.toLong())) {
      } else {
        RealInteraction.queryUserInfo(mutableListOf(toUserIds.first().toString()), block = RewardCrownToastCallback(toUserIds,it))
        return
      }
    }
    val rewardAnimDialog = RealInteraction.getRewardAnimDialog(type, fromUserId, toUserIds, roomIds, count)
    RealInteraction.getFragmentManager()?.let { fragmentManager ->
      rewardAnimDialog.show(
        fragmentManager,
        RewardAnimDialogFragment::class.java.simpleName
      )
    }
  }
}
