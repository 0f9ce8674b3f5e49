/*
 * Appends tasks to a caller's list; TaskLoader implements it and also drives the implementations
 * it discovers.
 */
package com.tmall.ighw.wireless.task.gen2;

import java.util.List;

public interface ITaskLoader {
    void addTasks(List<Runnable> taskList);
}
