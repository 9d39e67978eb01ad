/*
 * Stand-in for com.downloader (PRDownloader): a small working replacement, written from the app's
 * callers. One download over OkHttp: the body goes to a temporary file beside the target, which is
 * renamed to the target only once complete, so the target exists only as a whole file. The listener
 * hears the end on the main thread.
 */
package com.downloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadRequest {

    private static OkHttpClient client;

    private final String url;
    private final File target;

    private DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.target = new File(dirPath, fileName);
    }

    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    /**
     * Returns nothing, where the library's start returns a download id used to pause, resume or
     * cancel. Here a started download cannot be stopped, and no start, pause or progress events
     * are ever reported.
     */
    public void start(final OnDownloadListener listener) {
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            deliver(listener, new Error("bad url: " + url));
            return;
        }
        client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(listener, new Error("connection error: " + e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        deliver(listener, new Error("server error: " + response.code()));
                        return;
                    }
                    save(response.body().byteStream());
                    deliver(listener, null);
                } catch (IOException e) {
                    deliver(listener, new Error("connection error: " + e.getMessage()));
                } finally {
                    response.close();
                }
            }
        });
    }

    private void save(InputStream in) throws IOException {
        File dir = target.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("can't make " + dir);
        }
        File temp = new File(dir, target.getName() + "." + System.nanoTime() + ".tmp");
        try {
            OutputStream out = new FileOutputStream(temp);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
            }
            if (!temp.renameTo(target)) {
                throw new IOException("can't write " + target);
            }
        } finally {
            temp.delete();
        }
    }

    /** error null means done. */
    private static void deliver(final OnDownloadListener listener, final Error error) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    listener.onDownloadComplete();
                } else {
                    listener.onError(error);
                }
            }
        });
    }

    public static class Builder {

        private final String url;
        private final String dirPath;
        private final String fileName;

        Builder(String url, String dirPath, String fileName) {
            this.url = url;
            this.dirPath = dirPath;
            this.fileName = fileName;
        }

        public DownloadRequest build() {
            return new DownloadRequest(url, dirPath, fileName);
        }
    }
}
