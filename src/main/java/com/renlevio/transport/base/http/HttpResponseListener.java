/*
 * Base class for asynchronous request callbacks that records its own type argument T when it is
 * constructed. HttpHelper reads mType to choose how the body is delivered: String passes the raw
 * body, and any other type is parsed with Gson into T before onSuccess is called.
 */
package com.renlevio.transport.base.http;

import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Http请求回调
 *
 */
public abstract class HttpResponseListener<T> {

    public Type mType;

    public HttpResponseListener() {
        // Must be created through a subclass with a concrete type argument, usually an anonymous
        // class such as new HttpResponseListener<Foo>() {...}; a raw subclass throws here.
        this.mType = getSuperclassTypeParameter(getClass());
    }

    /**
     * Get superclass actual type parameter
     */
    public Type getSuperclassTypeParameter(Class<?> subclass) {
        // Reads only the direct superclass's generic signature. For an anonymous
        // HttpResponseListener<List<Foo>>, it returns List<Foo> in Gson's canonical form.
        Type superclass = subclass.getGenericSuperclass();
        if (superclass instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }
        ParameterizedType parameterized = (ParameterizedType) superclass;
        return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
    }

    public abstract void onStart(int action, String item);

    public abstract void onFinish(int action);

    public abstract void noNetwork(int action);

    /**
     * The last argument holds the exception for transport errors and the caller's object for HTTP
     * error statuses.
     */
    public abstract void onFailure(int code, int action, String errorMsg, Object t);

    public abstract void onSuccess(int code, int action, T result, Object object);

    public void onProgress(int action, int step) {
    }
}
