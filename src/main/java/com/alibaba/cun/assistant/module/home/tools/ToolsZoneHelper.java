/*
 * Builds the home-screen row of tool shortcuts and routes taps on them. The constructor checks a
 * module permission and either hides the row or fills it from cached tool cells. Each cell is
 * filtered by account type, inflated into a weighted child view, given its title and icon, and
 * wired to a click handler that picks a jump method by plugin id. Each jump method falls back to a
 * default route when given a blank URL, routes through a router, and records a widget usage trace.
 */
package com.alibaba.cun.assistant.module.home.tools;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.cun.assistant.module.home.R;
import com.alibaba.cun.assistant.module.home.model.CunPluginCell;
import com.alibaba.cun.assistant.module.home.model.ToolsZoneModel;
import com.alibaba.cun.assistant.work.account.AccountCAService;
import com.alibaba.cun.assistant.work.account.AccountProfile;
import com.alibaba.cun.assistant.work.permission.ModulePermissionManager;
import com.alibaba.cun.assistant.work.tools.RouterAnimHelper;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.media.PhotoMediaService;
import com.taobao.cun.util.StringUtil;
import com.taobao.runtimepermission.PermissionUtil;

import java.util.List;

public class ToolsZoneHelper {

    private LinearLayout content;

    /**
     * The view must be a LinearLayout or the cast throws. It serves as both the row container and
     * the target of the visibility change.
     */
    public ToolsZoneHelper(View convertView) {
        content = (LinearLayout) convertView;
        // Without the "toptool" permission in "home_multirole", the row is hidden and no cells are
        // loaded.
        boolean checkModulePermission = ModulePermissionManager.getInstance().checkModulePermission("home_multirole", "toptool");
        if (checkModulePermission){
            convertView.setVisibility(View.VISIBLE);
            addCellPlugin(convertView.getContext());
        }else {
            convertView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true only when a profile exists and its userType is 2; a missing profile counts as
     * false.
     */
    public boolean isTaoHelper() {
        AccountProfile UserProfile = BundlePlatform.getService(AccountCAService.class).getUserProfile();
        if (UserProfile != null && UserProfile.userType == 2) {
            return true;
        }
        return false;
    }

    public void addCellPlugin(final Context context) {
        if (content == null) {
            return;
        }

        // The callback reports through isCache whether the list came from the cache. The string
        // key selects which tool group is loaded.
        ToolsZoneModel.getToolsZoneFromCache(new ToolsZoneModel.ToolsZoneLoadCallback() {
            @Override
            public void onLoad(List<CunPluginCell> cellList, boolean isCache) {
                //\u672C\u5730\u7f13\u5b58\u5982\u679c\u5df2\u7ecf\u6709\u4e86\uFF0C\u5c31\u4e0d\u518D\u91CD\u590D\u52A0\u8F7D
                if (content.getChildCount() != 0 && isCache == true) {
                    return;
                }
                // Clearing before rebuilding makes a later load replace the row instead of adding
                // to it. For example, four cached cells followed by a fresh list of four leaves
                // four cells, not eight.
                content.removeAllViews();
                int pluginSize = cellList.size();
                // A single cell is padded with three empty cells so it takes a quarter of the row
                // instead of the full width. This adds to cellList, so the list passed in must
                // support add.
                if (pluginSize == 1) {
                    //\u53EA\u6709\u7B2C\u4E00\u4E2A\u529F\u80FD\u4F4D\uFF0C\u8865\u5145\u7A7A\u4F4D
                    for (int i = 0; i < 3; i++) {
                        cellList.add(new CunPluginCell());
                    }
                }

                for (final CunPluginCell cell : cellList) {

                    // Type 1 cells are hidden for accounts where isTaoHelper is true, and type 2
                    // cells are hidden for all others. Any other type is shown to everyone. The
                    // profile is fetched again on each isTaoHelper call.
                    if (isTaoHelper() && cell.type == 1) {
                        continue;
                    }

                    if (!isTaoHelper() && cell.type == 2) {
                        continue;
                    }

                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.MATCH_PARENT);
                    // The view is inflated without a parent, so layout params are set explicitly.
                    // Weight 1 with wrap-content width makes the cells share the row's spare width
                    // evenly.
                    View convertView = LayoutInflater.from(context).inflate(R.layout.home_zone_cell_holder, null);
                    TextView titleView = (TextView) convertView.findViewById(R.id.home_zone_cell_holder_title);
                    titleView.setText(StringUtil.isNotEmpty(cell.title) ? cell.title : "");
                    PhotoMediaService mediaService = BundlePlatform.getService(PhotoMediaService.class);
                    mediaService.loadPhoto(cell.iconUrl, convertView.findViewById(R.id.home_zone_cell_holder_img));
                    layoutParams.weight = 1;
                    convertView.setLayoutParams(layoutParams);
                    content.addView(convertView);
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A tap does nothing unless both pluginId and routeUrl are non-blank.
                            // As a result, the jump methods always receive a non-blank URL from
                            // here.
                            if (!StringUtil.isBlank(cell.pluginId) && !StringUtil.isBlank(cell.routeUrl)) {
                                switch (cell.pluginId) {
                                    case "cunpartnerhomeToolScanCode":
                                        //\u626B\u4E00\u626B
                                        onJumpToScan(view, cell.routeUrl);
                                        break;
                                    case "cunpartnerhomeToolcunpartnerTaskCenter":
                                        //\u4EFB\u52A1\u4E2D\u5FC3
                                        onJumpToTaskCenterAction(view, cell.routeUrl);
                                        break;
                                    case "cunpartnerhomeToolBinduser":
                                        //\u4E2A\u4EBA\u4E8C\u7EF4\u7801
                                        onJumpToMyQrcode(view, cell.routeUrl);
                                        break;
                                    case "cunpartnerhomeToolRecommend":
                                        //\u63A8\u8350\u5546\u54C1
                                        onJumpToProductRecomend(view, cell.routeUrl);
                                        break;
                                    case "cunpartnerhomeToolExpress":
                                        //\u7535\u5546\u5FEB\u9012
                                        onJumpToExpress(view, cell.routeUrl);
                                        break;
                                    // Unknown plugin ids are traced under one shared widget id and
                                    // routed directly with BundlePlatform.router.
                                    default:
                                        HomeTraceUtil.widgetUsed("topEntranceTool", null);
                                        BundlePlatform.router(context, cell.routeUrl);
                                }
                            }
                        }
                    });
                }
            }
        }, "cunpartner-commonTools");
    }

    /**
     * From Android 6.0 on, the camera needs a runtime permission, so it is requested first with a
     * rationale. The scanner opens whether the user grants or denies, and a denial shows a long
     * toast before routing. Below 6.0 the route is taken at once. In every branch a blank
     * routerUrl falls back to the default scan route, and the usage trace is recorded on every
     * call regardless of the permission result.
     */
    public static void onJumpToScan(final View view, final String routerUrl) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String permission = Manifest.permission.CAMERA;
            PermissionUtil.buildPermissionTask(view.getContext(), new String[]{permission})
                    .setRationalStr("\u8c03\u7528\u76f8\u673a\u626b\u63cf\u4e8c\u7ef4\u7801\u9700\u8981\u4f7f\u7528\u60a8\u7684\u76f8\u673a\u6743\u9650")
                    .setTaskOnPermissionGranted(new Runnable() {
                        @Override
                        public void run() {
                            BundlePlatform.route(view.getContext(), StringUtil.isNotBlank(routerUrl) ? routerUrl :
                                    "cunpartner://service/scancode?type=767&hasTab=false", null);
                        }
                    })
                    .setTaskOnPermissionDenied(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(view.getContext(), "\u8bf7\u7ed9\u4e88\u76f8\u673a\u6743\u9650\uff0c\u5426\u5219\u65e0\u6cd5\u4f7f\u7528\u626b\u4e00\u626b\u529f\u80fd",
                                    Toast.LENGTH_LONG).show();
                            BundlePlatform.route(view.getContext(), StringUtil.isNotBlank(routerUrl) ? routerUrl :
                                    "cunpartner://service/scancode?type=767&hasTab=false", null);
                        }
                    })
                    .execute();
        } else {
            // The double negative selects the same URL as the branches above: the default is used
            // only when routerUrl is blank.
            BundlePlatform.route(view.getContext(), !StringUtil.isNotBlank(routerUrl) ? "cunpartner://service/scancode?type=767&hasTab=false" :
                    routerUrl, null);
        }
        HomeTraceUtil.widgetUsed("OpenQrScan", null);
    }

    /**
     * Uses routerUrl when it is non-blank and a fixed default page otherwise, routes with
     * RouterAnimHelper, then records its own widget trace id. The recommend and express methods
     * below follow the same pattern.
     */
    public static void onJumpToTaskCenterAction(View view, String routerUrl) {
        RouterAnimHelper.route(view.getContext(), !StringUtil.isNotBlank(routerUrl) ? "http://h5.m.taobao.com/app/assignment/www/partner-list/index" +
                ".html" :
                routerUrl, null);
        HomeTraceUtil.widgetUsed("taskCenter", null);
    }

    public static void onJumpToMyQrcode(View view, String routerUrl) {
        RouterAnimHelper.route(view.getContext(), !StringUtil.isNotBlank(routerUrl) ? "cunpartner://user/myqrcode" :
                routerUrl, null);
        HomeTraceUtil.widgetUsed("PersonalQrCode", null);
    }

    public static void onJumpToProductRecomend(View view, String routerUrl) {
        RouterAnimHelper.route(view.getContext(), !StringUtil.isNotBlank(routerUrl) ? "https://market.m.taobao.com/app/ctm/productMarketing/pages/home?wh_weex" +
                "=true&_titleBar=false" : routerUrl, null);
        HomeTraceUtil.widgetUsed("HomeRecommendedProduct", null);
    }

    /**
     * Routes to a fixed cart address with an encoded context parameter. It takes no URL, has no
     * fallback and records no trace.
     */
    public static void onJumpToShoppingChart(Context context) {
        BundlePlatform.route(context, "https://h5.m.taobao.com/mlapp/cart.html?__contextKey=%7b%22cuntaoChannel%22%3a%22%7b%5c%22channel%5c%22%3a%5c%22cunPartner%5c%22%2c%5c%22type%5c%22%3a%5c%22buy4Other%5c%22%7d%22%7d", null);
    }

    public static void onJumpToExpress(View view, String routerUrl) {
        RouterAnimHelper.route(view.getContext(), !StringUtil.isNotBlank(routerUrl) ? "https://h5.m.taobao.com/ctwl/cuntao-h5/post/send.html" : routerUrl, null);
        HomeTraceUtil.widgetUsed("ExpressDelivery", null);
    }
}
