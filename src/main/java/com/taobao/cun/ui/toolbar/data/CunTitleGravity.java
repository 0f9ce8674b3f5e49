/*
 * Two title placements; the builder selects Center only for the exact string "center".
 */
package com.taobao.cun.ui.toolbar.data;

public enum CunTitleGravity {
    Left,
    Center

}
