// Stand-in for OkGo (com.lzy.okgo): a small working replacement of the library, written from the
// app's callers.
package com.lzy.okgo.model;

/**
 * Result of one request: the converted body on success, or the failure's exception and HTTP code
 * (-1 when no HTTP reply came).
 */
public class Response<T> {

    private T body;
    private Throwable exception;
    private int code = -1;

    public static <T> Response<T> success(int code, T body) {
        Response<T> response = new Response<>();
        response.code = code;
        response.body = body;
        return response;
    }

    public static <T> Response<T> error(int code, Throwable exception) {
        Response<T> response = new Response<>();
        response.code = code;
        response.exception = exception;
        return response;
    }

    public T body() {
        return body;
    }

    public int code() {
        return code;
    }

    public Throwable getException() {
        return exception;
    }

    public boolean isSuccessful() {
        return exception == null;
    }
}
