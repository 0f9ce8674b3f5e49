package com.tmall.ighw.cache;

/**
 * Result of DataSourceFilter.call; BREAK marks a URL excluded from caching.
 */
public enum InterceptState {
    ACCEPTABLE, CONTINUE, BREAK
}
