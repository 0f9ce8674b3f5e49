/*
 * Serializable bean holding two navbar values as strings rather than numbers.
 */
package com.taobao.cun.bundle.foundation.cunweex.bean;

import java.io.Serializable;

public class OptionData implements Serializable {
    public String sectionHeight;//navbar高度
    public String row;//navbar选中行
}
