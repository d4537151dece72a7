/*
 * Counts the bytes that the UTF-8 encoding of the chars from beginIndex until endIndex would take,
 * without building those bytes; Java callers see the function as size, with overloads for the
 * default arguments.
 */
package utf8

@JvmName("size")
@JvmOverloads
fun String.utf8Size(beginIndex: Int = 0, endIndex: Int = length): Long {
    var beginIndex = beginIndex
    var endIndex = endIndex
    var result = 0L
    if (beginIndex < 0) throw IllegalArgumentException("beginIndex < 0: $beginIndex")
    if (endIndex < beginIndex) throw IllegalArgumentException("endIndex < beginIndex: $endIndex < $beginIndex")
    if (endIndex > length) {
        throw IllegalArgumentException("endIndex > string.length: $endIndex > ${length}")
    }

    while (beginIndex < endIndex) {
        val c = this[beginIndex].code
        when {
            // Each non-surrogate char adds 1, 2 or 3 bytes depending on its range; for example,
            // "aé€" totals 1 + 2 + 3 = 6.
            c < 0x80 -> result += 1
            c < 0x800 -> result += 2
            c < 0xd800 || c > 0xdfff -> result += 3
            else -> {
                // A surrogate pair. Consume high&low surrogate at once.
                val low = if (beginIndex + 1 < endIndex) this[beginIndex + 1].code else 0
                when {
                    // A low surrogate alone, or a high surrogate not followed by a low one within
                    // the range, counts as 1 byte; a valid pair counts as 4 bytes and consumes
                    // both chars.
                    c > 0xdbff || low !in 0xdc00..0xdfff -> {
                        result++
                        beginIndex++
                        continue
                    }

                    else -> {
                        result += 4
                        beginIndex += 2
                        continue
                    }
                }
            }
        }
        beginIndex++
    }
    return result
}
