// Stand-in for the DinamicX renderer SDK (see README, stand-ins). The errors of a render.
package com.taobao.android.dinamicx;

import java.util.ArrayList;
import java.util.List;

public class DXError {
    public final String biztype;
    public final List<String> errorList = new ArrayList<String>();

    public DXError(String biztype) {
        this.biztype = biztype;
    }

    @Override
    public String toString() {
        return biztype + " " + errorList;
    }
}
