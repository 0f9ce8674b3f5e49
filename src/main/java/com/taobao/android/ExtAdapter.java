/*
 * Wraps a TBS.Ext instance supplied at construction in a private final field.
 */
package com.taobao.android;

import com.taobao.statistic.TBS;

public class ExtAdapter {

    private final TBS.Ext ext;

    public ExtAdapter(TBS.Ext ext) {
        this.ext = ext;
    }
}
