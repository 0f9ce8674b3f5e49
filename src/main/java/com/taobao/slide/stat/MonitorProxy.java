/*
 * Keeps one process-wide IBizStat, installed by wrapping the given sink in Proxy, which passes
 * each commit on to that sink and drops it when the sink is null.
 */
package com.taobao.slide.stat;

public class MonitorProxy {
    private static volatile IBizStat proxy;

    public static void setProxy(IBizStat stat) {
        proxy = new Proxy(stat);
    }

    /**
     * Returns null until setProxy has been called at least once.
     */
    public static IBizStat getProxy() {
        return proxy;
    }

    static class Proxy implements IBizStat {

        IBizStat target = null;

        public Proxy(IBizStat target) {
            this.target = target;
        }

        @Override
        public void commitUse(BizStatData counter) {
            // Reads the field once, so the null check and the call use the same reference.
            IBizStat target = this.target;
            if (target != null) {
                target.commitUse(counter);
            }
        }

        @Override
        public void commitDownload(BizStatData counter) {
            IBizStat target = this.target;
            if (target != null) {
                target.commitDownload(counter);
            }
        }
    }

}
