package com.taobao.order.common;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * The recommendation cells shown after a page's order cells.
 */
public interface IRecommendHolder {
    void setData(Object data);

    void setData(List<Object> list);

    int getSize();

    View getRecommendView(int index, View convertView, ViewGroup parent);

    void onDestroy();
}
