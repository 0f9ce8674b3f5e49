/*
 * Turns an INI asset into registered router actions, conditions and view metadata for a bundle,
 * and removes them again when the bundle stops. start loads the file named by getConfigFilename
 * before calling selfStart, and stop unregisters everything before calling selfStop. This way
 * subclasses see their config registered for their whole active lifetime. Each registered object
 * is kept in a list so stop can unregister the same instances. Subclasses hook in through
 * selfStart, selfStop and getConfigFilename.
 */
package com.taobao.cun.bundle.extension.activator;

import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.extension.util.IniBundleUtil;
import com.taobao.cun.bundle.framework.BundleActivator;
import com.taobao.cun.bundle.framework.BundleFrameworkException;
import com.taobao.cun.bundle.framework.condition.Condition;
import com.taobao.cun.bundle.framework.router.RouterAction;
import com.taobao.cun.bundle.framework.view.ViewMetadata;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.ini4j.Ini;
import org.ini4j.Profile;

public abstract class IniBundleActivator extends BundleActivator {
    /**
     * Each list holds the objects passed to BundlePlatform registration, in registration order,
     * for use when the bundle stops.
     */
    private final List<RouterAction> actions = new ArrayList<RouterAction>();
    private final List<Condition> conditions = new ArrayList<Condition>();
    private final List<ViewMetadata> viewMetaData = new ArrayList<ViewMetadata>();
    /**
     * Remembered by installConfig because condition unregistration is keyed by this file name. It
     * stays empty when no config file is used.
     */
    private String iniFileName = "";

    /**
     * 该接口定义为final。如果需要自己实现，需要使用子类接口selfStart
     *
     * @param configs containing starting configs
     * @see #selfStart(Map)
     */
    @Override
    public final void start(Map<String, Object> configs) {
        // Loading first means a failure to read the config throws before selfStart runs.
        installConfig(getConfigFilename());
        selfStart(configs);
    }

    /**
     * 该接口定义为final。如果需要自己实现，需要使用子类接口selfStop
     */
    @Override
    public final void stop() {
        uninstallConfig();
        selfStop();
    }

    private void installConfig(String filePath) {
        // A null or empty name, which is the default from getConfigFilename, skips loading
        // entirely, so the lists stay empty.
        if (filePath != null && filePath.length() != 0) {
            iniFileName = filePath;
            try {
                Ini ini = new Ini();
                // Reads from the app's assets, so the name is an asset path. Any load or parse
                // error, including one thrown while registering, is rethrown as
                // BundleFrameworkException carrying the path.
                ini.load(BundlePlatform.getContext().getAssets().open(filePath));
                parseIniFile(ini);
            } catch (Exception e) {
                throw new BundleFrameworkException("Failed to read config:" + filePath, e);
            }
        }
    }

    private void uninstallConfig() {
        deinitActions();
        deinitConditions();
        deinitViews();
    }

    private void parseIniFile(Ini ini) {
        // Actions are registered before conditions, and conditions before views.
        initActions(ini);
        initConditions(ini);
        initViews(ini);
    }

    private void initViews(Ini ini) {
        List<Profile.Section> viewSections = ini.getAll("view");
        if (viewSections != null) {
            for (Profile.Section section : viewSections) {
                String key = section.get("uri");
                ViewMetadata viewMetadata = new ViewMetadata(key, section.get("target"), section.get("scope"));
                viewMetaData.add(viewMetadata);
                BundlePlatform.registerView(viewMetadata);
            }
        }
    }

    private void deinitViews() {
        for (ViewMetadata view : viewMetaData) {
            BundlePlatform.unregisterViews(view);
        }
    }

    private void initActions(Ini ini) {
        Profile.Section section = ini.get("router");
        if (section != null) {
            // The priority key is removed from the parsed section so it is not registered as a
            // route. Every other key becomes a RouterAction built from that key and its value.
            section.remove("priority");
            for (String key : section.keySet()) {
                RouterAction action = new RouterAction(key, null, section.get(key), 0, null, null);
                actions.add(action);
                BundlePlatform.registerAction(action);
            }
        }
        List<Profile.Section> actionSections = ini.getAll("action");
        if (actionSections != null) {
            for (Profile.Section actionSection : actionSections) {
                // Sections for which IniBundleUtil returns null are skipped and never tracked.
                RouterAction action = IniBundleUtil.createAction(actionSection);
                if (action != null) {
                    actions.add(action);
                    BundlePlatform.registerAction(action);
                }
            }
        }
    }

    private void deinitActions() {
        for (RouterAction action : actions) {
            BundlePlatform.unregisterAction(action);
        }
    }

    private void initConditions(Ini ini) {
        List<Profile.Section> conditionSections = ini.getAll("condition");
        if (conditionSections != null) {
            for (Profile.Section conditionSection : conditionSections) {
                Condition condition = IniBundleUtil.createCondition(conditionSection);
                if (condition != null) {
                    conditions.add(condition);
                    BundlePlatform.registerCondition(condition);
                }
            }
        }
    }

    private void deinitConditions() {
        for (Condition condition : conditions) {
            // Conditions are unregistered together with the config file name, unlike actions and
            // views.
            BundlePlatform.unregisterCondition(iniFileName, condition);
        }
    }

    protected void selfStart(Map<String, Object> configs) {
    }

    protected void selfStop() {
    }

    /**
     * Defaults to null, which means no INI file is loaded.
     */
    protected String getConfigFilename() {
        return null;
    }

    @Override
    public void lazyInit() {

    }
}
