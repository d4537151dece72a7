/*
 * Routes an exception to a handler chosen by its exact class, from a fixed two-entry table. A
 * missing class, a class with no handler, or a handler that throws all give back the original
 * exception.
 */
package obderio.request;

import cn.norvavio.obderio.exception.KfcException;
import cn.norvavio.obderio.exception.PlusException;
import cn.norvavio.obderio.exception.YunException;

import handler.KfcExceptionHandler;
import handler.PlusExceptionHandler;

import log.YunLogger;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ExceptionHandlerRegistry implements ExceptionHandler {
    private final Map<Class<? extends YunException>, ExceptionHandler<?>> handlers;
    public ExceptionHandlerRegistry() {
        Map<Class<? extends YunException>, ExceptionHandler<?>> map = new HashMap<>();
        map.put(PlusException.class, new PlusExceptionHandler());
        map.put(KfcException.class, new KfcExceptionHandler());
        // The table is filled once and wrapped read-only, so handlers cannot change after
        // construction.
        handlers = Collections.unmodifiableMap(map);
    }
    @Override
    public YunException handle(Class Tclass, YunException yunException) {
        if (Tclass == null) {
            return yunException;
        }
        // The lookup uses the exact class, so a subclass of PlusException or KfcException finds no
        // handler.
        ExceptionHandler<?> exceptionHandler = handlers.get(Tclass);
        YunException exception = yunException;
        if (exceptionHandler != null) {
            try {
                // If the handler throws, exception keeps the original value and the error is only
                // logged.
                exception = exceptionHandler.handle(Tclass, yunException);
            } catch (Exception e){
                YunLogger.getInstance().error(e, "handle exception class :%s", Tclass.getName());
            }
        }
        return exception;
    }
}
