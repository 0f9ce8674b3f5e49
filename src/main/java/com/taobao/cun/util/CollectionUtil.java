/*
 * Static helpers that remove, filter, convert, map or visit collection elements through small
 * callback interfaces, plus builders that turn a Bundle or a flat key-value array into a HashMap
 * of strings. A null input list or collection mostly leads to an early return or a null result,
 * and the reflective copies in convert and filter yield null when they fail.
 */
package com.taobao.cun.util;

import android.os.Bundle;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectionUtil {

    public static final Filter<Object> NULL_FILTER = new Filter<Object>() {
        @Override
        public boolean isPassed(Object t) {
            return t != null;
        }
    };

    public static final Equalor<String> BLANK_EQUALOR = new Equalor<String>() {

        @Override
        public boolean equal(String t) {
            return StringUtil.isBlank(t);
        }
    };

    public static <E> void removeAll(List<E> s, Equalor<E> filter) {
        if (s == null) {
            return;
        }
        // Walking from the end means removing index i never shifts the elements still to be
        // checked.
        for (int i = s.size() - 1; i >= 0; i--) {
            E e = s.get(i);
            if (filter.equal(e)) {
                s.remove(i);
            }
        }
    }


    public static <S, T> void transform(Collection<S> source, Converter<S, T> converter, Map<T, S> target) {

        if (target == null) {
            return;
        }

        // Each converted value becomes the key, so two elements that convert to equal keys leave
        // only the later one.
        for (S s : source) {
            target.put(converter.convert(s), s);
        }
    }

    public static <S, T> Collection<T> convert(Collection<S> source, Converter<S, T> converter ) {
        if (source == null) {
            return null;
        }

        try {
            // The result is a fresh instance of the source's runtime class made through its
            // no-argument constructor; any exception there or from the converter returns null.
            Collection<T> result = (Collection<T>) source.getClass().newInstance();
            for (S s : source) {
                result.add(converter.convert(s));
            }
            return result;

        } catch (Exception e) {

            return  null;
        }
    }

    public static HashMap<String, String> bundle2HashMap(Bundle bundle) {
        HashMap<String, String> map = new HashMap<String, String>();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                Object obj = bundle.get(key);
                // Entries whose value is null are left out; the others are stored as their
                // toString text.
                if (obj != null) {
                    map.put(key, obj.toString());
                }
            }
        }
        return map;
    }

    public static <T, S extends T> Collection<S> filter(Collection<S> source, Filter<T> filter) {
        if (source == null) {
            return null;
        }

        try {
            Collection<S> result = source.getClass().newInstance();

            for (S s : source) {
                if (filter.isPassed(s)) {
                    result.add(s);
                }
            }

            return result;

        } catch (Exception e) {
            Logger.log(e);
        }
        return null;
    }

    public static <T> void process(Collection<T> source, Processor<T> processor) {
        if (source == null || processor == null) {
            return;
        }

        // One exception from the processor ends the loop, skipping the remaining elements, and is
        // logged rather than thrown.
        try {
            for (T s : source) {
                if (s == null) {
                    continue;
                }
                processor.processor(s);
            }

        } catch (Exception e) {
            Logger.log(e);
        }
    }

    public static HashMap<String, String> asHashMap(String[] params) {
        HashMap<String, String> result = new HashMap<String, String>();
        if (params != null && params.length > 0) {
            // Entries are read as key, value pairs, so i advances twice per round; for
            // {"a","1","b"} the map gets a to "1" and b to "", each passed through
            // StringUtil.defaultIfBlank.
            for (int i = 0; i < params.length; i++) {
                String key = params[i];
                i++;
                String value = i < params.length ? params[i] : "";
                result.put(StringUtil.defaultIfBlank(key), StringUtil.defaultIfBlank(value));
            }
        }
        return result;
    }



    public interface Converter<S, T> {
        public T convert(S source);
    }

    public interface Filter<T> {
        public boolean isPassed(T t);
    }

    public interface Processor<T> {
        public void processor(T t);
    }

    public interface Equalor<E> {
        public boolean equal(E s);
    }
}
