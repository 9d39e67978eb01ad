/*
 * Stand-in for com.downloader (PRDownloader): a small working replacement, written from the app's
 * callers. Told on the main thread how a download ended.
 */
package com.downloader;

public interface OnDownloadListener {

    void onDownloadComplete();

    void onError(Error error);
}
