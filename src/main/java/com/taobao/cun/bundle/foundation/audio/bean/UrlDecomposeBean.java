/*
 * Splits a URL at its first '?' into a head and a list of key=value pairs kept sorted by key. The
 * constructor parses and sorts, and excludeKeys removes pairs in place. toString reassembles the
 * head with the remaining pairs, so its output reflects any earlier excludeKeys call.
 */
package com.taobao.cun.bundle.foundation.audio.bean;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

public final class UrlDecomposeBean {
    static class KVPair implements Comparable<KVPair> {
        final String mKey;
        final String mValue;

        /**
         * Splits at the first '=' only, so 'a=b=c' gives key 'a' and value 'b=c'; a segment
         * without '=', such as an empty one between '&&', throws IllegalArgumentException.
         */
        private KVPair(@NonNull final String parameter) {
            final int index = parameter.indexOf('=');

            if (index == -1) {
                throw new IllegalArgumentException("the parameter formatter must be xxx=yyy!");
            }

            mKey = parameter.substring(0, index);
            mValue = parameter.substring(index + 1);
        }

        private KVPair(@NonNull final String key, @NonNull final String value) {
            mKey = key;
            mValue = value;
        }

        @Override
        public int compareTo(@NonNull KVPair another) {
            return mKey.compareTo(another.mKey);
        }
    }

    private final String head;
    private final List<KVPair> kVList;
    private final String url;

    public UrlDecomposeBean(@NonNull String url) {
        this.url = url;

        final int index = url.indexOf('?');
        final String substring;

        if (index == -1) {
            head = url;
            substring = null;
        } else {
            head = url.substring(0, index);
            substring = url.substring(index + 1);
        }

        kVList = new ArrayList<>();

        // A trailing '?' gives an empty query and therefore no pairs.
        if (!TextUtils.isEmpty(substring)) {
            final String[] parameters = substring.split("&");

            for (String parameter : parameters) {
                kVList.add(new KVPair(parameter));
            }
        }

        // Collections.sort is stable, so pairs with the same key keep their original relative
        // order.
        Collections.sort(kVList);
    }

    public void excludeKeys(@NonNull final List<String> excludeKeys) {
        // Works from a copy so kVList can be cleared and refilled; the map acts as a set of keys
        // matched exactly and case-sensitively.
        final List<KVPair> linkedList = new LinkedList<>(kVList);
        final Map<String, Object> map = new HashMap<>();

        for (String key : excludeKeys) {
            map.put(key, new Object());
        }

        kVList.clear();

        for (KVPair kvPair : linkedList) {
            if (!map.containsKey(kvPair.mKey)) {
                kVList.add(kvPair);
            }
        }
    }

    /**
     * Returns the first pair with this key in sorted order, or null when the key is absent;
     * obtainValueByKey throws NoSuchElementException instead.
     */
    public String getValueByKey(@NonNull final String key) {
        for (KVPair kVPair : kVList) {
            if (kVPair.mKey.equals(key)) {
                return kVPair.mValue;
            }
        }

        return null;
    }

    public String obtainValueByKey(@NonNull final String key) {
        for (KVPair kVPair : kVList) {
            if (kVPair.mKey.equals(key)) {
                return kVPair.mValue;
            }
        }

        throw new NoSuchElementException(String.format("URI [%1$s] must exist key [%2$s]!", url, key));
    }

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder(head);

        if (kVList.size() > 0) {
            builder.append('?');

            for (KVPair kVPair : kVList) {
                builder.append(kVPair.mKey);
                builder.append('=');
                builder.append(kVPair.mValue);
                builder.append('&');
            }

            // Drops the trailing '&'. When no pairs remain, no '?' is written, so 'h?a=1' with a
            // excluded rebuilds as 'h'.
            builder.deleteCharAt(builder.length() - 1);
        }

        return builder.toString();
    }
}
