/*
 * A single-method functional interface, so a Kotlin lambda can stand in for a Callback2.
 */
package cn.norvavio.moffice.main.core

fun interface Callback2 {
    fun run()
}
