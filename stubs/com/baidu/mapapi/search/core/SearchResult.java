// Stand-in for the Baidu map SDK's SearchResult: the outcome every search answer carries.
package com.baidu.mapapi.search.core;

/** Base of search answers: {@link #error} says whether anything was found. */
public class SearchResult {
    public ERRORNO error = ERRORNO.NO_ERROR;

    public enum ERRORNO {
        NO_ERROR, RESULT_NOT_FOUND
    }
}
