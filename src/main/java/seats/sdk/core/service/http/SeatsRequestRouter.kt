package seats.sdk.core.service.http

/**
 * Tells which requests belong to the seats (agent) service. KIMSeatsService, the seats service's
 * interface, declares no endpoints, so no request of the KIM core is routed there.
 */
object SeatsRequestRouter {

    /** The "METHOD /path" pairs of the seats service. */
    private val routes: Set<String> = emptySet()

    /** The route that a request takes to the seats service, or null when it is not one of them. */
    @JvmStatic
    fun match(method: String, path: String): String? {
        val route = "${method.uppercase()} $path"
        return if (route in routes) route else null
    }
}
