package com.iflytek.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 工作线程管理：后台任务按提交顺序在同一个后台线程中逐个执行，线程池任务并行执行
 */
public final class WorkThreadManager
{
    
    private static WorkQueue sWorkQueue;
    
    private static ExecutorService sPool;
    
    private WorkThreadManager()
    {
    }
    
    private static synchronized WorkQueue getWorkQueue()
    {
        if (sWorkQueue == null)
        {
            sWorkQueue = new WorkQueue();
        }
        return sWorkQueue;
    }
    
    private static synchronized ExecutorService getPool()
    {
        if (sPool == null)
        {
            sPool = Executors.newCachedThreadPool();
        }
        return sPool;
    }
    
    /**
     * 在线程池中执行任务，与其它任务并行
     */
    public static void executeTaskInPool(Runnable task)
    {
        getPool().execute(task);
    }
    
    /**
     * 在后台线程中排队执行任务
     */
    public static void executeTaskInBackground(WorkTask task)
    {
        getWorkQueue().postTask(task);
    }
    
    /**
     * 在后台线程中执行任务，排在所有等待的任务之前
     */
    public static void executeTaskImmediatelyInBackground(WorkTask task)
    {
        getWorkQueue().postTaskAtFront(task);
    }
}
