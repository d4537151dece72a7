/*
 * Bus message reporting local device states in a serializable RtcUploadTaskModel. Each status
 * setter stores its value and ORs a bit into itemUpdateType, so the mask records which fields were
 * set, even when they were set to null. needSend is true once any setter has run. obtain returns a
 * bus with a fresh model attached.
 */
package cn.norvavio.yun.meeting.common.bean.bus

import cn.norvavio.yun.meeting.common.debug.LogHelper
import java.io.Serializable

class RtcUploadTaskBus(eventName: String?) :
    NotifyBeanBus<RtcUploadTaskBus.RtcUploadTaskModel>(eventName) {

    constructor() : this("")

    class RtcUploadTaskModel : Serializable {
        // Grows only through the status setters, but its own internal setter can overwrite or
        // clear it directly.
        var itemUpdateType = 0
            internal set
        var microPhoneStatus: Int? = null
            internal set(microPhoneStatus) {
                field = microPhoneStatus
                // The bits are mic 0x100, speaker 0x200, camera 0x001 and audio 0x002. Setting mic
                // and then camera gives 0x101, and setting the same field again leaves its bit as
                // it is.
                itemUpdateType = itemUpdateType or 0x100
            }
        var speakerPhoneStatus: Int? = null
            internal set(speakerPhoneStatus) {
                field = speakerPhoneStatus
                itemUpdateType = itemUpdateType or 0x200
            }
        var cameraStatus: Int? = null
            internal set(cameraStatus) {
                field = cameraStatus
                itemUpdateType = itemUpdateType or 0x001
            }
        var audioStatus: Int? = null
            internal set(audioStatus) {
                field = audioStatus
                itemUpdateType = itemUpdateType or 0x002
            }

        fun needSend(): Boolean {
            // Compares the whole mask with 0, so any single set bit makes the model worth sending.
            return itemUpdateType > 0
        }

        override fun toString(): String {
            return "RtcUploadTaskModel(itemUpdateType=" + LogHelper.getRefreshType(itemUpdateType) +
                    ", microPhoneStatus=" + microPhoneStatus +
                    ", speakerPhoneStatus=" + speakerPhoneStatus +
                    ", cameraStatus=" + cameraStatus +
                    ", audioStatus=" + audioStatus + ")"
        }
    }

    companion object {
        const val TAG = "RtcUploadTaskBus"

        fun obtain(): RtcUploadTaskBus {
            val rtcUploadTaskBus = RtcUploadTaskBus()
            rtcUploadTaskBus.data = RtcUploadTaskModel()
            return rtcUploadTaskBus
        }
    }
}
