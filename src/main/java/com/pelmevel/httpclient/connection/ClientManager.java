/*
 * Holds two process-wide HTTP clients, DEFAULT and TRUSTING, which differ only in the connection
 * registry of their pool. When the enum class is initialized, each constant builds a pooled
 * connection manager sized from configuration. It also builds a client that uses that pool in
 * shared mode, and a daemon thread that purges expired and idle connections from it. The static
 * shutdown hook tears each one down in order: it interrupts the purge thread, closes the client
 * and shuts down the pool, and collects close failures into a RestClientShutdownException.
 */
package com.pelmevel.httpclient.connection;

import com.pelmevel.yfc.util.YFCConfigurator;

import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.TimeUnit;

import org.apache.http.conn.HttpClientConnectionManager;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;

public enum ClientManager
{

    /**
     * Pool limits are read once, at class initialization: 200 in total and 20 per route unless
     * configured. The last four arguments make the purge run every 10 seconds and close
     * connections idle for more than 30 seconds.
     */
    DEFAULT(new ConnectionPoolManager(ConnectionPoolManager.getDefaultRegistry( ),
            YFCConfigurator.getInstance().getIntProperty("ubx.max.connections",200),
            YFCConfigurator.getInstance().getIntProperty("ubx.max.connections.per.route", 20),
            5, TimeUnit.SECONDS
            ).build( ),
            10, TimeUnit.SECONDS, 30, TimeUnit.SECONDS),
            
    TRUSTING(new ConnectionPoolManager(ConnectionPoolManager.getTrustingRegistry( ),
            YFCConfigurator.getInstance().getIntProperty("ubx.max.connections",200),
            YFCConfigurator.getInstance().getIntProperty("ubx.max.connections.per.route", 20),
            5, TimeUnit.SECONDS
            ).build( ),
            10, TimeUnit.SECONDS, 30, TimeUnit.SECONDS);

    /**
     * Enum constants are created before this block runs, so values() already holds both clients
     * when the hook fires.
     */
    static
    {
        Runtime.getRuntime().addShutdownHook(new Thread(new Runnable( )
        {

            public void run( )
            {
                Collection<Exception> clientClosureExceptions = new ArrayList<>( );
                
                for(ClientManager manager : ClientManager.values( ))
                {
                    manager.getUpkeepProcess( ).stop( );
                    try
                    {
                        manager.getClient( ).close( );
                    }
                    catch(IOException ex)
                    {
                        System.out.println("Exception occurred while closing client." + ex.getMessage( ));
                        clientClosureExceptions.add(ex);
                    }

                    // This still runs when closing the client failed, because that exception is
                    // caught and recorded rather than propagated.
                    manager.getUnderlyingManager( ).shutdown( );
                }

                if(clientClosureExceptions.size( ) > 0)
                    throw new RestClientShutdownException(clientClosureExceptions);
            }
        }, "Rest Client Shutdown Handler"));
    }

    private final HttpClientConnectionManager sharedClientManager;

    private final ConcurrentProcess upkeepProcess;

    private final CloseableHttpClient client;


    ClientManager(HttpClientConnectionManager sharedClientManager,
            long purgePeriod, TimeUnit purgeTimeUnit,
            long idleTimeout, TimeUnit idleTimeUnit)
    {
        this.sharedClientManager = sharedClientManager;
        // In shared mode, closing this client leaves the pool open, which is why the hook shuts
        // the underlying manager down separately.
        client = HttpClients.custom( ).setConnectionManager(getUnderlyingManager( )).setConnectionManagerShared(true).build( );
        // Because continueOnFailure is false, the purge loop stops at its first runtime exception.
        // The daemon flag keeps the thread from holding the JVM open.
        upkeepProcess = new ConcurrentProcess(
                new DelayedProcess(new PurgeStaleConnections(
                        sharedClientManager, idleTimeout, idleTimeUnit),
                        false, purgePeriod, purgeTimeUnit), "Purging Stale Connections", true);
        upkeepProcess.start( );
    }

    public CloseableHttpClient getClient( )
    {
        return client;
    }


    protected HttpClientConnectionManager getUnderlyingManager( )
    {
        return sharedClientManager;
    }

    protected ConcurrentProcess getUpkeepProcess( )
    {
        return upkeepProcess;
    }


    protected static class PurgeStaleConnections implements Runnable
    {
        private final HttpClientConnectionManager connectionManager;
        private final long idleTimeout;
        private final TimeUnit timeUnit;

        public PurgeStaleConnections(HttpClientConnectionManager connectionManager, long idleTimeout, TimeUnit timeUnit)
        {
            this.connectionManager = connectionManager;
            this.idleTimeout = idleTimeout;
            this.timeUnit = timeUnit;
        }

        public void run( )
        {
            // Closes connections past their keep-alive expiry first, then those unused for longer
            // than the idle timeout.
            getConnectionManager( ).closeExpiredConnections( );
            getConnectionManager( ).closeIdleConnections(getIdleTimeout( ), getTimeUnit( ));
        }


        protected HttpClientConnectionManager getConnectionManager( )
        {
            return connectionManager;
        }

        protected long getIdleTimeout( )
        {
            return this.idleTimeout;
        }

        protected TimeUnit getTimeUnit( )
        {
            return this.timeUnit;
        }
    }

    protected static class RestClientShutdownException extends
            RuntimeException
    {

        private static final long serialVersionUID = 1L;
        private final Collection<Exception> causes;


        public RestClientShutdownException(Collection<Exception> causes)
        {
            this.causes = causes;
        }

        @Override
        public String getMessage( )
        {
            // After the count header, the causes are numbered from 1, and each message is followed
            // by a newline.
            int index = 0;
            StringBuilder builder = new StringBuilder( );
            builder
                    .append("Rest Client Shutdown Failed With: ")
                    .append(getCauses( ).size( ))
                    .append(" Exceptions");
            for(Exception cause : getCauses( ))
            {
                index++;
                builder.append(index).append(") ").append(
                        cause.getMessage( )).append("\n");
            }

            return builder.toString( );
        }

        @Override
        public void printStackTrace(PrintStream s)
        {
            // Prints only the causes' stack traces, one after another, and not the trace of this
            // exception itself.
            for(Exception cause : getCauses( ))
            {
                cause.printStackTrace(s);
            }
        }

        protected Collection<Exception> getCauses( )
        {
            return causes;
        }
    }

}
