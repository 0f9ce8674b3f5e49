/*
 * Single callback that starts loading the next batch of list items; LoadMoreItemHolder calls it
 * whenever its row is drawn.
 */
package com.taobao.cun.bundle.adapter;

public interface ILoadMore {
    public void loadMore();
}
