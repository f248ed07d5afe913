/*
 * Wraps a background-priority HandlerThread and its Handler so WorkTask objects can be queued on
 * one worker thread, queued ahead of pending work, or withdrawn. The constructor starts the
 * thread. After release, every post and remove call is silently ignored.
 */
package com.iflytek.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

/**
 * 工作线程Handler，用于post或者remove各类任务
 * 
 * 
 */
final class WorkQueue {

	/**
	 * 工作线程，HandlerThread本身也是一个线程，主要用于接受Looper的消息，以及以Hendler的方式传递消息
	 */
	private HandlerThread handlerThread;

	/**
	 * Handler
	 */
	private Handler handler;

	/**
	 * 构造函数
	 */
	public WorkQueue() {
		// The thread must be started before getLooper, which waits until the thread has prepared
		// its looper. The Handler then runs every posted task on that thread.
		this.handlerThread = new HandlerThread("WorkThreadHandler", Process.THREAD_PRIORITY_BACKGROUND);
		this.handlerThread.start();
		this.handler = new Handler(this.handlerThread.getLooper());
	}

	/**
	 * 释放handle和handlerthread
	 */
	public final void release() {
		if (this.handlerThread != null) {
			// A null token removes every pending callback and message, so queued tasks that have
			// not started are dropped before the looper quits.
			this.handler.removeCallbacksAndMessages(null);
			Looper workLooper = this.handlerThread.getLooper();
			if (workLooper != null) {
				workLooper.quit();
			}
		}
		this.handlerThread = null;
		this.handler = null;
	}

	/**
	 *  添加任务
	 * 
	 * @param runnable
	 *            任务对象
	 */
	public final void postTask(WorkTask runnable) {
		if (handler != null) {
			handler.post(runnable);
		}
	}

	/**
	 * 添加任务，在消息队列的头部
	 * 
	 * @param runnable
	 *            任务对象
	 */
	public final void postTaskAtFront(WorkTask runnable) {
		if (handler != null) {
			handler.postAtFrontOfQueue(runnable);
		}
	}

	/**
	 * 删除任务
	 * 
	 * @param runnable
	 *            任务对象
	 */
	public final void removeTask(WorkTask runnable) {
		if (handler != null) {
			// Only posts still waiting in the queue are removed; a task that is already running is
			// unaffected.
			handler.removeCallbacks(runnable);
		}
	}
}
