/*
 * Stand-in for com.downloader (PRDownloader): a small working replacement, written from the app's
 * callers. PRDownloader.download(url, dirPath, fileName).build().start(listener) fetches the URL
 * with OkHttp into dirPath/fileName.
 */
package com.downloader;

public final class PRDownloader {

    private PRDownloader() {
    }

    public static DownloadRequest.Builder download(String url, String dirPath, String fileName) {
        return new DownloadRequest.Builder(url, dirPath, fileName);
    }
}
