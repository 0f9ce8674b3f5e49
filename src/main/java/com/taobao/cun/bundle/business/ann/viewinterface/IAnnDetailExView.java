/*
 * Main-thread callback contract through which an announcement detail screen receives the results
 * of loading the detail together with its comments, and of loading more comment pages.
 */
package com.taobao.cun.bundle.business.ann.viewinterface;

import android.support.annotation.MainThread;
import android.support.annotation.NonNull;

import com.taobao.cun.bundle.ann.model.ann.AnnCommentsModel;
import com.taobao.cun.bundle.ann.model.ann.AnnModel;

public interface IAnnDetailExView {
    @MainThread
    void onLoadAnnDetailCommentsSuccess(boolean isLoadMore, boolean hasNext, @NonNull AnnModel ann, @NonNull AnnCommentsModel comments);

    @MainThread
    void onLoadAnnDetailCommentsFail(boolean isLoadMore, @NonNull String error);

    /**
     * Unlike the combined detail callbacks, the comment-only callbacks carry the comment total,
     * even on failure.
     */
    @MainThread
    void onLoadAnnCommentsSuccess(boolean isLoadMore, boolean hasNext, int commentTotal, @NonNull AnnCommentsModel comments);

    @MainThread
    void onLoadAnnCommentsFail(boolean isLoadMore, int commentTotal, @NonNull String error);
}
