/*
 * Stand-in for the Baidu map SDK's search results (com.baidu.mapapi.search): a small working
 * replacement written from the app's callers. Every result carries an error code; NO_ERROR means
 * it holds data.
 */
package com.baidu.mapapi.search.core;

public class SearchResult {

    public enum ERRORNO {
        NO_ERROR, RESULT_NOT_FOUND, AMBIGUOUS_KEYWORD, AMBIGUOUS_ROURE_ADDR, NOT_SUPPORT_BUS,
        NOT_SUPPORT_BUS_2CITY, ST_EN_TOO_NEAR, KEY_ERROR, NETWORK_ERROR, NETWORK_TIME_OUT,
        PERMISSION_UNFINISHED, POIINDOOR_BID_ERROR, POIINDOOR_FLOOR_ERROR, POIINDOOR_SERVER_ERROR
    }

    public ERRORNO error = ERRORNO.NO_ERROR;
}
