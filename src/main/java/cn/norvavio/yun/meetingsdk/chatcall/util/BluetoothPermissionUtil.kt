/*
 * Works out which runtime permissions Bluetooth features need on the running Android version,
 * shows a prompt window before asking for them, and checks whether they are held. A companion init
 * fills one shared permission list once, chosen by SDK level. showPermissionDialog queues a dialog
 * whose allow button calls requestBluetoothPermissions with that list, and isPermissionGranted
 * checks the same list. isBluetoothGranted builds its own narrower list instead, so the two checks
 * can give different answers on the same device.
 */
package cn.norvavio.yun.meetingsdk.chatcall.util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import cn.norvavio.yun.base.BasePermissionDialog
import cn.norvavio.yun.meetingbase.common.base.dialog.manager.MeetingWindowManager
import cn.norvavio.yun.meetingbase.common.base.dialog.window.WindowWrapper
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.MeetingSdkResources

class BluetoothPermissionUtil {

    companion object {
        const val TAG: String = "BluetoothPermissionUtil"

        /**
         * Only the init block below fills this list, and every method except isBluetoothGranted
         * reads it; each SDK branch adds at least two entries.
         */
        private val mPermissionList: ArrayList<String> = arrayListOf()

        /**
         * Passed to requestPermissions; the system reports the user's answer to the activity's
         * onRequestPermissionsResult under this code.
         */
        const val requestCode: Int = 1001

        init {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mPermissionList.add(Manifest.permission.BLUETOOTH_SCAN)
                mPermissionList.add(Manifest.permission.BLUETOOTH_ADVERTISE)
                mPermissionList.add(Manifest.permission.BLUETOOTH_CONNECT)
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                mPermissionList.add(Manifest.permission.BLUETOOTH_SCAN)
                mPermissionList.add(Manifest.permission.BLUETOOTH_ADVERTISE)
                mPermissionList.add(Manifest.permission.BLUETOOTH_CONNECT)
                mPermissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION)
                mPermissionList.add(Manifest.permission.ACCESS_FINE_LOCATION)
            } else {
                mPermissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION)
                mPermissionList.add(Manifest.permission.ACCESS_FINE_LOCATION)
            }
        }

        fun showPermissionDialog(activity: FragmentActivity?) {
            LogUtil.d(TAG, "requestPermission")
            val pmList = mPermissionList
            // Every init branch adds entries, so this check always passes.
            if (pmList.size > 0) {
                // activity is forced non-null here, so a null activity throws NullPointerException
                // before any window is built.
                val baseView = BasePermissionDialog(activity!!)
                    .setType(Manifest.permission.BLUETOOTH)
                    .setContentMessage(activity.getString(MeetingSdkResources.string.meetingsdk_bluetooth_scan_tips))
                    .setAllowCallback { requestBluetoothPermissions(activity) }
                    .setRefuseCallback { onPermissionRefused() }
                // The window is named after the BLUETOOTH permission, marked unique and given
                // priority 1, and the window manager decides when it shows; the permission request
                // starts only when the user taps allow in it.
                val builder: WindowWrapper.Builder = WindowWrapper.Builder().window(baseView)
                    .setWindowName(Manifest.permission.BLUETOOTH).priority(1).setUnique(true)
                MeetingWindowManager.getInstance().add(activity, builder.build())
            }
        }

        fun requestBluetoothPermissions(activity: FragmentActivity) {
            LogUtil.d(TAG, "checkSelfPermission permission tip dialog click allow")
            ActivityCompat.requestPermissions(activity, mPermissionList.toTypedArray(), requestCode)
        }

        fun isPermissionGranted(context: Context?): Boolean {
            if (context == null) {
                return false
            }
            // Every entry is checked rather than stopping at the first denial, so each missing
            // permission is logged, and the result is true only if all are granted. Example: on
            // API 32 with Bluetooth permissions granted but location denied, this returns false
            // while isBluetoothGranted returns true.
            return try {
                val permissionList = ArrayList(mPermissionList)
                LogUtil.d(TAG, "isPermissionGranted | pmList size = $permissionList")
                var enable = true
                for (pmItem in permissionList) {
                    if (ContextCompat.checkSelfPermission(
                            context,
                            pmItem
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        enable = false
                        LogUtil.d(TAG, "blue tooth permission granted false permission = $pmItem")
                    }
                }
                LogUtil.d(TAG, "blue tooth permission result is $enable")
                enable
            } catch (e: Exception) {
                false
            }
        }

        fun onPermissionRefused() {
            LogUtil.d(TAG, "checkSelfPermission permission tip dialog click refuse")
        }


        fun isBluetoothGranted(context: Context?): Boolean {
            if (context == null) {
                return false
            }
            return try {
                // Unlike mPermissionList, API 31 and above check only the three Bluetooth
                // permissions, and below API 31 only the two location ones.
                val pmList = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    LogUtil.d(TAG, "isBluetoothGranted | Android 12 or higher")
                    listOf(
                        Manifest.permission.BLUETOOTH_SCAN,
                        Manifest.permission.BLUETOOTH_ADVERTISE,
                        Manifest.permission.BLUETOOTH_CONNECT
                    )
                } else {
                    LogUtil.d(TAG, "isBluetoothGranted | Android lower 12")
                    listOf(
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                    )
                }
                LogUtil.d(TAG, "isBluetoothGranted | pmList size = $pmList")
                var enable = true
                for (pmItem in pmList) {
                    if (ContextCompat.checkSelfPermission(context, pmItem) != PackageManager.PERMISSION_GRANTED) {
                        enable = false
                        LogUtil.d(TAG, "isBluetoothGranted | blue tooth permission granted false permission = $pmItem")
                    }
                }
                LogUtil.d(TAG, "isBluetoothGranted | blue tooth permission result is $enable")
                enable
            } catch (e: Exception) {
                false
            }
        }
    }


}
