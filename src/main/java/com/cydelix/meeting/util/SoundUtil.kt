/*
 * Top-level helpers that read and switch speakerphone routing through the system AudioManager,
 * which is looked up from the app context on every call. Turning the speaker off takes one of
 * three paths, decided by checking first for a wired or USB headset and then for a connected
 * Bluetooth headset profile. Each path sets the audio mode to in-communication before it clears
 * the speakerphone flag, and the Bluetooth path also starts SCO so call audio can reach the
 * headset.
 */
package com.cydelix.meeting.util

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.Build
import com.sellelor.common.utils.LogUtil
import com.cydelix.TangSdkApp

/**
 * 扬声器相关
 *
 */
private const val TAG = "SoundUtil"

fun isSpeakerOnUtil(): Boolean{
    return getAudioManager().isSpeakerphoneOn
}

fun openSpeakerUtil(){
    LogUtil.i(TAG, "openSpeakerUtil")
    val audioManager = getAudioManager()
    audioManager.isSpeakerphoneOn = true
}

fun closeSpeakerUtil(){
    LogUtil.i(TAG, "closeSpeakerUtil")
    // The order matters: when a wired headset and a Bluetooth headset are both present, the wired
    // branch wins and SCO is never started.
    when{
        isHeadsetOn()           ->{closeSpeakerWithHeadset()}
        isBlueToothHeadsetOn()  ->{closeSpeakerWithBlueTooth()}
        else                    ->{closeSpeakerWithout()}
    }
}

private fun closeSpeakerWithHeadset() {
    LogUtil.i(TAG, "closeSpeakerWithHeadset")
    val audioManager = getAudioManager()
    audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
    audioManager.isSpeakerphoneOn = false
}

@Suppress("DEPRECATION")
private fun closeSpeakerWithBlueTooth() {
    LogUtil.i(TAG, "closeSpeakerWithBlueTooth")
    val audioManager = getAudioManager()
    audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
    audioManager.startBluetoothSco()
    audioManager.isBluetoothScoOn = true
    audioManager.isSpeakerphoneOn = false
}

private fun closeSpeakerWithout() {
    LogUtil.i(TAG, "closeSpeakerWithout")
    val audioManager = getAudioManager()
    audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
    audioManager.isSpeakerphoneOn = false
}


/**
 * @return 是否插着有线或 USB 耳机
 */
@Suppress("DEPRECATION")
private fun isHeadsetOn(): Boolean {
    val audioManager = getAudioManager()
    // From API 23 the full device list is scanned, and older releases fall back to the deprecated
    // wired-headset flag.
    return  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
        val deviceInfos = audioManager.getDevices(AudioManager.GET_DEVICES_ALL)
        var headsetIn = false
        for (deviceInfo in deviceInfos){
            if (deviceInfo.type == AudioDeviceInfo.TYPE_USB_HEADSET || deviceInfo.type == AudioDeviceInfo.TYPE_WIRED_HEADSET){
                headsetIn = true
                break
            }
        }
        headsetIn
    }else{
        audioManager.isWiredHeadsetOn
    }
}

/**
 * @return 蓝牙耳机是否已连接
 */
private fun isBlueToothHeadsetOn(): Boolean {
    // A device with no Bluetooth adapter counts as having no Bluetooth headset.
    val adapter: BluetoothAdapter = BluetoothAdapter.getDefaultAdapter() ?: return false
    return BluetoothProfile.STATE_CONNECTED == adapter.getProfileConnectionState(BluetoothProfile.HEADSET)
}

private fun getAudioManager(): AudioManager{
    return TangSdkApp.appContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
}
