/*
 * Holds a process-wide queue of finisher tasks and a lazily created, shared single-thread
 * executor. add and remove register and unregister finishers. waitToFinish drains the queue on the
 * calling thread, removing each finisher and running it once.
 */
package com.iflytek.util;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class QueuedWork {
    private static final ConcurrentLinkedQueue<Runnable> pendingTasks;
    private static ExecutorService executor;

    static {
        pendingTasks = new ConcurrentLinkedQueue<>();
        executor = null;
    }

    public static void add(Runnable finisher) {
        pendingTasks.add(finisher);
    }

    public static void remove(Runnable finisher) {
        pendingTasks.remove(finisher);
    }

    public static ExecutorService singleThreadExecutor() {
        ExecutorService executorService;
        synchronized (QueuedWork.class) {
            // Created under the class lock, so concurrent first callers share a single executor;
            // nothing here shuts it down.
            if (executor == null) {
                executor = Executors.newSingleThreadExecutor();
            }
            executorService = executor;
        }
        return executorService;
    }

    public static void waitToFinish() {
        while (true) {
            // poll removes each task before it runs, so a finisher added during the drain also
            // runs, and the loop ends only when the queue is empty.
            Runnable toFinish = (Runnable) pendingTasks.poll();
            if (toFinish != null) {
                toFinish.run();
            } else {
                return;
            }
        }
    }
}
