/*
 * Creates a stream service object for a view model. The three alias methods all delegate to
 * newStreamService. That method passes the view-model and class names to LogUtil.i, then calls
 * newInstance on the value from getStreamServiceClz. Any failure reaches the caller as the
 * original throwable, not wrapped.
 */
package com.cydelix.beauty.viewmodel;

import com.sellelor.common.utils.LogUtil;
import com.cydelix.service.ServiceManager;

public abstract class StreamServiceFactory {
    /** The names the callers use for {@link #newStreamService}. */
    public static Object create(String viewModelName, String className, ServiceManager serviceManager) {
        return newStreamService(viewModelName, className, serviceManager);
    }

    public static Object createService(String viewModelName, String className, ServiceManager serviceManager) {
        return newStreamService(viewModelName, className, serviceManager);
    }

    public static Object createStreamService(String viewModelName, String className, ServiceManager serviceManager) {
        return newStreamService(viewModelName, className, serviceManager);
    }

    public static Object newStreamService(String viewModelName, String className, ServiceManager serviceManager) {
        try {
            LogUtil.i(viewModelName, className);
            return serviceManager.getStreamServiceClz().newInstance();
        } catch (Throwable throwable) {
            // sneakyThrow never returns normally. The throw keyword here only satisfies the
            // compiler's need for a return path, so a checked exception such as
            // InstantiationException passes through undeclared.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
