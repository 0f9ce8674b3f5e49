package com.taobao.cun.bundle.foundation.media.enumeration;

/**
 * State of a group of tasks run together.
 */
public enum MultiTasksState {
    INIT,
    INPROGRESS,
    COMPLETED,
    CANCELED
}
