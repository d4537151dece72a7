/*
 * Immutable ASR options, made through a builder. The only option is the PCM callback flag.
 */
package cn.norvavio.yun.meetingsdk.kit.aai

import androidx.annotation.Keep

@Keep
class KMASRConfig private constructor(
    val pcmCallback: Boolean,
) {
    companion object {
        @JvmStatic
        fun builder() = Builder()
    }

    class Builder {
        /**
         * Defaults to true, so build() with no setter calls turns the PCM callback on.
         */
        private var pcmCallback: Boolean = true


        fun setPcmCallback(pcmCallback: Boolean) = apply {
            this.pcmCallback = pcmCallback
        }

        fun build() = KMASRConfig(
            pcmCallback = pcmCallback
        )
    }
}
