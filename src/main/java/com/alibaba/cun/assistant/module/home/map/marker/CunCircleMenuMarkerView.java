/*
 * Custom view that draws a circular quick menu: a central store entry plus four item slots.
 * initView inflates the layout, gathers the slots into parallel arrays, adds the menu at 164 dp
 * square, then calls loadMenu. loadMenu fills slots in order from cached tool cells, filtered by
 * user type. Clicking the store notifies Weex through CunMapDataManager. Clicking a filled slot
 * routes by the cell's pluginId and logs a trace event.
 */
package com.alibaba.cun.assistant.module.home.map.marker;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.cun.assistant.module.home.R;
import com.alibaba.cun.assistant.module.home.map.manager.CunMapDataManager;
import com.alibaba.cun.assistant.module.home.model.CunPluginCell;
import com.alibaba.cun.assistant.module.home.model.ToolsZoneModel;
import com.alibaba.cun.assistant.module.home.tools.HomeTraceUtil;
import com.alibaba.cun.assistant.module.home.tools.ToolsZoneHelper;
import com.alibaba.cun.assistant.work.account.AccountCAService;
import com.alibaba.cun.assistant.work.account.AccountProfile;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.media.PhotoMediaService;
import com.taobao.cun.util.UIUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 地图村小二快捷菜单重绘
 */
public class CunCircleMenuMarkerView extends RelativeLayout implements View.OnClickListener {
    private View homeStore;

    private View menuLayout1;
    private View menuLayout2;
    private View menuLayout3;
    private View menuLayout4;

    private ImageView menuImag1;
    private ImageView menuImag2;
    private ImageView menuImag3;
    private ImageView menuImag4;

    private TextView menuTv1;
    private TextView menuTv2;
    private TextView menuTv3;
    private TextView menuTv4;

    /**
     * The three arrays are indexed together, so the same position always refers to the same slot's
     * text, icon and clickable layout.
     */
    private TextView[] menuTvs;//对应菜单文本
    private ImageView[] menuImgs;
    private View[] menuLayouts;

    public CunCircleMenuMarkerView(Context context) {
        super(context);
        initView();
    }

    public CunCircleMenuMarkerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CunCircleMenuMarkerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public CunCircleMenuMarkerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * Runs from every constructor; each call inflates and adds another copy of the menu layout.
     */
    public void initView(){
        setBackgroundColor(ContextCompat.getColor(getContext(),R.color.transparent));
        View menuView = View.inflate(getContext(), R.layout.home_circle_menu_view, null);
        homeStore = menuView.findViewById(R.id.home_circle_menu_store);
        menuLayout1 = menuView.findViewById(R.id.home_circle_menu_item_layout1);
        menuLayout2 = menuView.findViewById(R.id.home_circle_menu_item_layout2);
        menuLayout3 = menuView.findViewById(R.id.home_circle_menu_item_layout3);
        menuLayout4 = menuView.findViewById(R.id.home_circle_menu_item_layout4);

        menuImag1 = (ImageView) menuView.findViewById(R.id.home_circle_menu_item_img1);
        menuImag2 = (ImageView) menuView.findViewById(R.id.home_circle_menu_item_img2);
        menuImag3 = (ImageView) menuView.findViewById(R.id.home_circle_menu_item_img3);
        menuImag4 = (ImageView) menuView.findViewById(R.id.home_circle_menu_item_img4);

        menuTv1 = (TextView) menuView.findViewById(R.id.home_circle_menu_item_tv1);
        menuTv2 = (TextView) menuView.findViewById(R.id.home_circle_menu_item_tv2);
        menuTv3 = (TextView) menuView.findViewById(R.id.home_circle_menu_item_tv3);
        menuTv4 = (TextView) menuView.findViewById(R.id.home_circle_menu_item_tv4);

        menuImgs = new ImageView[]{menuImag1, menuImag2, menuImag3, menuImag4};
        menuTvs = new TextView[]{menuTv1, menuTv2, menuTv3, menuTv4};
        menuLayouts = new View[]{menuLayout1, menuLayout2, menuLayout3, menuLayout4};

        homeStore.setOnClickListener(this);
        addView(menuView, UIUtil.dipToPx(getContext(), 164), UIUtil.dipToPx(getContext(), 164));
        loadMenu();
    }

    public void loadMenu(){
        // Cells come from the tools-zone cache under the "cunpartner-homeTopTools" key.
        ToolsZoneModel.getToolsZoneFromCache(new ToolsZoneModel.ToolsZoneLoadCallback() {
            @Override
            public void onLoad(List<CunPluginCell> cells, boolean isCache) {
                // Counts filled slots, not visited cells, so skipped cells leave no gaps.
                int index = 0;
                for (CunPluginCell cell : cells) {
                    // When isTaoHelper is true, cells of type 1 are skipped; otherwise cells of
                    // type 2 are skipped. For a helper, types [1, 2, 0] fill slot 1 with the
                    // type-2 cell and slot 2 with the type-0 cell. The profile is re-read for
                    // every cell.
                    if ((isTaoHelper() && cell.type == 1) || (!isTaoHelper() && cell.type == 2)) {
                        continue;
                    }
                    // Once four slots are filled, the loop keeps going but skips every remaining
                    // cell.
                    if (menuImgs == null || index >= menuImgs.length) {
                        continue;
                    }
                    // Skipping here does not advance index, so the next eligible cell tries the
                    // same slot.
                    if (menuImgs[index] == null || menuTvs[index] == null) {
                        continue;
                    }
                    BundlePlatform.getService(PhotoMediaService.class).
                            loadPhoto(cell.iconUrl, menuImgs[index]);
                    menuTvs[index].setText(cell.title);
                    // index only advances after a slot is filled. A new listener replaces any
                    // earlier one on that layout, so reloading overwrites earlier bindings.
                    menuLayouts[index++].setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Known plugin ids go to dedicated ToolsZoneHelper jumps. Any other id
                            // logs a topEntranceTool event and is routed by its URL.
                            switch (cell.pluginId){
                                case "cunpartnerhomeToolBinduser":
                                    ToolsZoneHelper.onJumpToMyQrcode(view, cell.routeUrl);
                                    break;
                                case "cunpartnerhomeToolScanCode":
                                    ToolsZoneHelper.onJumpToScan(view, cell.routeUrl);
                                    break;
                                case "cunpartnerhomeToolExpress":
                                    ToolsZoneHelper.onJumpToExpress(view, cell.routeUrl);
                                    break;
                                case "cunpartnerhomeToolcunpartnerTaskCenter":
                                    ToolsZoneHelper.onJumpToTaskCenterAction(view, cell.routeUrl);
                                    break;
                                case "cunpartnerhomeToolRecommend":
                                    ToolsZoneHelper.onJumpToProductRecomend(view, cell.routeUrl);
                                    break;
                                default:
                                    HomeTraceUtil.widgetUsed("topEntranceTool", null);
                                    BundlePlatform.router(view.getContext(), cell.routeUrl);
                            }
                            // A homeToolClick event carrying the pluginId is logged after every
                            // slot jump, whichever branch ran.
                            HashMap<String, String> args = new HashMap<>();
                            args.put("pluginId", cell.pluginId);
                            HomeTraceUtil.widgetUsed("homeToolClick", args);
                        }
                    });
                }
            }
        }, "cunpartner-homeTopTools");
    }

    @Override
    public void onClick(View v) {
        // Only the store view is registered with this listener; slot clicks use their own
        // listeners.
        if (v == homeStore) {
            CunMapDataManager.getInstance().notifyClickToWeex("mystore");
            HomeTraceUtil.widgetUsed("click_enter_store", null);
        }

    }

    public boolean isTaoHelper() {
        AccountProfile profile = BundlePlatform.getService(AccountCAService.class).getUserProfile();
        // A missing profile counts as not a helper.
        return profile != null && profile.userType == 2;
    }
}
