/*
 * Runs a DelayedProcess on its own named, optionally daemon thread. start may be called only once,
 * since a Thread cannot be restarted, and stop interrupts the thread, which ends the process loop.
 */
package com.pelmevel.httpclient.connection;

public class ConcurrentProcess
{

    private final Thread process;

    public ConcurrentProcess(DelayedProcess process, String processName, boolean daemon)
    {
        this.process = new Thread(process, processName);
        this.process.setDaemon(daemon);
    }

    public void start( ) throws IllegalThreadStateException
    {
        getProcess( ).start( );
    }

    public void stop( ) throws SecurityException
    {
        getProcess( ).interrupt( );
    }

    protected Thread getProcess( )
    {
        return process;
    }
}
