/*
 * Main package that reports load lifecycle points to the Triver launch monitor. packageLoadStart
 * goes out before parsing, and packageLoadFinish with status 1 after a successful parse. On a
 * verify error, both a failed "package" stage and a failed packageLoadFinish with the error code
 * and message go out. Like the appx package, verification is on only when the registered resource
 * manager is a BasicResourceManager. All monitoring is wrapped so that its failures produce only a
 * warning log.
 */
package com.alibaba.triver.resource;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.ResourceContext;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.proxy.RVResourceManager;
import com.alibaba.ariver.resource.content.MainResourcePackage;
import com.alibaba.ariver.resource.parser.ParseContext;
import com.alibaba.ariver.resource.parser.ParseFailedException;
import com.alibaba.triver.kit.api.appmonitor.TriverLaunchPointer;
import com.alibaba.triver.kit.api.proxy.ITriverAppMonitorProxy;

public class TriverResourcePackage extends MainResourcePackage{
    private static final String TAG = "TriverResourcePackage";
    public TriverResourcePackage(ResourceContext resourceContext) {
        super(resourceContext);
    }

    @Override
    public void setup(boolean installStage) {
        // Pure delegation; install-stage handling stays with MainResourcePackage.
        super.setup(installStage);
    }

    @Override
    public void onParsePackageSuccess(ParseContext parseContext) {
        // super runs first, so the base parse handling is done before the finish point is
        // recorded.
        super.onParsePackageSuccess(parseContext);
       try {
            AppModel appModel = getAppModel();
            // The null checks let the pointer go out with null version fields when no app model is
            // attached. The app id comes from appId(), not from the model.
            TriverLaunchPointer pointer = TriverLaunchPointer.build()
                    .setAppId(appId())
                    .setVersion(appModel != null ? appModel.getAppVersion() : null)
                    .setDeveloperVersion(appModel != null ? appModel.getAppInfoModel().getDeveloperVersion() : null)
                    .setTemplateId(appModel != null && appModel.getAppInfoModel().getTemplateConfig() != null ? appModel.getAppInfoModel().getTemplateConfig().getTemplateId() :null )
                    .setStage("packageLoadFinish")
                    .setStatus(1d)
                    .create();

            RVProxy.get(ITriverAppMonitorProxy.class).commitTriverLaunch(pointer);

        } catch (Exception e) {
            RVLogger.w("TriverResourcePackage", e.getMessage());

        }
    }

    @Override
    public void beforeParsePackage(ParseContext parseContext) {
        super.beforeParsePackage(parseContext);
        // Set after super, so it replaces the base value. Any other RVResourceManager
        // implementation turns verification off.
        parseContext.needVerify = RVProxy.get(RVResourceManager.class) instanceof BasicResourceManager;

        try {
            AppModel appModel = getAppModel();
            // The start point uses status 1 and the same app fields as the finish point, so the
            // two can be paired per app and version.
            TriverLaunchPointer pointer = TriverLaunchPointer.build()
                    .setAppId(appId())
                    .setVersion(appModel != null ? appModel.getAppVersion() : null)
                    .setDeveloperVersion(appModel != null ? appModel.getAppInfoModel().getDeveloperVersion() : null)
                    .setTemplateId(appModel != null && appModel.getAppInfoModel().getTemplateConfig() != null ? appModel.getAppInfoModel().getTemplateConfig().getTemplateId() :null )
                    .setStage("packageLoadStart")
                    .setStatus(1d)
                    .create();


            RVProxy.get(ITriverAppMonitorProxy.class).commitTriverLaunch(pointer);

        } catch (Exception e) {
            RVLogger.w("TriverResourcePackage", e.getMessage());

        }
    }

    @Override
    public void onVerifyError(ParseFailedException e) {
        super.onVerifyError(e);
        try {
            AppModel appModel = getAppModel();
            // Computed once and shared by both pointers below, so the two failure records carry
            // the same version fields.
            String version = appModel != null ? appModel.getAppVersion() : null;
            String developerVersion = appModel != null ? appModel.getAppInfoModel().getDeveloperVersion() : null;
            String templateId = appModel != null && appModel.getAppInfoModel().getTemplateConfig() != null ? appModel.getAppInfoModel().getTemplateConfig().getTemplateId() : null;
            // The first pointer marks the "package" stage as failed, without error details.
            TriverLaunchPointer pointer = TriverLaunchPointer.build()
                    .setAppId(appId())
                    .setVersion(version)
                    .setDeveloperVersion(developerVersion)
                    .setTemplateId(templateId)
                    .setStage("package")
                    .setStatus(0d)
                    .create();
            RVProxy.get(ITriverAppMonitorProxy.class).commitTriverLaunch(pointer);
            String code = null, errorMsg = null;
            // With a null exception, the code and message stay null and the finish record still
            // goes out. String.valueOf turns the code into text, for example 5 into "5".
            if(e != null) {
                code = String.valueOf(e.getCode());
                errorMsg = e.getMessage();
            }

            // This closes the load with status 0, so the start recorded in beforeParsePackage gets
            // a matching finish record on a verify error as well as on success.
            TriverLaunchPointer pointer1 = TriverLaunchPointer.build()
                    .setAppId(appId())
                    .setVersion(version)
                    .setDeveloperVersion(developerVersion)
                    .setTemplateId(templateId)
                    .setStage("packageLoadFinish")
                    .setStatus(0d)
                    .setErrorCode(code)
                    .setErrorMsg(errorMsg)
                    .create();
            RVProxy.get(ITriverAppMonitorProxy.class).commitTriverLaunch(pointer1);

        } catch (Exception e1) {
            RVLogger.w("TriverResourcePackage", e1.getMessage());
        }

    }
}
