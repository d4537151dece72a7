/*
 * Carries one sync command: loop and force flags, an integer layout code, the Info list, a
 * per-page count, the Sender and a custom layout id that defaults to 0.
 */
package com.cydelix.service.bean

data class SyncModel(val isLoop: Boolean,
                         val force: Boolean,
                         var layout: Int,
                         var barrage: Int = 0,
                         var list: List<Info>,
                         var countinpage: Int = 0,
                         val sender: Sender,
                         var customLayoutId: Long = 0)
