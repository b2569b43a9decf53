/*
 * Sends one HTTP request through a pooled Apache HttpClient and returns the parsed Response.
 * executeHttpRequest picks the trusting or the default pooled client from a configuration flag. It
 * turns the Request into a RequestBuilder with method, URI, UTF-8 body, headers and parameters,
 * and sets a connect timeout. It then runs the request through execute, which times the call and
 * reports to the handler, and finally parses and closes the raw response. I/O failures surface as
 * YFCException, and a null header or parameter key or value surfaces as
 * RawRequestGenerationException.
 */
package com.pelmevel.httpclient;

import com.pelmevel.httpclient.common.KeyValuePair;
import com.pelmevel.httpclient.connection.ClientManager;
import com.pelmevel.httpclient.request.Request;
import com.pelmevel.httpclient.response.RawResponseTransformer;
import com.pelmevel.httpclient.response.Response;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCConfigurator;
import com.pelmevel.yfc.util.YFCException;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.charset.UnsupportedCharsetException;

import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.methods.RequestBuilder;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;

public class HttpRequestProcessor
{
    private static YFCLogCategory cat = YFCLogCategory.instance(HttpRequestProcessor.class);

    /**
     * respHandler must be non-null, because execute calls it on both success and failure. The
     * timer is ended in finally, so it closes whether the call returns or throws.
     */
    public static Response executeHttpRequest(Request req,
            HttpCallHandler respHandler)
    {
        try
        {
            cat.beginTimer("executeHttpRequest");
            if (cat.isVerboseEnabled())
            {
                cat.debug("Executing Http Request: \n" + req.toString());
            }
            final CloseableHttpClient httpclient = getHTTPClient();
            final RequestBuilder reqbuilder = buildRequest(req);
            setConnectionConfigurations(reqbuilder);
            final HttpUriRequest httpUriRequest = reqbuilder.build();
            final CloseableHttpResponse httpResponse = execute(httpclient,
                    httpUriRequest, respHandler);
            // Parsing has to come before close, because closing the response releases its
            // connection and entity stream. The response is closed even when parsing fails.
            Response parsedResponse;
            try
            {
                parsedResponse = RawResponseTransformer
                        .parseResponse(httpResponse);
            }
            finally
            {
                if (httpResponse != null)
                {
                    httpResponse.close();
                }
            }
            return parsedResponse;
        }
        catch (IOException ex)
        {
            // Only IOException is wrapped here, such as one from closing the response;
            // YFCException and RawRequestGenerationException from the helpers pass through
            // unchanged.
            throw new YFCException(ex);
        }
        finally
        {
            cat.endTimer("executeHttpRequest");
        }
    }

    private static CloseableHttpClient getHTTPClient()
    {
        // Defaults to false, so DEFAULT is used unless the flag is set; both are shared clients
        // held by ClientManager, not created per call.
        boolean implicitlyTrustConnection = YFCConfigurator.getInstance()
                .getBooleanProperty("ubx.enable.implicit.connection.trust",
                        false);
        if (implicitlyTrustConnection)
        {
            final CloseableHttpClient httpclient = ClientManager.TRUSTING
                    .getClient();
            return httpclient;
        }
        final CloseableHttpClient httpclient = ClientManager.DEFAULT
                .getClient();
        return httpclient;
    }

    private static CloseableHttpResponse execute(
            CloseableHttpClient httpClient, HttpUriRequest httpUriRequest,
            HttpCallHandler respHandler)
    {
        // endTime is also set on the failure path, so the handler gets the elapsed time even for a
        // call that threw.
        long startTime = 0L;
        long endTime = 0L;
        CloseableHttpResponse httpResponse;
        try
        {
            cat.beginTimer("execute");
            startTime = System.currentTimeMillis();
            httpResponse = httpClient.execute(httpUriRequest);
            endTime = System.currentTimeMillis();
        }
        catch (Exception ex)
        {
            endTime = System.currentTimeMillis();
            // A failed call triggers logException here and then logInvocation from finally, so the
            // handler sees two callbacks. Any exception, checked or not, is rethrown wrapped in
            // YFCException.
            respHandler.logException();
            throw new YFCException(ex);
        }
        finally
        {
            respHandler.logInvocation(endTime - startTime);
            cat.endTimer("execute");
        }
        return httpResponse;
    }

    private static void setConnectionConfigurations(RequestBuilder reqbuilder)
    {
        // The property is in seconds with a default of 5, converted to milliseconds, so 5 becomes
        // a 5000 ms connect timeout; only the connect timeout is configured.
        final int timeout = YFCConfigurator.getInstance()
                .getIntProperty("ubx.connections.time.out", 5);
        RequestConfig config = RequestConfig.custom()
                .setConnectTimeout(timeout * 1000).build();
        reqbuilder.setConfig(config);

    }

    private static RequestBuilder buildRequest(Request req)
    {
        try
        {
            final RequestBuilder reqbuilder = RequestBuilder
                    .create(req.getMethod());
            reqbuilder.setUri(req.getURI());
            // The body is always attached as an entity, whatever the method.
            reqbuilder.setEntity(
                    new StringEntity(req.getBody(), StandardCharsets.UTF_8));
            addHeaders(reqbuilder, req);
            // Because an entity is always present, RequestBuilder puts these parameters into the
            // URI query string rather than into a form body.
            addParameters(reqbuilder, req);
            return reqbuilder;
        }
        catch (UnsupportedCharsetException ex)
        {
            throw new YFCException(ex);
        }
    }

    private static void addParameters(RequestBuilder reqbuilder, Request req)
    {
        // A null list adds nothing. A single pair with a null key or value aborts the whole
        // request, and every pair is listed in the message.
        if (req.getParameters() != null)
        {
            for (KeyValuePair<String, String> parameter : req.getParameters())
            {
                if (parameter.getKey() != null && parameter.getValue() != null)
                {
                    reqbuilder.addParameter(parameter.getKey(),
                            parameter.getValue());
                }
                else
                {
                    throw new RawRequestGenerationException(
                            "Invalid Parameter Passed For Input:\n"
                                    + req.getParameters().toString());
                }
            }
        }
    }

    private static void addHeaders(RequestBuilder reqbuilder, Request req)
    {
        if (req.getHeaders() != null)
        {
            for (KeyValuePair<String, String> header : req.getHeaders())
            {
                if (header.getKey() != null && header.getValue() != null)
                {
                    reqbuilder.addHeader(header.getKey(), header.getValue());
                }
                else
                {
                    throw new RawRequestGenerationException(
                            "Invalid Header Passed For Input:\n"
                                    + req.getHeaders().toString());
                }
            }
        }
    }

    /**
     * Unchecked, so it leaves executeHttpRequest without being wrapped in YFCException.
     */
    public static class RawRequestGenerationException extends RuntimeException
    {

        private static final long serialVersionUID = 1L;

        public RawRequestGenerationException(Exception ex, String message)
        {
            super(message, ex);
        }

        public RawRequestGenerationException(String message)
        {
            super(message);
        }
    }
}
