/*
 * Turns a scheme registry, pool limits and a time to live into an Apache HttpClient pooled
 * connection manager. The constructor only stores the values, and each call to build creates a new
 * manager from them. The two static helpers supply the registry to pass in. One maps http and
 * https to the library's default socket factories. The other maps https to a factory that accepts
 * any certificate chain and any host name.
 */
package com.pelmevel.httpclient.connection;

import java.security.GeneralSecurityException;
import java.util.concurrent.TimeUnit;

import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.HttpClientConnectionManager;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.conn.ssl.NoopHostnameVerifier;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.conn.ssl.TrustAllStrategy;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.ssl.SSLContexts;

/**
 * Builds a pooled connection manager over a registry of socket factories, with pool sizes and a
 * connection time to live.
 */
public class ConnectionPoolManager
{

    private final Registry<ConnectionSocketFactory> registry;
    private final int maxTotal;
    private final int maxPerRoute;
    private final long timeToLive;
    private final TimeUnit timeUnit;

    /**
     * maxTotal caps open connections over all routes and maxPerRoute caps them for each route.
     * timeToLive with timeUnit bounds how long a pooled connection may be kept for reuse.
     */
    public ConnectionPoolManager(Registry<ConnectionSocketFactory> registry, int maxTotal, int maxPerRoute,
            long timeToLive, TimeUnit timeUnit)
    {
        this.registry = registry;
        this.maxTotal = maxTotal;
        this.maxPerRoute = maxPerRoute;
        this.timeToLive = timeToLive;
        this.timeUnit = timeUnit;
    }

    public HttpClientConnectionManager build( )
    {
        // The three nulls leave the connection factory, scheme port resolver and DNS resolver to
        // the library defaults. Each call returns a separate pool with its own connections.
        PoolingHttpClientConnectionManager manager = new PoolingHttpClientConnectionManager(registry, null, null,
                null, timeToLive, timeUnit);
        // The limits are set after construction because this constructor takes none. For example,
        // maxTotal 20 with maxPerRoute 5 lets at most four routes use their full share at once.
        manager.setMaxTotal(maxTotal);
        manager.setDefaultMaxPerRoute(maxPerRoute);
        return manager;
    }

    /**
     * http, and https that checks certificates and host names as the JVM does.
     */
    public static Registry<ConnectionSocketFactory> getDefaultRegistry( )
    {
        return RegistryBuilder.<ConnectionSocketFactory> create( )
                .register("http", PlainConnectionSocketFactory.getSocketFactory( ))
                .register("https", SSLConnectionSocketFactory.getSocketFactory( )).build( );
    }

    /**
     * http, and https that accepts any certificate and any host name.
     */
    public static Registry<ConnectionSocketFactory> getTrustingRegistry( )
    {
        try
        {
            // loadTrustMaterial with a null key store and TrustAllStrategy makes the context
            // accept any server chain. NoopHostnameVerifier skips matching the certificate name to
            // the host.
            SSLConnectionSocketFactory trusting = new SSLConnectionSocketFactory(
                    SSLContexts.custom( ).loadTrustMaterial(null, TrustAllStrategy.INSTANCE).build( ),
                    NoopHostnameVerifier.INSTANCE);
            return RegistryBuilder.<ConnectionSocketFactory> create( )
                    .register("http", PlainConnectionSocketFactory.getSocketFactory( ))
                    .register("https", trusting).build( );
        }
        catch(GeneralSecurityException ex)
        {
            // The checked exception from building the context is rethrown unchecked, so callers of
            // this static helper need no throws clause.
            throw new IllegalStateException("Cannot build the trusting SSL context", ex);
        }
    }
}
