/*
 * Formats with the first argLen args; a longer argLen pads with nulls.
 */
package agreement

object StringFormatUtil {
    @JvmStatic
    fun formatString(args: Array<Any>, argLen: Int, format: String, msg: String): String {
        return String.format(format, *args.copyOf(argLen))
    }
}
