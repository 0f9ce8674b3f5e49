// Stand-in for the DinamicX renderer SDK (see README, stand-ins). A template by name, version and URL.
package com.taobao.android.dinamicx.template.download;

public class DXTemplateItem {
    public String name;
    public long version;
    public String templateUrl;

    public String getIdentifier() {
        return name + "_" + version;
    }
}
