/*
 * Runs callbacks once or repeatedly on a timer through a process-wide singleton. A HandlerThread
 * named AlarmThread keeps the schedule: each Job run there submits a fresh Task to a two-thread
 * pool and, with a positive period and no cancel, posts itself again. Each Task runs the callback
 * on a pool thread under a ten-second watcher that cancels its future with interruption. Jobs are
 * kept in a map by generated id for removal and update, and a Job's state, shared by handler and
 * pool threads, is accessed under its own lock.
 */
package com.taobao.cun;

import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.NonNull;

import com.taobao.cun.util.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

public class TimerTaskManager {
    private static final String TAG = "TimerTaskManager";
    /**
     * Shared by every id; advanced only under idLock in generateTaskId.
     */
    private static long autoGenerateId = 1;

    private Map<String,Job> jobs = new HashMap<>();
    private Handler handler;
    private ThreadPoolExecutor threadPool;
    private final int THREAD_POOL_SIZE = 2;
    /**
     * 10000 ms a callback may run before its future is cancelled.
     */
    private final long TASK_TIMEOUT = 1000 *10;

    private static volatile TimerTaskManager manager;
    /**
     * Double-checked locking; the volatile field ensures other threads see a fully built instance.
     */
    public static TimerTaskManager getInstance(){
        if(manager == null){
            synchronized (TimerTaskManager.class){
                if(manager == null){
                    manager = new TimerTaskManager();
                }
            }
        }
        return manager;
    }

    private TimerTaskManager(){
        HandlerThread handlerThread = new HandlerThread("AlarmThread");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        threadPool = (ThreadPoolExecutor) Executors.newFixedThreadPool(THREAD_POOL_SIZE);
    }

    public String addTimerTask(String id,long startTime,long period,@NonNull IAlarmCallback callback){
        // A fresh id is made on every call, so adding the same id argument twice yields two
        // separate jobs.
        String mAlarmTag = generateTaskId(id);
        Logger.v(TAG,String.format("Add task,taskId = %s,start = %d,period = %d,callback = %s",mAlarmTag,startTime,period,callback));
        if(callback == null){
            return null;
        }
        if(jobs.get(mAlarmTag) == null){
            Job job = new Job(mAlarmTag,period,callback);
            jobs.put(mAlarmTag,job);
            // startTime is a delay in milliseconds from now, not a clock time.
            handler.postDelayed(job,startTime);
        }
        return mAlarmTag;
    }

    public void removeTimerTask(String mAlarmTag){
        Logger.v(TAG,"Remove task,taskId = "+mAlarmTag);
        if(mAlarmTag == null){
            return;
        }
        Job job = jobs.remove(mAlarmTag);
        if(job != null){
            // CANCEL keeps a Task that has not yet started from calling back and keeps the Job
            // from posting itself again.
            job.setState(Job.CANCEL);
            handler.removeCallbacks(job);
            //从线程池队列中移除尚未执行的任务
            threadPool.remove(job.task);
        }
    }

    public void updateTimerTask(String mAlarmTag,long startTime,long period,@NonNull IAlarmCallback callback){
        removeTimerTask(mAlarmTag);
        // The tag was just removed, so a new Job is always created, under the caller's existing
        // tag rather than a new id.
        if(jobs.get(mAlarmTag) == null){
            Job job = new Job(mAlarmTag,period,callback);
            jobs.put(mAlarmTag,job);
            handler.postDelayed(job,startTime);
        }
    }

    private Object idLock = new Object();
    private String generateTaskId(String preId){
        synchronized (idLock){
            String id;
            if(preId != null){
                // For example counter 5 and id alarm give 5_alarm and leave the counter at 6.
                id = autoGenerateId+"_"+preId;
            }else{
                id = autoGenerateId+"";
            }
            ++ autoGenerateId;
            // Once the counter passes Integer.MAX_VALUE it starts again from 0.
            if(autoGenerateId>Integer.MAX_VALUE){
                autoGenerateId = 0;
            }
            return id;
        }
    }

    public interface IAlarmCallback{
        void onTimerExecute();
    }

    class Job implements Runnable{
        private Task task;
        private long period;
        private IAlarmCallback callback;
        private String taskId;
        private Object lock = new Object();
        private int state = START;
        /**
         * Raised by one each time a Task is built, so the first run logs 2.
         */
        private int count = 1;

        public Job(String taskId,long period,IAlarmCallback callback){
            this.taskId = taskId;
            this.period = period;
            this.callback = callback;
        }

        public static final int START = 1;
        public static final int RUNNING = 2;
        public static final int CANCEL = 3;
        public static final int FINISH = 4;

        @Override
        public void run() {
            // task always holds the newest Task, which removeTimerTask looks up.
            task = new Task();
            Future future = threadPool.submit(task);
            task.setFuture(future);
            if(period > 0 && getState() != CANCEL && callback != null){
                // The next run is posted when this one is handed to the pool, not when it
                // finishes, so runs can overlap or queue behind a slow callback.
                handler.postDelayed(this,period);
            }
        }

        public void setState(int state){
            synchronized (lock){
                this.state = state;
            }
        }

        public int getState(){
            synchronized (lock){
                return state;
            }
        }

        class Task implements Runnable{
            Future future;
            Runnable timeWatcher;

            public Task(){
                count++;
            }

            public void setFuture(Future future){
                this.future = future;
            }

            public void startTimeWatcher(){
                timeWatcher = new Runnable() {
                    @Override
                    public void run() {
                        // The watcher runs on the handler thread, which finishes Job.run and its
                        // setFuture before taking this message, so future is set by now.
                        if(future != null){
                            boolean result = future.cancel(true);
                            Logger.w(TAG,"Timeout,cancel task,taskId = "+taskId+",result = "+result+",count = "+count);
                        }
                        handler.removeCallbacks(this);
                    }
                };
                handler.postDelayed(timeWatcher,TASK_TIMEOUT);
            }

            public void removeTimeWatcher(){
                handler.removeCallbacks(timeWatcher);
            }

            @Override
            public void run() {
                // A cancel that lands before the pool starts this Task skips the callback
                // entirely.
                if(getState() != CANCEL && callback != null ){
                    setState(RUNNING);
                    Logger.v(TAG,"Start task,taskId = "+taskId);
                    startTimeWatcher();
                    callback.onTimerExecute();
                    removeTimeWatcher();
                    Logger.v(TAG,"Finish Task,taskId = "+taskId);
                    setState(FINISH);
                }
            }
        }
    }
}
