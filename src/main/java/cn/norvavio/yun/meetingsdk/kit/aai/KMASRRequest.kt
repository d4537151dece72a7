/*
 * Immutable ASR request, made through its builder. It holds only the recognition type, which is
 * TYPE_DEFAULT unless setType is called.
 */
package cn.norvavio.yun.meetingsdk.kit.aai

import androidx.annotation.Keep

@Keep
class KMASRRequest private constructor(
    val type: KMASRType,
) {
    companion object {
        @JvmStatic
        fun builder() = Builder()
    }

    class Builder {
        private var type: KMASRType = KMASRType.TYPE_DEFAULT
        fun setType(type: KMASRType) = apply { this.type = type }
        fun build() = KMASRRequest(this.type)
    }
}
