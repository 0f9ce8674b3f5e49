/*
 * Lazily created singleton that owns one CmdExecuter and rebinds it to whichever web view holder
 * registered last. execute is synchronized, so commands run one at a time on this instance. It
 * returns null when nothing was ever registered, after remove, or when execution throws.
 */
package com.tmall.ighw.wc.cmd;

import com.tmall.ighw.wc.webkit.WebViewHolder;

public class WebCommmandManager {

    private static WebCommmandManager manager;
    private CmdExecuter executer;

    public static WebCommmandManager getInstance() {
        if(manager == null) {
            manager = new WebCommmandManager();
        }
        return  manager;
    }

    public synchronized String execute(String type, String cmdStr) {
        if (executer == null) {
            return null;
        }

        try {
            return executer.executerCmd(type, cmdStr);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public CmdExecuter registerWebviewHolder(WebViewHolder webViewHolder) {
        if(executer == null) {
            executer = new CmdExecuter(webViewHolder);
        }
        executer.register(webViewHolder);
        return executer;
    }

    public void remove(){
        if(executer == null) return;
        executer.unRegister();
    }


}
