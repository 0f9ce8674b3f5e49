/*
 * Builds the two content Uris of a store, single/ and list/ under one authority. It also registers
 * both in a UriMatcher, as SINGLE_TYPE 1 and LIST_TYPE 2.
 */
package com.privivel.preference.core;

import android.content.UriMatcher;
import android.net.Uri;

/**
 * 两种URI
 */
class KVUri {
    static final int SINGLE_TYPE = 1;
    static final int LIST_TYPE = 2;

    private final static String SINGLE_PATH = "single/";
    private final static String LIST_PATH = "list/";

    private Uri singleUri;
    private Uri listUri;
    private UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);

    public void init(String authority) {
        matcher.addURI(authority, SINGLE_PATH, SINGLE_TYPE);
        matcher.addURI(authority, LIST_PATH, LIST_TYPE);
        singleUri = Uri.parse("content://" + authority + "/" + SINGLE_PATH);
        listUri = Uri.parse("content://" + authority + "/" + LIST_PATH);
    }

    public Uri getSingleUri() {
        // The Uri getters throw until init has run, and getMatcher returns an empty matcher before
        // then.
        if (singleUri == null) {
            throw new RuntimeException("KVEnv has not init, please invoke KVEnv.init() before use");
        }
        return singleUri;
    }

    public Uri getListUri() {
        if (listUri == null) {
            throw new RuntimeException("KVEnv has not init, please invoke KVEnv.init() before use");
        }
        return listUri;
    }

    public UriMatcher getMatcher() {
        return matcher;
    }
}
