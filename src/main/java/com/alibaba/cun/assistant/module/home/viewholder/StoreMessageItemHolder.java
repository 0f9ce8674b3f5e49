/*
 * Binds an announcement to a row showing its title, the first TEXT entry of its content as a
 * description, and an icon chosen from its icon type code. Tapping the row opens the detail route
 * built from the model saved at the last bind, so onClick depends on bindData having run first.
 */
package com.alibaba.cun.assistant.module.home.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.cun.assistant.module.home.R;
import com.alibaba.cun.assistant.work.tools.RouterAnimHelper;
import com.alibaba.cun.assistant.work.widget.CunBaseViewHolder;
import com.taobao.cun.bundle.ann.model.ann.AnnModel;
import com.taobao.cun.bundle.ann.model.ann.MultiTypeContentModel;
import com.taobao.cun.util.StringUtil;

import java.util.List;

public class StoreMessageItemHolder extends CunBaseViewHolder<AnnModel> implements View.OnClickListener{

    private TextView titleTv;

    private TextView descTv;

    private ImageView iconImg;

    /**
     * Model from the most recent bindData, read later by onClick.
     */
    private AnnModel annModel;

    public StoreMessageItemHolder(ViewGroup parent) {
        super(parent,R.layout.home_store_message_item_view_holder);
        titleTv = (TextView) $(R.id.store_message_title);
        descTv = (TextView) $(R.id.store_message_desc);
        iconImg = (ImageView) $(R.id.home_store_message_icon);
        itemView.setOnClickListener(this);
    }

    @Override
    public void bindData(AnnModel model) {
        this.annModel = model;
        titleTv.setText(annModel.getTitle());
        descTv.setText(this.getContent(model.getMultiTypeContent()));

        // With a null icon type or a blank code the icon is left untouched, keeping its earlier
        // image. Any unknown code gets the default announcement icon.
        if(model.getIconType() != null && StringUtil.isNotBlank(model.getIconType().code)){
            switch (model.getIconType().code){
                case "SOP":
                    iconImg.setImageResource(R.drawable.store_message_icon_sop);
                    break;
                case "PRODUCT_ONLINE":
                    iconImg.setImageResource(R.drawable.digital_chanpin_shangxin);
                    break;
                case "BEST_PRACTICE":
                    iconImg.setImageResource(R.drawable.digital_home_zuijia_shijian);
                    break;
                case "WRITE_OFF_REMIND":
                    iconImg.setImageResource(R.drawable.digital_home_hexiao_tiixing);
                    break;
                case "WELFARE_DRAW":
                    iconImg.setImageResource(R.drawable.digital_fuli_lingqu);
                    break;
                default:
                    iconImg.setImageResource(R.drawable.digital_home_announce_default);
                    break;
            }
        }
    }

    /**
     * Scans the list in order and returns the value of the first entry whose type is exactly TEXT.
     * A null or empty list, or one with no TEXT entry, gives an empty string. For example, entries
     * IMAGE, TEXT "a", TEXT "b" give "a".
     */
    public String getContent(List<MultiTypeContentModel> mulitTypeContentList){

        if(mulitTypeContentList == null || mulitTypeContentList.isEmpty() ){
            return "";
        }

        for(MultiTypeContentModel multiTypeContentModel:mulitTypeContentList){
            if("TEXT".equals(multiTypeContentModel.getType())){
                return multiTypeContentModel.getValue();
            }
        }
        return "";
    }

    @Override
    public void onClick(View v) {
        StringBuilder url = new StringBuilder("app/message/ann/detail");
        // Without an id no route opens. With id 42 the route is
        // app/message/ann/detail?annId=42&msgId=42, with the same id filling both parameters.
        if (!TextUtils.isEmpty(annModel.getId())) {
            StringBuilder urlParamBuilder = url.append("?").append("annId=")
                .append(annModel.getId()).append("&");
            urlParamBuilder.append("msgId=").append(annModel.getId());
            RouterAnimHelper.router(v.getContext(), urlParamBuilder.toString());
        }
    }
}
