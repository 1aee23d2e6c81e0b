// Plain stand-in for the Baidu map search SDK: the outcome of a search, NO_ERROR when it found something.
package com.baidu.mapapi.search.core;

public class SearchResult {

    public enum ERRORNO {
        NO_ERROR,
        /** The search service could not be reached. */
        NETWORK_ERROR
    }

    public ERRORNO error = ERRORNO.NO_ERROR;
}
