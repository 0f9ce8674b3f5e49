/*
 * Base for one kind of network request: send takes a task of the type parameter and a response
 * listener, getUrl returns its URL, and cancel stops it.
 */
package com.taobao.alimama.net.core.request;

import com.taobao.alimama.net.core.response.NetResponseListener;
import com.taobao.alimama.net.core.task.AbsNetRequestTask;

public abstract class AbsNetRequest<I extends AbsNetRequestTask> {

    public abstract void send(I task, NetResponseListener listener);

    public abstract String getUrl();

    public abstract void cancel();
}
