/*
 * Gathers text downloads for a list of URLs and, once one result per URL has arrived, reports the
 * texts to the listener in the order of the URL list. Each finish stores its text tagged with the
 * URL's index, while each failure goes straight to the listener and does not affect the count.
 */
package com.taobao.android.pissarro.album;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MultipleDownloadListenerWrapper implements TextDownloader.TextDownloadListener {
    private List<String> urls;
    private MultipleTextListener listener;
    private List<TextSortBean> results = new ArrayList<>();
    private int completedCount;

    public MultipleDownloadListenerWrapper(List<String> urls, MultipleTextListener listener) {
        this.urls = urls;
        this.listener = listener;
    }

    @Override
    public void onFinish(String url, String text) {
        TextSortBean textSortBean = new TextSortBean();
        textSortBean.text = text;
        // indexOf returns the first match, so duplicate URLs share one seq, and an unknown URL
        // gets -1 and sorts first.
        int seq = urls.indexOf(url);
        textSortBean.seq = seq;
        results.add(textSortBean);
        completedCount++;
        // Counts finish calls, not distinct URLs; a failed URL adds nothing to the count.
        if (completedCount == urls.size()) {
            Collections.sort(results);
            List<String> textList = new ArrayList<>();
            for (TextSortBean sortBean : results) {
                textList.add(sortBean.text);
            }
            listener.onFinish(textList);
            return;
        }
    }

    @Override
    public void onFail(String url) {
        listener.onFail(url);
    }

    public class TextSortBean implements Comparable<Object> {
        public int seq;
        public String text;

        @Override
        public int compareTo(@NonNull Object obj) {
            TextSortBean randomNumberBean = (TextSortBean)obj;
            return this.compareSeq(randomNumberBean);

        }

        public int compareSeq(@NonNull TextSortBean bean) {
            // Ascending by seq; for example, seq 0 against seq 2 gives -2, so index 0 comes first.
            return this.seq - bean.seq;
        }

    }


    public interface MultipleTextListener {

        void onFinish(List<String> result);

        void onFail(String failUrl);

    }
}
