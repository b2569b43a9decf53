/*
 * Repeats a task on the current thread, sleeping a fixed interval after each successful run, until
 * the thread is interrupted. The interval is converted to milliseconds once, so 10 seconds becomes
 * 10000.
 */
package com.pelmevel.httpclient.connection;

import java.util.concurrent.TimeUnit;

public class DelayedProcess implements Runnable
{

    private final Runnable process;
    private final boolean continueOnFailure;
    private final long timeLengthMillis;

    public DelayedProcess(Runnable process, boolean continueOnFailure, long timeLength, TimeUnit timeUnit)
    {
        this.process = process;
        this.continueOnFailure = continueOnFailure;
        this.timeLengthMillis = TimeUnit.MILLISECONDS.convert(timeLength, timeUnit);
    }

    public void run( )
    {
        // Thread.interrupted clears the flag while checking it. An interrupt that arrives during
        // sleep is caught below and also ends the loop.
        while(!Thread.interrupted( ))
        {
            try
            {
                getProcess( ).run( );
                Thread.sleep(getWaitTimeMillis( ));
            }
            catch(RuntimeException | InterruptedException ex)
            {
                if(ex instanceof InterruptedException)
                    break;
                // A runtime exception from the task ends the loop unless continueOnFailure is set.
                if(!continueOnFailure( ))
                    break;
            }
        }
    }

    protected Runnable getProcess( )
    {
        return process;
    }

    protected boolean continueOnFailure( )
    {
        return continueOnFailure;
    }

    protected long getWaitTimeMillis( )
    {
        return this.timeLengthMillis;
    }
}
