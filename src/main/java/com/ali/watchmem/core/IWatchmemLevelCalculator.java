package com.ali.watchmem.core;

/**
 * Levels are ordered NORMAL, HIGH, DANGEROUS, CRITICAL. Remaining memory is in bytes.
 */
public interface IWatchmemLevelCalculator {
    /**
     * Returns the level you calculate.
     */
    WatchmemLevel calculateLevel();

    /**
     * Returns the remaining memory, which can be used safety.
     */
    long getRemainingMemory();
}
