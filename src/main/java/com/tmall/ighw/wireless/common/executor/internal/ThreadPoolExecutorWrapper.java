/*
 * Runs tasks on a pool that can hand its work to a freshly built copy of itself. Each command is
 * wrapped by the guardian. When onBlock runs, the pool builds a successor from its saved
 * constructor arguments one level deeper, until the guardian's degrade depth is reached; after
 * that it only reports. Once a successor exists, execute shuts this pool down and forwards each
 * command to it.
 */
package com.tmall.ighw.wireless.common.executor.internal;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 线程池，增加减频容错功能
 *
 */
public final class ThreadPoolExecutorWrapper extends ThreadPoolExecutor {
	
	/**
	 * A pool built by a caller has level 0, and each successor gets its parent's level plus one,
	 * so with a depth of 2 the levels 0, 1 and 2 can exist.
	 */
	private int level = 0;
	private ThreadPoolExecutorWrapper next = null;
	private final ReentrantLock lock = new ReentrantLock();
	private final ThreadPoolExecutorGuardian guardian = new ThreadPoolExecutorGuardian(new ThreadPoolExecutorGuardian.IBlockListener(){

		@Override
		public void onBlock() {
			final ReentrantLock lock = ThreadPoolExecutorWrapper.this.lock;
            lock.lock();
			try {
				if (level < ThreadPoolExecutorGuardian.getDegradeDeep() ){
					next = createNext();
					next.level = level + 1;
				}else{
					ThreadPoolExecutorGuardian.reportDegrade();
				}
	        } finally {
	            lock.unlock();
	        }
		}
		
	});
	
	/**
	 * Copies of the constructor arguments, kept so createNext can build an identical successor
	 * that also uses the same queue object.
	 */
	private final int corePoolSize;
    private final int maximumPoolSize;
    private final long keepAliveTime;
    private final TimeUnit unit;
    private final BlockingQueue<Runnable> workQueue;
    private final ThreadFactory threadFactory;
    private final RejectedExecutionHandler rejectionHandler;

	public ThreadPoolExecutorWrapper(int corePoolSize,
            int maximumPoolSize,
            long keepAliveTime,
            TimeUnit unit,
            BlockingQueue<Runnable> workQueue,
            ThreadFactory threadFactory,
            RejectedExecutionHandler handler) {
		
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
        this.corePoolSize =corePoolSize;
        this.maximumPoolSize = maximumPoolSize;
        this.keepAliveTime = keepAliveTime;
        this.unit = unit;
        this.workQueue = workQueue;
        this.threadFactory = threadFactory;
        this.rejectionHandler = handler;
    }
	
	private ThreadPoolExecutorWrapper createNext(){
		
		return new ThreadPoolExecutorWrapper(corePoolSize,
				maximumPoolSize,
	            keepAliveTime,
	            unit,
	            workQueue,
	            threadFactory,
	            rejectionHandler);
	}
	
	@Override
	public void execute(Runnable command) {
		final ReentrantLock lock = this.lock;
        lock.lock();
		try {
			if(this.next == null){
				super.execute(guardian.wrap(command));
			}else{
				// Holding the lock keeps onBlock from replacing next in the middle of this call,
				// and the successor wraps the raw command with its own guardian.
				if(!isShutdown()){
					this.shutdown();
				}
				next.execute(command);
			}
        } finally {
            lock.unlock();
        }
	}
	
}
