/*
 * Stand-in for com.downloader (PRDownloader): a small working replacement, written from the app's
 * callers. Why a download failed: the server's answer or the connection's fault.
 */
package com.downloader;

public class Error {

    private final String message;

    Error(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
