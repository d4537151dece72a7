package com.cydelix.barrage.util

/** Where live chat shows as barrage: rolling over the video, or in the list bar (sync setting barrageShowLocation 0 / other). */
enum class LiveBarrageType {
    BARRAGE_ROLL,
    BARRAGE_LIST
}
