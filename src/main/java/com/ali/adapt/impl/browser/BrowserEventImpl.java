package com.ali.adapt.impl.browser;

import com.ali.adapt.api.browser.AliBrowserEvent;

/**
 * Holds the action name and raw params string of one bridge call. Both stay null until set.
 */
public class BrowserEventImpl implements AliBrowserEvent {
    String name;
    String params;
    public void setName(String name) {
        this.name = name;
    }
    public void setParams(String params) {
        this.params = params;
    }
    @Override
    public String getName() {
        return name;
    }
    @Override
    public String getParams() {
        return params;
    }
}
