/*
 * Base checked exception for this API layer, plus a factory that maps a lower-level YunException
 * onto one of its subclasses. convertFrom tests the source type in a fixed order. HTTP/IO failures
 * split into timeout, connect timeout, HTTP error or plain IO. Code errors become HTTP errors, and
 * JSON, XML and HTML failures become parse errors. Cancellation maps directly, and anything else
 * becomes unknown.
 */
package cn.norvavio.yun.sdk.api.exception;

import cn.norvavio.obderio.exception.YunCancelException;
import cn.norvavio.obderio.exception.YunCodeException;
import cn.norvavio.obderio.exception.YunException;
import cn.norvavio.obderio.exception.YunHtmlException;
import cn.norvavio.obderio.exception.YunHttpIOException;
import cn.norvavio.obderio.exception.YunJsonException;
import cn.norvavio.obderio.exception.YunXmlException;

public class QingException extends Exception {

    /**
     * Each result copies the source's message and the source's own cause, so the YunException
     * itself is not kept in the cause chain.
     */
    public static QingException convertFrom(YunException e) {
        if (e instanceof YunHttpIOException) {
            YunHttpIOException yunHttpIOException = (YunHttpIOException) e;
            // Checked before the connect-timeout test, so an exception reporting both yields a
            // timeout whose connect flag stays false.
            if (yunHttpIOException.isTimeout()) {
                return new QingTimeoutException(e.getMessage(), yunHttpIOException.getCause());
            } else if (yunHttpIOException.isConnectTimeout()) {
                QingTimeoutException tQing = new QingTimeoutException(e.getMessage(), yunHttpIOException.getCause());
                tQing.setConnectTimeout(yunHttpIOException.isConnectTimeout());
                return tQing;
            } else if (yunHttpIOException.isHttpError()) {
                // The message goes in as response content and the headers are null; the status
                // code comes from the source exception.
                return new QingHttpException(yunHttpIOException.getCode(), yunHttpIOException.getMessage(), null);
            } else {
                return new QingIoException(yunHttpIOException.getMessage(), yunHttpIOException.getCause());
            }
        } else if (e instanceof YunCodeException) {
            return new QingHttpException(e.getCode(), e.getMessage(), null);
        } else if (e instanceof YunJsonException) {
            return new QingParseException(e.getMessage(), e.getCause());
        } else if (e instanceof YunXmlException || e instanceof YunHtmlException) {
            return new QingParseException(e.getMessage(), e.getCause());
        } else if (e instanceof YunCancelException) {
            return new QingCancelException(e.getMessage(), e.getCause());
        }
        return new QingUnknownException(e.getMessage(), e.getCause());
    }

    public QingException() {
        super();
    }

    public QingException(String message, Throwable cause) {
        super(message, cause);
    }

    public QingException(String detailMessage) {
        super(detailMessage);
    }

    public QingException(Throwable throwable) {
        super(throwable);
    }
}
