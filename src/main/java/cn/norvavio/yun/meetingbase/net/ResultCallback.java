package cn.norvavio.yun.meetingbase.net;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;

/**
 * Callback of a typed HTTP request. mType is the T of the subclass's declaration
 * ({@code new ResultCallback<Foo>() {}}), which the request manager parses the answer into;
 * String when the subclass gives no type.
 */
public abstract class ResultCallback<T> {

    public Type mType;

    public ResultCallback() {
        Type superclass = getClass().getGenericSuperclass();
        mType = superclass instanceof ParameterizedType
                ? ((ParameterizedType) superclass).getActualTypeArguments()[0] : String.class;
    }

    public abstract void onError(Call call, Exception e);

    public abstract void onSuccess(Call call, T response);
}
