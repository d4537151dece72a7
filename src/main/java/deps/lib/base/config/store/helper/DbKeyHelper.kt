package deps.lib.base.config.store.helper

/**
 * Whether the local databases are opened with a key. The KIM core database here is a plain Room
 * database opened without one, so the keyed mode is off.
 */
object DbKeyHelper {
    @JvmStatic
    fun isEnabled(): Boolean = false
}
