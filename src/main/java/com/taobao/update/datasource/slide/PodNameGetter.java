/*
 * Keeps one shared instance holding a pod name and builds package names of the form
 * "com.alibaba.mtl.mudp.<pod>.<suffix>" from it.
 */
package com.taobao.update.datasource.slide;

public class PodNameGetter {

    private static PodNameGetter instance;

    private String podName;

    /**
     * The first call fixes the pod name; later arguments are ignored.
     */
    public static PodNameGetter getInstance(String podName) {
        if (null == instance) {
            instance = new PodNameGetter(podName);
        }
        return instance;
    }

    private PodNameGetter(String podName) {
        this.podName = podName;
    }

    /**
     * With pod "x", "main" gives "com.alibaba.mtl.mudp.x.main".
     */
    public String getSubPackageName(String packageName) {
        return "com.alibaba.mtl.mudp." + podName + "." + packageName;
    }


    public String[] getPackageNames() {
        return new String[]{
                "com.alibaba.mtl.mudp." + podName + ".main",
                "com.alibaba.mtl.mudp." + podName + ".dynamic",
                "com.alibaba.mtl.mudp." + podName + ".instantpatch",
                "com.alibaba.mtl.mudp." + podName + ".dexpatch"};
    }

}
