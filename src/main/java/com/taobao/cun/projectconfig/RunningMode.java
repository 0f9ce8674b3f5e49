/*
 * Two run modes for project configuration: debug and release.
 */
package com.taobao.cun.projectconfig;

public enum RunningMode {
    DEBUG,
    RELEASE;
}
