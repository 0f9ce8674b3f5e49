/*
 * Contract for one initialization step, called with the name of the action that triggered it.
 */
package com.taobao.cun.bundle.basic;

/**
 * 初始化任务的接口：执行初始化I/O操作建议在非main线程中
 */
public interface IInitJob {
    void execute(String action);
}
