/* Stand-in for the host launcher's step type (the launcher is in the tree only in part): true when it handled the params. */
package com.taobao.android.launcher;

public interface IExecutable<T> {
    boolean execute(T params);
}
