// Stand-in for the chat SDK; see the README's issue 8 stand-ins.
package com.alibaba.mobileim.channel.event;

/** Stand-in for the chat SDK: the answer of an asynchronous chat call. */
public interface IWxCallback {
    void onSuccess(Object... result);

    void onError(int code, String info);

    void onProgress(int progress);
}
