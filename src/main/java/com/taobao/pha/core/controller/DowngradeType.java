/*
 * Reasons a downgrade can carry, with DEFAULT as the fallback when none fits.
 */
package com.taobao.pha.core.controller;

public enum DowngradeType {
    DEFAULT,                        // 默认，兜底降级原因
    MANIFEST_DATA_EMPTY,            // manifest数据为空
    WORKER_LOAD_FAILED,             // Worker加载失败
    UC_NOT_READY,                   // UC未就绪
}
