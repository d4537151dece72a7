/*
 * Converts a YunException, given its class, into the exception to report.
 */
package obderio.request;

import cn.norvavio.obderio.exception.YunException;

public interface ExceptionHandler<T extends YunException> {
    YunException handle(Class<T> Tclass, YunException yunException);
}
