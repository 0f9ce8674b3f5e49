/*
 * Holds one condition: its uri key, a check string and the uris of conditions it depends on.
 */
package com.taobao.cun.bundle.framework.condition;

public class Condition {

    public final String uri;
    public final String check;
    public final String[] dependencies;

    public Condition(String uri, String check, String[] dependencies) {
        this.uri = uri;
        this.check = check;
        this.dependencies = dependencies;
    }

}
