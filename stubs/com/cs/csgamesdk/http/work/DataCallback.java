/* Replacement for the channel SDK's typed response callback, called on the main looper. */
package com.cs.csgamesdk.http.work;

import org.apache.http.Header;

public interface DataCallback<T> {
    void onStart();

    void onSuccess(int statusCode, Header[] headers, T data);

    void onFailure(int statusCode, Header[] headers, String error, Exception e);

    void onFinish();
}
