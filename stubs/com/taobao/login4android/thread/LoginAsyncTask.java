// Stand-in for the sign-in SDK's task type (see README, stand-ins); run by CoordinatorWrapper.
package com.taobao.login4android.thread;

public abstract class LoginAsyncTask<Params, Progress, Result> {
    public abstract Result excuteTask(Params... params) throws Exception;
}
