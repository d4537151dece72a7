package handler;

import cn.norvavio.obderio.exception.PlusException;
import cn.norvavio.obderio.exception.YunException;

import obderio.request.ExceptionHandler;

/** Turns the error of an api method that declares PlusException into one; one already of that kind is kept. */
public class PlusExceptionHandler implements ExceptionHandler<PlusException> {
    @Override
    public YunException handle(Class<PlusException> tClass, YunException yunException) {
        if (yunException instanceof PlusException) {
            return yunException;
        }
        return new PlusException(yunException.getCode(), yunException.getMessage(), yunException);
    }
}
