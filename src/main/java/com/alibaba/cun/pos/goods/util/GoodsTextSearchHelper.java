/*
 * Searches locally stored goods as the user types into an EditText. Text changes and the public
 * search calls post SearchRunnable tasks to a background handler. Each task pages through
 * GoodsRepository using caches of up to 20 entries, then posts an UpdateRunnable to the UI thread.
 * There, results are passed to the listener only if the field text and the current page still
 * match the request. The page and categoryId fields are shared state that every entry point
 * updates before posting.
 */
package com.alibaba.cun.pos.goods.util;

import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.LruCache;
import android.widget.EditText;

import com.alibaba.cun.pos.common.data.Goods;
import com.alibaba.cun.pos.goods.GoodsRepository;
import com.taobao.cun.network.ThreadPool;
import com.taobao.cun.util.StringUtil;

import java.util.List;

/**
 * 文字搜索
 */

public class GoodsTextSearchHelper implements TextWatcher {

    /**
     * Bound to the looper of the thread that constructs this helper, which must therefore be the
     * UI thread.
     */
    private Handler uiHandler = new Handler();
    /**
     * All repository queries run on the shared background data thread.
     */
    private Handler backgroundHandler =
            new Handler(ThreadPool.getBackgroundDataThread().getLooper());

    private EditText editText;

    private LruCache<SearchArgs, List<Goods>> searchDataCache = new LruCache<>(20);
    /**
     * Keyed by "catId|key". The count does not depend on the page, so one entry serves all pages.
     */
    private LruCache<String, Integer> totalCountCache = new LruCache<>(20);

    /**
     * The page that results must match to be delivered. It is reset to 1 by each new text or
     * category search.
     */
    private int page = 1;
    private final int PAGE_SIZE = 20;

    /**
     * The constructor, reset and searchKey all set this to "-1".
     */
    private String categoryId;

    public interface GoodsListener {
        void onLoadGoods(GoodsResult goodsResult);
    }

    public static class GoodsResult {
        public String originInput;
        @NonNull
        public List<Goods> data;
        public int pageId;
        public boolean hasMore;
        public int totalCount;
    }

    private GoodsListener listener;

    /**
     * While true, text changes made by forceSetEditText do not start a search.
     */
    private boolean lock;

    /**
     * Registering as the text watcher makes every edit of the field start a search.
     */
    public GoodsTextSearchHelper(EditText editText, GoodsListener listener) {
        this.editText = editText;
        this.categoryId = "-1";
        this.listener = listener;

        editText.addTextChangedListener(this);
    }

    /**
     * Clearing the text fires afterTextChanged, which posts an immediate search for blank input.
     */
    public void reset(boolean resetCache) {
        if (resetCache) {
            searchDataCache.evictAll();
            totalCountCache.evictAll();
        }
        this.categoryId = "-1";
        editText.setText("");
    }

    /**
     * 加载更多
     */
    public void loadMore() {
        // The page is incremented before posting, so results still in flight for the previous page
        // fail the page check and are dropped.
        page++;

        String input = editText.getText().toString();
        backgroundHandler.post(new SearchRunnable(StringUtil.trim(input), page, input, categoryId));
    }

    public boolean hasInput() {
        return StringUtil.isNotBlank(editText.getText().toString());
    }

    /**
     * Restarts at page 1 in the given category, keeping the current text.
     */
    public void searchCategory(String categoryId) {
        this.page = 1;
        this.categoryId = categoryId;

        String input = editText.getText().toString();
        backgroundHandler.post(new SearchRunnable(StringUtil.trim(input), page, input, this.categoryId));
    }

    /**
     * The category is reset before setText because setText triggers the search that reads it.
     */
    public void searchKey(@NonNull String key) {
        this.categoryId = "-1";
        editText.setText(key);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (lock) {
            return;
        }

        // Drops pending searches, so only the latest text is queried.
        backgroundHandler.removeCallbacksAndMessages(null);
        this.page = 1;
        String input = editable.toString();
        String key = StringUtil.trim(input);

        // Blank input and input ending in a newline are searched at once. Other input waits 500
        // ms, so fast typing collapses into one query.
        if (StringUtil.isBlank(input) || input.endsWith("\n")) {
            backgroundHandler.post(new SearchRunnable(key, page, input, categoryId));
        } else {
            backgroundHandler.postDelayed(new SearchRunnable(key, page, input, categoryId), 500);
        }

        // Writes the trimmed text back into the field when the input holds a newline, so " milk\n"
        // becomes "milk". The lock keeps this write from re-triggering the search.
        if (input.contains("\n")) {
            forceSetEditText(key);
        }
    }

    /**
     * Moves the cursor to the end of the new text. The lock is cleared again after the synchronous
     * setText listener call returns.
     */
    public void forceSetEditText(String text) {
        lock = true;
        String result = StringUtil.defaultIfBlank(text);
        editText.setText(result);
        editText.setSelection(result.length());
        lock = false;
    }

    class SearchRunnable implements Runnable {

        SearchArgs searchArgu;
        List<Goods> result;
        String originInput;

        SearchRunnable(String key, int pageId, String originInput, String categoryId) {
            searchArgu = new SearchArgs(key, pageId, categoryId);
            this.originInput = originInput;
        }

        @Override
        public void run() {
            // Runs on the background thread: checks the cache first and queries the repository
            // only on a miss.
            result = searchDataCache.get(searchArgu);
            if (result == null) {
                result = GoodsRepository.getInstance().searchLocalGoodsSync(searchArgu.pageId,
                        searchArgu.catId, searchArgu.key);
                // Null results are not cached, so the same arguments query the repository again
                // next time.
                if (result != null) {
                    searchDataCache.put(searchArgu, result);
                }
            }

            // The total count is cached by category and key.
            String countKey = searchArgu.catId + "|" + searchArgu.key;
            Integer totalCount = totalCountCache.get(countKey);
            if (totalCount == null) {
                totalCount = GoodsRepository.getInstance().getLocalGoodsSize(searchArgu.catId, searchArgu.key);
                totalCountCache.put(countKey, totalCount);
            }

            // Delivery happens on the UI thread, where the staleness check in UpdateRunnable runs.
            uiHandler.post(new UpdateRunnable(searchArgu.key, searchArgu.pageId).setData(result)
                    .setTotalCount(totalCount).setOriginInput(originInput));
        }
    }

    class SearchArgs {
        String key;
        int pageId;
        String catId;

        public SearchArgs(String key, int pageId, String catId) {
            this.key = key;
            this.pageId = pageId;
            this.catId = catId;
        }
    }

    class UpdateRunnable implements Runnable {
        String key;
        int pageId;
        List<Goods> data;
        int totalCount;
        String originInput;

        UpdateRunnable(String key, int pageId) {
            this.key = key;
            this.pageId = pageId;
        }

        UpdateRunnable setData(List<Goods> data) {
            this.data = data;
            return this;
        }

        UpdateRunnable setTotalCount(int totalCount) {
            this.totalCount = totalCount;
            return this;
        }

        UpdateRunnable setOriginInput(String originInput) {
            this.originInput = originInput;
            return this;
        }

        @Override
        public void run() {
            // Discards the result if the field's trimmed text has changed or the page has moved on
            // since the search was posted.
            if (editText.getText().toString().trim().equals(key) && pageId == page) {
                GoodsResult result = new GoodsResult();
                result.data = data;
                result.pageId = pageId;
                result.totalCount = totalCount;
                // With 20 per page, a total of 45 gives hasMore true for page 2 (45 > 40) and
                // false for page 3 (45 > 60 is false).
                result.hasMore = totalCount > pageId * PAGE_SIZE;
                result.originInput = originInput;

                listener.onLoadGoods(result);
            }
        }
    }

}
