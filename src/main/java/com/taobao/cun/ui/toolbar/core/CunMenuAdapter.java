/*
 * Supplies the rows of the toolbar's overflow popup list from a list of CunMenuItemData. Each row
 * is a new CunMoreMenuItemView, styled with icon and title colors read from the CunToolbar's
 * attributes. Tapping a row that has a listener first dismisses the popup through the toolbar,
 * then passes the view and item data to that listener.
 */
package com.taobao.cun.ui.toolbar.core;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.taobao.cun.ui.toolbar.CunToolbarUtil;
import com.taobao.cun.ui.toolbar.view.CunMoreMenuItemView;
import com.taobao.cun.util.StringUtil;

import java.util.List;

public class CunMenuAdapter extends BaseAdapter{

    /**
     * While this is null, getCount reports zero, so the list never calls getItem or getView.
     */
    private List<CunMenuItemData> datas;
    private Context context;
    private CunToolbar helper;

    public CunMenuAdapter(Context context,CunToolbar helper) {
        this.context = context;
        this.helper = helper;
    }

    /**
     * Keeps the caller's list reference and does not notify observers; a list already on screen
     * refreshes only after notifyDataSetChanged.
     */
    public void setData(List<CunMenuItemData> datas){
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is built on every call; convertView is not reused. Each row is full width
        // and 50dp tall.
        CunMoreMenuItemView moreMenuItemView = new CunMoreMenuItemView(context);
        moreMenuItemView.setLayoutParams(new Toolbar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CunToolbarUtil.dip2px(context,50)));
        String iconColor = helper.getCunToolbarAttrs().moreIconColor;
        String titleColor = helper.getCunToolbarAttrs().popWindowTitleColor;
        final CunMenuItemData itemData = datas.get(position);
        if(itemData != null){
            // A positive resource id takes precedence over a URL; with neither set, the row is
            // left without an icon from the item.
            if(itemData.getIconId() > 0){
                moreMenuItemView.setImageResource(itemData.getIconId());
            }else if(CunToolbarUtil.isNotEmpty(itemData.getIconUrl())){
                moreMenuItemView.setIconByUrl(itemData.getIconUrl());
            }
            moreMenuItemView.updateIconColor(iconColor);
            moreMenuItemView.setTitle(itemData.getTitle());
            // An empty title color keeps the row's default. A non-empty one must be a format
            // Color.parseColor accepts, for example "#FF0000", or it throws
            // IllegalArgumentException.
            if(StringUtil.isNotEmpty(titleColor)){
                moreMenuItemView.setTitleColor(Color.parseColor(titleColor));
            }
            moreMenuItemView.setInnerOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a listener the tap does nothing and the popup stays open.
                    if(itemData.getListener() != null){
                        helper.dissMissPopWindow();
                        itemData.getListener().onClick(v,itemData);
                    }
                }
            });
        }
        return moreMenuItemView;
    }
}
