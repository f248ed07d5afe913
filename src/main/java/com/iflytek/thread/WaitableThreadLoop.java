package com.iflytek.thread;

/**
 * 内部线程类，也需要继承Thread类，从而采用wait/notify来做线程的唤醒休眠
 *
 */
final class WaitableThreadLoop extends Thread
{
	
	/**
	 * 主工作类
	 */
	final WaitableThread waitableThread;

	/**
	 * 是否循环状态
	 */
	private boolean looping = false;
	
	/**
	 * 构造函数，传入核心的工作线程类
	 * @param waitableThread 工作线程类
	 */
	WaitableThreadLoop(WaitableThread waitableThread)
	{
		this.waitableThread = waitableThread;
	}
	
	/**
	 * 启动循环并启动线程
	 */
	public final void startLoop()
	{
		this.looping = true;
		start();
	}
	
	/**
	 * 停止循环，也就是线程要退出run方法
	 */
	public final void stopLoop()
	{
		this.looping = false;
		wake();
	}
	
	/**
	 * 获取目前是否循环干活的状态，便于对外发读取
	 * @return 返回目前是否循环干活的状态，true是循环干活，false是不循环干活
	 */
	public final boolean isLooping(){
		return looping;
	}
	
	/**
	 * 唤醒线程
	 */
	private synchronized void wake()
	{
		notify();
	}
	
	/**
	 * 真正线程干活的run方法
	 */
	public final synchronized void run()
	{
		// The loop runs the work, then waits at most waitTime milliseconds (stopLoop wakes it)
		// before the next round; a non-positive waitTime exits after one round without waiting.
		while (looping) {
			// 调用工作线程的run方法让线程干活
			waitableThread.run();
			// 判断是否需要等待
			if (!looping || waitableThread.waitTime <= 0)
			{
				break;
			}
			try
			{
				// 休眠若干时间，可被stopLoop唤醒
				wait(waitableThread.waitTime);
			} catch (InterruptedException e)
			{
				// An interrupted wait repeats the loop and runs the work again instead of exiting.
				continue;
			}
		}
	}
}
