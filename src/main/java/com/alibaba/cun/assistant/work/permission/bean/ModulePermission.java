/*
 * Holds a permission module's name, title and list of child items, where each item carries its own
 * name and title.
 */
package com.alibaba.cun.assistant.work.permission.bean;

import android.support.annotation.Keep;

import com.taobao.cun.bundle.foundation.network.MTOPDataObject;

import java.io.Serializable;
import java.util.List;

@Keep
public class ModulePermission implements MTOPDataObject, Serializable {

    public String name;
    public String title;
    public List<ModuleItem> moduleItems;

    public static class ModuleItem implements Serializable {
        public String name;
        public String title;
    }
}
