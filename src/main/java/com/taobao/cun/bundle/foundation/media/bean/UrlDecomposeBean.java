/*
 * Splits a URL into the part before the first '?' and a list of key=value pairs. The pairs are
 * sorted by key as soon as the object is constructed. Lookups search that list, excludeKeys
 * removes pairs in place, and toString joins the head back to the remaining pairs in key order. As
 * a result, printing the object yields a normalized URL that may differ from the input.
 */
package com.taobao.cun.bundle.foundation.media.bean;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

/**
 * 将URL进行分解操作（URL公式： host + path + '?' + (parameter + '&')）
 */
public final class UrlDecomposeBean {

    private final String url;
    private final String head;
    private final List<KVPair> kVList;

    public UrlDecomposeBean(@NonNull String url) {
        this.url = url;
        String head = null;
        String queryString = null;
        // The URL is split at the first '?' only, so any later '?' characters stay inside the
        // query string.
        final int queryPosi = url.indexOf('?');
        if (queryPosi == -1) {
            head = url;
        } else {
            head = url.substring(0, queryPosi);
            queryString = url.substring(queryPosi + 1);
        }
        this.head = head;

        kVList = new ArrayList<>();
        // An empty query, as in "a?", adds no pairs. toString then prints just "a" without the
        // '?'.
        if(!TextUtils.isEmpty(queryString)) {
            // String.split drops trailing empty pieces, so "x=1&" gives one pair. An empty piece
            // in the middle, as in "x=1&&y=2", reaches KVPair without an '=' and throws
            // IllegalArgumentException.
            String[] kVStrings = queryString.split("&");
            for(String keyValueString : kVStrings) {
                kVList.add(new KVPair(keyValueString));
            }
        }

        // The sort compares keys only and is stable, so duplicate keys keep their original
        // relative order. For example, "h?b=2&a=1" prints as "h?a=1&b=2".
        Collections.sort(this.kVList);
    }

    /**
     * 在输出为URL字符串前，去除无须输出的key-value pair
     */
    public void excludeKeys(@NonNull List<String> excludeKeys){
        // A snapshot is taken first because kVList is cleared and then refilled from that
        // snapshot. Every entry of a repeated key is removed, and the remaining pairs keep their
        // sorted order.
        final LinkedList<KVPair> kVPairs = new LinkedList<>(this.kVList);
        final Map<String, Object> excludeKeySet = new HashMap<>();//HashSet为HashMap封装
        for(String excludeKey : excludeKeys){
            excludeKeySet.put(excludeKey, new Object());
        }
        this.kVList.clear();
        for (KVPair kVPair : kVPairs){
            if(!excludeKeySet.containsKey(kVPair.mKey)){
                this.kVList.add(kVPair);
            }
        }
    }

    /**
     * 根据键key来取得value(若不存在则返回null)
     */
    public String getValueByKey(@NonNull String key){
        // When a key appears more than once, the first pair in sorted, stable order is the one
        // returned.
        for(KVPair kVPair : kVList){
            if(kVPair.mKey.equals(key)){
                return kVPair.mValue;
            }
        }
        return null;
    }

    /**
     * 根据键key来取得value（若取不到一定抛异常）
     */
    public String obtainValueByKey(@NonNull String key){
        for(KVPair kVPair : kVList){
            if(kVPair.mKey.equals(key)){
                return kVPair.mValue;
            }
        }
        throw new NoSuchElementException(String.format("URI [%1$s] must exist key [%2$s]!", this.url, key));
    }

    @Override
    public String toString() {
        final StringBuilder urlBuilder = new StringBuilder(this.head);
        if(this.kVList.size() > 0){
            urlBuilder.append('?');
            for(KVPair kVPair : kVList){
                urlBuilder.append(kVPair.mKey);
                urlBuilder.append('=');
                urlBuilder.append(kVPair.mValue);
                urlBuilder.append('&');
            }
            // This removes the '&' appended after the last pair. It runs only when at least one
            // pair exists, so the head is never trimmed.
            urlBuilder.deleteCharAt(urlBuilder.length() - 1);
        }
        return urlBuilder.toString();
    }

    /**
     * 构造一个K-V键值对
     */
    static class KVPair implements Comparable<KVPair> {
        final String mKey;
        final String mValue;
        /** 从xxx=yyy的格式构造一个kvPair */
        public KVPair(@NonNull String keyValueString){
            // The split happens at the first '=', so "k=a=b" gives key "k" and value "a=b", and
            // "k=" gives an empty value.
            int indexOf = keyValueString.indexOf('=');
            if(indexOf == -1){
                throw new IllegalArgumentException("the parameter formatter must be xxx=yyy!");
            }
            mKey = keyValueString.substring(0, indexOf);
            mValue = keyValueString.substring(indexOf + 1);
        }
        /** 从string类型来构造一个kvPair*/
        public KVPair(@NonNull String key, @NonNull String value){
            mKey = key;
            mValue = value;
        }
        @Override
        public int compareTo(@NonNull KVPair rhs) {
            // Ordering uses String.compareTo on the keys alone, so the values never affect the
            // sort.
            return mKey.compareTo(rhs.mKey);
        }
    }
}
