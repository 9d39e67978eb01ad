// Stand-in for OkGo (com.lzy.okgo): a small working replacement of the library, written from the
// app's callers.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

/**
 * Receives one request's life cycle on the main thread: onStart, then onSuccess or onError, then
 * onFinish. convertResponse runs on the network thread.
 */
public interface Callback<T> {

    void onStart();

    void onSuccess(Response<T> response);

    void onError(Response<T> response);

    void onFinish();

    T convertResponse(okhttp3.Response response) throws Throwable;
}
