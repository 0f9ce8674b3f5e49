/*
 * Immutable wrapper around an int task id: two tokens are equal exactly when their ids match, and
 * the hash is the id itself, so tokens behave consistently as map or set keys.
 */
package com.taobao.cun.bundle.foundation.lbs.model;

import java.util.Locale;

public final class TaskToken {
    private final int taskId;

    public TaskToken(int taskId) {
        this.taskId = taskId;
    }

    public int getTaskId() {
        return taskId;
    }

    @Override
    public int hashCode() {
        return taskId;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (obj instanceof TaskToken) {
            return !(taskId != ((TaskToken) obj).taskId);
        }

        return false;
    }

    @Override
    public String toString() {
        return String.format(Locale.getDefault(), "TaskId-->%d", taskId);
    }
}
