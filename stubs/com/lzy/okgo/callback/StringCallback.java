// Stand-in for OkGo (com.lzy.okgo): a small working replacement of the library, written from the
// app's callers.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

/**
 * Callback whose body is the reply text.
 */
public abstract class StringCallback implements Callback<String> {

    @Override
    public void onStart() {
    }

    @Override
    public void onError(Response<String> response) {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public String convertResponse(okhttp3.Response response) throws Throwable {
        return response.body() == null ? null : response.body().string();
    }
}
