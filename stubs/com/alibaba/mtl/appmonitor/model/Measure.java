/* Stand-in for the app monitor SDK's measure: a name. */
package com.alibaba.mtl.appmonitor.model;

public class Measure {
    private final String name;

    public Measure(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
