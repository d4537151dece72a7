/*
 * Each call builds a fresh empty set, so callers never share one instance.
 */
package com.cydelix.service.user

/**
 * 摄像头故障集合的初始值：一个空的MutableSet
 */
object CameraErrorSetProvider : () -> MutableSet<Long> {
    override fun invoke(): MutableSet<Long> {
        return mutableSetOf()
    }
}
