package uniffi.logger

    public interface Disposable {
    public fun destroy()
    @Suppress("NAME_SHADOWING")
    companion object {
        // Destroys Disposable arguments, plus Disposable elements of ArrayLists, Map values and
        // other Iterables, one level deep. Nulls and other values are ignored.
        fun destroy(vararg args: Any?) {
            for (arg in args) {
                when (arg) {
                    is Disposable -> arg.destroy()
                    is ArrayList<*> -> {
                        // ArrayList is matched before the general Iterable branch, so it takes
                        // this index loop.
                        for (idx in arg.indices) {
                            val element = arg[idx]
                            if (element is Disposable) {
                                element.destroy()
                            }
                        }
                    }
                    is Map<*, *> -> {
                        // Only map values are destroyed, never keys.
                        for (element in arg.values) {
                            if (element is Disposable) {
                                element.destroy()
                            }
                        }
                    }
                    is Iterable<*> -> {
                        for (element in arg) {
                            if (element is Disposable) {
                                element.destroy()
                            }
                        }
                    }
                }
            }
        }
    }
}
