/*
 * Supplies a placeholder row for a component-based list. The provider inflates the placeholder
 * layout and wraps it in a holder, and the holder fills an image and a tip text from a
 * PlaceHolderModel when bound. A tap on the row posts a PlaceHolderItemClickMessage carrying the
 * bound position and model through BundlePlatform. The holder keeps the last bound position and
 * model in fields, so click handling relies on bindData having run first.
 */
package com.taobao.cun.ui.xrecyclerview.provider;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.ui.R;
import com.taobao.cun.ui.dynamic.data.ComponentDataWrapper;
import com.taobao.cun.ui.dynamic.framework.BaseViewHolder;
import com.taobao.cun.ui.dynamic.framework.IComponentFeature;
import com.taobao.cun.ui.dynamic.provider.IComponentHolderProvider;
import com.taobao.cun.ui.xrecyclerview.message.PlaceHolderItemClickMessage;
import com.taobao.cun.ui.xrecyclerview.model.PlaceHolderModel;

public class PlaceHolderItemProvider implements IComponentHolderProvider {

    @Override
    public BaseViewHolder getViewHolder(Context context, ViewGroup parent) {
        // Inflating with attachToRoot false uses parent only for layout parameters; the list
        // attaches the view itself later.
        View contentView = LayoutInflater.from(context).inflate(R.layout.cun_uikit_provider_placeholder, parent, false);
        return new PlaceHolderItemHolder(contentView);
    }




    static class PlaceHolderItemHolder extends BaseViewHolder<PlaceHolderModel> implements View.OnClickListener {

        private final ImageView placeImgVIew;
        private final TextView tipTxtView;

        private int position;
        private PlaceHolderModel placeHolderModel;

        private PlaceHolderItemHolder(View itemView) {
            super(itemView);
            placeImgVIew = itemView.findViewById(R.id.placeholder_img);
            tipTxtView = itemView.findViewById(R.id.placeholder_tip);
            // The whole row is the click target, and the holder handles the click itself.
            itemView.setOnClickListener(this);
        }

        @Override
        public void bindData(int position, ComponentDataWrapper<PlaceHolderModel> data,IComponentFeature feature) {
            this.position = position;
            this.placeHolderModel = data.getData();
            placeImgVIew.setImageDrawable(placeHolderModel.getImg());
            tipTxtView.setText(placeHolderModel.getTip());
        }

        @Override
        public void unbindData() {

        }


        @Override
        public void onClick(View v) {
            // Before any bindData the model is still null, so taps on an unbound row post nothing.
            if (position < 0 || placeHolderModel == null) {
                return;
            }

            PlaceHolderItemClickMessage message = new PlaceHolderItemClickMessage(position, placeHolderModel);
            BundlePlatform.postMessage(message);
        }


    }



}
