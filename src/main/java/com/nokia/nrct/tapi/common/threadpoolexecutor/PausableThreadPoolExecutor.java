package com.nokia.nrct.tapi.common.threadpoolexecutor;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * A ThreadPoolExecutor whose workers can be held between tasks: after pause() no new task starts
 * until resume(); tasks already running finish and queued tasks stay queued.
 */
public class PausableThreadPoolExecutor extends ThreadPoolExecutor {

    private final ReentrantLock pauseLock = new ReentrantLock();
    private final Condition unpaused = pauseLock.newCondition();
    private boolean isPaused;

    public PausableThreadPoolExecutor(int aInCorePoolSize, int aInMaximumPoolSize, long aInKeepAliveTime, TimeUnit aInUnit,
            BlockingQueue<Runnable> aInWorkQueue, ThreadFactory aInThreadFactory) {
        super(aInCorePoolSize, aInMaximumPoolSize, aInKeepAliveTime, aInUnit, aInWorkQueue, aInThreadFactory);
    }

    /**
     * Waits while paused; an interrupt (e.g. shutdownNow) ends the wait and is passed on to the task
     * thread.
     */
    @Override
    protected void beforeExecute(Thread aInThread, Runnable aInTask) {
        super.beforeExecute(aInThread, aInTask);
        pauseLock.lock();
        try {
            while (isPaused) {
                unpaused.await();
            }
        } catch (InterruptedException e) {
            aInThread.interrupt();
        } finally {
            pauseLock.unlock();
        }
    }

    public void pause() {
        pauseLock.lock();
        try {
            isPaused = true;
        } finally {
            pauseLock.unlock();
        }
    }

    public void resume() {
        pauseLock.lock();
        try {
            isPaused = false;
            unpaused.signalAll();
        } finally {
            pauseLock.unlock();
        }
    }
}
