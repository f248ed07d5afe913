package com.iflytek.thread;

/**
 * 由 WaitableThreadLoop 驱动的工作：每次循环调用 run()，之后最多等待 waitTime 毫秒
 */
public abstract class WaitableThread implements Runnable
{
    
    /**
     * 每次干活之后等待的毫秒数，不大于 0 时干完一次即退出
     */
    protected long waitTime;
}
