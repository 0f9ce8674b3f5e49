/*
 * Deprecated base for cell controllers that keep a current view model and view holder.
 * updateCurrentViewModel stores the model, and a subclass's getView sets viewHolder. prepare then
 * fills that holder from the model, so it only has an effect after both steps.
 */
package com.taobao.tao.recommend.controller;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.tao.recommend.core.viewholder.RecommendViewHolder;
import com.taobao.tao.recommend.core.viewmodel.RecommendViewModel;
import com.taobao.tao.recommend.listener.EventListener;
import com.taobao.tao.recommend.model.RecommendItemModel;

@Deprecated
public abstract class BaseController {

    protected Context mContext;

    /**
     * RecommendController hands this to each view holder it creates.
     */
    protected EventListener eventAdapter;
    protected RecommendViewModel viewModel;
    protected RecommendViewHolder viewHolder;

    public BaseController(Context context){
        this.mContext = context;
    }


    /**
     * 更新Controller的显示数据
     * @param viewModel
     */
    public void updateCurrentViewModel(RecommendViewModel viewModel){
        this.viewModel = viewModel;

    }

    /**
     * 准备数据——用当前的viewModel填充viewHolder
     *
     */
    public void prepare(){

        // Does nothing until a model is set and getView has produced a holder.
        if(viewHolder != null && viewModel!= null){
            viewHolder.fillData(viewModel);
        }
    }

    /**
     * 设置事件监听器
     * @param eventAdapter 事件监听适配器
     */
    public void setEventListener(EventListener eventAdapter){
        this.eventAdapter = eventAdapter;
    }

    /**
     * 获取View
     * @param convertView 之前重用的View
     * @param parent 可展示的根view
     */
    public abstract View getView(View convertView, ViewGroup parent);

    /**
     * ViewHolder销毁
     */
    public abstract void destory();


    /**
     * 获取推荐中的数据Model，不是RecommendItemModel时返回null
     */
    protected RecommendItemModel getModel() {
        // viewModel must already be set, or this line throws; any other originalData type yields
        // null.
        if (viewModel.originalData instanceof RecommendItemModel) {
            return (RecommendItemModel) viewModel.originalData;
        }

        return null;
    }

    @Deprecated
    public void prepareText() {
    
    }

    @Deprecated
    public void prepareImg(){
    
    }
}
