/*
 * Masks part of a string with one asterisk per hidden character. star keeps a prefix and a suffix,
 * and star2 hides an index range; any out-of-range argument returns the input unchanged.
 */
package com.sellelor.account.util

object StarUtils {

    /**
     * Keeps 3 leading and 4 trailing characters, so 12345678901 becomes 123****8901.
     */
    fun starNumber(number: String): String = star(number, 3, 4)

    fun starName(name: String?): String = star(name ?: "", 0, 1)

    fun star(content: String, frontNum: Int, endNum: Int): String {
        if (frontNum >= content.length || frontNum < 0) {
            return content
        }
        if (endNum >= content.length || endNum < 0) {
            return content
        }
        // At least one character must be masked: for a length of 5, keeping 2 and 3 returns the
        // input as is.
        if (frontNum + endNum >= content.length) {
            return content
        }
        var starStr = ""
        for (i in 0 until content.length - frontNum - endNum) {
            starStr += "*"
        }
        return content.substring(0, frontNum) + starStr + content.substring(content.length - endNum, content.length)
    }

    /**
     * Masks indices from begin up to end. Because end must be below the length, the last character
     * is never masked.
     */
    fun star2(content: String, begin: Int, end: Int): String {
        if (begin >= content.length || begin < 0) {
            return content
        }
        if (end >= content.length || end < 0) {
            return content
        }
        if (begin >= end) {
            return content
        }
        var starStr = ""
        for (i in begin until end) {
            starStr += "*"
        }
        return content.substring(0, begin) + starStr + content.substring(end, content.length)
    }

    @JvmStatic
    fun main(args: Array<String>) {
        println(star("三", 0, 1))
        println(starNumber(""))
        println(starNumber("12345678901"))
        println(starNumber("45678901"))
        println(starNumber("2122"))
    }
}
