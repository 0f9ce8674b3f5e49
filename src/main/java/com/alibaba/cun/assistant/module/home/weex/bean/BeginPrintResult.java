/*
 * Carries the result of starting a print: a success value held as a string, a task id and an error
 * message.
 */
package com.alibaba.cun.assistant.module.home.weex.bean;

public class BeginPrintResult {

    public String success;

    public long taskId;

    public String errorMsg;

    public BeginPrintResult(String success, long taskId, String errorMsg) {
        this.success = success;
        this.taskId = taskId;
        this.errorMsg = errorMsg;
    }
}
