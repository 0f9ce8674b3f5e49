package com.taobao.browser.urldecorator;

/**
 * Rewrites a URL before a web view loads it.
 */
public interface CunUrlDecorator {
    String decorate(String url);
}
