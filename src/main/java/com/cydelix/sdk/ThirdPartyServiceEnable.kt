/*
 * Maps the integer codes 0, 1 and 2 to the none, open and closed service states.
 */
package com.cydelix.sdk

enum class ThirdPartyServiceEnable(val value: Int) {

    NONE(0),//默认状态
    OPEN(1),//开启
    CLOSE(2);//关闭的情况

    companion object {
        /**
         * Unknown codes such as 5 fall back to NONE instead of throwing.
         */
        fun fromValue(value: Int): ThirdPartyServiceEnable {
            return values().find { it.value == value } ?: NONE
        }
    }
}
