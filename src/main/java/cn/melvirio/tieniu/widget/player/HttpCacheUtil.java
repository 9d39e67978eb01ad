/*
 * Maps a media URL to a cached local copy when one exists; otherwise it starts a background
 * download and returns the URL for streaming. getProxyUrl looks in the directory from
 * getVideoCacheDir for a file named after the URL's last path segment. On a miss, cacheVideo hands
 * the download to PRDownloader, so a later call for the same URL can return the local path. URLs
 * that end in the same segment share one cache file.
 */
package cn.melvirio.tieniu.widget.player;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import cn.melvirio.aframework.app.AfApplication;

import com.downloader.OnDownloadListener;
import com.downloader.PRDownloader;

import java.io.File;

// 视频预缓存
public class HttpCacheUtil {
    /**
     * Empty or null input is returned unchanged. Input not starting with "http" has no local file,
     * so it always takes the download branch.
     */
    public static String getProxyUrl(String video_url) {
        if (!TextUtils.isEmpty(video_url)) {
            File file = getLocalFile(video_url);

            if (file != null && file.exists()) {
                return file.getAbsolutePath();
            } else {
                cacheVideo(video_url);
                return video_url;
            }

        }
        return video_url;
    }

    /**
     * A URL ending in /v/clip.mp4 maps to clip.mp4 in the cache directory, and any query string
     * stays part of the name.
     */
    private static File getLocalFile(String url) {
        if (!TextUtils.isEmpty(url) && url.startsWith("http") && url.contains("/")) {
            int index = url.lastIndexOf("/");
            File file = new File(getVideoCacheDir(), url.substring(index + 1));
            return file;
        }
        return null;
    }

    /**
     * Fire and forget: the outcome is only logged, and a URL ending in "/" gives an empty name and
     * is skipped.
     */
    private static void cacheVideo(String url) {

        if (!TextUtils.isEmpty(url) && url.contains("/")) {
            int index = url.lastIndexOf("/");
            String fileName = url.substring(index + 1);
            if (!TextUtils.isEmpty(fileName)) {
                new File(getVideoCacheDir(), fileName);
                PRDownloader.download(url, getVideoCacheDir(), fileName)
                        .build()
                        .start(new OnDownloadListener() {
                            @Override
                            public void onDownloadComplete() {
                                Log.e("缓存视频", "缓存视频成功");
                            }

                            @Override
                            public void onError(com.downloader.Error error) {
                                Log.e("缓存视频", "缓存视频失败");
                            }

                        });
            }
        }

    }

    /**
     * Uses external cache when storage is mounted or not removable and the directory is available,
     * otherwise internal cache.
     */
    private static String getVideoCacheDir() {
        // Depends on AfApplication.appContext having been set before any call.
        Context context = AfApplication.appContext;
        File externalCacheDir = context.getExternalCacheDir();
        if ((Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                !Environment.isExternalStorageRemovable()) && externalCacheDir != null) {
            return externalCacheDir.getPath();
        } else {
            return context.getCacheDir().getPath();
        }
    }
}
