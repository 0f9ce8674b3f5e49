/*
 * Loader found by TaskLoader's class scan and built through its public no-argument constructor; it
 * appends one AutoInitRunnable.
 */
package com.tmall.ighw.wireless.task.gen;

import com.tmall.atm.atmopen.AutoInitRunnable;
import com.tmall.ighw.wireless.task.gen2.ITaskLoader;

import java.util.List;

public class TaskLoader$$atm_open implements ITaskLoader {
    @Override
    public void addTasks(List<Runnable> taskList) {
        taskList.add(new AutoInitRunnable());
    }
}
