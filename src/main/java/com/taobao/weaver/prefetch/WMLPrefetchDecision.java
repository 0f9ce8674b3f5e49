/*
 * Carries a prefetch type and an optional message, defaulting to not supported.
 */
package com.taobao.weaver.prefetch;

public class WMLPrefetchDecision {
    public PrefetchType prefetchType;
    public String message;

    //默认不支持
    public WMLPrefetchDecision() {
        prefetchType = PrefetchType.NOT_SUPPORTED;
        message = null;
    }
}
