/*
 * Holds one prefetched result with its cache key, a lifetime in seconds and a count of remaining
 * uses. Callers refresh the expiry time when the data is stored, consume a use on each read, and
 * drop the entry once it has expired or is exhausted.
 */
package com.taobao.weaver.prefetch;

import java.util.Map;

public class PrefetchDataResponse {
    public Map<String,Object> data;
    public String cacheKey;
    /**
     * Stays -1, which means never expiring, until refreshExpiredTime runs with a nonzero
     * expireSeconds.
     */
    private long expiredTime = -1; //单位是毫秒
    public int expireSeconds = 10; //期望过期时间, 单位是秒
    public volatile int remainingUses = 1; //剩余使用次数

    public PerformanceData performanceData = null;

    /**
     * 从当前时刻开始计算过期时间
     */
    void refreshExpiredTime() {
        if (expireSeconds != 0) {
            // For example, expireSeconds 10 gives now + 10000 ms. The 1000L keeps the
            // multiplication in long arithmetic.
            expiredTime = System.currentTimeMillis() + expireSeconds*1000L;
        }
    }

    /**消耗一次使用次数*/
    void consumeUse() {
        if (remainingUses == -1) return; //-1 表示 永远可用
        // Stops at 0, so isExhausted stays true instead of the count going negative.
        if (remainingUses > 0) {
            remainingUses--;
        }
    }

    /**
     * 判断缓存是否过期
     * @return true 代表缓存过期
     */
    boolean hasExpired() {
        if (expiredTime == -1) return false;

        return System.currentTimeMillis() > expiredTime;
    }

    /**
     * 使用次数是否用完
     * @return true 代表已经没有机会了
     */
    boolean isExhausted() {
        return remainingUses == 0;
    }
}
