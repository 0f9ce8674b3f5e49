/*
 * Flattens a list of lists of view modules into one list of RefundMagicData. Each non-null module
 * is wrapped in order and null ones are skipped. A null source yields null rather than an empty
 * list.
 */
package com.taobao.refundorder.utils;

import com.order.pojo.refundorder.querylist.ViewModules;
import com.taobao.refundorder.magic.RefundMagicData;

import java.util.ArrayList;
import java.util.List;

public class RefundOrderDataHelper {

    /**
     * 将原始数据列表 转成用来展示的magic列表
     */
    public static List<RefundMagicData> getMagicDataBySourceData(List<List<ViewModules>> sourceData) {
        if (sourceData == null) {
            return null;
        }
        return filterData(sourceData);

    }

    /**
     * 过滤数据，把不为空的数据 放入magic对象中
     */
    private static List<RefundMagicData> filterData(List<List<ViewModules>> sourceData) {
        if (sourceData == null) {
            return null;
        }
        List<RefundMagicData> magicData = new ArrayList<RefundMagicData>();

        // Order is kept: outer list first, then position within each inner list, so [[a, null],
        // [b]] gives [a, b].
        for (int i = 0; i < sourceData.size(); i++) {
            List<ViewModules> item = sourceData.get(i);
            for (int j = 0; j < item.size(); j++) {
                ViewModules componentCodeData = item.get(j);
                if (componentCodeData != null)
                    magicData.add(new RefundMagicData(componentCodeData));
            }
        }
        return magicData;
    }
}
