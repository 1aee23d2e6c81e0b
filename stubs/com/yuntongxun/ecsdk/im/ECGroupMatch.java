// Stand-in for the IM SDK's group search condition (the SDK is not served).
package com.yuntongxun.ecsdk.im;

public class ECGroupMatch {

    public enum SearchType {
        GROUPID, GROUPNAME
    }

    private SearchType searchType;
    private String keywords;

    public ECGroupMatch(SearchType searchType) {
        this.searchType = searchType;
    }

    public SearchType getSearchType() { return searchType; }
    public void setSearchType(SearchType searchType) { this.searchType = searchType; }
    public String getKeywords() { return keywords; }
    public void setKeywords(String keywords) { this.keywords = keywords; }
}
