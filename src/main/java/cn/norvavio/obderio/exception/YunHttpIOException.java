package cn.norvavio.obderio.exception;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** An I/O failure of an HTTP call. The HTTP code is read from the JDK's "HTTP response code: N" message. */
public class YunHttpIOException extends YunException {
    private static final Pattern HTTP_CODE = Pattern.compile("HTTP response code: (\\d{3})");
    private final int mCode;

    public YunHttpIOException(IOException e) {
        super(e);
        Matcher m = HTTP_CODE.matcher(String.valueOf(e.getMessage()));
        mCode = m.find() ? Integer.parseInt(m.group(1)) : 0;
    }

    @Override
    public int getCode() {
        return mCode;
    }

    @Override
    public String g() {
        return getCause().getClass().getSimpleName();
    }

    @Override
    public boolean isTimeout() {
        return getCause() instanceof SocketTimeoutException && !l();
    }

    public boolean isConnectTimeout() {
        return l();
    }

    public boolean isHttpError() {
        return mCode >= 400;
    }
}
