// Stand-in for OkGo (com.lzy.okgo): a small working replacement of the library, written from the
// app's callers. The request is handed to OkHttp: a form POST, or multipart when files are added.
package com.lzy.okgo.request;

import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostRequest<T> {

    private static final MediaType FILE_TYPE = MediaType.parse("application/octet-stream");

    private final String url;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, List<File>> files = new LinkedHashMap<>();
    private Object tag;

    public PostRequest(String url) {
        this.url = url;
    }

    public PostRequest<T> params(Map<String, String> params) {
        if (params != null) {
            this.params.putAll(params);
        }
        return this;
    }

    public PostRequest<T> params(String key, String value) {
        params.put(key, value);
        return this;
    }

    public PostRequest<T> params(String key, File file) {
        List<File> list = new ArrayList<>();
        list.add(file);
        return addFileParams(key, list);
    }

    public PostRequest<T> addFileParams(String key, List<File> files) {
        if (files != null && !files.isEmpty()) {
            List<File> list = this.files.get(key);
            if (list == null) {
                list = new ArrayList<>();
                this.files.put(key, list);
            }
            list.addAll(files);
        }
        return this;
    }

    public PostRequest<T> tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public Map<String, List<File>> getFiles() {
        return files;
    }

    public Object getTag() {
        return tag;
    }

    private RequestBody buildBody() {
        if (files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> e : params.entrySet()) {
            multipart.addFormDataPart(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        for (Map.Entry<String, List<File>> e : files.entrySet()) {
            for (File file : e.getValue()) {
                // Every file is sent as application/octet-stream here, whereas OkGo guesses each
                // file's content type from its name.
                multipart.addFormDataPart(e.getKey(), file.getName(), RequestBody.create(FILE_TYPE, file));
            }
        }
        return multipart.build();
    }

    /**
     * Sends the request. onStart runs at once when called on the main thread; the other callbacks
     * are always posted to the main thread. A call cancelled by tag delivers nothing more.
     */
    public void execute(final Callback<T> callback) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
            }
        });
        Request request;
        try {
            request = new Request.Builder().url(url).tag(tag).post(buildBody()).build();
        } catch (RuntimeException e) {
            deliverError(callback, -1, e);
            return;
        }
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed call is reported at once in this stub; OkGo first retries calls that
                // timed out, three times by default.
                if (!call.isCanceled()) {
                    deliverError(callback, -1, e);
                }
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try {
                    // Any reply outside 200-299 is an error in this stub, while OkGo itself
                    // reports only 404 and codes from 500 up as errors and converts the rest.
                    if (!response.isSuccessful()) {
                        deliverError(callback, response.code(), new IOException("HTTP " + response.code()));
                        return;
                    }
                    final T body = callback.convertResponse(response);
                    final int code = response.code();
                    if (call.isCanceled()) {
                        return;
                    }
                    OkGo.getInstance().getDelivery().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(Response.success(code, body));
                            callback.onFinish();
                        }
                    });
                } catch (Throwable e) {
                    if (!call.isCanceled()) {
                        deliverError(callback, response.code(), e);
                    }
                } finally {
                    response.close();
                }
            }
        });
    }

    private void deliverError(final Callback<T> callback, final int code, final Throwable e) {
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                callback.onError(Response.<T>error(code, e));
                callback.onFinish();
            }
        });
    }

    private static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            OkGo.getInstance().getDelivery().post(runnable);
        }
    }
}
