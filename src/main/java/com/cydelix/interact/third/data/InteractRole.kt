package com.cydelix.interact.third.data

/**
 * value runs 1 to 4, one above ordinal, so the two are not interchangeable.
 */
enum class InteractRole(val value: Int) {
    HOST(1),            // 互动主持人
    JOINT_HOST(2),      // 互动联合主持人
    GUEST(3),           // 互动嘉宾
    AUDIENCE(4),        // 互动观众
}
