/*
 * Builds init flows from an InitConfig, runs them, and keeps every created bundle for feature
 * lookup and shutdown. Each init call turns every scheduler config into an InitFlow whose jobs
 * start factory-made bundles. It then runs the flows, records the call's bundles as a new batch,
 * tells lifecycle callbacks that batch's index and queues lazyInit on the context's executor.
 * destroy stops and clears everything.
 */
package com.taobao.cun.bundle.framework;

import android.os.SystemClock;
import android.support.annotation.MainThread;
import android.text.TextUtils;

import com.taobao.cun.bundle.basic.IInitJob;
import com.taobao.cun.bundle.basic.IProcessSelector;
import com.taobao.cun.bundle.basic.InitFlow;
import com.taobao.cun.bundle.basic.InitScheduler;
import com.taobao.cun.bundle.extension.BundleRuntime;
import com.taobao.cun.bundle.extension.BundleUtil;
import com.taobao.cun.bundle.framework.bean.BundleConfig;
import com.taobao.cun.bundle.framework.bean.InitConfig;
import com.taobao.cun.bundle.framework.bean.InnerBundlesConfig;
import com.taobao.cun.bundle.framework.bundle.DefaultBundleFactory;
import com.taobao.cun.bundle.framework.lifecycle.BundleLifeCycleCallback;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class BundleManager {

    private final BundleContext context;
    private final BundleFactory factory;

    private final List<Bundle> bundles = new ArrayList<>(0);
    /**
     * Holds one list per init call, in call order; a list's position is the batch index given to
     * callbacks and to getFeaturesByNameAndIO.
     */
    private final List<List<Bundle>> bundlesForBatches = new ArrayList<>(0);

    public BundleManager(BundleContext context, BundleFactory factory) {
        this.context = context;
        // The supplied factory, which is null when the one-argument constructor is used, is
        // wrapped in DefaultBundleFactory, and only the wrapper is kept.
        factory = new DefaultBundleFactory(factory);
        this.factory = factory;
    }

    public BundleManager(BundleContext context) {
        this(context, null);
    }

    @MainThread
    public void init(final InitConfig config, final ClassLoader classLoader) {
        // Collects this call's bundles in creation order: for each scheduler config, its plain
        // bundles, then inner-flow bundles, then UI bundles.
        final List<Bundle> thisBundles = new ArrayList<>(0);

        long start = SystemClock.elapsedRealtime();
        IProcessSelector.MainProcessSelector mainProcessSelector = new IProcessSelector.MainProcessSelector();
        for (InitConfig.SchedulerConfig schedulerConfig : config.initScheduler) {
            InitFlow curFlow = new InitFlow(schedulerConfig.action);
            curFlow.setTimeout(20000);
            InitScheduler.registerInitFlow(curFlow.getName(), curFlow);
            for (final BundleConfig b : schedulerConfig.bundles) {
                // The bundle is created now, but start runs only when the flow executes this job,
                // using the shared context, the bundle's own config and the classLoader argument.
                final Bundle bundle = factory.createBundle(b, this);
                curFlow.addInitJob(b.level, b.name, new IInitJob() {
                    @Override
                    public void execute(String s) {
                        bundle.start(BundleManager.this.context, b, classLoader);
                    }
                }, b.anyProcess ? null : mainProcessSelector, b.isKeyJob, 0L);
                thisBundles.add(bundle);
            }

            // 内嵌的子流程作为一个keyjob加入当前流程
            List<InnerBundlesConfig> innerBundles = schedulerConfig.innerBundles;
            // Inner configs with a null or empty bundle list are skipped, so no empty inner flow
            // is added.
            if (null != innerBundles && !innerBundles.isEmpty()) {
                for (InnerBundlesConfig bundlesConfig : innerBundles) {
                    List<BundleConfig> bundleConfigs = bundlesConfig.bundles;
                    if (null == bundleConfigs || bundleConfigs.isEmpty()) {
                        continue;
                    }
                    String curInitFlowName = bundlesConfig.flowName;
                    InitFlow innerFlow = new InitFlow(curInitFlowName);
                    // The inner flow itself becomes one job of the current flow at the inner
                    // config's level, always as a key job with no process selector; its bundles
                    // are jobs of the inner flow, not of the current one.
                    curFlow.addInitJob(bundlesConfig.level, curInitFlowName, innerFlow, null,true, 0L);
                    for (final BundleConfig b : bundleConfigs) {
                        final Bundle bundle = factory.createBundle(b, this);

                        innerFlow.addInitJob(b.level, b.name, new IInitJob() {
                            @Override
                            public void execute(String s) {
                                bundle.start(BundleManager.this.context, b, classLoader);
                            }
                        }, b.anyProcess?null:mainProcessSelector, b.isKeyJob, 0L);
                        thisBundles.add(bundle);
                    }
                }
            }

            List<BundleConfig> uiBundles = schedulerConfig.uiBundles;
            if (null != uiBundles && !uiBundles.isEmpty()) {
                for (final BundleConfig uiConfig : uiBundles) {
                    final Bundle bundle = factory.createBundle(uiConfig, this);

                    // UI bundles become UI jobs, which take only a name and the same process
                    // choice, with no level or key-job flag.
                    curFlow.addUIJob(uiConfig.name,new IInitJob() {
                        @Override
                        public void execute(String s) {
                            bundle.start(BundleManager.this.context, uiConfig, classLoader);
                        }
                    },uiConfig.anyProcess?null:mainProcessSelector);
                    thisBundles.add(bundle);
                }
            }
        }

        /*
         * 开始调度执行每一个任务流程
         */
        for (InitConfig.SchedulerConfig schedulerConfig : config.initScheduler) {
            // Flows run only after every scheduler config has been built, so no flow is executed
            // while another is still being filled.
            InitScheduler.execute(schedulerConfig.action);
        }
        String threadName = Thread.currentThread().getName();
        BundleRuntime.d("INIT", "<===== " + BundleUtil.getCurrentProcessName() + " launch. " + thisBundles.size() + " " +
                "activator, " + threadName + " elapsed " + (SystemClock.elapsedRealtime() - start) + " ====>");
        bundles.addAll(thisBundles);//为销毁提供支持

        // The batch index is the size minus one after adding: the first init call gives batch 0
        // and a second call batch 1; after destroy, numbering restarts at 0.
        bundlesForBatches.add(thisBundles);
        notifyBatchBundleStart(bundlesForBatches.size()-1);

        // A single executor task calls lazyInit on this batch's bundles one after another in
        // creation order, and init returns without waiting for it.
        context.getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                long lazyInitStart = SystemClock.elapsedRealtime();
                for (Bundle bundle : thisBundles) {
                    bundle.lazyInit();
                }
                BundleRuntime.d("INIT", "lazyInit finish. cost(ms): " + (SystemClock.elapsedRealtime() - lazyInitStart));
            }
        });
    }

    private void notifyBatchBundleStart(final int batchIndex) {
        List<BundleLifeCycleCallback> callbacks = context.getLifeCycleCallbackManager().getCallbacks();
        if(callbacks == null || callbacks.size() == 0){
            return;
        }
        for (final BundleLifeCycleCallback callback : callbacks) {
            // 1: 当前线程直接回调; 2: 线程池异步回调
            if(callback.getThreadMode() == BundleLifeCycleCallback.MODE_MAIN_THREAD){
                callback.onBatchBundleStart(batchIndex);
            }else if(callback.getThreadMode() == BundleLifeCycleCallback.MODE_Async){
                context.getExecutorService().execute(new Runnable() {
                    @Override
                    public void run() {
                        callback.onBatchBundleStart(batchIndex);
                    }
                });
            }
        }
    }

    @MainThread
    public void destroy() {
        // Stops bundles in the order they were added across all init calls, then empties both
        // lists, so getBundleCount returns 0 and earlier batch indices no longer work.
        synchronized (bundles) {
            for (Bundle b : bundles) {
                b.stop();
            }
            bundles.clear();
            bundlesForBatches.clear();
        }
    }

    public int getBundleCount() {
        return bundles.size();
    }

    /**
     * Returns a copy, so callers may change it without affecting the manager.
     */
    public List<Bundle> getBundles() {
        return new ArrayList<>(bundles);
    }

    private <I,O> List<BundleExtFeature<I, O>> getBundlesFeaturesByNameAndIO(List<Bundle> source, String name, Class<I> input, Class<O> output) {
        synchronized (bundles) {
            List<BundleExtFeature<I, O>> features = new ArrayList<>();
            // TextUtils.isEmpty also covers null, so a null or empty name yields an empty list,
            // never null.
            if (TextUtils.isEmpty(name)){
                return features;
            }
            for (Bundle bundle : source) {
                BundleExtFeature<?, ?> bundleExtFeature = bundle.getExtFeature(name);
                if (bundleExtFeature == null)
                    continue;

                try {
                    // getMethod finds public methods, inherited ones included, whose single
                    // parameter type equals input. For example, a feature declaring public Integer
                    // provide(String) matches input String.class with output Integer.class, but
                    // not with output Number.class, since the return type must be exactly equal.
                    Method provideMethod = bundleExtFeature.getClass().getMethod("provide", input);
                    if (provideMethod != null) {
                        Class<?> returnType = provideMethod.getReturnType();
                        if(returnType != null && returnType.equals(output)){
                            features.add((BundleExtFeature<I, O>) bundleExtFeature);
                        }
                    }
                } catch (NoSuchMethodException e) {
                    // A feature with no matching provide is logged and skipped, and the lookup
                    // goes on with the next bundle.
                    e.printStackTrace();
                }
            }
            return features;
        }
    }

    /**
     * batchIndex is the index from an init call; an index outside bundlesForBatches makes
     * ArrayList.get throw IndexOutOfBoundsException.
     */
    public <I,O> List<BundleExtFeature<I, O>> getFeaturesByNameAndIO(int batchIndex, String name, Class<I> input, Class<O> output){
        return getBundlesFeaturesByNameAndIO(bundlesForBatches.get(batchIndex), name, input, output);
    }

    public <I,O> List<BundleExtFeature<I, O>> getAllFeaturesByNameAndIO(String name, Class<I> input, Class<O> output){
        return getBundlesFeaturesByNameAndIO(bundles, name, input, output);
    }


}
