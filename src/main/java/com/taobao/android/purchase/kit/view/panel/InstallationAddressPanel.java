/*
 * Installation address panel: a list of addresses from an InstallationAddressAdapter, topped by a
 * header that shows tips and the supported and unsupported items as rows of up to four images.
 * fillData binds the component, sizes the image rows and calls refresh(), which rebuilds the
 * header and redraws the list. While the panel is open it listens for a reload event and refreshes
 * again. The action bar's extra button posts an event asking for a new address.
 */
package com.taobao.android.purchase.kit.view.panel;

import android.app.Activity;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.imagecompat.AliImageView;
import com.taobao.android.purchase.kit.R;
import com.taobao.android.purchase.kit.view.adapter.InstallationAddressAdapter;
import com.taobao.android.purchase.protocol.event.AbsSubscriber;
import com.taobao.android.purchase.protocol.event.EventIds;
import com.taobao.android.purchase.protocol.event.PurchaseEvent;
import com.taobao.android.purchase.protocol.inject.wrapper.ImageLoaderWrapper;
import com.taobao.android.trade.event.EventCenterCluster;
import com.taobao.android.trade.event.EventResult;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.ServiceAddressComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.misc.ServiceAddressItem;

import java.util.List;

public class InstallationAddressPanel extends SwipePanel<ServiceAddressComponent> {

    /**
     * 可调安装地址的组件
     */
    private ServiceAddressComponent serviceAddressComponent;

    /**
     * 面板的listView
     */
    private ListView listView;

    /**
     * 适配器
     */
    private InstallationAddressAdapter adapter;

    /**
     * adapter里面的headerView
     */
    private RelativeLayout headerView;

    /**
     * listView的headerView中自定义view的高度
     */
    private int height;

    /**
     * Extra action-bar button, set up in addActionBar.
     */
    private TextView tvOption;

    public InstallationAddressPanel(Activity activity) {
        super(activity);
    }

    @Override
    public View inflate() {
        View containView = View.inflate(activity, R.layout.purchase_panel_installation_address, null);
        listView = (ListView) containView.findViewById(R.id.lv_installation_address);
        /**
         * 创建listView的headerView
         */
        headerView = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.purchase_panel_installation_address_header, null);
        return containView;
    }

    @Override
    public void addActionBar(View containView) {
        // The parent action bar comes first; the option button is then looked up in the same view
        // and made visible.
        super.addActionBar(containView);
        tvOption = (TextView) containView.findViewById(R.id.tv_option);
        tvOption.setVisibility(View.VISIBLE);
        tvOption.setText(R.string.purchase_option_new_text);
        tvOption.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // What happens after this event is up to its subscribers; this panel refreshes
                // only when the reload event arrives.
                EventCenterCluster.getInstance(activity).postEvent(
                        new PurchaseEvent(activity, serviceAddressComponent, EventIds.EVENT_ID_INSTALLATION_ADDRESS_NEW)
                );
            }
        });
    }

    @Override
    public void fillData(ServiceAddressComponent data) {
        serviceAddressComponent = data;
        setTitle(activity.getString(R.string.Purchase_Panel_InstallationAddress_Title));
        /**
         * 计算listView的headerView中自定义view的高度
         */
        DisplayMetrics metric = activity.getResources().getDisplayMetrics();
        // The screen width in portrait and its height otherwise, so the row height follows the
        // same physical screen edge in both orientations.
        int width = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                ? metric.widthPixels : metric.heightPixels;
        // Each image row is a quarter of that edge, for four images per row: 1080 px gives rows
        // 270 px high.
        height = width / 4;
        /**
         * 填充数据
         */
        listView.addHeaderView(headerView);
        adapter = new InstallationAddressAdapter(activity, serviceAddressComponent);
        listView.setAdapter(adapter);
        /**
         * 刷新
         */
        refresh();
    }

    @Override
    public void show(ServiceAddressComponent data) {
        super.show(data);
        // Registered on every show and removed in dismiss, so reloads refresh the panel only while
        // it is open.
        EventCenterCluster.getInstance(activity).register(EventIds.EVENT_ID_INSTALLATION_ADDRESS_RELOAD, new AbsSubscriber() {
            @Override
            public EventResult handleEvent(PurchaseEvent event) {
                refresh();
                return EventResult.SUCCESS;
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        EventCenterCluster.getInstance(activity).unregister(EventIds.EVENT_ID_INSTALLATION_ADDRESS_RELOAD);
    }

    /**
     * 更新面板
     */
    public void refresh() {
        // The header is rebuilt before the list is redrawn, so both reflect the component's
        // current items.
        updateHeaderItemInfoView();
        adapter.notifyDataSetChanged();
    }

    private void updateHeaderItemInfoView() {
        LinearLayout headerContainer = (LinearLayout) headerView.findViewById(R.id.header_subcontainer);
        TextView headerTips = (TextView) headerView.findViewById(R.id.header_tips);
        TextView headerDesc = (TextView) headerView.findViewById(R.id.header_desc);
        headerTips.setText(activity.getString(R.string.Purchase_Panel_InstallationAddress_Tips));
        List<ServiceAddressItem> supportItems = serviceAddressComponent.getSupportedItems();
        List<ServiceAddressItem> noSupportItems = serviceAddressComponent.getUnsupportedItems();
        // Null lists count as empty.
        int sumCount = (supportItems != null ? supportItems.size() : 0) + (noSupportItems != null ? noSupportItems.size() : 0);
        if (sumCount > 0) { //列表总数不为空时，才显示描述
            String strDesc = activity.getString(R.string.Purchase_Panel_InstallationAddress_SupportTips);
            // A single unsupported item switches the text to the partial-support tips.
            if (noSupportItems != null && noSupportItems.size() > 0) {
                strDesc = activity.getString(R.string.Purchase_Panel_InstallationAddress_PartSupoortTips);
            }
            headerDesc.setText(strDesc);
            headerDesc.setVisibility(View.VISIBLE);
        } else {
            headerDesc.setVisibility(View.GONE);
        }
        // Rows from an earlier refresh are cleared first; otherwise each refresh would stack
        // another copy.
        headerContainer.removeAllViews();
        // Supported items come first, then unsupported ones; an empty or null list adds neither
        // its title nor any rows.
        setupItemView(headerContainer, supportItems, activity.getString(R.string.Purchase_Panel_InstallationAddress_SupportTitle));
        setupItemView(headerContainer, noSupportItems, activity.getString(R.string.Purchase_Panel_InstallationAddress_NoSupportTitle));
    }

    private void setupItemView(LinearLayout headerContainer, List<ServiceAddressItem> itemList, String title) {
        if (itemList != null && itemList.size() > 0) { //列表不为空，才显示
            View linearHeader = LayoutInflater.from(activity).inflate(R.layout.purchase_panel_installation_address_header_text, null);
            TextView orderitemTitle = (TextView) linearHeader.findViewById(R.id.order_item_title);
            orderitemTitle.setText(title);
            headerContainer.addView(linearHeader);
            int space = 4;
            int itemCount = itemList.size();
            // Number of rows of four: 6 items give ceil(1.5) = 2 rows.
            int imageNum = (int) Math.ceil(1.0F * itemCount / space);
            for (int firstIndex = 0; firstIndex < imageNum; ++firstIndex) {
                View linearLayout = LayoutInflater.from(activity).inflate(R.layout.purchase_panel_installation_address_header_image, null);
                // Each row gets the height computed in fillData.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
                headerContainer.addView(linearLayout, lp);
                int[] imageIdList = new int[]{R.id.header_image_0, R.id.header_image_1, R.id.header_image_2, R.id.header_image_3};
                int startIndex = firstIndex * space;
                for (int index = 0; index < space; ++index) {
                    // Slots past the last item get null; with 6 items the second row holds items 4
                    // and 5 and leaves two slots empty.
                    ServiceAddressItem itemInfo = (startIndex + index) < itemCount ? itemList.get(startIndex + index) : null;
                    AliImageView aliImageView = (AliImageView) linearLayout.findViewById(imageIdList[index]);
                    if (itemInfo != null && !TextUtils.isEmpty(itemInfo.getPic())) {
                        ImageLoaderWrapper.loadImage(itemInfo.getPic(), aliImageView);
                        aliImageView.setVisibility(View.VISIBLE);
                    } else {
                        // Empty slots and items without a picture are made INVISIBLE, which keeps
                        // their space in the row, unlike GONE.
                        aliImageView.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    }
}
