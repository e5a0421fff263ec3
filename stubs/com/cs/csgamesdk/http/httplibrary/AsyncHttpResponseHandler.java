/* Replacement for the channel SDK's raw response handler, called on the main looper. */
package com.cs.csgamesdk.http.httplibrary;

import org.apache.http.Header;

public abstract class AsyncHttpResponseHandler {
    public abstract void onSuccess(int statusCode, Header[] headers, byte[] responseBody);

    public abstract void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error);
}
