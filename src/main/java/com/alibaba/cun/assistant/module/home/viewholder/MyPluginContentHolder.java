/*
 * Binds a plugin tip to a row showing its title, a 24dp icon loaded from its URL or a fallback
 * drawable, a new-item flag, and add and delete buttons that only appear while editing. The row
 * and both buttons share one onClick. That method does not change the list itself: it posts an
 * AddPluginMessage on the default EventBus, and whatever subscribes to it acts on the list.
 */
package com.alibaba.cun.assistant.module.home.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.cun.assistant.module.home.R;
import com.alibaba.cun.assistant.work.message.AddPluginMessage;
import com.alibaba.cun.assistant.work.model.bean.PluginTip;
import com.alibaba.cun.assistant.work.widget.CunBaseViewHolder;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.media.PhotoMediaService;
import com.taobao.cun.bundle.foundation.media.model.LoadPhotoAddition;
import com.taobao.cun.bundle.foundation.media.model.PhotoSize;
import com.taobao.cun.ui.UIHelper;
import com.taobao.cun.ui.dragview.bean.Tip;
import com.taobao.cun.util.StringUtil;

import de.greenrobot.event.EventBus;

public class MyPluginContentHolder extends CunBaseViewHolder<Tip> implements
    View.OnClickListener {

    private TextView content;

    private ImageView iconImg;

    private ImageView deleteImg;

    private ImageView newImg;

    private ImageView addImg;

    public MyPluginContentHolder(ViewGroup parent) {
        super(parent, R.layout.home_drag_view_add_item);
        content = (TextView) $(R.id.tagview_title);
        iconImg = (ImageView) $(R.id.home_drag_view_plugin_icon);
        deleteImg = (ImageView) $(R.id.tagview_delete);
        newImg = (ImageView) $(R.id.home_drag_plugin_new_flag);
        addImg = (ImageView) $(R.id.tagview_add);

        deleteImg.setOnClickListener(this);
        itemView.setOnClickListener(this);
        addImg.setOnClickListener(this);
    }

    @Override
    public void bindData(Tip tip) {
        // Tips that are not PluginTip are ignored, and the views keep whatever they showed before.
        if (tip instanceof PluginTip) {
            PluginTip pluginTip = (PluginTip) tip;
            content.setText(StringUtil.isNotBlank(pluginTip.getTip()) ? pluginTip.getTip() : "");
            // A blank URL falls back to a local drawable. Otherwise the photo service loads the
            // image at 24dp square, converted to pixels for the screen density.
            if (StringUtil.isNotBlank(pluginTip.getPluginUrl())) {
                BundlePlatform.getService(PhotoMediaService.class).loadPhoto(pluginTip.getPluginUrl(),
                    iconImg,
                    new PhotoSize(UIHelper.dip2px(iconImg.getContext(), 24),
                        UIHelper.dip2px(iconImg.getContext(), 24)), (LoadPhotoAddition) null);
            } else {
                iconImg.setImageResource(R.drawable.uik_nav_home_selected);
            }
            newImg.setVisibility(pluginTip.isNew() ? View.VISIBLE : View.GONE);
            // While editing, exactly one button shows: delete if the plugin is already added, add
            // if not.
            if (pluginTip.isEditing()) {
                deleteImg.setVisibility(pluginTip.isHasAdd() ? View.VISIBLE : View.GONE);
                addImg.setVisibility(pluginTip.isHasAdd() ? View.GONE : View.VISIBLE);
            } else {
                deleteImg.setVisibility(View.GONE);
                addImg.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The index is the adapter position minus one, so a row at adapter position 3 posts 2. The
        // flag is true only when the whole row was tapped, not a button.
        EventBus.getDefault().post(new AddPluginMessage(getAdapterPosition() - 1, v == itemView));
    }
}
