package cn.norvavio.obderio.api;

import java.io.IOException;

import cn.norvavio.obderio.exception.YunException;
import cn.norvavio.obderio.exception.YunHttpIOException;

/** Turns the I/O failure of a call into the API's exception; a YunException carried inside is unwrapped. */
public class ExceptionMapper {

    public static YunException toYunException(IOException e) {
        if (e.getCause() instanceof YunException) {
            return (YunException) e.getCause();
        }
        return new YunHttpIOException(e);
    }
}
