/*
 * Stand-in for the Baidu map SDK's input suggestions (com.baidu.mapapi.search.sug): a small
 * working replacement written from the app's callers. Receives the answers on the main thread.
 */
package com.baidu.mapapi.search.sug;

public interface OnGetSuggestionResultListener {

    void onGetSuggestionResult(SuggestionResult result);
}
