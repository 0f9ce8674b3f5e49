/*
 * Makes appx package content be verified only when the registered resource manager is a
 * BasicResourceManager. Each verification failure is reported to the Triver launch monitor as a
 * failed "package" stage. Version, developer version and template id are taken from the package's
 * app model when one is attached; otherwise they are sent as null.
 */
package com.alibaba.triver.resource;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.ResourceContext;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.proxy.RVResourceManager;
import com.alibaba.ariver.resource.content.AppxResourcePackage;
import com.alibaba.ariver.resource.parser.ParseContext;
import com.alibaba.ariver.resource.parser.ParseFailedException;
import com.alibaba.triver.kit.api.appmonitor.TriverLaunchPointer;
import com.alibaba.triver.kit.api.proxy.ITriverAppMonitorProxy;

public class TriverAppxResourcePackage extends AppxResourcePackage {
    private static final String TAG = "TriverAppxResourcePacka";

    public TriverAppxResourcePackage(ResourceContext resourceContext) {
        super(resourceContext);
    }

    @Override
    public void beforeParsePackage(ParseContext parseContext) {
        super.beforeParsePackage(parseContext);
        // Set after super, so this choice replaces whatever the base class put in needVerify. Any
        // other RVResourceManager implementation turns verification off.
        parseContext.needVerify = RVProxy.get(RVResourceManager.class) instanceof BasicResourceManager;
    }

    @Override
    public void onVerifyError(ParseFailedException e) {
        // The base handling runs first; the monitoring below only adds to it.
        super.onVerifyError(e);
        try {
            AppModel appModel = getAppModel();
            String version = null;
            String developerVersion = null;
            String templateId = null;
            // Without an app model, all three fields stay null, and the pointer still goes out
            // with the app id from the exception's parse context.
            if(appModel != null) {
                version = appModel.getAppVersion();
                developerVersion = appModel.getAppInfoModel().getDeveloperVersion();
                if(appModel.getAppInfoModel().getTemplateConfig() != null) {
                    templateId = appModel.getAppInfoModel().getTemplateConfig().getTemplateId();
                }
            }
            // Status 0 marks the failure. The error code is the exception's code turned into text
            // by string concatenation.
            TriverLaunchPointer pointer = TriverLaunchPointer.build()
                    .setAppId(e.getParseContext().appId)
                    .setVersion(version)
                    .setDeveloperVersion(developerVersion)
                    .setTemplateId(templateId)
                    .setStage("package")
                    .setStatus(0d)
                    .setErrorCode(e.getCode() + "")
                    .setErrorMsg(e.getMessage())
                    .create();


            RVProxy.get(ITriverAppMonitorProxy.class).commitTriverLaunch(pointer);
        } catch (Exception e1) {
            RVLogger.e(TAG, e1);
        }
    }
}
