/*
 * Holds the fragment class name, tab title and search type describing one search tab, all set by
 * the constructor.
 */
package com.alibaba.cun.assistant.module.home.search.model;

public class SearchTabFragmentInfo {
    public String fragmentClass;
    public String title;
    public String searchType;

    public SearchTabFragmentInfo(String fragmentClass, String title, String searchType) {
        this.fragmentClass = fragmentClass;
        this.title = title;
        this.searchType = searchType;
    }
}
