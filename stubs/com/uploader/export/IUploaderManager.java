/* Stand-in for the file uploader SDK's manager (the names are the ones the app calls): a(task, listener, handler) uploads, a(task) cancels. */
package com.uploader.export;

import android.os.Handler;

public interface IUploaderManager {
    boolean a(IUploaderTask task, ITaskListener listener, Handler handler);

    boolean a(IUploaderTask task);
}
