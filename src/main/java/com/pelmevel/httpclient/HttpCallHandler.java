/*
 * Callbacks through which an HTTP call reports its elapsed time and its failures.
 */
package com.pelmevel.httpclient;

public interface HttpCallHandler
{

    public void logInvocation(long timeTaken);
    
    public void logException();
}
