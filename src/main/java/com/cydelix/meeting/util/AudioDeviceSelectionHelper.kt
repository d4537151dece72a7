/*
 * Handles the toolbar's audio route button. When audio is connected, it either toggles between two
 * routes directly or opens a popup listing every available route. Each choice goes to
 * AudioViewModel.selectAudioRoute, tagged as a user action with a source string naming the path
 * taken. The return value is the popup when one is shown, and null on every other path.
 */
package com.cydelix.meeting.util

import androidx.fragment.app.FragmentActivity
import com.sellelor.common.popup.GNetPopup
import com.sellelor.common.popup.core.BasePopupView
import com.sellelor.common.utils.LogUtil
import com.cydelix.common.bean.AudioRoute
import com.cydelix.common.permission.PermissionManager
import com.cydelix.meeting.dialog.AudioDeviceSelectDialog
import com.cydelix.meeting.vm.AudioViewModel
import com.cydelix.meeting.vm.AudioViewModel.RouteActionSource
import com.cydelix.meeting.vm.AudioViewModel.RouteActionSourceKind

object AudioDeviceSelectionHelper {
    private const val TAG = "AudioDeviceSelection"

    fun handleUserSelection(
        activity: FragmentActivity,
        audioViewModel: AudioViewModel,
        bluetoothPermissionRequestPos: Int,
        onNotConnected: () -> Unit
    ): BasePopupView? {
        LogUtil.i(TAG, "[AudioRoute][UI] handleUserSelection pos=$bluetoothPermissionRequestPos")
        // Without a connected audio session nothing is switched; the caller's onNotConnected
        // callback decides what the user sees.
        if (!audioViewModel.isAudioConnected()) {
            LogUtil.i(TAG, "[AudioRoute][UI] skip notConnected")
            onNotConnected()
            return null
        }
        // The permission callback is empty, so nothing below waits on or depends on its result.
        PermissionManager.checkBluetoothConnectPermission(
            activity,
            bluetoothPermissionRequestPos,
            true
        ) {}
        val hasHeadset = audioViewModel.hasAnyHeadsetConnected()
        // With no headset the button flips between speaker and receiver, passing true as the
        // close-speaker flag in both cases.
        if (!hasHeadset) {
            if (audioViewModel.displayedAudioRoute == AudioRoute.SPEAKER) {
                audioViewModel.selectAudioRoute(
                    AudioRoute.RECEIVER,
                    true,
                    RouteActionSource(RouteActionSourceKind.USER, "toolbar_noHeadset_receiver")
                )
            } else {
                audioViewModel.selectAudioRoute(
                    AudioRoute.SPEAKER,
                    true,
                    RouteActionSource(RouteActionSourceKind.USER, "toolbar_noHeadset_speaker")
                )
            }
            return null
        }
        val canChooseModes = audioViewModel.getAvailableAudioRoutes()
        // With exactly two routes it switches to whichever one is not displayed; e.g. routes
        // [RECEIVER, BLUETOOTH] with RECEIVER displayed selects BLUETOOTH with closeSpeaker false.
        // If the displayed route is in neither slot, the first one is chosen.
        if (canChooseModes.size == 2) {
            val targetRoute = if (audioViewModel.displayedAudioRoute == canChooseModes[0]) {
                canChooseModes[1]
            } else {
                canChooseModes[0]
            }
            val closeSpeaker = targetRoute != AudioRoute.BLUETOOTH
            audioViewModel.selectAudioRoute(
                targetRoute,
                closeSpeaker,
                RouteActionSource(RouteActionSourceKind.USER, "toolbar_twoRoutes")
            )
            return null
        }
        // Any other number of routes, whether zero, one, or three and more, goes to the dialog
        // with the displayed route preselected.
        val selected = audioViewModel.displayedAudioRoute
        LogUtil.i(
            TAG,
            "[AudioRoute][UI] openDeviceDialog selected=$selected routes=$canChooseModes"
        )
        val dialog = AudioDeviceSelectDialog(
            activity,
            canChooseModes,
            selected,
            { audioViewModel.getAudioRouteDisplayNameRes(it) },
            { route ->
                val needCloseSpeaker = route != AudioRoute.BLUETOOTH
                audioViewModel.selectAudioRoute(
                    route,
                    needCloseSpeaker,
                    RouteActionSource(RouteActionSourceKind.USER, "toolbar_dialog")
                )
            }
        )
        val view = GNetPopup.Builder(activity)
            .hasStatusBar(false)
            .hasShadowBg(true)
            .asCustom(dialog)
        view.show()
        return view
    }
}
