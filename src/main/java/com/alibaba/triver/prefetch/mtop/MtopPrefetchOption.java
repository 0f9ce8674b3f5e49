/*
 * Wraps a map as a prefetch option and returns that map itself as the key, which
 * MtopPrefetchManager reads for "paramData" and "url".
 */
package com.alibaba.triver.prefetch.mtop;

import com.alibaba.triver.prefetch.core.IPrefetchOption;

import java.util.Map;

public class MtopPrefetchOption implements IPrefetchOption<Map<String, Object>> {

    private Map<String, Object> optionData;

    public MtopPrefetchOption(Map<String, Object> optionData) {
        this.optionData = optionData;
    }

    @Override
    public Map<String, Object> getPrefetchKey() {
        return optionData;
    }
}
