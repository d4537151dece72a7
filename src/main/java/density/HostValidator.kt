package density

/** Tells address literals from host names. */
object HostValidator {
    private val IPV4 = Regex("^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$")

    @JvmStatic
    fun isIpv4Address(host: String): Boolean = IPV4.matches(host)

    /** A literal with colons (brackets and a %zone allowed) that java.net reads as IPv6. */
    @JvmStatic
    fun isIpv6Address(host: String): Boolean {
        val h = host.removePrefix("[").removeSuffix("]").substringBefore('%')
        if (!h.contains(':') || !h.all { it.isLetterOrDigit() || it == ':' || it == '.' }) return false
        return try {
            java.net.InetAddress.getByName(h) is java.net.Inet6Address
        } catch (e: Exception) {
            false
        }
    }
}
