/*
 * Stand-in for the Aliyun log service (SLS) client SDK. The log service can't be had: the client
 * appends each posted log group, as one JSON line, to files/sls/<project>_<logstore>.log in the
 * app's storage. Member names are the ones the app calls.
 */
package com.aliyun.sls.android.sdk;

import android.content.Context;
import com.aliyun.sls.android.sdk.core.auth.StsTokenCredentialProvider;
import com.aliyun.sls.android.sdk.core.callback.CompletedCallback;
import com.aliyun.sls.android.sdk.request.PostLogRequest;
import com.aliyun.sls.android.sdk.result.PostLogResult;
import java.io.File;
import java.io.FileWriter;
import java.io.Writer;

public class LOGClient {
    private final File folder;
    private final StsTokenCredentialProvider credentials;

    public LOGClient(Context context, String endpoint, StsTokenCredentialProvider credentials, ClientConfiguration configuration) {
        this.folder = new File(context.getFilesDir(), "sls");
        this.credentials = credentials;
    }

    /** Appends the request's log group to its store's file; fails as unauthorized without a token. */
    public void a(PostLogRequest request, CompletedCallback<PostLogRequest, PostLogResult> callback) {
        if (credentials == null || credentials.accessKeyId == null || credentials.accessKeyId.isEmpty()) {
            callback.a(request, new LogException("Unauthorized", "no access key", 401));
            return;
        }
        folder.mkdirs();
        File file = new File(folder, request.project + "_" + request.logStore + ".log");
        try (Writer writer = new FileWriter(file, true)) {
            writer.write(request.logGroup.toJson());
            writer.write('\n');
        } catch (Exception e) {
            callback.a(request, new LogException("WriteFailed", e.getMessage(), 0));
            return;
        }
        callback.a(request, new PostLogResult());
    }
}
