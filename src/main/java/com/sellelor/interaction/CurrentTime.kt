package com.sellelor.interaction

/** The clock RealInteraction compares a prize's start time with. */
internal object CurrentTime {
    fun get(): Long = System.currentTimeMillis()
}
