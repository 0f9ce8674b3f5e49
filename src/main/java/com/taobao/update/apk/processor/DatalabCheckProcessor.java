/*
 * Holds a pending update context, target version and url. It asks the datalab service to notify
 * the update business type and, when the service calls back, resumes the update through
 * NextStageUpdateFlow tagged as a DATALAB source. The version and url setters must run before the
 * callback, which only resumes the update when context, version and url are all set.
 */
package com.taobao.update.apk.processor;

import com.alibaba.emas.datalab.DatalabBizType;
import com.alibaba.emas.datalab.DatalabListener;
import com.alibaba.emas.datalab.DatalabService;
import com.alibaba.emas.datalab.stage.DatalabBaseStage;
import com.alibaba.emas.datalab.stage.Stage;
import com.taobao.update.apk.ApkUpdateContext;
import com.taobao.update.apk.NextStageUpdateFlow;
import com.taobao.update.framework.Processor;
import com.taobao.update.framework.TaskContext;

public class DatalabCheckProcessor  implements DatalabListener, Processor {
    private ApkUpdateListener listener;
    private ApkUpdateContext context;
    private String toVersion;
    private String url;

    @Override
    public void execute(TaskContext context) {
        // Assumes the task context is an ApkUpdateContext; any other type fails the cast.
        notifyUpdate((ApkUpdateContext)context);
    }

    public interface ApkUpdateListener {
        void onResult(ApkUpdateContext context);
    }

    public ApkUpdateListener getListener() {
        return listener;
    }

    public void setListener(ApkUpdateListener listener) {
        this.listener = listener;
    }

    public void setToVersion(String toVersion) {
        this.toVersion = toVersion;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void notifyUpdate(ApkUpdateContext context){
        // Stored for the later callback; a second notifyUpdate before that callback replaces it.
        this.context = context;
        try {
            DatalabService.getInstance().notifyUpdateWithContext(DatalabBizType.update);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // callback from the datalab service; continues the update once version and url are known
    public Boolean a(Stage stage, DatalabBaseStage datalabBaseStage) {
        // Returns true whether or not the update was started.
        if(context != null){
            if(toVersion != null && url != null){
                context.notifySource = ApkUpdateContext.NotifySource.DATALAB;
                NextStageUpdateFlow.getInstance().startUpdate(context, toVersion, url);
                // The listener runs after startUpdate returns and receives the same context
                // object, so it sees whatever that flow left in it.
                if(listener != null){
                    listener.onResult(context);
                }
            }
        }
        return true;
    }
}
