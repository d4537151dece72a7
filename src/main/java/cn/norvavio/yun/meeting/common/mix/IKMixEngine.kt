/*
 * Contract for a mix engine, kept by @Keep, that receives init with a nullable Context and an
 * onDestroy call and exposes a plugin, a controller, a version string and an integer code.
 */
package cn.norvavio.yun.meeting.common.mix

import android.content.Context

import androidx.annotation.Keep

import cn.norvavio.yun.meetingbase.plugin.PluginInterface
import cn.norvavio.yun.meetingbase.brimezo.BrimeZoCallback
import cn.norvavio.yun.meetingbase.brimezo.BrimeZoControl

@Keep
interface IKMixEngine {

    val plugin: PluginInterface<BrimeZoCallback>

    val controller: BrimeZoControl

    fun init(context: Context?)

    fun onDestroy()

    val version: String

    val code: Int
}
