package com.tmall.ighw.wc.cmd;

/**
 * A bridge call sent as a command: the page plugin, its action and the action's parameters.
 */
public class HybridCmd {
    private String plugin;
    private String action;
    private String params;

    public String getPlugin() { return plugin; }
    public void setPlugin(String plugin) { this.plugin = plugin; }
    public String getAction() { return action; }
    public void setAction(String action) { this.action = action; }
    public String getParams() { return params; }
    public void setParams(String params) { this.params = params; }
}
