package com.iflytek.thread;

/**
 * A worker thread with a running flag: run() calls threadProc(), whose loop keeps going while
 * running is true; stop() clears the flag and wakes the thread from a blocking wait.
 */
public abstract class BaseThread extends Thread
{
    protected volatile boolean running = false;

    protected abstract void threadProc();

    @Override
    public synchronized void start()
    {
        running = true;
        super.start();
    }

    @Override
    public void run()
    {
        threadProc();
    }

    /**
     * Waits at most timeout ms for the loop to end; 0 does not wait, and neither does a call
     * made from the thread itself.
     */
    public void stop(int timeout)
    {
        running = false;
        interrupt();
        if (timeout > 0 && Thread.currentThread() != this)
        {
            try
            {
                join(timeout);
            }
            catch (InterruptedException e)
            {
            }
        }
    }

    protected void sleep(int millis)
    {
        try
        {
            Thread.sleep(millis);
        }
        catch (InterruptedException e)
        {
        }
    }
}
