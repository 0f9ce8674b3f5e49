/*
 * Connects a RecMaker to the order kit's recommendation holder interface. setData(Object) keeps
 * the data only when it is a RecMaker, and size, views and cleanup are passed to it; the list form
 * of setData does nothing. Before a maker is set, getSize returns 0 and getRecommendView returns a
 * blank View.
 */
package com.taobao.cun.bundle.order.provider;

import android.view.View;
import android.view.ViewGroup;

import com.taobao.order.common.IRecommendHolder;
import com.taobao.tao.purchase.inject.Implementation;
import com.taobao.tao.recommend.controller.BaseController;
import com.taobao.tao.recommend.util.RecMaker;

import java.util.List;

@Implementation
public class RecommendViewProvider implements IRecommendHolder{
    private RecMaker mMaker;

    @Override
    public void setData(Object data) {
        // Data that is not a RecMaker leaves the previous maker in place.
        if(data instanceof RecMaker){
            mMaker = (RecMaker)data;
        }
    }

    @Override
    public void setData(List<Object> list) {

    }

    @Override
    public int getSize() {
        return mMaker == null ? 0 : mMaker.getSize();
    }

    @Override
    public View getRecommendView(int index, View convertView, ViewGroup parent) {
        View v = null;
        if(mMaker!=null){
            // The controller builds or reuses the view first, and prepare runs after that.
            BaseController controll = mMaker.getBaseController(index);
            v = controll.getView(convertView, parent);
            controll.prepare();
        }else{
            // The blank placeholder takes its context from convertView, so this branch needs a
            // non-null convertView.
            v = new View(convertView.getContext());
        }

        return v;
    }

    @Override
    public void onDestroy() {
        if(mMaker!=null){
            // The maker is destroyed but the field keeps pointing to it.
            mMaker.destory();
        }

    }

}
