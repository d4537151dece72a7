package com.cydelix.degelate.base

/**
 * Hand Up State
 *     0. 举手
 *
 *     1. 举手列表
 */
enum class HandUpRoleState {

   /**
    * Passed to IHandUpItem.onHandUpRoleChanged to switch the item between raising a hand and
    * showing the hand-up list.
    */
   HAND_UP,
   HAND_LIST

}
