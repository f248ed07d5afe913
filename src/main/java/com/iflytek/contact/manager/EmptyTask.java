/*
 * Runnable whose run method does nothing and which holds no state.
 */
package com.iflytek.contact.manager;

final class EmptyTask implements Runnable
{

    EmptyTask()
    {
    }

    @Override
    public final void run()
    {
    }
}
