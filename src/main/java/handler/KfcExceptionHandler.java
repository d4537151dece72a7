package handler;

import cn.norvavio.obderio.exception.KfcException;
import cn.norvavio.obderio.exception.YunException;

import obderio.request.ExceptionHandler;

/** Turns the error of an api method that declares KfcException into one; one already of that kind is kept. */
public class KfcExceptionHandler implements ExceptionHandler<KfcException> {
    @Override
    public YunException handle(Class<KfcException> tClass, YunException yunException) {
        if (yunException instanceof KfcException) {
            return yunException;
        }
        return new KfcException(yunException);
    }
}
