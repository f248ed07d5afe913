/*
 * Base class for a runnable unit of work that carries a pooled Message and tracks a state of 0
 * (not started), 1 (running) or 2 (done), plus a cancel flag. run marks the task started, calls
 * the subclass's execute unless cancel came first, then marks it done, which recycles the Message.
 * relive restores the initial state and a fresh Message with the same what, so the task can be
 * posted again.
 */
package com.iflytek.thread;

import android.os.Bundle;
import android.os.Message;

/**
 * 执行任务的抽象类
 * 
 * 
 */
public abstract class WorkTask implements Runnable {
	
	/**
	 * 任务状态：0未开始，1正在运行，2已完成
	 */
	private volatile int state;

	/**
	 * 已取消 
	 */
	private volatile boolean cancelled;

	/**
	 * 任务对应的消息指令
	 */
	private int messageWhat;

	/**
	 * 任务对应的消息对象
	 */
	private Message message;
	
	/**
	 * 构造函数
	 * 
	 * @param what
	 *            消息的what指令
	 */
	public WorkTask(int what) {
		this.messageWhat = what;
		this.state = 0;
		this.cancelled = false;
		// The Message comes from the shared pool and is returned to it by done. The setters below
		// therefore only work between construction (or relive) and done.
		this.message = Message.obtain();
		this.message.what = what;
	}
	
	/**
	 * 构造函数
	 */
	public WorkTask() {
		this(0);
	}
	
	/**
	 * 禁止外层调用，否则容易出问题
	 */
	public final void run() {
		started();
		// A task cancelled before run still passes through started and done, so it ends in the
		// done state without executing.
		if (!isCancelled()) {
			execute();
		}
		done();
	}

	/**
	 * 标记本工作线程为已经开始工作
	 */
	public void started() {
		this.state = 1;
	}

	/**
	 * 判断是否正在工作
	 * 
	 * @return 是否正在工作
	 */
	public boolean isRunning() {
		return state == 1;
	}
	
	/**
	 * 标识完成
	 */
	public void done() {
		// The state check makes done idempotent: a second call neither recycles the Message twice
		// nor touches the field after it was set to null.
		if (this.state != 2) {
			this.state = 2;
			this.message.recycle();
			this.message = null;
		}
	}
	
	/**
	 * 是否完成
	 * 
	 * @return 是否完成
	 */
	public boolean isDone(){
		return this.state == 2;
	}
	
	public void cancel() {
		this.cancelled = true;
	}
	
	public boolean isCancelled() {
		return cancelled;
	}
	
	public void setObj(Object obj) {
		this.message.obj = obj;
	}
	
	public void setArg1(int arg1) {
		this.message.arg1 = arg1;
	}
	
	public void setArg2(int arg2) {
		this.message.arg2 = arg2;
	}
	
	public void setData(Bundle data) {
		this.message.setData(data);
	}
	
	protected abstract void execute();
	
	public Message getMessage(){
		return message;
	}
	
	public void relive(){
		int what = this.messageWhat;
		this.state = 0;
		this.cancelled = false;
		// After done the field is null, so a new Message is obtained and given the saved what. For
		// example, a task built with new WorkTask(5) gets what 5 again.
		this.message = Message.obtain();
		this.message.what = what;
	}
	
}
