/* Stand-in for the channel SDK's result callback. */
package com.cs.csgamesdk.sdk;

public interface CSCallback<T> {
    void onSuccess(int status, T data);

    void onFailure();
}
