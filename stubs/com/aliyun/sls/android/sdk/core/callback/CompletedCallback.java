/*
 * Stand-in for the Aliyun log service (SLS) client SDK. The log service can't be had: the client
 * appends each posted log group, as one JSON line, to files/sls/<project>_<logstore>.log in the
 * app's storage. Member names are the ones the app calls.
 */
package com.aliyun.sls.android.sdk.core.callback;

import com.aliyun.sls.android.sdk.LogException;

/** Told the outcome of a post: the first form on success, the second on failure. */
public interface CompletedCallback<T1, T2> {
    void a(T1 request, T2 result);

    void a(T1 request, LogException exception);
}
