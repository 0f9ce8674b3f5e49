/*
 * Holds a list of orgs together with the index of the selected one. The index starts at -1 until
 * setSelectedIndex is called, and nothing checks it against the list size.
 */
package com.taobao.cun.bundle.account.crm.model;

import java.io.Serializable;
import java.util.ArrayList;

public class CuntaoOrgModelSet implements Serializable {
    private int mSelectedIndex = -1;
    private final ArrayList<CuntaoOrgModel> mOrgModels = new ArrayList<CuntaoOrgModel>();

    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.mSelectedIndex = selectedIndex;
    }

    /**
     * Returns the live list, so callers add and remove orgs directly through it.
     */
    public ArrayList<CuntaoOrgModel> getOrgModels() {
        return mOrgModels;
    }
}
