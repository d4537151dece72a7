/*
 * Captures the type argument T of a concrete subclass, usually an anonymous one such as new
 * TypedCallback<PrepayResult>(){...}. OkHttpManager reads that type to decide how to deliver the
 * response body.
 */
package cn.norvavio.yun.network;

import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;

public abstract class TypedCallback<T> {
    Type type;

    public TypedCallback() {
        this.type = resolveType(getClass());
    }

    static Type resolveType(Class<?> subclass) {
        Type superclass = subclass.getGenericSuperclass();
        // A subclass that gives no type argument has a plain Class as its superclass and fails
        // here. The same happens to a subclass of a concrete subclass.
        if (superclass instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }
        ParameterizedType parameterized = (ParameterizedType) superclass;
        // Only the immediate superclass's first type argument is read. Canonicalizing it gives
        // Gson a type it can compare and cache.
        Type type = parameterized.getActualTypeArguments()[0];
        return $Gson$Types.canonicalize(type);
    }

    public abstract void onSuccess(Call call, T result);

    public abstract void onFailure(Call call, Exception e);
}
