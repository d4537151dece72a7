/*
 * Defines the audio commands (initialize, start or silence the incoming and outgoing ringers,
 * stop) as Parcelable values. Each concrete command has a CREATOR built from CreatorAdapter, whose
 * lambda rebuilds the command from a Parcel. Commands without fields write nothing and are
 * recreated without reading anything. StartIncomingRinger and Stop write their fields in
 * writeToParcel, and their CREATORs must read them back in the same order.
 */
package cn.norvavio.yun.meetingsdk.chatcall.notification

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import cn.norvavio.yun.meetingsdk.util.ParcelUtil

sealed class AudioManagerCommand : Parcelable {
    /**
     * Default for commands without fields: nothing is written, which matches CREATORs that read
     * nothing. Subclasses that carry data override it.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = Unit
    /**
     * Fixed at 0 for every command, declaring that no file descriptors are placed in the parcel.
     */
    final override fun describeContents(): Int = 0

    /**
     * 初始化
     */
    internal class Initialize() : AudioManagerCommand() {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Initialize> = CreatorAdapter { Initialize() }
        }
    }

    internal class SilenceOutgoingRinger() : AudioManagerCommand() {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SilenceOutgoingRinger> = CreatorAdapter { SilenceOutgoingRinger() }
        }
    }

    /**
     * 打响响铃音
     */
    internal class StartOutgoingRinger() : AudioManagerCommand() {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<StartOutgoingRinger> = CreatorAdapter { StartOutgoingRinger() }
        }
    }

    internal class StartIncomingRinger(@JvmField val vibrate: Boolean, @JvmField val ringtoneUri: Uri) : AudioManagerCommand() {
        /**
         * Writes the ringtone Uri first and the vibrate flag second; any change to this order
         * needs the same change in CREATOR, which also requires the Uri to be non-null.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeParcelable(ringtoneUri, flags)
            ParcelUtil.writeBoolean(parcel, vibrate)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<StartIncomingRinger> = CreatorAdapter { parcel ->
                // Uri is written before the flag, so it is read first
                val ringtoneUri = parcel.readParcelable<Uri>(Uri::class.java.classLoader)!!
                StartIncomingRinger(
                    vibrate = ParcelUtil.readBoolean(parcel),
                    ringtoneUri = ringtoneUri
                )
            }
        }
    }

    internal class SilenceIncomingRinger() : AudioManagerCommand() {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SilenceIncomingRinger> = CreatorAdapter { SilenceIncomingRinger() }
        }
    }

    /**
     * Carries a single mute flag, written and read as the only field of its parcel.
     */
    internal class Stop(@JvmField val mute: Boolean) : AudioManagerCommand() {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            ParcelUtil.writeBoolean(parcel, mute)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Stop> = CreatorAdapter {
                Stop(
                    mute = ParcelUtil.readBoolean(it)
                )
            }
        }
    }

    /**
     * Builds commands from a parcel with the given function; arrays are not supported.
     */
    class CreatorAdapter<T>(@JvmField val createFrom: (Parcel) -> T) : Parcelable.Creator<T> {
        /**
         * Delegates to the lambda given for each command, which reads that command's fields in the
         * order they were written.
         */
        override fun createFromParcel(parcel: Parcel): T = createFrom(parcel)

        override fun newArray(size: Int): Array<T> = throw UnsupportedOperationException()
    }
}
